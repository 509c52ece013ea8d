/*
 * Maps invoice type numbers to constants; getByValue scans the constants in declaration order and
 * returns the first one whose number equals the argument.
 */
package kd.fi.er.business.invoicecloud.kingdee;

/**
 * 发票类型编码（值为发票类型编号）
 */
public enum InvoiceTypeEnum {
    /** 增值税电子普通发票 */
    key_1("1"),
    /** 火车票 */
    key_9("9"),
    /** 航空运输电子客票行程单 */
    key_10("10"),
    /** 其他发票 */
    key_11("11"),
    /** 通行费发票 */
    key_15("15"),
    /** 财政票据 */
    key_25("25"),
    /** 电子发票（普通发票） */
    key_26("26"),
    /** 电子发票（航空运输电子客票行程单） */
    key_28("28"),
    /** 电子发票（铁路电子客票） */
    key_29("29"),
    /** 海外发票 */
    key_30("30");

    private final String value;

    InvoiceTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * 按类型编号取枚举，未知编号返回 null
     */
    public static InvoiceTypeEnum getByValue(String value) {
        // For example, "26" gives key_26, while "4" or null gives null, because no constant holds
        // "4" and equals(null) is false.
        for (InvoiceTypeEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
