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
    private long id;
    private String number;
    private String message;
    private long timestamp;
    private boolean isSent;

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public String realmGet$number() {
        return number;
    }

    public void realmSet$number(String number) {
        this.number = number;
    }

    public String realmGet$message() {
        return message;
    }

    public void realmSet$message(String message) {
        this.message = message;
    }

    public long realmGet$timestamp() {
        return timestamp;
    }

    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean realmGet$isSent() {
        return isSent;
    }

    public void realmSet$isSent(boolean isSent) {
        this.isSent = isSent;
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public String getNumber() {
        return realmGet$number();
    }

    public void setNumber(String number) {
        realmSet$number(number);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public boolean isSent() {
        return realmGet$isSent();
    }

    public void setSent(boolean sent) {
        realmSet$isSent(sent);
    }
}
