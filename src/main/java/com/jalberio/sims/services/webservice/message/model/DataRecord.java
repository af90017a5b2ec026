/*
 * Copies a MobileData usage record into plain public fields for upload, pairing it with the uid
 * the caller passes in.
 */
package com.jalberio.sims.services.webservice.message.model;

import com.jalberio.sims.object.MobileData;

/**
 * This class is the mobile data CDR as it is uploaded to the server.
 */

public class DataRecord {

    public long id;
    public String uid;
    public long mobileRxBytes;
    public long mobileTxBytes;
    public long startTimestamp;
    public long endTimestamp;
    public long duration;

    /**
     * Every field is read once here, so changes made to the MobileData afterwards do not show up
     * in this record.
     */
    public DataRecord(MobileData data, String uid) {
        this.id = data.getId();
        this.uid = uid;
        this.mobileRxBytes = data.getMobileRxBytes();
        this.mobileTxBytes = data.getMobileTxBytes();
        this.startTimestamp = data.getStartTimestamp();
        this.endTimestamp = data.getEndTimestamp();
        // the stored value: getDuration() would recompute and write it
        this.duration = data.duration;
    }
}
