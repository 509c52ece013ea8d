/*
 * Builds a bill's data log JSON from a fixed set of head fields plus one entry, whose array is
 * stored under the entry's name. Subclasses pass in only the field sets and the entry name. They
 * may override the entry step to nest a deeper level.
 */
package kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.er.business.log.LogUtils;
import kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.ErDataLogHandle;

/**
 * datalog处理器公共部分：单据头字段加一个分录，分录Json放在单据头Json的分录名下
 */
public abstract class AbstractBillDataLogHandle implements ErDataLogHandle {

    /** 费用明细分录 */
    protected static final String EXPENSE_ENTRY = "expenseentryentity";

    private final HashSet<String> headFields;
    protected final String entryName;
    protected final HashSet<String> entryFields;

    protected AbstractBillDataLogHandle(HashSet<String> headFields, String entryName, HashSet<String> entryFields) {
        this.headFields = headFields;
        this.entryName = entryName;
        this.entryFields = entryFields;
    }

    /** 各单据共有的单据头字段，加上本单据的字段 */
    protected static HashSet<String> headFields(String... fields) {
        // Every head set starts with the seven common fields; a field passed in twice, or one that
        // repeats a common field, collapses into a single set member.
        HashSet<String> set = fields("billno", "billstatus", "applier", "company", "costcompany", "costdept", "currency");
        set.addAll(Arrays.asList(fields));
        return set;
    }

    protected static HashSet<String> fields(String... fields) {
        return new HashSet<>(Arrays.asList(fields));
    }

    @Override
    public JSONObject getbillJsonObj(DynamicObject dataEntity) {
        // The head fields are read first, then the entry array is put under entryName, which
        // replaces any head key of the same name.
        JSONObject billJsonObj = LogUtils.getHeadJsonObj(dataEntity, headFields);
        billJsonObj.put(entryName, getEntryJsonArray(dataEntity));
        return billJsonObj;
    }

    protected JSONArray getEntryJsonArray(DynamicObject dataEntity) {
        // Reads a single entry level; nested entries need an override, as the trip handler has.
        return LogUtils.getEntryJsonObj(dataEntity, entryName, entryFields);
    }
}
