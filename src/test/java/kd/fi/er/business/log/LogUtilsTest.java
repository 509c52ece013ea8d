/*
 * Tests LogUtils, which writes er_datalog records for bill operations on a background thread and
 * builds their JSON from bill fields. Because the writes are asynchronous, the logs helper polls
 * the store until enough records for a formid appear, trying up to 100 times 50 ms apart. The
 * datalog.level setting in er_stdconfig decides which stages are logged. getDataLogHandle picks a
 * handler per bill type and returns none for er_planebill. The JSON tests pin how numbers,
 * references, null values and nested entries are rendered.
 */
package kd.fi.er.business.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.trace.util.TraceIdUtil;
import kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl.*;

public class LogUtilsTest {

    /**
     * Referenced org; in log JSON a reference becomes one string of its fields, here id and name.
     */
    private static final DynamicObject ORG = DynamicObject.of("bos_org", "id", 7L, "name", "总部");

    @Before
    public void setUp() {
        MemoryStore.clear();
    }

    private static void level(String value) {
        // The fixed id 1 makes the second call in levelDecidesStages write over the first setting,
        // so the later level is the one read.
        SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of("er_stdconfig", "id", 1L, "key", "datalog.level", "value", value)});
    }

    private static DynamicObject bill(String entity, String billno) {
        // The 12.500 head amount and the 100.00 entry amount show that log JSON drops trailing
        // zeros and writes numbers as strings, "12.5" and "100".
        DynamicObject bill = DynamicObject.of(entity, "billno", billno, "company", ORG, "reimburseamount", new BigDecimal("12.500"));
        bill.getDynamicObjectCollection("expenseentryentity").add(DynamicObject.of("row", "expenseamount", new BigDecimal("100.00"), "remark", "x"));
        return bill;
    }

    /**
     * Returns whatever is found after about five seconds even if it is fewer than expected, so
     * callers assert the size; with expected 0 it returns after the first query.
     */
    private static List<DynamicObject> logs(String formId, int expected) throws InterruptedException {
        List<DynamicObject> found = null;
        for (int i = 0; i < 100; i++) {
            found = MemoryStore.find("er_datalog", new QFilter("formid", "=", formId).toArray());
            if (found.size() >= expected) {
                break;
            }
            Thread.sleep(50);
        }
        return found;
    }

    @Test
    public void insertDataLogWritesRecordInBackground() throws Exception {
        LogUtils.insertDataLog(bill("er_dailyreimbursebill", "BX001"), "er_dailyreimbursebill", "submit", LogUtils.FORM_IN_BEFORE, "f1");
        DynamicObject log = logs("f1", 1).get(0);
        assertEquals("administrator|submit|" + LogUtils.FORM_IN_BEFORE + "|BX001|er_dailyreimbursebill", String.join("|",
                log.getString("username"), log.getString("opname"), log.getString("opdesc"), log.getString("billno"), log.getString("billentity")));
        // The record carries the caller's trace id, so the background write keeps the submitting
        // thread's trace.
        assertEquals(TraceIdUtil.getCurrentTraceIdString(), log.get("traceid"));
        String full = log.getString("largedata_tag");
        // largedata holds the first 60 characters of the full JSON kept in largedata_tag.
        assertEquals(full.substring(0, 60), log.get("largedata"));
        JSONObject json = JSONObject.parseObject(full);
        assertEquals("12.5", json.get("reimburseamount"));
        assertEquals("100", json.getJSONArray("expenseentryentity").getJSONObject(0).get("expenseamount"));
    }

    @Test
    public void insertDataLogBatchLogsOnlyTheFiveBillTypes() throws Exception {
        // Of the three bills only er_dailyloanbill and er_prepaybill are logged, in input order;
        // er_planebill has no handler and is skipped.
        LogUtils.insertDataLogBatch(new DynamicObject[]{bill("er_planebill", "P1"), bill("er_dailyloanbill", "JK1"),
                bill("er_prepaybill", "YF1")}, "audit", LogUtils.OP_IN_AFTER, "f2");
        List<DynamicObject> found = logs("f2", 2);
        assertEquals(2, found.size());
        assertEquals("JK1", found.get(0).get("billno"));
        assertEquals("er_prepaybill", found.get(1).get("billentity"));
    }

    @Test
    public void levelDecidesStages() throws Exception {
        DynamicObject bill = bill("er_tripreimbursebill", "CL1");
        // At the default level only the OP_IN_AFTER call for er_tripreimbursebill is logged; the
        // er_planebill call is skipped although it passes the same bill, so the entity argument
        // decides.
        LogUtils.insertDataLog(bill, "er_tripreimbursebill", "save", LogUtils.OP_IN_BEGIN, "default");
        LogUtils.insertDataLog(bill, "er_planebill", "save", LogUtils.OP_IN_AFTER, "default");
        LogUtils.insertDataLog(bill, "er_tripreimbursebill", "save", LogUtils.OP_IN_AFTER, "default");
        assertEquals(LogUtils.OP_IN_AFTER, logs("default", 1).get(0).get("opdesc"));
        // OFF logs nothing, not even FORM_IN_BEFORE, which the default level logs in the first
        // test.
        level("OFF");
        assertEquals("OFF", LogUtils.getDataLogLevel());
        LogUtils.insertDataLog(bill, "er_tripreimbursebill", "save", LogUtils.FORM_IN_BEFORE, "off");
        LogUtils.insertDataLogBatch(new DynamicObject[]{bill}, "save", LogUtils.FORM_IN_BEFORE, "off");
        // Debug also logs the OP_IN_BEGIN and OP_IN_END stages.
        level("Debug");
        LogUtils.insertDataLog(bill, "er_tripreimbursebill", "save", LogUtils.OP_IN_BEGIN, "debug");
        LogUtils.insertDataLogBatch(new DynamicObject[]{bill}, "save", LogUtils.OP_IN_END, "debug");
        assertEquals(2, logs("debug", 2).size());
        // The extra wait lets any late background write land before checking that the default and
        // off counts did not grow.
        Thread.sleep(100);
        assertEquals(1, logs("default", 1).size());
        assertTrue(logs("off", 0).isEmpty());
    }

    @Test
    public void handlerPerBillType() {
        assertTrue(LogUtils.getDataLogHandle("er_dailyreimbursebill") instanceof ReimburseBillDataLogHandle);
        assertTrue(LogUtils.getDataLogHandle("er_publicreimbursebill") instanceof ReimburseBillDataLogHandle);
        assertTrue(LogUtils.getDataLogHandle("er_tripreimbursebill") instanceof TripReimburseBillDataLogHandle);
        assertTrue(LogUtils.getDataLogHandle("er_dailyloanbill") instanceof LoanBillDataLogHandle);
        assertTrue(LogUtils.getDataLogHandle("er_prepaybill") instanceof PrePayBillDataLogHandle);
        assertNull(LogUtils.getDataLogHandle("er_planebill"));
    }

    private static void sameJson(String expected, Object actual) {
        // Round-trips both sides through fastjson, so key order and quoting in the expected
        // literal do not matter.
        assertEquals(JSON.parse(expected), JSON.parse(JSON.toJSONString(actual)));
    }

    @Test
    public void jsonValues() {
        DynamicObject bill = DynamicObject.of("er_tripreimbursebill", "billno", "CL2", "company", ORG,
                "amount", new BigDecimal("100.00"), "costdept", null);
        DynamicObject trip = DynamicObject.of("tripentry", "from", ORG, "remark", "x");
        trip.getDynamicObjectCollection("entryentity").add(DynamicObject.of("entryentity", "expenseamount", new BigDecimal("0.50")));
        bill.getDynamicObjectCollection("tripentry").add(trip);
        bill.getDynamicObjectCollection("tripentry").add(DynamicObject.of("tripentry"));
        HashSet<String> head = new HashSet<>(Arrays.asList("billno", "company", "amount", "costdept"));
        JSONObject json = LogUtils.getHeadJsonObj(bill, head);
        sameJson("{amount:'100',billno:'CL2',company:'id:7,name:总部'}", json);
        // costdept is null: the key is present in the head JSON, but fastjson leaves null values
        // out when serializing, so the literal above lacks it.
        assertTrue(json.containsKey("costdept"));
        HashSet<String> tripFields = new HashSet<>(Arrays.asList("from", "remark"));
        sameJson("[{from:'id:7,name:总部'},{}]", LogUtils.getEntryJsonObj(bill, "tripentry", tripFields));
        JSONArray rows = LogUtils.getEntryJsonObj(bill, "tripentry", tripFields, "entryentity", new HashSet<>(Arrays.asList("expenseamount")));
        // The second, empty trip row still yields an empty object, and an empty entryentity array
        // when sub-entries are requested.
        sameJson("[{entryentity:[{expenseamount:'0.5'}],from:'id:7,name:总部'},{entryentity:[]}]", rows);
        // TripReimburseBillDataLogHandle builds its tripentry in the same nested form as the
        // five-argument getEntryJsonObj.
        sameJson(rows.toString(), new TripReimburseBillDataLogHandle().getbillJsonObj(bill).get("tripentry"));
    }

    @Test
    public void stackTraceOneFramePerLine() {
        StackTraceElement frame = new StackTraceElement("A", "m", "A.java", 3);
        // Each frame is written as class.method(file:line) followed by CRLF; an empty array gives
        // an empty string.
        assertEquals("A.m(A.java:3)\r\nA.m(A.java:3)\r\n", LogUtils.LogStackTraceStr(new StackTraceElement[]{frame, frame}));
        assertEquals("", LogUtils.LogStackTraceStr(new StackTraceElement[0]));
    }
}
