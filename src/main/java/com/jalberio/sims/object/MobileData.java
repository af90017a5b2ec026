package com.jalberio.sims.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * This class is to initialise the mobile data usage record (data CDR) using Realm DB.
 */

public class MobileData extends RealmObject {

    @PrimaryKey
    private long id;
    private long initialRxBytes;
    private long initialTxBytes;
    private long currentRxBytes;
    private long currentTxBytes;
    private long mobileRxBytes;
    private long mobileTxBytes;
    private long startTimestamp;
    private long endTimestamp;
    private long duration;
    private boolean isReady;
    private boolean isSent;

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public long realmGet$initialRxBytes() {
        return initialRxBytes;
    }

    public void realmSet$initialRxBytes(long initialRxBytes) {
        this.initialRxBytes = initialRxBytes;
    }

    public long realmGet$initialTxBytes() {
        return initialTxBytes;
    }

    public void realmSet$initialTxBytes(long initialTxBytes) {
        this.initialTxBytes = initialTxBytes;
    }

    public long realmGet$currentRxBytes() {
        return currentRxBytes;
    }

    public void realmSet$currentRxBytes(long currentRxBytes) {
        this.currentRxBytes = currentRxBytes;
    }

    public long realmGet$currentTxBytes() {
        return currentTxBytes;
    }

    public void realmSet$currentTxBytes(long currentTxBytes) {
        this.currentTxBytes = currentTxBytes;
    }

    public long realmGet$mobileRxBytes() {
        return mobileRxBytes;
    }

    public void realmSet$mobileRxBytes(long mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    public long realmGet$mobileTxBytes() {
        return mobileTxBytes;
    }

    public void realmSet$mobileTxBytes(long mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    public long realmGet$startTimestamp() {
        return startTimestamp;
    }

    public void realmSet$startTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long realmGet$endTimestamp() {
        return endTimestamp;
    }

    public void realmSet$endTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public long realmGet$duration() {
        return duration;
    }

    public void realmSet$duration(long duration) {
        this.duration = duration;
    }

    public boolean realmGet$isReady() {
        return isReady;
    }

    public void realmSet$isReady(boolean isReady) {
        this.isReady = isReady;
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

    /**
     * Usage is current - initial, e.g. 1500 - 1000 = 500 bytes. The realmSet$ accessors store the
     * raw value; setInitial*, setCurrent* and setMobile*(initial, current) recompute the usage.
     */
    public long getInitialRxBytes() {
        return realmGet$initialRxBytes();
    }

    public void setInitialRxBytes(long initialRxBytes) {
        setMobileRxBytes(initialRxBytes, realmGet$currentRxBytes());
    }

    public long getCurrentRxBytes() {
        return realmGet$currentRxBytes();
    }

    public void setCurrentRxBytes(long currentRxBytes) {
        setMobileRxBytes(realmGet$initialRxBytes(), currentRxBytes);
    }

    public long getMobileRxBytes() {
        return realmGet$mobileRxBytes();
    }

    public void setMobileRxBytes(long initialRxBytes, long currentRxBytes) {
        realmSet$initialRxBytes(initialRxBytes);
        realmSet$currentRxBytes(currentRxBytes);
        realmSet$mobileRxBytes(currentRxBytes - initialRxBytes);
    }

    public long getInitialTxBytes() {
        return realmGet$initialTxBytes();
    }

    public void setInitialTxBytes(long initialTxBytes) {
        setMobileTxBytes(initialTxBytes, realmGet$currentTxBytes());
    }

    public long getCurrentTxBytes() {
        return realmGet$currentTxBytes();
    }

    public void setCurrentTxBytes(long currentTxBytes) {
        setMobileTxBytes(realmGet$initialTxBytes(), currentTxBytes);
    }

    public long getMobileTxBytes() {
        return realmGet$mobileTxBytes();
    }

    public void setMobileTxBytes(long initialTxBytes, long currentTxBytes) {
        realmSet$initialTxBytes(initialTxBytes);
        realmSet$currentTxBytes(currentTxBytes);
        realmSet$mobileTxBytes(currentTxBytes - initialTxBytes);
    }

    public long getStartTimestamp() {
        return realmGet$startTimestamp();
    }

    public void setStartTimestamp(long startTimestamp) {
        realmSet$startTimestamp(startTimestamp);
    }

    public long getEndTimestamp() {
        return realmGet$endTimestamp();
    }

    public void setEndTimestamp(long endTimestamp) {
        realmSet$endTimestamp(endTimestamp);
    }

    /**
     * Computes end - start, stores it in duration and returns it.
     */
    public long getDuration() {
        realmSet$duration(realmGet$endTimestamp() - realmGet$startTimestamp());
        return realmGet$duration();
    }

    public boolean isReady() {
        return realmGet$isReady();
    }

    public void setReady(boolean ready) {
        realmSet$isReady(ready);
    }

    public boolean isSent() {
        return realmGet$isSent();
    }

    public void setSent(boolean sent) {
        realmSet$isSent(sent);
    }

    /**
     * No negative usage or duration, and some data used. Reads the stored duration.
     */
    public boolean isValidToSend() {
        return realmGet$mobileRxBytes() >= 0 && realmGet$mobileTxBytes() >= 0 && realmGet$duration() >= 0
                && realmGet$mobileRxBytes() + realmGet$mobileTxBytes() > 0;
    }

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
