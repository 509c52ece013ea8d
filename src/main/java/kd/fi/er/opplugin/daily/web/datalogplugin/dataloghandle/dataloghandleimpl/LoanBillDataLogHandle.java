/*
 * Logs a loan bill: the common head fields plus loan and approved amounts, and expense entry rows
 * with item, amount, currency and cost department.
 */
package kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl;

import java.util.HashSet;

/**
 * 日常借款单的datalog处理器
 */
public class LoanBillDataLogHandle extends AbstractBillDataLogHandle {

    private static final HashSet<String> HEAD_FIELDS = headFields("loanamount", "approveamount");
    private static final HashSet<String> ENTRY_FIELDS = fields("expenseitem", "orientryamount", "entrycurrency", "entrycostdept");

    public LoanBillDataLogHandle() {
        super(HEAD_FIELDS, EXPENSE_ENTRY, ENTRY_FIELDS);
    }
}
