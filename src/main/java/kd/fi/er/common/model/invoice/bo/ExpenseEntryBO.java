/*
 * A mutable data holder for one expense line that keeps ids, dates, BigDecimal amounts, two
 * boolean flags and several invoice strings, each read and written through a plain getter and
 * setter with no checks and no derived values. No field is computed from another, so a caller that
 * changes totalAmount must also set taxAmount, notIncludeTaxAmount and the other amounts itself. A
 * new instance has null in every reference field and false in both flags, and toString prints
 * every field.
 */
package kd.fi.er.common.model.invoice.bo;

import java.math.BigDecimal;
import java.util.Date;

/** 费用明细BO */
public class ExpenseEntryBO {

    /**
     * Boxed Long, so an entry that has no id yet reads as null, not 0.
     */
    private Long entryId;
    private String itemFrom;
    private Long invoiceType;
    private Date happenDate;
    private Long expenseItemId;
    /**
     * Primitive boolean: it starts false and cannot hold null. Its accessors are getIsOffset and
     * setIsOffset, not isOffset.
     */
    private boolean isOffset;
    private Long entryCurrencyId;
    /**
     * The amounts are held as given: no scale, rounding or sign is applied here.
     */
    private BigDecimal totalAmount;
    private BigDecimal airportConstructionFee;
    /**
     * taxRate, taxAmount and notIncludeTaxAmount are stored separately from totalAmount and are
     * never recalculated from it, so keeping them consistent is the caller's job.
     */
    private BigDecimal taxRate;
    private BigDecimal taxAmount;
    private BigDecimal notIncludeTaxAmount;
    private BigDecimal offsetAmount;
    private BigDecimal itemInOutAmount;
    /**
     * Primitive flag that defaults to false, with getIsSpecialInvoice and setIsSpecialInvoice as
     * its accessors.
     */
    private boolean isSpecialInvoice;
    private Long taxClassCodeId;
    private String invoiceCodeUnion;
    private String invoiceNoUnion;
    private String goodName;
    private String remark;

    /**
     * Leaves every reference field null and both booleans false; callers fill the object through
     * the setters.
     */
    public ExpenseEntryBO() {
    }

    /**
     * The getters return the stored references directly. Date is mutable, so changing a returned
     * happenDate changes this entry too.
     */
    public Long getEntryId() { return entryId; }
    public void setEntryId(Long entryId) { this.entryId = entryId; }
    public String getItemFrom() { return itemFrom; }
    public void setItemFrom(String itemFrom) { this.itemFrom = itemFrom; }
    public Long getInvoiceType() { return invoiceType; }
    public void setInvoiceType(Long invoiceType) { this.invoiceType = invoiceType; }
    public Date getHappenDate() { return happenDate; }
    public void setHappenDate(Date happenDate) { this.happenDate = happenDate; }
    public Long getExpenseItemId() { return expenseItemId; }
    public void setExpenseItemId(Long expenseItemId) { this.expenseItemId = expenseItemId; }
    public boolean getIsOffset() { return isOffset; }
    public void setIsOffset(boolean isOffset) { this.isOffset = isOffset; }
    public Long getEntryCurrencyId() { return entryCurrencyId; }
    public void setEntryCurrencyId(Long entryCurrencyId) { this.entryCurrencyId = entryCurrencyId; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public BigDecimal getAirportConstructionFee() { return airportConstructionFee; }
    public void setAirportConstructionFee(BigDecimal airportConstructionFee) { this.airportConstructionFee = airportConstructionFee; }
    public BigDecimal getTaxRate() { return taxRate; }
    public void setTaxRate(BigDecimal taxRate) { this.taxRate = taxRate; }
    public BigDecimal getTaxAmount() { return taxAmount; }
    public void setTaxAmount(BigDecimal taxAmount) { this.taxAmount = taxAmount; }
    public BigDecimal getNotIncludeTaxAmount() { return notIncludeTaxAmount; }
    public void setNotIncludeTaxAmount(BigDecimal notIncludeTaxAmount) { this.notIncludeTaxAmount = notIncludeTaxAmount; }
    public BigDecimal getOffsetAmount() { return offsetAmount; }
    public void setOffsetAmount(BigDecimal offsetAmount) { this.offsetAmount = offsetAmount; }
    public BigDecimal getItemInOutAmount() { return itemInOutAmount; }
    public void setItemInOutAmount(BigDecimal itemInOutAmount) { this.itemInOutAmount = itemInOutAmount; }
    public boolean getIsSpecialInvoice() { return isSpecialInvoice; }
    public void setIsSpecialInvoice(boolean isSpecialInvoice) { this.isSpecialInvoice = isSpecialInvoice; }
    public Long getTaxClassCodeId() { return taxClassCodeId; }
    public void setTaxClassCodeId(Long taxClassCodeId) { this.taxClassCodeId = taxClassCodeId; }
    public String getInvoiceCodeUnion() { return invoiceCodeUnion; }
    public void setInvoiceCodeUnion(String invoiceCodeUnion) { this.invoiceCodeUnion = invoiceCodeUnion; }
    public String getInvoiceNoUnion() { return invoiceNoUnion; }
    public void setInvoiceNoUnion(String invoiceNoUnion) { this.invoiceNoUnion = invoiceNoUnion; }
    public String getGoodName() { return goodName; }
    public void setGoodName(String goodName) { this.goodName = goodName; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }

    @Override
    public String toString() {
        // Plain string concatenation: null fields print as "null", Date uses its own toString in
        // the JVM default time zone, and BigDecimal uses its toString, which can show exponent
        // notation for some scales.
        return "ExpenseEntryBO{entryId=" + entryId + ", itemFrom=" + itemFrom + ", invoiceType=" + invoiceType
                + ", happenDate=" + happenDate + ", expenseItemId=" + expenseItemId + ", isOffset=" + isOffset
                + ", entryCurrencyId=" + entryCurrencyId + ", totalAmount=" + totalAmount
                + ", airportConstructionFee=" + airportConstructionFee + ", taxRate=" + taxRate
                + ", taxAmount=" + taxAmount + ", notIncludeTaxAmount=" + notIncludeTaxAmount
                + ", offsetAmount=" + offsetAmount + ", itemInOutAmount=" + itemInOutAmount
                + ", isSpecialInvoice=" + isSpecialInvoice + ", taxClassCodeId=" + taxClassCodeId
                + ", invoiceCodeUnion=" + invoiceCodeUnion + ", invoiceNoUnion=" + invoiceNoUnion
                + ", goodName=" + goodName + ", remark=" + remark + '}';
    }
}
