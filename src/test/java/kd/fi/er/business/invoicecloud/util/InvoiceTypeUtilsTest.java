/*
 * Tests the invoice type lookups against four saved types: 1 is an enabled VAT e-invoice, 4 an
 * enabled VAT special invoice, 9 an enabled transport non-VAT type, and 5 is disabled with every
 * flag set. Flags are stored as the strings "1" and "0". The disabled type 5 appears in no type
 * set and in no model lookup by number.
 */
package kd.fi.er.business.invoicecloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.er.business.invoicecloud.model.InvoiceTypeModel;

public class InvoiceTypeUtilsTest {

    @Before
    public void setUp() {
        MemoryStore.clear();
        // 编号、启用、增值税、专票、电子、车票
        type("1", "1", "1", "0", "1", "0");
        type("4", "1", "1", "1", "0", "0");
        type("9", "1", "0", "0", "0", "1");
        type("5", "0", "1", "1", "1", "1");
    }

    /**
     * The id is the number parsed as a Long, so id and number agree, and the name is t plus the
     * number, such as t9.
     */
    private static void type(String number, String enable, String vat, String special, String e, String transport) {
        SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of("er_invoicetype", "id", Long.valueOf(number),
                "number", number, "name", "t" + number, "enable", enable, "isvatinvoice", vat, "isspecialinvoice", special,
                "iseinvoice", e, "istransportinvoice", transport)});
    }

    private static HashSet<Object> set(Object... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    @Test
    public void typeSetsHoldEnabledTypesOnly() {
        // The type sets hold numbers as strings, while loadSpecialInvoiceIds holds Long ids, hence
        // 4L.
        assertEquals(set("1"), InvoiceTypeUtils.loadEInvoiceTypes());
        assertEquals(set("4"), InvoiceTypeUtils.loadSpecialInvoiceTypes());
        assertEquals(set(4L), InvoiceTypeUtils.loadSpecialInvoiceIds());
        assertEquals(set("9"), InvoiceTypeUtils.loadVehicleInvoiceTypes());
        assertEquals(set("1", "4"), InvoiceTypeUtils.loadVatInvoiceTypes());
    }

    @Test
    public void modelsAndTypesByFilterWithFallback() {
        assertEquals("t9", InvoiceTypeUtils.loadInvoiceTypes(new QFilter("number", "=", "9").toArray()).get(0).getString("name"));
        // The call without arguments returns four models, as many as there are saved types, while
        // asking for number 5 alone returns none.
        assertEquals(4, InvoiceTypeUtils.loadInvoiceModels().size());
        assertTrue(InvoiceTypeUtils.loadInvoiceModels("5").isEmpty());
        InvoiceTypeModel special = InvoiceTypeUtils.loadInvoiceModels("4").get(0);
        assertEquals(4L, (long) special.getId());
        assertTrue(special.isVatInvoice() && special.isSpecialInvoice() && !special.isEInvoice());
        // 找不到时取编号 11 的类型，再找不到时为空模型
        assertTrue(InvoiceTypeUtils.loadInvoiceModel("9").isTransportInvoice());
        assertNull(InvoiceTypeUtils.loadInvoiceModel("99").getId());
        // Once type 11 is saved, both 99 and an empty number fall back to it.
        type("11", "1", "0", "0", "0", "0");
        assertEquals("11", InvoiceTypeUtils.loadInvoiceModel("99").getNumber());
        assertEquals("11", InvoiceTypeUtils.loadInvoiceModel("").getNumber());
        assertEquals(11L, (long) InvoiceTypeUtils.loadOtherInvoiceModel().getId());
    }
}
