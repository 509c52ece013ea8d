/*
 * Pairs each expense detail source with its code string. equalsFrom compares that code with a raw
 * value, so null or an unknown code gives false.
 */
package kd.fi.er.business.invoicecloud;

/**
 * 费用明细来源
 */
public enum ItemFrom {

    /** 发票云导入 */
    InvoiceCloud("1"),
    /** 商旅业务 */
    TripBusiness("2");

    private final String value;

    ItemFrom(String value) {
        this.value = value;
    }

    public String getValue() { return value; }

    public boolean equalsFrom(String from) {
        return value.equals(from);
    }
}
