/*
 * A plain mutable bean for one goods or service line of an invoice, passed between parsed invoice
 * objects and the bill's item entry. Every field starts null and changes only through its own
 * setter. No setter validates its value or derives another field from it, so amounts, rates and
 * ids hold whatever the filling code supplies. The back reference to InvoiceEntryBO ties the line
 * to its invoice entry; the copy test below expects it to be the same object whose item list holds
 * the line.
 */
package kd.fi.er.common.model.invoice.bo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/** 发票明细单据体BO */
public class InvoiceItemEntryBO {

    /**
     * Row id of the line; the copy test expects every entry and item to carry a distinct non-null
     * id once the copy service has run.
     */
    private Long entryId;
    /**
     * Owning invoice entry, stored by reference; setting it does not add this line to that entry's
     * item list, so both sides must be filled.
     */
    private InvoiceEntryBO invoiceEntryBO;
    /**
     * Invoice type id repeated on the line; the copy test expects 11 here when the invoice's own
     * type number, such as 77, is unknown.
     */
    private Long invoiceType_item;
    private String invoiceNo_item;
    private Date invoiceDate_item;
    /**
     * Currency id repeated on the line; the copy test expects it to equal the entry's currency,
     * which is 9 for a type 30 invoice given currency 9 and the configured 7 for a type 1 invoice.
     */
    private Long invoiceCurrency_item;
    private BigDecimal totalAmount_item;
    private String invoiceItemSerialNo;
    /**
     * Kept apart from gootsName below; each has its own getter and setter, so a value set on one
     * is not seen through the other.
     */
    private String goodsName;
    private String gootsName;
    private String goodsCode;
    /**
     * Tax class code id; the copy test expects 501 or 502 when goodsCode matches a saved code,
     * disabled or not, and 0 when the line has no code.
     */
    private Long goodsCodeId;
    private String specModel;
    private String unit;
    /**
     * Quantity and unit price are stored as given; nothing here checks that their product matches
     * any amount field.
     */
    private BigDecimal num;
    private BigDecimal unitPrice;
    private BigDecimal taxRate;
    /**
     * Separate from taxRate above, just as the two tax amount fields and the two pretax amount
     * fields are separate; no setter updates its partner.
     */
    private BigDecimal invoiceItemTaxRate;
    private BigDecimal excludedTaxAmount;
    private BigDecimal excludeAmount;
    private BigDecimal taxAmount;
    private BigDecimal invoiceItemTaxAmout;
    /**
     * Line total, independent of totalAmount_item above.
     */
    private BigDecimal totalAmount;
    /**
     * Plate number of the line; for a type 15 invoice the copy test expects the entry's flight or
     * train number text to be its lines' plates joined by commas.
     */
    private String vehPlate;
    private String zeroTaxRateFlag;
    /**
     * Stored and returned by reference, so changes made through the getter's result show in this
     * bean.
     */
    private Map<String, Object> thirdPartFieldMap;

    /**
     * Leaves every field null, the map included, so readers must check before use.
     */
    public InvoiceItemEntryBO() {
    }

    public Long getEntryId() { return entryId; }
    public void setEntryId(Long entryId) { this.entryId = entryId; }
    public InvoiceEntryBO getInvoiceEntryBO() { return invoiceEntryBO; }
    public void setInvoiceEntryBO(InvoiceEntryBO invoiceEntryBO) { this.invoiceEntryBO = invoiceEntryBO; }
    public Long getInvoiceType_item() { return invoiceType_item; }
    public void setInvoiceType_item(Long invoiceType_item) { this.invoiceType_item = invoiceType_item; }
    public String getInvoiceNo_item() { return invoiceNo_item; }
    public void setInvoiceNo_item(String invoiceNo_item) { this.invoiceNo_item = invoiceNo_item; }
    public Date getInvoiceDate_item() { return invoiceDate_item; }
    public void setInvoiceDate_item(Date invoiceDate_item) { this.invoiceDate_item = invoiceDate_item; }
    public Long getInvoiceCurrency_item() { return invoiceCurrency_item; }
    public void setInvoiceCurrency_item(Long invoiceCurrency_item) { this.invoiceCurrency_item = invoiceCurrency_item; }
    public BigDecimal getTotalAmount_item() { return totalAmount_item; }
    public void setTotalAmount_item(BigDecimal totalAmount_item) { this.totalAmount_item = totalAmount_item; }
    public String getInvoiceItemSerialNo() { return invoiceItemSerialNo; }
    public void setInvoiceItemSerialNo(String invoiceItemSerialNo) { this.invoiceItemSerialNo = invoiceItemSerialNo; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public String getGootsName() { return gootsName; }
    public void setGootsName(String gootsName) { this.gootsName = gootsName; }
    public String getGoodsCode() { return goodsCode; }
    public void setGoodsCode(String goodsCode) { this.goodsCode = goodsCode; }
    public Long getGoodsCodeId() { return goodsCodeId; }
    public void setGoodsCodeId(Long goodsCodeId) { this.goodsCodeId = goodsCodeId; }
    public String getSpecModel() { return specModel; }
    public void setSpecModel(String specModel) { this.specModel = specModel; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public BigDecimal getNum() { return num; }
    public void setNum(BigDecimal num) { this.num = num; }
    public BigDecimal getUnitPrice() { return unitPrice; }
    public void setUnitPrice(BigDecimal unitPrice) { this.unitPrice = unitPrice; }
    public BigDecimal getTaxRate() { return taxRate; }
    public void setTaxRate(BigDecimal taxRate) { this.taxRate = taxRate; }
    public BigDecimal getInvoiceItemTaxRate() { return invoiceItemTaxRate; }
    public void setInvoiceItemTaxRate(BigDecimal invoiceItemTaxRate) { this.invoiceItemTaxRate = invoiceItemTaxRate; }
    public BigDecimal getExcludedTaxAmount() { return excludedTaxAmount; }
    public void setExcludedTaxAmount(BigDecimal excludedTaxAmount) { this.excludedTaxAmount = excludedTaxAmount; }
    public BigDecimal getExcludeAmount() { return excludeAmount; }
    public void setExcludeAmount(BigDecimal excludeAmount) { this.excludeAmount = excludeAmount; }
    public BigDecimal getTaxAmount() { return taxAmount; }
    public void setTaxAmount(BigDecimal taxAmount) { this.taxAmount = taxAmount; }
    public BigDecimal getInvoiceItemTaxAmout() { return invoiceItemTaxAmout; }
    public void setInvoiceItemTaxAmout(BigDecimal invoiceItemTaxAmout) { this.invoiceItemTaxAmout = invoiceItemTaxAmout; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public String getVehPlate() { return vehPlate; }
    public void setVehPlate(String vehPlate) { this.vehPlate = vehPlate; }
    public String getZeroTaxRateFlag() { return zeroTaxRateFlag; }
    public void setZeroTaxRateFlag(String zeroTaxRateFlag) { this.zeroTaxRateFlag = zeroTaxRateFlag; }
    public Map<String, Object> getThirdPartFieldMap() { return thirdPartFieldMap; }
    public void setThirdPartFieldMap(Map<String, Object> thirdPartFieldMap) { this.thirdPartFieldMap = thirdPartFieldMap; }
}
