/*
 * A Realm-stored mobile data usage record. It holds byte counters taken at the start and end of a
 * period, the usage derived from them, the period's timestamps and ready and sent flags. Each
 * direction keeps three fields in step: the two-argument setMobile*Bytes writes initial and
 * current and recomputes usage, and the single-field setters go through it. getDuration is the
 * only getter that writes, so the duration seen by isValidToSend and toString is current only
 * after getDuration has been called. RequestService.sendDataCdR wraps one record for upload, and
 * AppService deletes the uploaded rows.
 */
package com.jalberio.sims.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * This class is to initialise the mobile data usage record (data CDR) using Realm DB.
 */

public class MobileData extends RealmObject {

    @PrimaryKey
    public long id;
    /**
     * Public fields can be written directly, but only the setters keep mobileRxBytes and
     * mobileTxBytes in step with them.
     */
    public long initialRxBytes;
    public long initialTxBytes;
    public long currentRxBytes;
    public long currentTxBytes;
    public long mobileRxBytes;
    public long mobileTxBytes;
    public long startTimestamp;
    public long endTimestamp;
    public long duration;
    public boolean isReady;
    public boolean isSent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Usage is current - initial, e.g. 1500 - 1000 = 500 bytes. The fields store the raw value;
     * setInitial*, setCurrent* and setMobile*(initial, current) recompute the usage.
     */
    public long getInitialRxBytes() {
        return initialRxBytes;
    }

    /**
     * Keeps the stored current value; for example, with current 2000, setInitialRxBytes(2500)
     * gives a usage of -500, which isValidToSend rejects.
     */
    public void setInitialRxBytes(long initialRxBytes) {
        setMobileRxBytes(initialRxBytes, currentRxBytes);
    }

    public long getCurrentRxBytes() {
        return currentRxBytes;
    }

    public void setCurrentRxBytes(long currentRxBytes) {
        setMobileRxBytes(initialRxBytes, currentRxBytes);
    }

    public long getMobileRxBytes() {
        return mobileRxBytes;
    }

    public void setMobileRxBytes(long initialRxBytes, long currentRxBytes) {
        this.initialRxBytes = initialRxBytes;
        this.currentRxBytes = currentRxBytes;
        // No clamping: a current value below the initial one is kept as negative usage.
        this.mobileRxBytes = currentRxBytes - initialRxBytes;
    }

    public long getInitialTxBytes() {
        return initialTxBytes;
    }

    public void setInitialTxBytes(long initialTxBytes) {
        setMobileTxBytes(initialTxBytes, currentTxBytes);
    }

    public long getCurrentTxBytes() {
        return currentTxBytes;
    }

    public void setCurrentTxBytes(long currentTxBytes) {
        setMobileTxBytes(initialTxBytes, currentTxBytes);
    }

    public long getMobileTxBytes() {
        return mobileTxBytes;
    }

    public void setMobileTxBytes(long initialTxBytes, long currentTxBytes) {
        this.initialTxBytes = initialTxBytes;
        this.currentTxBytes = currentTxBytes;
        this.mobileTxBytes = currentTxBytes - initialTxBytes;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    /**
     * Computes end - start, stores it in duration and returns it.
     */
    public long getDuration() {
        // Overwrites the stored field on every call; for example, start 1000 and end 61000 give
        // 60000, in the timestamps' own unit.
        duration = endTimestamp - startTimestamp;
        return duration;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    /**
     * No negative usage or duration, and some data used. Reads the stored duration.
     */
    public boolean isValidToSend() {
        // For example, rx 0 and tx 0 fail even with a valid duration, while rx 500, tx 0 and
        // duration 0 pass. A record whose getDuration was never called still has duration 0, which
        // passes the duration check.
        return mobileRxBytes >= 0 && mobileTxBytes >= 0 && duration >= 0
                && mobileRxBytes + mobileTxBytes > 0;
    }

    /**
     * Prints the stored fields as they are, including a duration that getDuration may not have
     * refreshed.
     */
    @Override
    public String toString() {
        return "MobileData{" +
                "id=" + id +
                ", initialRxBytes=" + initialRxBytes +
                ", initialTxBytes=" + initialTxBytes +
                ", currentRxBytes=" + currentRxBytes +
                ", currentTxBytes=" + currentTxBytes +
                ", mobileRxBytes=" + mobileRxBytes +
                ", mobileTxBytes=" + mobileTxBytes +
                ", startTimestamp=" + startTimestamp +
                ", endTimestamp=" + endTimestamp +
                ", duration=" + duration +
                ", isReady=" + isReady +
                ", isSent=" + isSent +
                '}';
    }
}
