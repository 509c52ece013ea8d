/*
 * Names the single invoice source, the invoice cloud, with code "1".
 */
package kd.fi.er.business.invoicecloud.v2;

/**
 * 发票来源
 */
public enum InvoiceFrom {
    /** 发票云 */
    InvoiceCloud("1");

    private final String value;

    InvoiceFrom(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
