/*
 * Carries the fields sent when editing one overseas invoice: the serial number that identifies it,
 * its type, the currency as both id and name, total and tax amounts, buyer, seller, country and
 * due date. Every field is a reference type, so each one is null until set.
 */
package kd.fi.er.business.invoicecloud.model;

import java.math.BigDecimal;
import java.util.Date;

/** 修改海外发票的参数 */
public class XHEditInvoiceParam {

    private String serialNo;
    private String invoiceType;
    private Long currencyId;
    private String currencyName;
    /**
     * BigDecimal keeps amounts exact along with their scale, so equals treats 100.00 and 100 as
     * different values.
     */
    private BigDecimal totalAmount;
    private BigDecimal totalTaxAmount;
    private String buyerName;
    private String salerName;
    private String country;
    /**
     * java.util.Date is mutable and the setter keeps the caller's instance, so later changes to
     * that instance show here.
     */
    private Date dueDate;

    public String getSerialNo() { return serialNo; }
    public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
    public String getInvoiceType() { return invoiceType; }
    public void setInvoiceType(String invoiceType) { this.invoiceType = invoiceType; }
    public Long getCurrencyId() { return currencyId; }
    public void setCurrencyId(Long currencyId) { this.currencyId = currencyId; }
    public String getCurrencyName() { return currencyName; }
    public void setCurrencyName(String currencyName) { this.currencyName = currencyName; }
    public BigDecimal getTotalAmount() { return totalAmount; }
    public void setTotalAmount(BigDecimal totalAmount) { this.totalAmount = totalAmount; }
    public BigDecimal getTotalTaxAmount() { return totalTaxAmount; }
    public void setTotalTaxAmount(BigDecimal totalTaxAmount) { this.totalTaxAmount = totalTaxAmount; }
    public String getBuyerName() { return buyerName; }
    public void setBuyerName(String buyerName) { this.buyerName = buyerName; }
    public String getSalerName() { return salerName; }
    public void setSalerName(String salerName) { this.salerName = salerName; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public Date getDueDate() { return dueDate; }
    public void setDueDate(Date dueDate) { this.dueDate = dueDate; }
}
