/*
 * Plain holder for one voice call record with a getter and setter per field. Nothing is computed
 * or checked here: the duration is stored apart from the ringing and end timestamps, so whoever
 * fills a record keeps them consistent.
 */
package com.jalberio.sims.object;

/**
 * This class is the voice call record (voice CDR) made from a VoiceData.
 */

public class CallRecord {

    private long id;
    private String receiver;
    private int partialRecNo;
    private int partialRecIndicator;
    private int cdrType;
    /**
     * Kept as an int, not a boolean; which values it takes is up to the callers that set it.
     */
    private int connected;
    /**
     * Not derived from ringingTimestamp and callEndTimestamp; unlike MobileData.getDuration,
     * nothing recomputes it.
     */
    private int duration;
    private long ringingTimestamp;
    private long callEndTimestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getPartialRecNo() {
        return partialRecNo;
    }

    public void setPartialRecNo(int partialRecNo) {
        this.partialRecNo = partialRecNo;
    }

    public int getPartialRecIndicator() {
        return partialRecIndicator;
    }

    public void setPartialRecIndicator(int partialRecIndicator) {
        this.partialRecIndicator = partialRecIndicator;
    }

    public int getCdrType() {
        return cdrType;
    }

    public void setCdrType(int cdrType) {
        this.cdrType = cdrType;
    }

    public int getConnected() {
        return connected;
    }

    public void setConnected(int connected) {
        this.connected = connected;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getRingingTimestamp() {
        return ringingTimestamp;
    }

    public void setRingingTimestamp(long ringingTimestamp) {
        this.ringingTimestamp = ringingTimestamp;
    }

    public long getCallEndTimestamp() {
        return callEndTimestamp;
    }

    public void setCallEndTimestamp(long callEndTimestamp) {
        this.callEndTimestamp = callEndTimestamp;
    }
}
