/*
 * Reads one string setting by key from the er_stdconfig entity, running a fresh query on every
 * call.
 */
package kd.fi.er.business.utils;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 费用标准配置：读取配置实体 er_stdconfig 中 key 对应的 value，未配置时为 null
 */
public class ErStdConfig {

    private static final String STD_CONFIG_ENTITY = "er_stdconfig";

    private ErStdConfig() {
    }

    public static String get(String key) {
        DynamicObjectCollection rows = QueryServiceHelper.query(STD_CONFIG_ENTITY, "key,value", new QFilter("key", "=", key).toArray());
        // With no row the result is null. If several rows share a key, the first row returned
        // wins.
        return rows.isEmpty() ? null : rows.get(0).getString("value");
    }

    /**
     * 发票金额为0时是否创建费用明细，"0"表示不创建
     */
    public static String getInvoiceZeroAmountCreateItem() {
        return get("invoice_zero_amount_create_item");
    }
}
