/*
 * Exercises the static invoice cloud helper against the in-memory store. It covers recognising a
 * file, editing, checking and querying invoices, tying invoices to bills and untying them, saving
 * and deleting vouchers, showing forms, and passing failures on. MemoryStore is cleared before
 * each test so that invoices and op log rows from one test cannot leak into another. Invoices are
 * created through recognise, which writes JSON to a temporary file and passes its file URI as the
 * download address; most tests build on the serial number it returns.
 */
package kd.fi.er.business.invoicecloud.kingdee;

import static java.util.Arrays.asList;
import static kd.fi.er.business.invoicecloud.kingdee.XhInvoiceServiceHelper.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import kd.bos.bill.OperationStatus;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.SimpleFormView;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.fi.er.business.invoicecloud.model.*;
import kd.fi.er.business.invoicecloud.provider.param.req.*;
import kd.fi.er.business.invoicecloud.provider.param.resp.*;
import kd.fi.er.common.model.invoice.InvoiceVO;
import kd.fi.er.common.model.invoice.xh.QueryInvoiceDetailParam;

public class XhInvoiceServiceHelperTest {

    private static final String BILL = "er_dailyreimbursebill";
    private static final String UNKNOWN = "FP-unknown";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        MemoryStore.clear();
    }

    /**
     * Writes the JSON as UTF-8 so Chinese text survives, and gives the helper a file: URI rather
     * than a remote address.
     */
    private ValidateInvocieRespParam recognise(String json) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        RecognitionCheckReqParam request = new RecognitionCheckReqParam();
        request.setFileDownUrl(file.toURI().toString());
        return recognitionCheckInvoice(request);
    }

    /**
     * Recognising an empty JSON object still yields an invoice with a serial number, which the
     * tests use as a minimal invoice.
     */
    private String invoice() throws Exception {
        return recognise("{}").getInvoiceVO().getSerialNo();
    }

    /**
     * Generic over the request type so the plain and the XH status request get the same bill
     * fields; the bill number is BX plus the id, so 101 gives BX101, which oplog later looks up.
     */
    private static <T extends UpdateInvoiceStatusParam> T status(T param, long billId, String serialNo) {
        param.setEntityId(BILL);
        param.setBillId(billId);
        param.setBillNo("BX" + billId);
        param.setSerialNos(asList(serialNo));
        return param;
    }

    /**
     * With no serial numbers the list is empty rather than null.
     */
    private static QueryInvoiceDetailParam query(Long billId, String... serialNos) {
        QueryInvoiceDetailParam param = new QueryInvoiceDetailParam();
        param.setEntityId(BILL);
        param.setBillId(billId);
        param.setSerialNos(asList(serialNos));
        return param;
    }

    private static ValidateInvocieRespParam validate(String serialNo) {
        ValidateInvocieReqParam request = new ValidateInvocieReqParam();
        request.setSerialNo(serialNo);
        return validateInvoice(request, null);
    }

    /**
     * Returns the field of the first op log row with that bill number; the test fails with an
     * exception if no row matches.
     */
    private static String oplog(String billNo, String field) {
        return MemoryStore.find("er_invoice_oplog", new QFilter("billno", "=", billNo).toArray()).get(0).getString(field);
    }

    @Test
    public void recognisedInvoiceIsEdited() throws Exception {
        InvoiceVO invoice = recognise("{\"invoiceNo\":\"0001\",\"totalAmount\":106}").getInvoiceVO();
        // The recognition is logged with an empty bill number because no bill is involved yet; the
        // amount 106 comes back as a decimal and is compared as 106.0.
        assertEquals(asList("0001", 106.0, "查验发票"), asList(invoice.getInvoiceNo(), invoice.getTotalAmount().doubleValue(), oplog("", "opname")));
        XHEditInvoiceParam edit = new XHEditInvoiceParam();
        edit.setSerialNo(invoice.getSerialNo());
        // Only the country is set, and the query below expects invoice number 0001 to survive, so
        // fields left unset are not cleared by the edit.
        edit.setCountry("日本");
        assertEquals("0000", editInvoice(edit).getErrcode());
        // With no bill id the query finds the invoice by serial number alone.
        invoice = queryInvoiceDetail(query(null, edit.getSerialNo()), null).get(0);
        assertEquals(asList("日本", "0001"), asList(invoice.getCountry(), invoice.getInvoiceNo()));
    }

    @Test
    public void billInvoicesAreTiedAndUntied() throws Exception {
        String serialNo = invoice();
        UpdateInvoiceStatusParam.CoverData cover = new UpdateInvoiceStatusParam.CoverData();
        // A 200-character image string: the XH request's log keeps only a prefix ending in "..."
        // and adds a time entry, while the plain request below logs it whole and without time.
        cover.setImageData(String.join("", Collections.nCopies(200, "A")));
        XHUpdateInvoiceStatusParam param = status(new XHUpdateInvoiceStatusParam(), 101L, serialNo);
        param.setCoverData(cover);
        assertTrue(updateInvoiceStatus(param).isSuccess());
        assertEquals(serialNo, queryInvoiceAndFile(query(101L), null).getData().get(0).getSerialNo());
        String content = oplog("BX101", "content");
        assertTrue(content.contains("AAA...") && !content.contains(cover.getImageData()) && content.contains("time="));
        // The same invoice is tied to a second bill through the plain request type so the two log
        // formats can be compared.
        UpdateInvoiceStatusParam old = status(new UpdateInvoiceStatusParam(), 102L, serialNo);
        old.setCoverData(cover);
        assertTrue(updateInvoiceStatus(old).isSuccess());
        content = oplog("BX102", "content");
        assertTrue(content.contains(cover.getImageData()) && !content.contains("time="));

        // After bill 101's invoices are deleted, a query by that bill returns error code 1001
        // instead of data.
        assertEquals("0000", deleteInvoice(BILL, 101L, null).getErrcode());
        assertEquals("1001", queryInvoiceAndFile(query(101L), null).getErrcode());
    }

    @Test
    public void validateAndQueryInvoices() throws Exception {
        String serialNo = invoice();
        ValidateInvocieRespParam resp = validate(serialNo);
        assertEquals(asList(true, "查验成功", serialNo), asList(resp.isPass(), resp.getMsg(), resp.getInvoiceVO().getSerialNo()));
        // The op log count is taken first so the next two lines prove that an empty query writes
        // no log row.
        int logs = MemoryStore.find("er_invoice_oplog", null).size();
        assertTrue(queryInvoiceDetail(query(null), null).isEmpty());
        assertEquals(logs, MemoryStore.find("er_invoice_oplog", null).size());
        // A list mixing a known and an unknown serial number returns nothing at all, not just the
        // known invoice.
        assertTrue(queryInvoiceDetail(query(null, serialNo, UNKNOWN), null).isEmpty());
    }

    @Test
    public void vouchersAreSavedAndDeleted() throws Exception {
        SaveVoucherRequestParam.VoucherInfo voucher = new SaveVoucherRequestParam.VoucherInfo();
        // Voucher 9 is saved against one new invoice and then deleted; deleting the same id a
        // second time returns a description naming the missing voucher.
        voucher.setVouchId("9");
        SaveVoucherRequestParam save = new SaveVoucherRequestParam();
        save.setVoucherInfo(voucher);
        save.setSerialNos(asList(invoice()));
        assertEquals("0000", saveVoucherToInvoiceCloud(save, null).getErrcode());
        DeleteVoucherRequestParam delete = new DeleteVoucherRequestParam();
        delete.setVouchId("9");
        assertEquals("0000", deleteVoucherInInvoiceCloud(delete, null).getErrcode());
        assertEquals("凭证不存在：9", deleteVoucherInInvoiceCloud(delete, null).getDescription());
    }

    @Test
    public void formsAreShownInCallersView() {
        // One SimpleFormView collects the forms the helper shows, in order, so index 0 is the list
        // and index 1 the attachment dialog.
        SimpleFormView view = new SimpleFormView(BILL);
        CloseCallBack callBack = new CloseCallBack(this, "invoice");
        XHShowInvoiceParam list = new XHShowInvoiceParam();
        list.setFormId("rim_list");
        list.setShowType(ShowType.Modal);
        // The value must arrive as a Long: asList compares with equals, and an Integer 7 is not
        // equal to 7L.
        list.setCustomParams(Collections.singletonMap("id", 7L));
        list.setFormView(view);
        list.setCallBack(callBack);
        showInvoiceList(list);
        XHShowDelAttachmentParam del = new XHShowDelAttachmentParam();
        del.setFormId("rim_del");
        del.setParentFormId(BILL);
        del.setCaption("删除附件");
        del.setStatus(OperationStatus.EDIT);
        del.setFormView(view);
        del.setCallBack(callBack);
        showDeleteAttachmentInMob(del);
        FormShowParameter p = view.getShownForms().get(0);
        assertEquals(asList("rim_list", ShowType.Modal, 7L, callBack),
                asList(p.getFormId(), p.getOpenStyle().getShowType(), p.getCustomParams().get("id"), p.getCloseCallBack()));
        p = view.getShownForms().get(1);
        assertEquals(asList("rim_del", BILL, "删除附件", OperationStatus.EDIT, callBack),
                asList(p.getFormId(), p.getParentFormId(), p.getCaption(), p.getStatus(), p.getCloseCallBack()));
    }

    @Test
    public void failedAnswersArePassedOn() throws Exception {
        // An unknown serial number fails with the XH request and a description naming it, and
        // fails with the plain request as well.
        UpdateInvoiceStatusRespParam update = updateInvoiceStatus(status(new XHUpdateInvoiceStatusParam(), 105L, UNKNOWN));
        assertEquals(asList(false, "发票不存在：FP-unknown"), asList(update.isSuccess(), update.getDescription()));
        assertFalse(updateInvoiceStatus(status(new UpdateInvoiceStatusParam(), 105L, UNKNOWN)).isSuccess());
        // Text that is not JSON gives a response without an invoice rather than an exception.
        assertNull(recognise("not an invoice").getInvoiceVO());
        ValidateInvocieRespParam validate = validate(UNKNOWN);
        assertEquals(asList(false, "发票不存在：FP-unknown", null), asList(validate.isPass(), validate.getMsg(), validate.getInvoiceVO()));
    }
}
