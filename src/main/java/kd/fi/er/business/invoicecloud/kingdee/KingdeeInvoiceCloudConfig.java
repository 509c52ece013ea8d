/*
 * Reads two switches from ErStdConfig that have opposite defaults. Certificate checking stays on
 * unless the value is "false" in any case, while the xh cloud is on only for "true", so null or
 * "yes" leaves it off.
 */
package kd.fi.er.business.invoicecloud.kingdee;

import kd.fi.er.business.utils.ErStdConfig;

/**
 * 发票云配置，读取自 ErStdConfig
 */
public class KingdeeInvoiceCloudConfig {

    private KingdeeInvoiceCloudConfig() {
    }

    /**
     * 是否校验https证书，未配置时校验
     */
    public static boolean checkHttpsCertificate() {
        return !"false".equalsIgnoreCase(ErStdConfig.get("invoicecloud_check_https_certificate"));
    }

    /**
     * 是否启用星瀚发票云，未配置时不启用
     */
    public static boolean isEnableXhInvoiceCloud() {
        return "true".equalsIgnoreCase(ErStdConfig.get("invoicecloud_enable_xh"));
    }
}
