/*
 * Runs the service that copies parsed invoice value objects into invoice entry and item BOs. Each
 * test feeds several invoices given as short JSON and checks the resulting entries by index. setUp
 * saves seven invoice types with VAT and transport flags, plus two tax class codes, one of them
 * disabled. Each run builds a fresh context with a three-field view and an invoice currency of 7.
 * Entries come out in the order of the JSON arguments, so e(i) is the i-th invoice.
 */
package kd.fi.er.business.invoicecloud.v2.service.impl.InvoiceVo2BoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.SimpleFormView;
import kd.bos.form.field.AmountEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.er.business.invoicecloud.v2.InvoiceContext;
import kd.fi.er.common.model.invoice.InvoiceVO;
import kd.fi.er.common.model.invoice.bo.InvoiceEntryBO;

public class CopyInvoiceVOToInvoiceEntryBOServiceImplTest {

    private InvoiceContext context;

    @Before
    public void setUp() {
        MemoryStore.clear();
        // 编号、增值税、车票
        for (String[] t : new String[][]{{"1", "1", "0"}, {"9", "0", "1"}, {"10", "0", "1"}, {"11", "0", "0"},
                {"15", "0", "0"}, {"29", "0", "1"}, {"30", "0", "0"}}) {
            save("er_invoicetype", "id", Long.valueOf(t[0]), "number", t[0], "enable", "1", "isvatinvoice", t[1],
                    "istransportinvoice", t[2]);
        }
        save("er_taxclasscode", "id", 501L, "mergecode", "c1", "name", "餐饮服务", "enable", "1");
        // Code c2 is disabled, yet the goods test still expects its id 502 on the matching line.
        save("er_taxclasscode", "id", 502L, "mergecode", "c2", "name", "住宿服务", "enable", "0");
    }

    private static void save(String entity, Object... kv) {
        SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of(entity, kv)});
    }

    /** 发票以 JSON 给出，类型默认 11 */
    private void run(String... invoices) {
        context = new InvoiceContext();
        context.setView(new SimpleFormView("er_dailyreimbursebill", new TextEdit("alltaxrate", "税率"),
                new AmountEdit("taxamount_invoice", "税额"), new AmountEdit("totalamount", "价税合计")));
        // 7 is the currency the tests expect on every invoice that does not keep its own.
        context.getInvoiceConfig().setInvoiceCurrencyId(7L);
        for (String invoice : invoices) {
            // A fixed invoice date is prefixed to every invoice, which gives the carrier-date
            // fallback in the seat test something to copy.
            InvoiceVO vo = JSON.parseObject("{invoiceDate:'2024-03-01'," + invoice + "}", InvoiceVO.class);
            // The type defaults to 11 only when the JSON gives none, so plain cases use the
            // fallback type.
            if (vo.getInvoiceType() == null) {
                vo.setInvoiceType("11");
            }
            context.getInvoiceVOs().add(vo);
        }
        new CopyInvoiceVOToInvoiceEntryBOServiceImpl(context).process();
    }

    private InvoiceEntryBO e(int i) {
        return context.getInvoiceEntryBOs().get(i);
    }

    @Test
    public void eachInvoiceBecomesEntryWithItemsAndFreshIds() {
        run("invoiceType:'1',items:[{goodsName:'a'},{goodsName:'b'}]", "invoiceType:'77',invoiceCode:' ',items:[{}]");
        assertEquals(2, context.getInvoiceEntryBOs().size());
        // Two invoices with two items and one item give two entries and three items; the first
        // entry's items point back to that entry object itself.
        assertEquals(3, context.getInvoiceItemEntryBOs().size());
        assertSame(e(0), e(0).getInvoiceItemEntryBOs().get(1).getInvoiceEntryBO());
        Set<Long> ids = new HashSet<>();
        context.getInvoiceEntryBOs().forEach(b -> ids.add(b.getEntryId()));
        context.getInvoiceItemEntryBOs().forEach(b -> ids.add(b.getEntryId()));
        // Null is removed before counting, so five distinct ids for two entries and three items
        // prove that every one got its own non-null id.
        ids.remove(null);
        assertEquals(5, ids.size());
        // 未知类型取编号 11 的类型，保留原编号
        assertEquals(11L, (long) e(1).getInvoiceTypeId());
        assertEquals("77", e(1).getInvoiceType());
        assertEquals(11L, (long) e(1).getInvoiceItemEntryBOs().get(0).getInvoiceType_item());
        // A blank invoice code becomes "-".
        assertEquals("-", e(1).getInvoiceCode());
    }

    @Test
    public void taxDetailsChainStopsAtFirstEmptyTypeOrBadRate() {
        run("invoiceType:'1',taxType1:'1',taxRate1:'0.13',taxAmount1:13,invoiceAmount1:113,taxType2:'1',taxRate2:'0.065',"
                + "taxRate3:'0.03'", "invoiceType:'1',taxDetails:'raw'", "invoiceType:'1',taxType1:'1',taxRate1:'0.13',"
                + "taxType2:'1',taxRate2:'x'");
        // Detail 1 has rate 0.13, tax 13 and total 113, and detail 2 has rate 0.065 with no
        // amounts, so rates show multiplied by 100 and missing amounts show as null; detail 3 has
        // a rate but no type, so the chain ends after two.
        assertEquals("税率13|税额13|价税合计113；税率6.5|税额null|价税合计null；", e(0).getTaxDetails());
        // A raw taxDetails string with no numbered details is kept as it is.
        assertEquals("raw", e(1).getTaxDetails());
        // The rate "x" of detail 2 ends the chain after detail 1.
        assertEquals("税率13|税额null|价税合计null；", e(2).getTaxDetails());
    }

    @Test
    public void foreignInvoiceKeepsOwnCurrencyAndAmounts() {
        run("invoiceType:'30',currencyId:9,totalAmount:60,totalTaxAmount:5,taxAmount:1,invoiceAmount:50,items:[{}]",
                "invoiceType:'1',currencyId:9,totalAmount:113,taxAmount:13,items:[{}]");
        long[] currency = {9L, 7L};
        for (int i = 0; i < 2; i++) {
            assertEquals(currency[i], (long) e(i).getInvoiceCurrencyId());
            assertEquals(currency[i], (long) e(i).getInvoiceItemEntryBOs().get(0).getInvoiceCurrency_item());
        }
        // Type 30 keeps its own currency 9 and its given tax 5 and pretax 50, while type 1 gets
        // the configured currency 7 and a pretax amount of 113 minus 13, which is 100.
        assertEquals(new BigDecimal("5"), e(0).getTaxAmount());
        assertEquals(new BigDecimal("50"), e(0).getInvoiceNoTaxAmount());
        assertEquals(new BigDecimal("100"), e(1).getInvoiceNoTaxAmount());
    }

    @Test
    public void ticketChangesAndAirportFee() {
        run("ticketChanges:'1',businessType:'2'", "businessType:'1'",
                "businessType:'2'", "businessType:'3'", "typeOfBusiness:'退'",
                "typeOfBusiness:'售'",
                // 机票退票：建设费只取其他税费，否则三项相加
                "invoiceType:'10',ticketChanges:'2',airportConstructionFee:50,otherTotalTaxAmount:8,fillingUnit:'航司'",
                "invoiceType:'10',airportConstructionFee:50,insurancePremium:20");
        // An explicit ticketChanges value is kept; otherwise businessType 1, 2 and 3 map to 3, 4
        // and 2, typeOfBusiness 退 maps to 4 and 售 to 3, and with none of these the value stays
        // null.
        String[] expected = {"1", "3", "4", "2", "4", "3", "2", null};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], e(i).getTicketChanges());
        }
        // A refunded flight ticket, type 10 with change code 2, takes only the other tax 8 as its
        // fee, and fillingUnit becomes the issuing company's name.
        assertEquals(new BigDecimal("8"), e(6).getAirportConstructionFee());
        assertEquals("航司", e(6).getMakeOutCompanyName());
        // Without a refund the construction fee 50 and the insurance 20 add up to 70.
        assertEquals(new BigDecimal("70"), e(7).getAirportConstructionFee());
    }

    @Test
    public void deductionAndMaskedCustomerId() {
        run("invoiceType:'1',canBeDeduction:'0',deductionFlag:'1',customerIdentityNum:'ABCD123456'",
                "invoiceType:'1',deductionFlag:'1',customerIdentityNum:'12'", "invoiceType:'1',cardNumber:'6222000011112222'",
                "invoiceType:'1',canBeDeduction:'1',customerIdentityNum:' '");
        boolean[] deduction = {false, true, false, true};
        String[] ids = {"****3456", "****12", "****2222", ""};
        for (int i = 0; i < ids.length; i++) {
            // An explicit canBeDeduction wins, otherwise deductionFlag 1 gives true, and with
            // neither the result is false.
            assertEquals(deduction[i], e(i).isCanBeDeduction());
            // The customer id is masked as four asterisks plus at most its last four characters,
            // so ABCD123456 gives ****3456 and 12 gives ****12; the card number is used when no id
            // is given, and a blank id gives an empty string.
            assertEquals(ids[i], e(i).getCustomerIDNumber());
        }
    }

    @Test
    public void remarkAndTrip() {
        run("mileage:'12',trip:'A - B'", "trip:'x-A-y-B',remark:'r',timeGetOn:'08:00'", "trip:'A-B-C'");
        // A mileage of 12 with no remark gives the mileage text after a leading space; the second
        // invoice, read through the other remark getter, appends the boarding time to remark r
        // after a semicolon.
        assertEquals(" 里程: 12km", e(0).getRemarkInvoice());
        assertEquals("r; 上车时间: 08:00", e(1).getRemark_Invoice());
        for (int i = 0; i < 2; i++) {
            // "A - B" gives A and B with the spaces trimmed, and "x-A-y-B" gives its second and
            // fourth parts; the three-part trip below leaves from unset.
            assertEquals("A", e(i).getFrom());
            assertEquals("B", e(i).getTo());
        }
        assertNull(e(2).getFrom());
    }

    @Test
    public void seatGradeTransportTimeAndTollDates() throws Exception {
        run("invoiceType:'9',seatGrade:'新空调硬座',trainNum:'K1',trainTime:'t9'",
                "invoiceType:'10',seatGrade:'Y',seatGradeName:'经济舱',flightNum:'CA1',airTime:'t10'",
                "invoiceType:'29',seatGrade:'二等座',departureTime:'t29',time:'t'", "seatGrade:'s',time:'t'",
                "invoiceType:'15',items:[{vehPlate:'京A1',endDate:'bad'},{vehPlate:'京B2',startDate:'2024-03-02'}]");
        String[][] expected = {{"硬座", "K1", "t9"}, {"经济舱", "CA1", "t10"}, {"二等座", "", "t29"}, {"s", null, null}};
        for (int i = 0; i < expected.length; i++) {
            // Type 9 drops the 新空调 prefix from the seat grade and takes the train number and time,
            // and type 10 takes the seat grade name, flight number and air time. Type 29 keeps its
            // seat grade with an empty number and uses departureTime rather than time, while the
            // fallback type keeps the seat grade and takes no number or time.
            assertEquals(expected[i][0], e(i).getSeatGrade());
            assertEquals(expected[i][1], e(i).getFlightTrainNums());
            assertEquals(expected[i][2], e(i).getAirTime());
        }
        // 车票无乘车日期时取开票日期
        assertEquals(e(0).getInvoiceDate(), e(0).getCarrierDate());
        assertNull(e(3).getCarrierDate());
        // Type 15 joins the plates of its lines; the start date comes from the second line, and
        // the bad end date of the first line gives null rather than an error.
        assertEquals("京A1,京B2", e(4).getFlightTrainNums());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-02"), e(4).getStartDate());
        assertNull(e(4).getEndDate());
    }

    @Test
    public void goodsTaxClassNamesAndRates() {
        run("invoiceType:'1',items:[{goodsName:'餐费',goodsCode:'c1',taxRate:0.13},{goodsName:'住宿费',goodsCode:'c2',"
                + "taxRate:0.06},{goodsName:' ',taxRate:0.13}]", "invoiceType:'1',billingPoolId:5,items:[{goodsName:"
                + "'x',taxRate:0.090}]", "invoiceType:'10',items:[{goodsName:'机票'}]",
                "invoiceType:'1',items:[{taxRate:0.06},{goodsName:'无税率'}]");
        // Names are joined with a full-width comma and blank ones are skipped, the tax code name
        // comes only from the enabled code c1, and the rates come out as distinct percentages in
        // ascending order, 6 then 13.
        assertEquals("餐费，住宿费", e(0).getInvoiceGoodsName());
        assertEquals("餐饮服务", e(0).getInvoiceAllTaxCode());
        assertEquals("6,13", e(0).getAllTaxRate());
        long[] codeIds = {501L, 502L, 0L};
        for (int i = 0; i < codeIds.length; i++) {
            assertEquals(codeIds[i], (long) e(0).getInvoiceItemEntryBOs().get(i).getGoodsCodeId());
        }
        // With a billing pool id the rate 0.090 is shown as 0.09, its decimal form without a
        // trailing zero, rather than as a percentage.
        assertEquals("0.09", e(1).getAllTaxRate());
        // The type 10 airline invoice gets no goods name summary.
        assertNull(e(2).getInvoiceGoodsName());
        // Only lines that carry a rate count, so 0.06 alone gives 6.
        assertEquals("6", e(3).getAllTaxRate());
    }

    @Test
    public void verifyResultsForVatAndOtherInvoices() {
        String results = ",verifyResult:[{key:'sequenceNum',msg:'m'},{key:'verifyBuyerName'}]";
        run("invoiceType:'1'" + results, "invoiceType:'9'" + results, "invoiceType:'1',personFlag:true" + results);
        // For VAT type 1 the listed buyer-name check gives 0 and the unlisted tax-number check
        // gives 1, and type 9 gets a blank personal flag and empty strings. A personal invoice
        // gets 1 and leaves both checks null. The sequence number check gives 1 with message m in
        // all three cases.
        String[][] expected = {{"0", "0", "1"}, {" ", "", ""}, {"1", null, null}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("1", e(i).getSequenceNum());
            assertEquals("m", e(i).getSequenceNumInfo());
            assertEquals(expected[i][0], e(i).getPersonalInvoice());
            assertEquals(expected[i][1], e(i).getPassVerifyBuyerName());
            assertEquals(expected[i][2], e(i).getPassVerifyBuyerTaxNo());
        }
    }
}
