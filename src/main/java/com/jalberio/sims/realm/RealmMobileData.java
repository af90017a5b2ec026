package com.jalberio.sims.realm;

import android.content.Context;
import android.util.Log;

import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.object.MobileData;
import com.jalberio.sims.services.SocketServiceProvider;
import com.jalberio.sims.services.webservice.RequestService;
import com.jalberio.sims.services.webservice.message.model.DataRecord;
import com.jalberio.sims.services.websocket.SocketManager;
import com.jalberio.sims.utilities.Helper;
import com.jalberio.sims.utilities.LogUtils;

import io.realm.Realm;

import java.util.List;

/**
 * This class act to handle all transaction function with Realm database of MobileData
 */

public class RealmMobileData {

    private Context mContext;
    private Realm mRealm;
    private static final String TAG = "RealmMobileData";

    /**
     * Package-private, so instances come from RealmHelper. Every public method below closes the
     * Realm, so use a fresh instance for each call.
     */
    RealmMobileData(Context context) {
        this.mContext = context;
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * The next id is the highest stored id plus 1, e.g. 41 gives 42. An empty table, or a failed
     * query, gives 0.
     */
    public long getCurrentId() {
        long currentId;
        try {
            Number currentIdNum = mRealm.where(MobileData.class).max("id");
            if (currentIdNum != null) {
                currentId = currentIdNum.longValue() + 1;
            } else {
                currentId = 0;
            }
        } catch (Exception e) {
            currentId = 0;
        }
        close();
        return currentId;
    }

    /**
     * Synchronous write on the calling thread. A row with the same primary key is replaced.
     */
    public void insert(final MobileData data) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                LogUtils.d(mContext,TAG, "insert : execute");
                LogUtils.i(mContext,TAG, data.toString());
                bgRealm.copyToRealmOrUpdate(data);
            }
        });
        close();
    }

    /**
     * Copies the stored initial counters and start time into data, then marks it ready. A valid
     * record is saved and sent. An invalid one has its stored row deleted. If no row has this id,
     * nothing changes.
     */
    public void update(final MobileData data){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                LogUtils.d(mContext,TAG, "update : execute");
                MobileData tempData = bgRealm.where(MobileData.class)
                        .equalTo("id", data.getId())
                        .findFirst();
                if (tempData != null){
                    data.setInitialRxBytes(tempData.initialRxBytes);
                    data.setInitialTxBytes(tempData.initialTxBytes);
                    data.setStartTimestamp(tempData.startTimestamp);
                    data.getDuration();
                    data.isReady = true;

                    if (data.isValidToSend()){ // no error and has data usage , send cdr to server

                        LogUtils.d(mContext,TAG, "update :" + data.toString());
                        // The row is saved before any send is tried, so a record that is not sent
                        // now still shows up in getAllPendingData later.
                        bgRealm.copyToRealmOrUpdate(data);

                        SocketManager smgr = SimsApplication.getInstance().getSocketManager();
                        // With no network, or no socket manager, nothing is sent. A disconnected
                        // socket starts the service instead of sending.
                        if (Helper.isNetworkAvailable(mContext) && smgr != null) {
                            if(smgr.getConnect()) {
                                RequestService.sendDataCdR(mContext , data);
                            }else{
                                SocketServiceProvider.startService(mContext);
                            }
                        }
                    }
                    else { // error or has no data usage , delete data.
                        LogUtils.e(mContext,TAG, "error update :"+data.toString());
                        MobileData mobileData = bgRealm.where(MobileData.class)
                                .equalTo("id", data.getId())
                                .findFirst();
                        if (mobileData != null) {
                            mobileData.deleteFromRealm();
                        }
                    }
                }
            }
        });
        close();
    }

    /**
     * Same merge as update, but isReady is not set and nothing is validated, sent or deleted. A
     * missing row is left alone.
     */
    public void updateTime(final MobileData data){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                LogUtils.d(mContext,TAG, "updateTime : execute");
                MobileData tempData = bgRealm.where(MobileData.class)
                        .equalTo("id", data.getId())
                        .findFirst();
                if (tempData != null){
                    data.initialRxBytes = tempData.initialRxBytes;
                    data.initialTxBytes = tempData.initialTxBytes;
                    data.setStartTimestamp(tempData.startTimestamp);
                    data.getDuration();
                    LogUtils.d(mContext,TAG, "updateTime :" + data.toString());
                    bgRealm.copyToRealmOrUpdate(data);
                }
            }
        });
        close();
    }

    /**
     * Picks the highest id that is still open: not sent, not ready, and with both current counters
     * at 0. It then closes that row using the current counters from data.
     */
    public void updateFailedCDR(final MobileData data){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                LogUtils.d(mContext,TAG, "updateFailedCDR : execute");
                long remainingDataAt = 0;
                try{
                    LogUtils.d(mContext,TAG, "select max ID, IS_SENT = FALSE AND IS_READY = FALSE");
                    Number remainingDataRequest = bgRealm.where(MobileData.class)
                            .equalTo("isSent", false)
                            .equalTo("isReady", false)
                            .equalTo("currentRxBytes", 0)
                            .equalTo("currentTxBytes", 0)
                            .max("id");
                    remainingDataAt = remainingDataRequest!=null?remainingDataRequest.longValue():0;
                    if (remainingDataRequest == null) {
                        return;
                    }
                }
                catch (Exception e){
                    LogUtils.d(mContext,TAG, "Table row not found");
                    // This close is skipped because a transaction is still open; the close after
                    // the transaction does the work.
                    close();
                    return;
                }
                LogUtils.d(mContext,TAG, "------- updateCDR remaining data start at: " + remainingDataAt);
                // Update remaining data
                MobileData remainingInitialData = bgRealm.where(MobileData.class)
                        .equalTo("id", remainingDataAt)
                        .findFirst();
                if (remainingInitialData != null){
                    // Usage is worked out from the stored initial counters and the current
                    // counters passed in.
                    remainingInitialData.setMobileRxBytes(remainingInitialData.initialRxBytes , data.getCurrentRxBytes());
                    remainingInitialData.setMobileTxBytes(remainingInitialData.initialTxBytes , data.getCurrentTxBytes());
                    remainingInitialData.isReady = true;

                    if (remainingInitialData.isValidToSend()){
                        LogUtils.d(mContext,TAG, "updateFailedCDR :" + remainingInitialData.toString());
                        bgRealm.copyToRealmOrUpdate(remainingInitialData);
                        SocketManager smgr = SimsApplication.getInstance().getSocketManager();
                        if (Helper.isNetworkAvailable(mContext) && smgr != null) {
                            if(smgr.getConnect()) {
                                RequestService.sendDataCdR(mContext , remainingInitialData);
                            }else{
                                SocketServiceProvider.startService(mContext);
                            }
                        }
                    }
                    else { // error or has no data usage , delete data.
                        LogUtils.e(mContext,TAG, "error update :"+data.toString());
                        remainingInitialData.deleteFromRealm();
                    }
                }
            }
        });
        close();
    }

    /**
     * Rows that are finished (ready) but not yet sent, as copies that stay readable once the Realm
     * is closed.
     */
    public List<MobileData> getAllPendingData() {
        List<MobileData> mobileDataList = mRealm.copyFromRealm(mRealm.where(MobileData.class)
                .equalTo("isSent", false)
                .equalTo("isReady", true)
                .findAll());
        LogUtils.d(mContext,TAG, "select * IS_SENT = FALSE AND IS_READY = TRUE ||| DATA COUNT: " + mobileDataList.size());
        close();
        return mobileDataList;
    }

    /**
     * Returns a copy of the first row not yet ready, or null if there is none. Realm does not
     * define which row comes first when several match.
     */
    public MobileData getPendingData() {
        MobileData mobileData = mRealm.where(MobileData.class)
                .equalTo("isReady", false)
                .findFirst();
        if (mobileData != null) {
            mobileData = mRealm.copyFromRealm(mobileData);
        }
        close();
        return mobileData;
    }

    /**
     * All deletions happen in one transaction. Ids with no row are skipped, and repeated ids do no
     * harm.
     */
    public void deleteIsSent(final List<DataRecord> records){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                for (DataRecord dataRecord : records){
                    LogUtils.d(mContext,TAG, "delete at :" + dataRecord.id);
                    MobileData mobileData = bgRealm.where(MobileData.class)
                            .equalTo("id", dataRecord.id)
                            .findFirst();
                    if (mobileData != null) {
                        mobileData.deleteFromRealm();
                    }
                }
                LogUtils.d(mContext,TAG, "delete : OnSuccess");
            }
        });
        close();
    }

    /**
     * Same as deleteIsSent, but takes plain int ids.
     */
    public void deleteIsSentFromId(final int[] records){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                for (int id : records){
                    LogUtils.d(mContext,TAG, "delete at :" + id);
                    MobileData mobileData = bgRealm.where(MobileData.class)
                            .equalTo("id", id)
                            .findFirst();
                    if (mobileData != null) {
                        mobileData.deleteFromRealm();
                    }
                }
                LogUtils.d(mContext,TAG, "delete : OnSuccess");
            }
        });
        close();
    }

    /**
     * Closing is skipped while a transaction is open on this instance.
     */
    public void close() {
        if (mRealm != null) {
            if (!mRealm.isClosed()) {
                if (!mRealm.isInTransaction()) {
                    mRealm.close();
                    Log.d(TAG, "Realm : close");
                }
            }
        }
    }
}
