package com.jalberio.sims.object;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * This class is to initialise the Pending local voice call event using Realm DB.
 */

public class VoiceData extends RealmObject {

    @PrimaryKey
    public long id;
    public String receiver;
    public int partialRecNo;
    public int partialRecIndicator;
    public int cdrType;
    public int connected;
    public long duration;
    public long ringingTimestamp;
    public long callEndTimestamp;
    /**
     * These are boxed Boolean fields, so Realm stores them as nullable. They start as false, not
     * null.
     */
    public Boolean isReady = false;
    public Boolean processing = false;


    /**
     * These strings must match the field names exactly, because Realm queries look fields up by
     * name. Renaming a field means updating the matching constant.
     */
    public static final String  ID = "id";
    public static final String  IS_READY = "isReady";
    public static final String  PROCESSING = "processing";

    public static String getID(){
        return ID;
    }

    public static String getIsReady(){
        return IS_READY;
    }

    public static String getPROCESSING(){
        return PROCESSING;
    }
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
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

    public Boolean getReady() {
        return isReady;
    }

    public void setReady(Boolean ready) {
        isReady = ready;
    }

    public Boolean getProcessing() {
        return processing;
    }

    public void setProcessing(Boolean processing) {
        this.processing = processing;
    }

    @Override
    public String toString() {
        return "VoiceData{" +
                "id=" + id +
                ", receiver='" + receiver + '\'' +
                ", partialRecNo=" + partialRecNo +
                ", partialRecIndicator=" + partialRecIndicator +
                ", cdrType=" + cdrType +
                ", connected=" + connected +
                ", duration=" + duration +
                ", ringingTimestamp=" + ringingTimestamp +
                ", callEndTimestamp=" + callEndTimestamp +
                ", isReady=" + isReady +
                '}';
    }
    /**
     * Duration is the span from ringing to call end, e.g. 61000 - 1000 = 60000. Call this only
     * after both timestamps are set; if the end is before ringing, the result is negative.
     */
    public void setDuration(){
        this.duration = callEndTimestamp - ringingTimestamp;
    }

    /**
     * Reads from the argument, not from this. isReady and processing are not carried over.
     * Duration is narrowed to int, so any value above Integer.MAX_VALUE does not survive the cast.
     */
    public CallRecord convertToCDRVoice(VoiceData dbRecord){
        CallRecord cdrRecord = new CallRecord();
        cdrRecord.setId(dbRecord.getId());
        cdrRecord.setCallEndTimestamp(dbRecord.getCallEndTimestamp());
        cdrRecord.setCdrType(dbRecord.getCdrType());
        cdrRecord.setConnected(dbRecord.getConnected());
        cdrRecord.setDuration((int) dbRecord.getDuration());
        cdrRecord.setPartialRecIndicator(dbRecord.getPartialRecIndicator());
        cdrRecord.setPartialRecNo(dbRecord.getPartialRecNo());
        cdrRecord.setReceiver(dbRecord.getReceiver());
        cdrRecord.setRingingTimestamp(dbRecord.getRingingTimestamp());
        return cdrRecord;
    }
}
