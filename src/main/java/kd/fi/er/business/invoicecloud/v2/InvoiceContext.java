/*
 * Shared state for one invoice import: the form view, the imported InvoiceVOs, the invoice entry,
 * item entry and expense entry objects, the import config and the selected expense row. Services
 * built on AbstractInvoiceService keep a reference to one context, so lists filled by one step are
 * visible to the next. The example fills invoiceVOs before calling process and reads
 * invoiceEntryBOs afterwards. Every list starts empty, and getters return the live list, not a
 * copy.
 */
package kd.fi.er.business.invoicecloud.v2;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;
import kd.fi.er.common.model.invoice.InvoiceVO;
import kd.fi.er.common.model.invoice.bo.ExpenseEntryBO;
import kd.fi.er.common.model.invoice.bo.InvoiceEntryBO;
import kd.fi.er.common.model.invoice.bo.InvoiceItemEntryBO;

/**
 * 发票导入上下文：页面、导入的发票及由其生成的分录数据
 */
public class InvoiceContext {

    private IFormView view;
    /**
     * Setters replace a whole list; after setInvoiceVOs(null), the getter returns null.
     */
    private List<InvoiceVO> invoiceVOs = new ArrayList<>();
    private List<InvoiceEntryBO> invoiceEntryBOs = new ArrayList<>();
    private List<InvoiceItemEntryBO> invoiceItemEntryBOs = new ArrayList<>();
    private List<ExpenseEntryBO> expenseEntryBOs = new ArrayList<>();
    /**
     * The config is created eagerly, so getInvoiceConfig is non-null unless replaced with null.
     * Its currency id starts as null and mustRelateExpenseItem starts as false.
     */
    private InvoiceConfig invoiceConfig = new InvoiceConfig();
    /** 导入时用户选中的费用明细行，没有时为 null */
    private DynamicObject curSelectedItem;

    public IFormView getView() { return view; }
    public void setView(IFormView view) { this.view = view; }
    public List<InvoiceVO> getInvoiceVOs() { return invoiceVOs; }
    public void setInvoiceVOs(List<InvoiceVO> invoiceVOs) { this.invoiceVOs = invoiceVOs; }
    public List<InvoiceEntryBO> getInvoiceEntryBOs() { return invoiceEntryBOs; }
    public void setInvoiceEntryBOs(List<InvoiceEntryBO> invoiceEntryBOs) { this.invoiceEntryBOs = invoiceEntryBOs; }
    public List<InvoiceItemEntryBO> getInvoiceItemEntryBOs() { return invoiceItemEntryBOs; }
    public void setInvoiceItemEntryBOs(List<InvoiceItemEntryBO> invoiceItemEntryBOs) { this.invoiceItemEntryBOs = invoiceItemEntryBOs; }
    public List<ExpenseEntryBO> getExpenseEntryBOs() { return expenseEntryBOs; }
    public void setExpenseEntryBOs(List<ExpenseEntryBO> expenseEntryBOs) { this.expenseEntryBOs = expenseEntryBOs; }
    public InvoiceConfig getInvoiceConfig() { return invoiceConfig; }
    public void setInvoiceConfig(InvoiceConfig invoiceConfig) { this.invoiceConfig = invoiceConfig; }
    public DynamicObject getCurSelectedItem() { return curSelectedItem; }
    public void setCurSelectedItem(DynamicObject curSelectedItem) { this.curSelectedItem = curSelectedItem; }

    /**
     * 发票导入配置
     */
    public static class InvoiceConfig {

        /** 发票默认币别 */
        private Long invoiceCurrencyId;
        /** 发票是否必须关联费用项目 */
        private boolean mustRelateExpenseItem;

        public Long getInvoiceCurrencyId() { return invoiceCurrencyId; }
        public void setInvoiceCurrencyId(Long invoiceCurrencyId) { this.invoiceCurrencyId = invoiceCurrencyId; }
        public boolean isMustRelateExpenseItem() { return mustRelateExpenseItem; }
        public void setMustRelateExpenseItem(boolean mustRelateExpenseItem) { this.mustRelateExpenseItem = mustRelateExpenseItem; }
    }
}
