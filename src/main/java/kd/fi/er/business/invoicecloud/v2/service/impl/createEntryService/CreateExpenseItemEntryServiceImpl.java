/*
 * Fills the expense detail entry of a form's data model from the expense entry objects held in the
 * invoice context. process() optionally drops near-zero amounts and sorts the rest by date. For
 * each entry it reuses the row whose id matches or appends a new row, then hands the row to the
 * inherited genExpenseItemEntry. The overridden createExpenseItemEntry writes the row:
 * trip-business entries get only id, source and invoice references, while all others also get
 * type, date, item, currency, amounts, tax and cost fields. isOrgOffset decides whether the tax
 * fields carry invoice values or zeros.
 */
package kd.fi.er.business.invoicecloud.v2.service.impl.createEntryService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.fi.er.business.invoicecloud.ItemFrom;
import kd.fi.er.business.invoicecloud.v2.InvoiceContext;
import kd.fi.er.business.utils.AmountUtils;
import kd.fi.er.business.utils.ErCommonUtils;
import kd.fi.er.business.utils.ErStdConfig;
import kd.fi.er.common.model.invoice.bo.ExpenseEntryBO;

import org.apache.commons.lang3.ObjectUtils;

public class CreateExpenseItemEntryServiceImpl extends CreateEntryService {

    private final static Log log = LogFactory.getLog(CreateExpenseItemEntryServiceImpl.class);

    /**
     * Key of the expense detail entry; every row lookup and every new row in this class uses it.
     */
    private final String EXPENSE_ITEM_ENTRY = "expenseentryentity";

    public CreateExpenseItemEntryServiceImpl(InvoiceContext invoiceContext, IDataModel dataModel) {
        super(invoiceContext);
        this.dataModel = dataModel;
    }

    /**
     * Lets the caller choose whether the organization deducts input tax; the two-argument
     * constructor leaves isOrgOffset at its inherited value.
     */
    public CreateExpenseItemEntryServiceImpl(InvoiceContext invoiceContext, IDataModel dataModel, boolean isOrgOffset) {
        this(invoiceContext, dataModel);
        this.isOrgOffset = isOrgOffset;
    }

    @Override
    public void process() {
        // 获取所有费用明细，进行逐个创建
        List<ExpenseEntryBO> expenseEntryBOs = invoiceContext.getExpenseEntryBOs();
        // Only the config value "0" turns on filtering; any other value keeps zero-amount entries.
        String zeroCreate = ErStdConfig.getInvoiceZeroAmountCreateItem();
        if (StringUtils.equals(zeroCreate, "0"))
            // 0不创建费用明细行，过滤掉费用信息为0的发票
            expenseEntryBOs = expenseEntryBOs.stream().filter(entry -> entry.getTotalAmount().abs().compareTo(BigDecimal.valueOf(1E-6)) > 0).collect(Collectors.toList());
        // Returns before touching the model when no entries are left, either because the context
        // had none or because all were filtered out.
        if (expenseEntryBOs.size() <= 0) {
            log.info("未导入任何有效发票");
            return;
        }
        // Indexes existing rows by id, so an entry that already has a row is updated in place
        // instead of getting a duplicate row.
        DynamicObjectCollection expenseEntrys = this.dataModel.getDataEntity(true).getDynamicObjectCollection(EXPENSE_ITEM_ENTRY);
        Map<Long, Integer> rowIndexByEntryId = new HashMap<>(expenseEntrys.size());
        for (int i = 0; i < expenseEntrys.size(); i++) {
            rowIndexByEntryId.put(expenseEntrys.get(i).getLong("id"), i);
        }
        // 按消费日期排序，无日期的按当天处理
        expenseEntryBOs.sort((o1, o2) -> ObjectUtils.defaultIfNull(o1.getHappenDate(), ErCommonUtils.getDateFromLocalDate(LocalDate.now()))
                .compareTo(ObjectUtils.defaultIfNull(o2.getHappenDate(), ErCommonUtils.getDateFromLocalDate(LocalDate.now()))));
        for (ExpenseEntryBO expenseEntryBO : expenseEntryBOs) {
            // 已经存在的费用创建其对应的费用明细
            int rowIndex;
            if (rowIndexByEntryId.containsKey(expenseEntryBO.getEntryId())) {
                rowIndex = rowIndexByEntryId.get(expenseEntryBO.getEntryId());
            } else {
                // 创建费用明细
                rowIndex = dataModel.createNewEntryRow(EXPENSE_ITEM_ENTRY);
            }
            // Rows are filled in sorted order, and -1 is passed as the parent index.
            genExpenseItemEntry(invoiceContext, expenseEntryBO, rowIndex, -1);
        }
    }

    /**
     * Chooses the branch by the entry's itemFrom: trip-business entries get the short form, and
     * every other source gets the full row.
     */
    @Override
    protected void createExpenseItemEntry(ExpenseEntryBO expenseEntryBO, int rowIndex, int parentIndex) {
        log.info("【发票导入】CreateExpenseItemEntryServiceImpl 费用明细信息: " + expenseEntryBO + "， rowIndex：" + rowIndex + ", parentIndex：" + parentIndex);
        String itemFrom = expenseEntryBO.getItemFrom();
        if (ItemFrom.TripBusiness.equalsFrom(itemFrom)) {
            createTripBusinessExpense(expenseEntryBO, rowIndex, parentIndex);
        } else {
            createNormalExpense(expenseEntryBO, rowIndex, parentIndex);
        }
    }

    /**
     * Writes only the id, source marker and invoice code and number links, leaving amounts and
     * other fields on the row as they were.
     */
    private void createTripBusinessExpense(ExpenseEntryBO expenseEntryBO, int rowIndex, int parentIndex) {
        DynamicObject expenseEntryDO = dataModel.getEntryEntity(EXPENSE_ITEM_ENTRY).get(rowIndex);
        expenseEntryDO.set("id", expenseEntryBO.getEntryId());
        dataModel.setValue("itemfrom", ItemFrom.TripBusiness.getValue(), rowIndex);
        dataModel.setValue("invoicelink", StringUtils.abbreviate(expenseEntryBO.getInvoiceCodeUnion(), 129), rowIndex);
        dataModel.setValue("invoiceno_entry", StringUtils.abbreviate(expenseEntryBO.getInvoiceNoUnion(), 129), rowIndex);
    }

    private void createNormalExpense(ExpenseEntryBO expenseEntryBO, int rowIndex, int parentIndex) {
        DynamicObject expenseEntryDO = dataModel.getEntryEntity(EXPENSE_ITEM_ENTRY).get(rowIndex);
        // Setting the id ties the row to the entry, matching how process() looks rows up by id.
        expenseEntryDO.set("id", expenseEntryBO.getEntryId());
        dataModel.setValue("itemfrom", ItemFrom.InvoiceCloud.getValue(), rowIndex);
        // 发票类型
        dataModel.setValue("invoicetypeitem", expenseEntryBO.getInvoiceType(), rowIndex);
        // 消费日期
        dataModel.setValue("happendate", expenseEntryBO.getHappenDate(), rowIndex);
        // 费用项目
        dataModel.setValue("expenseitem", expenseEntryBO.getExpenseItemId(), rowIndex);
        // 是否抵扣：先静默设为相反值，再次赋值时触发值变更
        dataModel.beginInit();
        dataModel.setValue("offset", !expenseEntryBO.getIsOffset(), rowIndex);
        dataModel.endInit();
        // Because the stored value now differs, this setValue is a real change even if the row
        // already held the target value.
        dataModel.setValue("offset", expenseEntryBO.getIsOffset(), rowIndex);
        // 币别
        dataModel.setValue("entrycurrency", expenseEntryBO.getEntryCurrencyId(), rowIndex);
        // 费用金额及本位币金额
        dataModel.setValue("expenseamount", expenseEntryBO.getTotalAmount(), rowIndex);
        // The currency is set just before this call, so the helper works with this row's currency
        // along with the rate and quote-type fields it is given.
        AmountUtils.refreshCurrAmount(dataModel, expenseEntryBO.getTotalAmount(), "currexpenseamount",
                "exchangerate", "entrycurrency", "expquotetype", rowIndex);
        dataModel.setValue("expeapproveamount", expenseEntryBO.getTotalAmount(), rowIndex);
        AmountUtils.refreshCurrAmount(dataModel, expenseEntryBO.getTotalAmount(), "expeapprovecurramount",
                "exchangerate", "entrycurrency", "expquotetype", rowIndex);
        // 机场建设费
        dataModel.setValue("airportconstructionfee", expenseEntryBO.getAirportConstructionFee(), rowIndex);
        // 组织不抵扣进项税的情况
        if (!this.isOrgOffset) {
            dataModel.setValue("taxrate", BigDecimal.ZERO, rowIndex);
            dataModel.setValue("taxamount", BigDecimal.ZERO, rowIndex);
            dataModel.setValue("orientryamount", expenseEntryBO.getTotalAmount(), rowIndex);
            if (dataModel.getProperty("approvetax") != null) {
                dataModel.setValue("approvetax", BigDecimal.ZERO, rowIndex);
            }
            dataModel.setValue("deductibletax", BigDecimal.ZERO, rowIndex);
            dataModel.setValue("iteminoutamount", BigDecimal.ZERO, rowIndex);
        } else {
            // The entry's rate is scaled by 100 for the field, so 0.13 becomes 13.
            dataModel.setValue("taxrate", expenseEntryBO.getTaxRate().multiply(BigDecimal.valueOf(100)), rowIndex);
            dataModel.setValue("taxamount", expenseEntryBO.getTaxAmount(), rowIndex);

            dataModel.setValue("orientryamount", expenseEntryBO.getNotIncludeTaxAmount(), rowIndex);
            if (dataModel.getProperty("approvetax") != null) {
                // Copies the tax amount just written, so approvetax matches taxamount; the
                // property check skips forms that lack this field.
                dataModel.setValue("approvetax", dataModel.getValue("taxamount", rowIndex), rowIndex);
            }
            dataModel.setValue("deductibletax", expenseEntryBO.getOffsetAmount(), rowIndex);
            dataModel.setValue("iteminoutamount", expenseEntryBO.getItemInOutAmount(), rowIndex);
        }
        // 是否专票
        dataModel.setValue("is_special_invoice", expenseEntryBO.getIsSpecialInvoice(), rowIndex);
        // 税收分类编码
        dataModel.setValue("taxclasscode", expenseEntryBO.getTaxClassCodeId(), rowIndex);
        // The invoice code and number unions are passed through abbreviate with 129 as the limit
        // before they are stored.
        dataModel.setValue("invoicelink", StringUtils.abbreviate(expenseEntryBO.getInvoiceCodeUnion(), 129), rowIndex);
        dataModel.setValue("invoiceno_entry", StringUtils.abbreviate(expenseEntryBO.getInvoiceNoUnion(), 129), rowIndex);
        IDataEntityProperty goodsNameProp = this.dataModel.getProperty("expensegoodsname");
        if (goodsNameProp != null) {
            this.dataModel.setValue("expensegoodsname", expenseEntryBO.getGoodName(), rowIndex);
        }
        // Runs after the amounts are set, so cost company, department and project come last, from
        // the selected item or the bill header.
        copyItem(rowIndex);
        dataModel.setValue("remark", expenseEntryBO.getRemark(), rowIndex);
    }


    /**
     * With a selected item, its cost company, department and project overwrite the row; otherwise
     * only empty company and department cells are filled from the header, and the project is left
     * alone.
     */
    private void copyItem(int rowIndex) {
        if (curSelectedItem != null) {
            dataModel.setValue("entrycostcompany", ErCommonUtils.getPk(curSelectedItem.get("entrycostcompany")), rowIndex);
            dataModel.setValue("entrycostdept", ErCommonUtils.getPk(curSelectedItem.get("entrycostdept")), rowIndex);
            dataModel.setValue("std_project", ErCommonUtils.getPk(curSelectedItem.get("std_project")), rowIndex);
        } else {
            if (null == dataModel.getValue("entrycostcompany", rowIndex)) {
                dataModel.setValue("entrycostcompany", ErCommonUtils.getPk(dataModel.getValue("costcompany")), rowIndex);
            }
            if (null == dataModel.getValue("entrycostdept", rowIndex)) {
                dataModel.setValue("entrycostdept", ErCommonUtils.getPk(dataModel.getValue("costdept")), rowIndex);
            }
        }
    }
}
