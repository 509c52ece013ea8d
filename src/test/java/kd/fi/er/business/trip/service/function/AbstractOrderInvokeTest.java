/*
 * Tests AbstractOrderInvoke, which turns trip order models into bills of the matching form, such
 * as er_planebill and er_hotelbill, and saves them in batches. The anonymous subclass records the
 * form, order number and bill mapping handed to handleBeforeSave and handleAfterSave. In
 * handleBeforeSave it also checks from another thread whether the per-order lock is held. The
 * er_stdconfig keys trip_sync_order_size and trip_sync_orderbill_isverify_mustinput set the batch
 * size and switch on required-field checks. Orders listed in the shared existOrderNums cache are
 * left out, and existing bills with the same order number are updated in place.
 */
package kd.fi.er.business.trip.service.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dlock.DLock;
import kd.bos.exception.KDBizException;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.er.business.trip.model.AbstractOrderModel;
import kd.fi.er.business.trip.model.HotelOrderModel;
import kd.fi.er.business.trip.model.PlaneOrderModel;
import kd.fi.er.business.trip.model.TrainOrderModel;

public class AbstractOrderInvokeTest {

    /**
     * Distributed cache shared with the code under test; its existOrderNums list is removed in
     * setUp.
     */
    private final DistributeSessionlessCache cache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache();
    private final List<Map<String, Map<String, DynamicObject>>> before = new ArrayList<>();
    private final List<Boolean> lockFreeElsewhere = new ArrayList<>();
    private final List<Map<String, Map<String, DynamicObject>>> after = new ArrayList<>();
    private final AbstractOrderInvoke<Object> invoke = new AbstractOrderInvoke<Object>() {
        @Override
        protected void handleBeforeSave(Map<String, Map<String, DynamicObject>> orderMapping) {
            before.add(orderMapping);
            // Takes the first order number of the first form and tries its lock with zero wait
            // from a new thread, so the result reflects whether the invoking thread already holds
            // it.
            String first = orderMapping.values().iterator().next().keySet().iterator().next();
            boolean[] got = new boolean[1];
            Thread t = new Thread(() -> got[0] = DLock.create("fi.er.trip.order" + first).tryLock(0));
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // A false here means the lock for that order was held while handleBeforeSave ran.
            lockFreeElsewhere.add(got[0]);
        }

        @Override
        protected void handleAfterSave(Map<String, Map<String, DynamicObject>> orderMapping) {
            after.add(orderMapping);
        }
    };

    @Before
    public void setUp() {
        MemoryStore.clear();
        cache.remove("existOrderNums");
    }

    private static void config(String key, String value) {
        SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of("er_stdconfig", "key", key, "value", value)});
    }

    private static HotelOrderModel hotel(String orderNum, String hotelName) {
        HotelOrderModel order = new HotelOrderModel();
        order.setOrderNum(orderNum);
        order.setServer("XIECHENG");
        order.setHotelName(hotelName);
        return order;
    }

    private static List<AbstractOrderModel> list(AbstractOrderModel... orders) {
        return new ArrayList<>(Arrays.asList(orders));
    }

    private static List<String> billOrderNums(String billFormId) {
        return MemoryStore.find(billFormId, null).stream().map(b -> b.getString("ordernum")).collect(Collectors.toList());
    }

    @Test
    public void ordersSavedAsBills() {
        PlaneOrderModel plane = new PlaneOrderModel();
        plane.setOrderNum("P1");
        plane.setServer("DIDI");
        plane.setFlightNo("MU5101");
        plane.setAmount(new BigDecimal("800"));
        // One plane and one hotel order form a single batch: one before call whose mapping has two
        // forms, and the same mapping then reaches handleAfterSave.
        invoke.invoke(list(plane, hotel("H1", "如家")));
        DynamicObject bill = MemoryStore.find("er_planebill", null).get(0);
        assertEquals("P1", bill.getString("ordernum"));
        assertEquals("MU5101", bill.getString("flightno"));
        assertEquals(new BigDecimal("800"), bill.getBigDecimal("amount"));
        assertEquals("如家", MemoryStore.find("er_hotelbill", null).get(0).getString("hotelname"));
        assertEquals(1, before.size());
        assertEquals(before, after);
        assertEquals(2, after.get(0).size());
    }

    @Test
    public void ordersSavedInBatchesEachUnderLock() {
        // Batch size 2 splits five hotel orders into batches of 2, 2 and 1, and handleBeforeSave
        // sees each one with its order lock already held.
        config("trip_sync_order_size", "2");
        invoke.invoke(list(hotel("H1", "a"), hotel("H2", "b"), hotel("H3", "c"), hotel("H4", "d"), hotel("H5", "e")));
        assertEquals(Arrays.asList("H1", "H2", "H3", "H4", "H5"), billOrderNums("er_hotelbill"));
        assertEquals(Arrays.asList(2, 2, 1), before.stream().map(m -> m.get("er_hotelbill").size()).collect(Collectors.toList()));
        assertEquals(Arrays.asList(false, false, false), lockFreeElsewhere);
    }

    @Test
    public void mustInputCheckedOnlyWhenSwitchedOn() {
        TrainOrderModel train = new TrainOrderModel();
        train.setOrderNum("T1");
        config("trip_sync_orderbill_isverify_mustinput", "true");
        try {
            // With the check on, one missing field fails the whole call before any bill is saved
            // or handleBeforeSave runs; the message lists each failing order's missing fields in
            // input order.
            invoke.invoke(list(hotel("H1", null), hotel("H2", "如家"), train));
            fail();
        } catch (KDBizException e) {
            assertEquals("校验出错:H1:酒店名称不能为空；T1:供应商不能为空；车次不能为空；", e.getMessage());
        }
        assertTrue(MemoryStore.find("er_hotelbill", null).isEmpty());
        assertTrue(before.isEmpty());
        // Clearing the store removes the switch, so the same incomplete order is then saved.
        MemoryStore.clear();
        invoke.invoke(list(hotel("H1", null)));
        assertEquals(Arrays.asList("H1"), billOrderNums("er_hotelbill"));
    }

    @Test
    public void existingBillUpdated() {
        // The existing bill with order number H1 keeps pk 5 and billno B5 while its hotel name is
        // overwritten.
        SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of("er_hotelbill", "id", 5L, "ordernum", "H1",
                "hotelname", "旧", "billno", "B5")});
        invoke.invoke(list(hotel("H1", "如家")));
        List<DynamicObject> bills = MemoryStore.find("er_hotelbill", null);
        assertEquals(1, bills.size());
        assertEquals(5L, bills.get(0).getPkValue());
        assertEquals("如家", bills.get(0).getString("hotelname"));
        assertEquals("B5", bills.get(0).getString("billno"));
    }

    @Test
    public void orderBeingSyncedElsewhereLeftOut() {
        // H2 is already listed as being synced, so it is skipped; after the run H1 and H3 are not
        // left in the list, while the unrelated H9 stays.
        cache.addList("existOrderNums", new String[]{"H2", "H9"}, 60000);
        config("trip_sync_order_size", "2");
        invoke.invoke(list(hotel("H1", "a"), hotel("H2", "b"), hotel("H3", "c")));
        assertEquals(Arrays.asList("H1", "H3"), billOrderNums("er_hotelbill"));
        List<String> left = Arrays.asList(cache.getList("existOrderNums"));
        assertTrue(left.contains("H9"));
        assertFalse(left.contains("H1") || left.contains("H3"));
    }

    @Test
    public void cacheClearedUnderSameLockAsCheck() {
        // 另一节点正在检查订单时，本批次清缓存须等它写完
        AtomicBoolean checkDone = new AtomicBoolean();
        // A second thread holds the fi.er.trip.judgeIfContinue lock for 300 ms, and
        // handleBeforeSave waits until it has it; checkDone is true afterwards only if invoke
        // waited for that same lock before clearing its cache entries.
        new AbstractOrderInvoke<Object>() {
            @Override
            protected void handleBeforeSave(Map<String, Map<String, DynamicObject>> orderMapping) {
                CountDownLatch locked = new CountDownLatch(1);
                new Thread(() -> {
                    DLock lock = DLock.create("fi.er.trip.judgeIfContinue");
                    lock.lock();
                    locked.countDown();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    checkDone.set(true);
                    lock.unlock();
                }).start();
                try {
                    locked.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }.invoke(list(hotel("H1", "a")));
        assertTrue(checkDone.get());
    }
}
