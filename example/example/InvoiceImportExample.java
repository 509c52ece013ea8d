/*
 * Seeds invoice types and two tax classification codes, then builds an InvoiceContext with a
 * three-field form view and a default currency of 1. It loads InvoiceVO objects from the JSON file
 * named by the first argument, runs the copy service on the context, and prints each resulting
 * InvoiceEntryBO as formatted JSON.
 */
package example;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.SimpleFormView;
import kd.bos.form.field.AmountEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.er.business.invoicecloud.v2.InvoiceContext;
import kd.fi.er.business.invoicecloud.v2.service.impl.InvoiceVo2BoService.CopyInvoiceVOToInvoiceEntryBOServiceImpl;
import kd.fi.er.common.model.invoice.InvoiceVO;
import kd.fi.er.common.model.invoice.bo.InvoiceEntryBO;

/**
 * 发票导入示例：把 JSON 文件中的发票转为发票分录并打印。
 * 用法：InvoiceImportExample invoices.json
 */
public class InvoiceImportExample {

    /**
     * Nothing here is caught, so a missing argument or an unreadable file ends the run with an
     * exception.
     */
    public static void main(String[] args) throws Exception {
        // 宿主的基础资料：发票类型（编号、增值税、专票、电子、车票）与税收分类编码
        invoiceType(1L, "1", "增值税电子普通发票", "1", "0", "1", "0");
        // Among these rows, only type 1 is marked electronic and only type 4 is marked special; 9
        // and 10 are the transport types.
        invoiceType(4L, "4", "增值税专用发票", "1", "1", "0", "0");
        invoiceType(9L, "9", "火车票", "0", "0", "0", "1");
        invoiceType(10L, "10", "航空运输电子客票行程单", "0", "0", "0", "1");
        invoiceType(11L, "11", "其他发票", "0", "0", "0", "0");
        save("er_taxclasscode", "id", 501L, "mergecode", "3070401000000000000", "name", "餐饮服务", "enable", "1");
        save("er_taxclasscode", "id", 502L, "mergecode", "3070402000000000000", "name", "住宿服务", "enable", "1");

        // 宿主的页面：发票分录的三个字段标题
        InvoiceContext context = new InvoiceContext();
        context.setView(new SimpleFormView("er_dailyreimbursebill", new TextEdit("alltaxrate", "税率"),
                new AmountEdit("taxamount_invoice", "税额"), new AmountEdit("totalamount", "价税合计")));
        context.getInvoiceConfig().setInvoiceCurrencyId(1L);
        // The whole file is read at once and decoded as UTF-8, so the file must be UTF-8 encoded.
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        // The JSON must be an array; each element becomes one InvoiceVO appended to the context's
        // live list.
        context.getInvoiceVOs().addAll(JSON.parseArray(json, InvoiceVO.class));

        // The loop below prints whatever this call leaves in the context's invoiceEntryBOs list.
        new CopyInvoiceVOToInvoiceEntryBOServiceImpl(context).process();

        // 明细回指发票分录，打印时略去
        PropertyFilter noBackRef = (o, name, v) -> !"invoiceEntryBO".equals(name);
        // The filter drops every property named invoiceEntryBO at any depth, so the back-reference
        // from details to their entry is never serialized and cannot loop.
        for (InvoiceEntryBO entry : context.getInvoiceEntryBOs()) {
            System.out.println(JSON.toJSONString(entry, noBackRef, SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteDateUseDateFormat));
        }
    }

    private static void invoiceType(long id, String number, String name, String vat, String special, String e, String transport) {
        // Every type seeded here gets isproforma "0" and enable "1".
        save("er_invoicetype", "id", id, "number", number, "name", name, "enable", "1", "isvatinvoice", vat,
                "isspecialinvoice", special, "iseinvoice", e, "istransportinvoice", transport, "isproforma", "0");
    }

    private static void save(String entity, Object... keyValues) {
        // keyValues alternate between field name and value, and each call saves one record on its
        // own.
        SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of(entity, keyValues)});
    }
}
