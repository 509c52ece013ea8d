/*
 * Carries only the id of the voucher to delete, which is null until set.
 */
package kd.fi.er.business.invoicecloud.provider.param.req;

/** 通知发票云删除凭证的参数 */
public class DeleteVoucherRequestParam {

    private String vouchId;

    public String getVouchId() { return vouchId; }
    public void setVouchId(String vouchId) { this.vouchId = vouchId; }
}
