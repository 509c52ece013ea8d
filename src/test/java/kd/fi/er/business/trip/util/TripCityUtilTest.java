/*
 * Tests TripCityUtil against the static in-memory store, using one fixture that holds a country,
 * three administrative divisions and two er_city rows. The tests check four things: matching JSON
 * cities to rows, saving in batches, keeping city rows in step with enabled city divisions, and
 * looking up codes and ids. Several tests turn on a flag in er_stdconfig and expect fullcityid to
 * be used in place of cityid.
 */
package kd.fi.er.business.trip.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class TripCityUtilTest {

    @Before
    public void setUp() {
        // The store is static, so it is cleared first; otherwise rows saved by one test, such as
        // the er_stdconfig flag, would leak into the next.
        MemoryStore.clear();
        DynamicObject china = DynamicObject.of("bd_country", "id", 1L, "name", "中国");
        DynamicObject harbin = DynamicObject.of("bd_admindivision", "id", 11L, "name", "哈尔滨", "fullspell", "Haerbin",
                "country", china, "iscity", true, "enable", true);
        // Division 11 is an enabled city with er_city row 11, division 12 is an enabled city with
        // no row, and division 13 is not a city; row 14 has no division and zero ids.
        save(harbin, DynamicObject.of("bd_admindivision", "id", 12L, "iscity", true, "enable", true),
                DynamicObject.of("bd_admindivision", "id", 13L, "iscity", false, "enable", true),
                DynamicObject.of("er_city", "id", 11L, "enable", "1", "admindivisionid", harbin, "code", "HRB",
                        "cityid", "5", "fullcityid", "105", "namepinyin", "haerbin", "didicityid", 7L),
                DynamicObject.of("er_city", "id", 14L, "enable", "1", "code", "XXX", "cityid", "0", "fullcityid", "0"));
    }

    private static void save(DynamicObject... objs) {
        SaveServiceHelper.save(objs);
    }

    private static void fullCityIds(boolean on) {
        save(DynamicObject.of("er_stdconfig", "id", 900L, "key", "Ctrip_obtain_full_Interface", "value", String.valueOf(on)));
    }

    @Test
    public void jsonCitiesMatchedToCityRows() {
        // Only the first object is expected to match, since its name and countryName equal
        // division 11's; the result takes code HRB2, cityid 5 and namepinyin HEB from the JSON.
        List<DynamicObject> matched = TripCityUtil.getDynamicObjects(JSON.parseArray(
                "[{\"cityID\":5,\"code\":\"HRB2\",\"name\":\"哈尔滨\",\"name_En\":\"Ha-erbin\",\"countryName\":\"中国\",\"namePinyin\":\"HEB\"},"
                        + "{\"cityID\":6,\"code\":\"XX\",\"name\":\"哈尔滨\",\"name_En\":\"Haerbin\",\"countryName\":\"日本\"}]"));
        assertEquals(1, matched.size());
        assertEquals("HRB2", matched.get(0).getString("code"));
        assertEquals(5L, matched.get(0).getLong("cityid"));
        assertEquals("HEB", matched.get(0).getString("namepinyin"));
    }

    @Test
    public void savedInBatchesAndListEmptied() {
        List<DynamicObject> cities = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            cities.add(DynamicObject.of("er_city", "code", "C" + i));
        }
        TripCityUtil.saveTripCityData(cities);
        // The list is expected to be emptied, and finding C2 shows that the last row was written.
        assertTrue(cities.isEmpty());
        assertEquals(1, MemoryStore.find("er_city", new QFilter("code", "=", "C2").toArray()).size());
    }

    @Test
    public void cityRowsFollowEnabledCityDivisions() {
        // Row 14, which has no enabled city division, is expected to go. Division 12 gains row 12
        // with status C. Division 13 gains nothing, so two rows remain.
        TripCityUtil.updateAdmindivisionIDList();
        assertTrue(MemoryStore.find("er_city", new QFilter("id", "=", 14L).toArray()).isEmpty());
        DynamicObject added = MemoryStore.find("er_city", new QFilter("id", "=", 12L).toArray()).get(0);
        assertEquals("C", added.getString("status"));
        assertEquals(12L, added.getLong("admindivisionid"));
        assertEquals(2, MemoryStore.find("er_city", null).size());
    }

    @Test
    public void cityInfoByFullCityIdSwitch() {
        // With the flag off, toID is cityid 5; with it on, both ids are fullcityid 105. A null
        // from-city gives an empty map, while a null to-city still fills fromCode.
        Map<String, String> info = TripCityUtil.getCityInfo(11L, 11L);
        assertEquals("5", info.get("toID"));
        assertEquals("HRB", info.get("fromCode"));
        assertEquals("false", info.get("isUsedFullCityId"));
        assertNull(info.get("fromFullCityID"));
        fullCityIds(true);
        info = TripCityUtil.getCityInfo(11L, 11L);
        assertEquals("105", info.get("toID"));
        assertEquals("105", info.get("fromFullCityID"));
        assertTrue(TripCityUtil.getCityInfo(null, 11L).isEmpty());
        info = TripCityUtil.getCityInfo(11L, null);
        assertEquals("HRB", info.get("fromCode"));
        assertNull(info.get("toID"));
    }

    @Test
    public void codesAndIdsSkipZeroIds() {
        // LinkedHashSet keeps the order 14, 11, 99. Row 14 gives code XXX, but its cityid "0" is
        // dropped, and 99 has no row. With the flag on, no codes come back.
        Set<Long> ids = new LinkedHashSet<>(Arrays.asList(14L, 11L, 99L));
        List<Set<String>> codesAndIds = TripCityUtil.getCityCodeAndIds(ids);
        assertEquals(Arrays.asList("XXX", "HRB"), new ArrayList<>(codesAndIds.get(0)));
        assertEquals(Arrays.asList("5"), new ArrayList<>(codesAndIds.get(1)));
        assertEquals(Arrays.asList("5"), new ArrayList<>(TripCityUtil.getCityIds(ids)));
        fullCityIds(true);
        codesAndIds = TripCityUtil.getCityCodeAndIds(ids);
        assertTrue(codesAndIds.get(0).isEmpty());
        assertEquals(Arrays.asList("105"), new ArrayList<>(codesAndIds.get(1)));
        assertEquals(Arrays.asList("105"), new ArrayList<>(TripCityUtil.getCityIds(ids)));
    }

    @Test
    public void diDiCityId() {
        assertEquals(7L, TripCityUtil.getDiDiCityId(11L).get(11L));
        // An id with no row gives an empty map, not null.
        assertTrue(TripCityUtil.getDiDiCityId(99L).isEmpty());
    }

    @Test
    public void citySuffixesCut() {
        assertEquals("巴彦淖尔", TripCityUtil.judgeCityName("巴彦淖尔市"));
        assertEquals("广西壮族", TripCityUtil.judgeCityName("广西壮族自治区"));
        // A bare 市 is cut to the empty string, not left unchanged.
        assertEquals("", TripCityUtil.judgeCityName("市"));
        assertEquals("北京", TripCityUtil.judgeCityName("北京"));
        assertNull(TripCityUtil.judgeCityName(null));
    }
}
