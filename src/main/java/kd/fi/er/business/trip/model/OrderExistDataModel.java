/*
 * Batches the lookup and saving of bills keyed by order number. Callers first register each bill
 * form and order number with addFilter, then call query once, which runs one ordernum "in" query
 * per form and indexes the found bills by order number in orderMapping. Callers then read or add
 * bills through getBills, and save writes each form's bills in one call per form. The linked maps
 * keep forms and numbers in insertion order.
 */
package kd.fi.er.business.trip.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * 订单对应的单据：先收集各单据的订单号，一次查出已有单据，生成数据后一并保存
 */
public class OrderExistDataModel {

    /** 单据标识 -> 订单号 */
    private final Map<String, Set<String>> orderNums = new LinkedHashMap<>();
    /** 单据标识 -> 订单号 -> 单据 */
    private final Map<String, Map<String, DynamicObject>> orderMapping = new LinkedHashMap<>();

    public void addFilter(String billFormId, String orderNum) {
        // The set collapses a repeated order number for the same form, so each number appears once
        // in the query.
        orderNums.computeIfAbsent(billFormId, k -> new LinkedHashSet<>()).add(orderNum);
    }

    /**
     * 按订单号查询已存在的单据，放入 orderMapping
     */
    public void query() {
        for (Map.Entry<String, Set<String>> entry : orderNums.entrySet()) {
            Map<String, DynamicObject> bills = getBills(entry.getKey());
            QFilter filter = new QFilter("ordernum", "in", entry.getValue());
            for (DynamicObject bill : BusinessDataServiceHelper.loadFromCache(entry.getKey(), filter.toArray()).values()) {
                // If two loaded bills share an order number, the later one replaces the earlier in
                // the map.
                bills.put(bill.getString("ordernum"), bill);
            }
        }
    }

    public Map<String, DynamicObject> getBills(String billFormId) {
        // Creates the per-form map on first access, so query and callers share one instance and
        // bills put into it are the ones save writes.
        return orderMapping.computeIfAbsent(billFormId, k -> new LinkedHashMap<>());
    }

    public Map<String, Map<String, DynamicObject>> getOrderMapping() { return orderMapping; }

    /**
     * 保存全部单据
     */
    public void save() {
        for (Map<String, DynamicObject> bills : orderMapping.values()) {
            // Forms with no bills are skipped, so save is never called with an empty array.
            if (!bills.isEmpty()) {
                SaveServiceHelper.save(bills.values().toArray(new DynamicObject[0]));
            }
        }
    }
}
