/*
 * A plain bean carrying one invoice type's id, number, name and five category flags; nothing here
 * checks that the flags agree with each other.
 */
package kd.fi.er.business.invoicecloud.model;

/** 发票类型模型 */
public class InvoiceTypeModel {

    /**
     * id is boxed, so it stays null until set, unlike the flags.
     */
    private Long id;
    private String number;
    private String name;
    /**
     * The flags are primitive booleans, so a model from the no-arg constructor reports every
     * category as false until its setters run.
     */
    private boolean vatInvoice;
    private boolean specialInvoice;
    private boolean eInvoice;
    private boolean transportInvoice;
    private boolean proforma;

    public InvoiceTypeModel() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isVatInvoice() { return vatInvoice; }
    public void setVatInvoice(boolean vatInvoice) { this.vatInvoice = vatInvoice; }
    public boolean isSpecialInvoice() { return specialInvoice; }
    public void setSpecialInvoice(boolean specialInvoice) { this.specialInvoice = specialInvoice; }
    /**
     * The eInvoice accessors are named isEInvoice and setEInvoice, with a capital E after the
     * prefix.
     */
    public boolean isEInvoice() { return eInvoice; }
    public void setEInvoice(boolean eInvoice) { this.eInvoice = eInvoice; }
    public boolean isTransportInvoice() { return transportInvoice; }
    public void setTransportInvoice(boolean transportInvoice) { this.transportInvoice = transportInvoice; }
    public boolean isProforma() { return proforma; }
    public void setProforma(boolean proforma) { this.proforma = proforma; }
}
