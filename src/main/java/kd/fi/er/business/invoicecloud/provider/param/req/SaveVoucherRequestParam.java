/*
 * Pairs one voucher (id and number in the nested VoucherInfo) with the serial numbers of its
 * invoices. Both parts are held by reference and are null until set.
 */
package kd.fi.er.business.invoicecloud.provider.param.req;

import java.util.List;

/** 通知发票云保存凭证的参数：凭证及其所含发票的流水号 */
public class SaveVoucherRequestParam {

    private VoucherInfo voucherInfo;
    /**
     * The setter keeps the caller's list, so changes made to it afterwards show in the request.
     */
    private List<String> serialNos;

    public VoucherInfo getVoucherInfo() { return voucherInfo; }
    public void setVoucherInfo(VoucherInfo voucherInfo) { this.voucherInfo = voucherInfo; }
    public List<String> getSerialNos() { return serialNos; }
    public void setSerialNos(List<String> serialNos) { this.serialNos = serialNos; }

    /** 凭证 */
    public static class VoucherInfo {

        private String vouchId;
        private String vouchNo;

        public String getVouchId() { return vouchId; }
        public void setVouchId(String vouchId) { this.vouchId = vouchId; }
        public String getVouchNo() { return vouchNo; }
        public void setVouchNo(String vouchNo) { this.vouchNo = vouchNo; }
    }
}
