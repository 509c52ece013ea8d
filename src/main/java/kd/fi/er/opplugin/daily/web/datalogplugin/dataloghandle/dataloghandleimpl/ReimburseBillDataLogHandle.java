/*
 * Logs the daily and the corporate reimbursement bill: the common head fields plus reimbursed and
 * approved amounts, and expense entry rows with item, amounts, tax, currency, cost company, cost
 * department and date.
 */
package kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl;

import java.util.HashSet;

/**
 * 日常报销单、对公报销单的datalog处理器
 */
public class ReimburseBillDataLogHandle extends AbstractBillDataLogHandle {

    private static final HashSet<String> HEAD_FIELDS = headFields("reimburseamount", "approveamount");
    private static final HashSet<String> ENTRY_FIELDS = fields("expenseitem", "expenseamount", "orientryamount", "taxamount",
            "entrycurrency", "entrycostcompany", "entrycostdept", "happendate");

    public ReimburseBillDataLogHandle() {
        super(HEAD_FIELDS, EXPENSE_ENTRY, ENTRY_FIELDS);
    }
}
