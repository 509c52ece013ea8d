/*
 * Base class for steps that write bill entries from the import context. Subclasses supply
 * createExpenseItemEntry, and genExpenseItemEntry forwards to it with the same row and parent
 * indexes.
 */
package kd.fi.er.business.invoicecloud.v2.service.impl.createEntryService;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.fi.er.business.invoicecloud.v2.InvoiceContext;
import kd.fi.er.business.invoicecloud.v2.service.AbstractInvoiceService;
import kd.fi.er.common.model.invoice.bo.ExpenseEntryBO;

/**
 * 发票导入生成单据分录的服务基类
 */
public abstract class CreateEntryService extends AbstractInvoiceService {

    /** 单据数据模型 */
    protected IDataModel dataModel;
    /** 组织是否抵扣进项税 */
    protected boolean isOrgOffset;
    /** 导入时用户选中的费用明细行，没有时为 null */
    protected DynamicObject curSelectedItem;

    public CreateEntryService(InvoiceContext invoiceContext) {
        super(invoiceContext);
        // The selected row is copied once here, so a different row set on the context later does
        // not reach this service. dataModel and isOrgOffset stay null and false unless a subclass
        // assigns them.
        this.curSelectedItem = invoiceContext.getCurSelectedItem();
    }

    /**
     * 生成一行费用明细
     */
    protected void genExpenseItemEntry(InvoiceContext invoiceContext, ExpenseEntryBO expenseEntryBO, int rowIndex, int parentIndex) {
        createExpenseItemEntry(expenseEntryBO, rowIndex, parentIndex);
    }

    protected abstract void createExpenseItemEntry(ExpenseEntryBO expenseEntryBO, int rowIndex, int parentIndex);
}
