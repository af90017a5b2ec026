/*
 * A Realm-stored SMS record keyed by id, with the number, text, timestamp and a sent flag. The
 * fields are public, with plain getters and setters, and the id has to be unique because it is the
 * @PrimaryKey.
 */
package com.jalberio.sims.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * This class is to initialise the local SMS message using Realm DB.
 */

public class DbMessage extends RealmObject {

    /**
     * Queries name these fields: "id", "timestamp", "isSent".
     */
    @PrimaryKey
    public long id;
    public String number;
    public String message;
    public long timestamp;
    public boolean isSent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSent() {
        return isSent;
    }

    /**
     * Writes the field named isSent, which is the name queries use, even though the accessor pair
     * is isSent/setSent.
     */
    public void setSent(boolean sent) {
        isSent = sent;
    }
}
