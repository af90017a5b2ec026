/*
 * Checks the app's Realm-backed stores through the RealmHelper held by SimsApplication, plus the
 * MobileData and VoiceData record logic. Mobile rows are inserted open, with initial counters
 * 1000/2000 and start 100. They are then closed by passing a row with the same id that carries
 * only current counters and an end time, and the results are read back by id.
 */
package com.jalberio.sims.realm;

import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.object.CallRecord;
import com.jalberio.sims.object.DbMessage;
import com.jalberio.sims.object.MobileData;
import com.jalberio.sims.object.VoiceData;
import com.jalberio.sims.services.webservice.message.model.DataRecord;
import com.jalberio.sims.utilities.BusProvider;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RealmJobsTest {

    @After
    public void tearDown() {
        // BusProvider's instance is static and outlives each test's application, so the web
        // service registered on it is removed here.
        BusProvider.getInstance().unregister(SimsApplication.getInstance().getWebService());
    }

    // create (first 1, then max + 1; stored again, no new row), update, mark sent, all
    // newest first, pending, delete
    @Test
    public void messageStore() {
        // a and b carry id 0, so both are new; e carries id 2 and replaces b's stored row.
        DbMessage a = msg(0, 100), b = msg(0, 300), e = msg(2, 300);
        rm().createOrUpdate(a);
        assertEquals(1, a.getId());
        rm().createOrUpdate(a);
        assertEquals(1, rm().getAllMessages().size());
        rm().createOrUpdate(b);
        assertEquals(2, b.getId());
        e.setMessage("edited");
        rm().createOrUpdate(e);
        rm().updateSentSuccessById(1);
        assertEquals(Arrays.asList(2L), mids(rm().getAllPendingMessages()));
        rm().delete(1);
        DbMessage c = msg(0, 400);
        rm().createOrUpdate(c);
        // With row 1 deleted the highest id is 2, so c gets 3; the row count would have given 2.
        assertEquals(3, c.getId());
        List<DbMessage> all = rm().getAllMessages();
        // Newest first by timestamp: c at 400 comes before row 2 at 300.
        assertEquals(Arrays.asList(3L, 2L), mids(all));
        assertEquals("edited", all.get(1).getMessage());
    }

    // next id, insert, updateTime, update (merge; valid kept, invalid deleted), pending, deletes
    @Test
    public void mobileDataCdrs() {
        assertEquals(0, md().getCurrentId());
        for (long id : new long[]{0, 1, 5}) md().insert(open(id));
        // Ids 0, 1 and 5 give 6: the highest plus one, not the count of 3.
        assertEquals(6, md().getCurrentId());
        // Only timing changes: duration 250 - 100 = 150, while the counters and readiness stay.
        md().updateTime(closing(1, 1500, 2600, 250));
        MobileData r = row(1);
        assertEquals(1000, r.getInitialRxBytes());
        assertEquals(2000, r.getInitialTxBytes());
        assertEquals(150, r.duration);
        assertFalse(r.isReady());
        md().update(closing(1, 1500, 2600, 400));
        // Row 5's usage is 0/0, which is not valid to send, so the update deletes the row.
        md().update(closing(5, 1000, 2000, 400));
        assertNull(row(5));
        List<MobileData> pending = md().getAllPendingData();
        assertEquals(1, pending.size());
        r = pending.get(0);
        assertEquals(1, r.getId());
        // 1500 - 1000 = 500 received, 2600 - 2000 = 600 sent, start 100 kept, duration 400 - 100 =
        // 300.
        assertArrayEquals(new long[]{500, 600, 100, 300}, new long[]{r.getMobileRxBytes(),
                r.getMobileTxBytes(), r.getStartTimestamp(), r.duration});
        // Row 0 was never closed, so it is the not-ready row.
        assertEquals(0, md().getPendingData().getId());
        md().deleteIsSent(Collections.singletonList(new DataRecord(r, "u")));
        md().deleteIsSentFromId(new int[]{0});
        // With both rows gone, the next id falls back to 0.
        assertEquals(0, md().getCurrentId());
    }

    // updateFailedCDR closes the highest open row only, row 0 too; invalid pick is deleted
    @Test
    public void failedCdrPick() {
        MobileData[] rows = new MobileData[6];
        for (int i = 0; i < 6; i++) rows[i] = open(i);
        // Rows 2 to 5 are each ruled out one way: sent, ready, or holding a nonzero current
        // counter; rows 0 and 1 stay open.
        rows[2].setSent(true);
        rows[3].setReady(true);
        rows[4].setCurrentRxBytes(1);
        rows[5].setCurrentTxBytes(1);
        for (MobileData d : rows) md().insert(d);
        // The argument's id 9 matches no row and does not pick one: the highest open row, 1, is
        // closed with usage 500/600.
        md().updateFailedCDR(closing(9, 1500, 2600, 0));
        assertTrue(row(1).isReady());
        assertEquals(500, row(1).getMobileRxBytes());
        assertEquals(600, row(1).getMobileTxBytes());
        // Row 1 is now ready, so row 0 is picked: id 0 is a real row here.
        md().updateFailedCDR(closing(9, 1500, 2600, 0));
        assertTrue(row(0).isReady());
        md().insert(open(7));
        // These counters equal row 7's initial ones, giving zero usage, so the picked row is
        // deleted, not closed.
        md().updateFailedCDR(closing(9, 1000, 2000, 0));
        assertNull(row(7));
    }

    // getAllPendingData: ready and not sent; getPendingData: not ready; both readable once closed
    @Test
    public void pendingFilters() {
        // sent is both ready and sent, so only ready passes getAllPendingData; open(2) is the only
        // row getPendingData can return.
        MobileData sent = open(0), ready = open(1);
        sent.setReady(true);
        sent.setSent(true);
        ready.setReady(true);
        for (MobileData d : new MobileData[]{sent, ready, open(2)}) md().insert(d);
        List<MobileData> pending = md().getAllPendingData();
        assertEquals(1, pending.size());
        assertEquals(1, pending.get(0).getId());
        assertEquals(2, md().getPendingData().getId());
    }

    // valid: no negative usage or duration, and some data used
    @Test
    public void validToSend() {
        assertTrue(usage(0, 1, 0).isValidToSend());
        assertTrue(usage(1, 0, 0).isValidToSend());
        assertFalse(usage(0, 0, 0).isValidToSend());
        assertFalse(usage(-1, 5, 0).isValidToSend());
        assertFalse(usage(5, -1, 0).isValidToSend());
        assertFalse(usage(5, 5, -1).isValidToSend());
    }

    // duration = end - ringing; the CDR copies the argument's fields
    @Test
    public void voiceCdr() {
        VoiceData v = new VoiceData();
        v.setId(7);
        v.setReceiver("555");
        v.setPartialRecNo(2);
        v.setPartialRecIndicator(3);
        v.setCdrType(4);
        v.setConnected(1);
        v.setRingingTimestamp(1000);
        v.setCallEndTimestamp(61000);
        // setDuration derives 61000 - 1000 = 60000 from the two timestamps set above, so it must
        // follow them.
        v.setDuration();
        // The converter is called on a fresh VoiceData, so every asserted value must come from the
        // argument v.
        CallRecord c = new VoiceData().convertToCDRVoice(v);
        assertEquals("555", c.getReceiver());
        assertArrayEquals(new long[]{7, 2, 3, 4, 1, 60000, 1000, 61000}, new long[]{c.getId(),
                c.getPartialRecNo(), c.getPartialRecIndicator(), c.getCdrType(), c.getConnected(),
                c.getDuration(), c.getRingingTimestamp(), c.getCallEndTimestamp()});
    }

    private static RealmHelper realm() {
        return SimsApplication.getInstance().getRealm();
    }

    private static RealmMessage rm() {
        return realm().getRealmMessage();
    }

    private static RealmMobileData md() {
        return realm().getRealmMobileData();
    }

    private static MobileData row(long id) {
        return Realm.getDefaultInstance().where(MobileData.class).equalTo("id", id).findFirst();
    }

    private static DbMessage msg(long id, long ts) {
        DbMessage m = new DbMessage();
        m.setId(id);
        m.setTimestamp(ts);
        return m;
    }

    private static List<Long> mids(List<DbMessage> list) {
        return list.stream().map(DbMessage::getId).collect(Collectors.toList());
    }

    /**
     * Closing values subtract from these: 1000/2000 bytes and start 100.
     */
    private static MobileData open(long id) {
        MobileData d = new MobileData();
        d.setId(id);
        d.setInitialRxBytes(1000);
        d.setInitialTxBytes(2000);
        d.setStartTimestamp(100);
        return d;
    }

    /**
     * The id names the row that update and updateTime change; updateFailedCDR picks its own row.
     */
    private static MobileData closing(long id, long rx, long tx, long end) {
        MobileData d = new MobileData();
        d.setId(id);
        d.setCurrentRxBytes(rx);
        d.setCurrentTxBytes(tx);
        d.setEndTimestamp(end);
        return d;
    }

    private static MobileData usage(long rx, long tx, long end) {
        MobileData d = closing(0, rx, tx, end);
        d.getDuration();
        return d;
    }
}
