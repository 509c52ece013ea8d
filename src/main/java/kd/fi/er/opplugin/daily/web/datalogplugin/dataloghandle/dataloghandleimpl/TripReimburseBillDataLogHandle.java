/*
 * Logs a travel reimbursement bill from its trip entry instead of the expense entry. Each trip row
 * carries its own expense sub-entry rows, nested through the five-argument LogUtils call.
 */
package kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl;

import com.alibaba.fastjson.JSONArray;

import java.util.HashSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.er.business.log.LogUtils;

/**
 * 差旅报销单的datalog处理器：行程分录下带费用子分录
 */
public class TripReimburseBillDataLogHandle extends AbstractBillDataLogHandle {

    private static final HashSet<String> HEAD_FIELDS = headFields("reimburseamount", "approveamount");
    private static final HashSet<String> TRIP_ENTRY_FIELDS = fields("from", "to", "tripexpenseitem", "tripamount");
    private static final String SUB_ENTRY = "entryentity";
    private static final HashSet<String> SUB_ENTRY_FIELDS = fields("expenseitem", "expenseamount", "orientryamount", "taxamount",
            "entrycurrency", "happendate");

    public TripReimburseBillDataLogHandle() {
        super(HEAD_FIELDS, "tripentry", TRIP_ENTRY_FIELDS);
    }

    @Override
    protected JSONArray getEntryJsonArray(DynamicObject dataEntity) {
        // entryName and entryFields here are the trip entry and its four fields set by the
        // constructor; the sub-entry name and its six fields are passed in as the second level.
        return LogUtils.getEntryJsonObj(dataEntity, entryName, entryFields, SUB_ENTRY, SUB_ENTRY_FIELDS);
    }
}
