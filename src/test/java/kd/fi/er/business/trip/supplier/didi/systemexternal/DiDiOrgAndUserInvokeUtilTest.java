/*
 * Tests DiDiOrgAndUserInvokeUtil.postChangeData, which posts organisation or employee records one
 * at a time to a DiDi Open API server started for each test. For successful adds it returns id
 * mappings. Each request adds a TripSyncLogParam to logs; flag turns false when a request fails,
 * and mainLog records a missing token. The token is fetched from the auth URL stored in
 * er_stdconfig along with client id, secret and sign key, and is cached under
 * DiDiServiceUtil.TOKEN_CACHE_KEY, which setUp removes.
 */
package kd.fi.er.business.trip.supplier.didi.systemexternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.cache.CacheFactory;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.er.business.trip.exception.TripSyncLogParam;
import kd.fi.er.business.trip.model.TripSyncDataMappingModel;
import stub.didi.DiDiOpenApiServer;

public class DiDiOrgAndUserInvokeUtilTest {

    private static final String USER = DiDiOrgAndUserInvokeUtil.USERSIGN;
    private static final String ORG = DiDiOrgAndUserInvokeUtil.ORGSIGN;

    private final DiDiOpenApiServer server = new DiDiOpenApiServer("cid", "secret", "sk");
    /**
     * Starts true; the failure cases below expect it false afterwards.
     */
    private final AtomicReference<Boolean> flag = new AtomicReference<>(true);
    private final TripSyncLogParam mainLog = new TripSyncLogParam();
    private final List<TripSyncLogParam> logs = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        MemoryStore.clear();
        CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache().remove(DiDiServiceUtil.TOKEN_CACHE_KEY);
        server.start();
        settings("secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void settings(String secret) {
        // Clearing first means a call with a wrong secret replaces the settings rather than adding
        // to them.
        MemoryStore.clear();
        String[] kv = {"didi_auth_url", server.url("/river/Auth/authorize"), "didi_client_id", "cid",
            "didi_client_secret", secret, "didi_sign_key", "sk"};
        for (int i = 0; i < kv.length; i += 2) {
            SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of("er_stdconfig", "key", kv[i], "value", kv[i + 1])});
        }
    }

    private List<TripSyncDataMappingModel> post(String key, String type, String path, String signKey, JSONArray records) {
        // Uses the nine-argument form; the server checks requests against sign key "sk", so any
        // other key gets them refused.
        return DiDiOrgAndUserInvokeUtil.postChangeData(flag, key, type, records, server.url(path), "didi", mainLog, logs, signKey);
    }

    private static JSONArray users(String... numbers) {
        JSONArray records = new JSONArray();
        for (String number : numbers) {
            // Each employee record has company_id, sign and employee_number inside data; the
            // number is reported as the mapping's number and the log's billno.
            records.add(new JSONObject().fluentPut("company_id", "c1").fluentPut("sign", "old")
                .fluentPut("data", new JSONObject().fluentPut("employee_number", number)));
        }
        return records;
    }

    @Test
    public void addsOrganisationsAndEmployeesWithMappings() {
        JSONArray orgs = new JSONArray();
        orgs.add(new JSONObject().fluentPut("out_budget_id", "101").fluentPut("name", "财务部"));
        // The org mapping pairs the inner id 101 taken from out_budget_id with the id the server
        // assigned.
        List<TripSyncDataMappingModel> orgMap = post("add", ORG, "/river/BudgetCenter/add", "sk", orgs);
        assertEquals(1, orgMap.size());
        assertEquals(Long.valueOf(101L), orgMap.get(0).getInnerdataid());
        assertEquals(server.id("BudgetCenter", "101"), orgMap.get(0).getOutdataid());

        RefObject<List<TripSyncLogParam>> ref = new RefObject<>(new ArrayList<>());
        // The ten-argument form also fills ref with this call's logs, the same objects appended to
        // logs, so logs holds the org entry plus the two employee entries.
        List<TripSyncDataMappingModel> userMap = DiDiOrgAndUserInvokeUtil.postChangeData(flag, "add", USER, users("E01", "E02"),
            server.url("/river/Member/add"), "didi", mainLog, logs, "sk", ref);
        assertEquals("E02", userMap.get(1).getNumber());
        assertEquals(server.id("Member", "E01"), userMap.get(0).getOutdataid());
        assertEquals(server.id("Member", "E02"), userMap.get(1).getOutdataid());
        assertTrue(flag.get());
        assertEquals(3, logs.size());
        assertSame(logs.get(2), ref.getValue().get(1));
        assertEquals("E02", logs.get(2).getBillno());
        // Both requests reuse one cached token, and asking the cache for a token still valid an
        // hour from now does not return it.
        String token = JSON.parseObject(logs.get(0).getRequestdata()).getString("access_token");
        assertEquals(token, JSON.parseObject(logs.get(2).getRequestdata()).getString("access_token"));
        assertNotEquals(token, DiDiServiceUtil.getCacheToken(new Date(System.currentTimeMillis() + 3600000L)));
    }

    @Test
    public void existingEmployeeCountsAsSuccessButExistingOrganisationNot() {
        Long id = post("add", USER, "/river/Member/add", "sk", users("E01")).get(0).getOutdataid();
        // Adding the same employee again returns the existing id and is logged with status A;
        // adding the same organisation twice gives no mapping, status B and a false flag.
        List<TripSyncDataMappingModel> again = post("add", USER, "/river/Member/add", "sk", users("E01"));
        assertEquals(id, again.get(0).getOutdataid());
        assertEquals("E01", again.get(0).getNumber());
        assertEquals("A", logs.get(1).getStatus());
        assertTrue(flag.get());

        JSONArray orgs = new JSONArray();
        orgs.add(new JSONObject().fluentPut("out_budget_id", "101"));
        post("add", ORG, "/river/BudgetCenter/add", "sk", orgs);
        assertTrue(post("add", ORG, "/river/BudgetCenter/add", "sk", orgs).isEmpty());
        assertEquals("B", logs.get(3).getStatus());
        assertFalse(flag.get());
    }

    @Test
    public void refusedOrUnansweredRequestIsMarkedFailed() throws IOException {
        // A wrong sign key is refused with errno 10002, and the employee is not created.
        assertTrue(post("add", USER, "/river/Member/add", "wrong", users("E01")).isEmpty());
        assertEquals("10002", JSON.parseObject(logs.get(0).getResponsedata()).getString("errno"));
        assertNull(server.id("Member", "E01"));
        // A server stopped right after its URL is taken leaves the request unanswered, logged with
        // null response data.
        DiDiOpenApiServer gone = new DiDiOpenApiServer("cid", "secret", "sk");
        gone.start();
        String url = gone.url("/river/Member/add");
        gone.stop();
        assertTrue(DiDiOrgAndUserInvokeUtil.postChangeData(flag, "add", USER, users("E02"), url, "didi", mainLog, logs, "sk").isEmpty());
        assertNull(logs.get(1).getResponsedata());
        // 非 JSON 的应答（如错误页）也记为失败，后续数据照常上送
        assertTrue(post("add", USER, "/other", "sk", users("E03", "E04")).isEmpty());
        // Four records give four logs, each with status B.
        assertEquals(4, logs.size());
        for (TripSyncLogParam log : logs) {
            assertEquals("B", log.getStatus());
        }
        assertFalse(flag.get());
    }

    @Test
    public void nothingIsSentWithoutToken() {
        settings("wrong");
        // With a wrong secret no token is obtained, and none is after the settings are cleared
        // either; nothing is sent or logged, and only mainLog records the failure.
        assertTrue(post("add", USER, "/river/Member/add", "sk", users("E01")).isEmpty());
        MemoryStore.clear();
        assertTrue(post("add", USER, "/river/Member/add", "sk", users("E02")).isEmpty());
        assertTrue(logs.isEmpty());
        assertNull(server.id("Member", "E01"));
        assertEquals("商旅集成,获取滴滴token为空,请检查配置!", mainLog.getMessage());
        assertEquals("B", mainLog.getStatus());
        assertFalse(flag.get());
    }

    @Test
    public void editAndDeleteReturnNoMapping() {
        post("add", USER, "/river/Member/add", "sk", users("E01"));
        // Edit and delete return no mappings and keep the flag true; after delete the server no
        // longer knows E01.
        assertTrue(post("edit", USER, "/river/Member/edit", "sk", users("E01")).isEmpty());
        assertTrue(post("del", USER, "/river/Member/del", "sk", users("E01")).isEmpty());
        assertNull(server.id("Member", "E01"));
        assertTrue(flag.get());
    }
}
