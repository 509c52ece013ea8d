/*
 * Tests how CreateExpenseItemEntryServiceImpl turns the ExpenseEntryBOs held in an InvoiceContext
 * into rows of the bill's expenseentryentity collection. Each test fills the context and runs
 * process() through a SimpleDataModel wrapped around the bill. It then reads the rows back from
 * that same bill object, so the bill field is reassigned before a second run in one test. The
 * cases cover row order by happen date, tax fields with and without the org offset flag, rows
 * whose itemfrom is "2", dropping zero amounts by a stored setting, reusing existing rows by id,
 * and cost data taken from the selected row.
 */
package kd.fi.er.business.invoicecloud.v2.service.impl.createEntryService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.SimpleDataModel;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.er.business.invoicecloud.v2.InvoiceContext;
import kd.fi.er.business.utils.ErCommonUtils;
import kd.fi.er.common.model.invoice.bo.ExpenseEntryBO;

public class CreateExpenseItemEntryServiceImplTest {

    /**
     * Rebuilt in setUp for every test; run puts the BOs into ctx, and the service writes its rows
     * into bill.
     */
    private InvoiceContext ctx;
    private DynamicObject bill;

    @Before
    public void setUp() {
        // Clears stored records, such as the er_stdconfig setting saved in
        // zeroAmountRowsDroppedOnlyWhenSettingIsZero, so no test sees another test's data.
        MemoryStore.clear();
        ctx = new InvoiceContext();
        // Cost company 100 and cost department 200 on the head are the values new rows copy into
        // entrycostcompany and entrycostdept, as the first test checks.
        bill = DynamicObject.of("er_dailyreimbursebill", "costcompany", org(100L), "costdept", org(200L));
    }

    private static DynamicObject org(long id) {
        return DynamicObject.of("bos_org", "id", id);
    }

    /**
     * Dates are relative to today, so the ordering test does not depend on when it runs; positive
     * values are days in the future.
     */
    private static Date day(int daysFromToday) {
        return ErCommonUtils.getDateFromLocalDate(LocalDate.now().plusDays(daysFromToday));
    }

    private static ExpenseEntryBO bo(long id, String from, String amount, Date date) {
        ExpenseEntryBO b = new ExpenseEntryBO();
        b.setEntryId(id);
        b.setItemFrom(from);
        b.setTotalAmount(new BigDecimal(amount));
        b.setHappenDate(date);
        // Every BO carries the same tax figures (rate 0.06, tax 6, without-tax 100, offset 5,
        // in/out 1), so the tax test can tell which fields are copied and which are zeroed.
        b.setTaxRate(new BigDecimal("0.06"));
        b.setTaxAmount(new BigDecimal("6"));
        b.setNotIncludeTaxAmount(new BigDecimal("100"));
        b.setOffsetAmount(new BigDecimal("5"));
        b.setItemInOutAmount(new BigDecimal("1"));
        return b;
    }

    /**
     * Uses the three-argument constructor with the org offset flag and passes approvetax and
     * expensegoodsname to the model; the first test builds its model without them and gets a null
     * expensegoodsname.
     */
    private DynamicObjectCollection run(boolean orgOffset, ExpenseEntryBO... bos) {
        ctx.setExpenseEntryBOs(Arrays.asList(bos));
        new CreateExpenseItemEntryServiceImpl(ctx, new SimpleDataModel(bill, "approvetax", "expensegoodsname"), orgOffset).process();
        return bill.getDynamicObjectCollection("expenseentryentity");
    }

    @Test
    public void invoiceRowsCreatedInDateOrder() {
        ExpenseEntryBO later = bo(1L, "1", "106", day(30));
        later.setExpenseItemId(11L);
        later.setIsOffset(true);
        later.setInvoiceCodeUnion(StringUtils.repeat('c', 200));
        later.setRemark("打车");
        ctx.setExpenseEntryBOs(Arrays.asList(later, bo(2L, "1", "1", null), bo(3L, "1", "1", day(-30))));
        // The two-argument constructor yields zero tax, and orientryamount equals the 106 total
        // rather than the 100 without-tax amount, as the false flag does in the next test.
        new CreateExpenseItemEntryServiceImpl(ctx, new SimpleDataModel(bill)).process();
        DynamicObjectCollection rows = bill.getDynamicObjectCollection("expenseentryentity");
        assertEquals(3, rows.size());
        // The BOs go in as 30 days ahead, no date and 30 days back, and the rows come out as ids
        // 3, 2, 1, so the undated row sorts between the past and the future one.
        assertEquals(Arrays.asList(3L, 2L, 1L), Arrays.asList(rows.get(0).getPkValue(), rows.get(1).getPkValue(), rows.get(2).getPkValue()));
        DynamicObject row = rows.get(2);
        assertEquals("1", row.get("itemfrom"));
        assertEquals(11L, row.get("expenseitem"));
        assertEquals(true, row.get("offset"));
        assertEquals(new BigDecimal("106"), row.get("expenseamount"));
        // The converted amounts come back at scale 2 (106.00), while expenseamount keeps the BO's
        // own scale.
        assertEquals(new BigDecimal("106.00"), row.get("currexpenseamount"));
        assertEquals(new BigDecimal("106.00"), row.get("expeapprovecurramount"));
        assertEquals(BigDecimal.ZERO, row.get("taxamount"));
        assertEquals(new BigDecimal("106"), row.get("orientryamount"));
        // A 200-character invoiceCodeUnion yields an invoicelink of 129 characters.
        assertEquals(129, row.getString("invoicelink").length());
        assertEquals(100L, row.get("entrycostcompany"));
        assertEquals(200L, row.get("entrycostdept"));
        assertEquals("打车", row.get("remark"));
        assertNull(row.get("expensegoodsname"));
    }

    @Test
    public void taxFieldsWithAndWithoutOrgOffset() {
        ExpenseEntryBO b = bo(1L, "1", "106", null);
        b.setGoodName("餐饮");
        DynamicObject row = run(true, b).get(0);
        // With the flag on, the 0.06 rate appears on the row as 6, and orientryamount takes the
        // 100 without-tax amount.
        assertEquals(0, new BigDecimal("6").compareTo((BigDecimal) row.get("taxrate")));
        assertEquals(new BigDecimal("6"), row.get("approvetax"));
        assertEquals(new BigDecimal("100"), row.get("orientryamount"));
        assertEquals(new BigDecimal("5"), row.get("deductibletax"));
        assertEquals(new BigDecimal("1"), row.get("iteminoutamount"));
        assertEquals("餐饮", row.get("expensegoodsname"));
        // A fresh bill with no cost company or department gives the second run its own row
        // collection to read.
        bill = DynamicObject.of("er_dailyreimbursebill");
        // With the flag off, rate, approved tax, deductible tax and in/out amount are all zero,
        // and orientryamount falls back to the 106 total.
        row = run(false, b).get(0);
        assertEquals(BigDecimal.ZERO, row.get("taxrate"));
        assertEquals(BigDecimal.ZERO, row.get("approvetax"));
        assertEquals(new BigDecimal("106"), row.get("orientryamount"));
        assertEquals(BigDecimal.ZERO, row.get("deductibletax"));
        assertEquals(BigDecimal.ZERO, row.get("iteminoutamount"));
    }

    @Test
    public void tripBusinessRowKeepsOnlyLinks() {
        // For itemfrom "2" the row's pk comes from the BO entry id and only itemfrom and the
        // invoice number link are filled; amount and cost company stay null.
        ExpenseEntryBO b = bo(7L, "2", "50", null);
        b.setInvoiceNoUnion("N1");
        DynamicObject row = run(true, b).get(0);
        assertEquals(7L, row.getPkValue());
        assertEquals("2", row.get("itemfrom"));
        assertEquals("N1", row.get("invoiceno_entry"));
        assertNull(row.get("expenseamount"));
        assertNull(row.get("entrycostcompany"));
    }

    @Test
    public void zeroAmountRowsDroppedOnlyWhenSettingIsZero() {
        // With invoice_zero_amount_create_item set to "0", the zero-total BO gives no row while
        // the 8 total still does; after MemoryStore.clear removes the setting, both give rows.
        SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of("er_stdconfig", "key", "invoice_zero_amount_create_item", "value", "0")});
        assertEquals(1, run(true, bo(1L, "1", "0", null), bo(2L, "1", "8", null)).size());
        bill = DynamicObject.of("er_dailyreimbursebill");
        assertEquals(0, run(true, bo(1L, "1", "0", null)).size());
        MemoryStore.clear();
        bill = DynamicObject.of("er_dailyreimbursebill");
        assertEquals(2, run(true, bo(1L, "1", "0", null), bo(2L, "1", "8", null)).size());
    }

    @Test
    public void existingRowReusedWithItsRateAndCostCompany() {
        DynamicObjectCollection rows = bill.getDynamicObjectCollection("expenseentryentity");
        // Both rows use rate 7: row 8 with quote type "0" turns 70 into 490.00 by multiplying, and
        // row 9 with quote type "1" turns 70 into 10.00 by dividing.
        rows.add(DynamicObject.of("expenseentryentity", "id", 8L, "exchangerate", new BigDecimal("7"), "expquotetype", "0"));
        rows.add(DynamicObject.of("expenseentryentity", "id", 9L, "exchangerate", new BigDecimal("7"), "expquotetype", "1",
                "entrycostcompany", 300L));
        // BOs whose ids match existing rows update those rows in place, so the count stays 2 and
        // the rows keep their order even though the BOs arrive as 9 then 8.
        run(true, bo(9L, "1", "70", null), bo(8L, "1", "70", null));
        assertEquals(2, rows.size());
        assertEquals(new BigDecimal("490.00"), rows.get(0).get("currexpenseamount"));
        assertEquals(new BigDecimal("10.00"), rows.get(1).get("currexpenseamount"));
        // Row 9 keeps its own cost company 300 but still gets the head department 200.
        assertEquals(300L, rows.get(1).get("entrycostcompany"));
        assertEquals(200L, rows.get(1).get("entrycostdept"));
    }

    @Test
    public void selectedRowGivesCostCompanyDeptAndProject() {
        bill.getDynamicObjectCollection("expenseentryentity").add(DynamicObject.of("expenseentryentity", "id", 9L, "entrycostcompany", 300L));
        // Cost company 500, department 600 and project 700 from the selected row override both the
        // head values and the 300 already on row 9, and they reach the new row 10 as well.
        ctx.setCurSelectedItem(DynamicObject.of("expenseentryentity", "entrycostcompany", org(500L), "entrycostdept", org(600L),
                "std_project", DynamicObject.of("bd_project", "id", 700L)));
        DynamicObjectCollection rows = run(true, bo(9L, "1", "5", null), bo(10L, "1", "5", null));
        for (DynamicObject row : rows) {
            assertEquals(500L, row.get("entrycostcompany"));
            assertEquals(600L, row.get("entrycostdept"));
            assertEquals(700L, row.get("std_project"));
        }
    }
}
