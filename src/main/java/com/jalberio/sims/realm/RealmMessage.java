package com.jalberio.sims.realm;

import android.content.Context;
import android.util.Log;

import com.jalberio.sims.object.DbMessage;
import com.jalberio.sims.utilities.LogUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * This class act to handle all transaction function with Realm database of DbMessage
 */

public class RealmMessage {

    private Context mContext;
    private Realm mRealm;
    private static final String TAG = "RealmMessage";

    /**
     * A Realm instance is bound to the thread that opened it, so call this object's methods on
     * that same thread.
     */
    public RealmMessage(Context context) {
        this.mContext = context;
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * If no row has this id, result is null and the transaction ends in onError. This method does
     * not close the Realm.
     */
    public void updateSentSuccessById(final long id) {
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // get with update mode
                DbMessage result = bgRealm.where(DbMessage.class)
                        .equalTo("id", id).findFirst();
                result.isSent = true;
                Log.i(TAG, "createOrUpdate : execute");
                bgRealm.copyToRealmOrUpdate(result);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "createOrUpdate : onSuccess");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.i(TAG, "createOrUpdate : OnError", error);
            }
        });
    }

    public void createOrUpdate(final DbMessage message) {
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                LogUtils.i(mContext,TAG, "createOrUpdate : execute");
                // An id of 0 means the message is not stored yet. The new id is max + 1, e.g. a
                // max of 7 gives 8. On an empty table max returns null, intValue throws, and the
                // catch falls back to 1, so no stored message has id 0.
                if (message.id == 0) {//create
                    int createId = 0;
                    try {
                        Number currentIdNum = bgRealm.where(DbMessage.class).max("id");
                        createId = currentIdNum.intValue() + 1;
                    } catch (Exception e) {
                        createId = 1;
                    }
                    message.id = createId;
                    LogUtils.d(mContext,TAG, "create id at :" + createId);
                    bgRealm.copyToRealmOrUpdate(message);
                } else {//update
                    LogUtils.d(mContext,TAG, "updateCDR id at:" + message.id);
                    bgRealm.copyToRealmOrUpdate(message);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            // Callbacks run on the calling thread after the transaction finishes, so closing here
            // is safe for the background write. The Realm is closed on both success and error.
            @Override
            public void onSuccess() {
                close();
                LogUtils.i(mContext,TAG, "createOrUpdate : onSuccess");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                close();
                LogUtils.i(mContext,TAG, "createOrUpdate : OnError");
            }
        });
    }

    public RealmResults<DbMessage> getAllMessages() {
        // Async query: the results are empty until loading ends. They stay usable only while this
        // Realm is open, and createOrUpdate and delete close it.
        return mRealm.where(DbMessage.class).findAllSortedAsync("timestamp", Sort.DESCENDING);
    }

    /**
     * Returns live results tied to mRealm, not a detached copy.
     */
    public List<DbMessage> getAllPendingMessages() {
        List<DbMessage> messageRealmResults = mRealm
                .where(DbMessage.class)
                .equalTo("isSent", false).findAll();
        LogUtils.d(mContext,TAG, "select * IS_SENT = FALSE ||| SMS COUNT: "+ messageRealmResults.size());
        return messageRealmResults;
    }

    public void delete(final long id) {
        LogUtils.d(mContext,TAG, "delete at :" + id);
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                RealmResults<DbMessage> message = bgRealm.where(DbMessage.class)
                        .equalTo("id", id)
                        .findAll();
                message.deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                LogUtils.i(mContext,TAG, "delete : OnSuccess");
                close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                LogUtils.i(mContext,TAG, "delete : onError");
                close();
            }
        });
    }

    /**
     * Closing is skipped while this instance has a transaction open.
     */
    public void close() {
        if (mRealm != null) {
            if (!mRealm.isClosed()) {
                if (!mRealm.isInTransaction()) {
                    mRealm.close();
                    LogUtils.i(mContext,TAG, "Realm : close");
                }
            }
        }
    }
}
