/*
 * Logs a prepayment bill: the common head fields plus pay and approved amounts, and expense entry
 * rows with item, amount, currency and supplier.
 */
package kd.fi.er.opplugin.daily.web.datalogplugin.dataloghandle.dataloghandleimpl;

import java.util.HashSet;

/**
 * 预付单的datalog处理器
 */
public class PrePayBillDataLogHandle extends AbstractBillDataLogHandle {

    private static final HashSet<String> HEAD_FIELDS = headFields("payamount", "approveamount");
    private static final HashSet<String> ENTRY_FIELDS = fields("expenseitem", "orientryamount", "entrycurrency", "supplier");

    public PrePayBillDataLogHandle() {
        super(HEAD_FIELDS, EXPENSE_ENTRY, ENTRY_FIELDS);
    }
}
