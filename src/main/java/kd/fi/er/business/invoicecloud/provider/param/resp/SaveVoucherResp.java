/*
 * A plain holder for errcode and description; the 0000 success test is not made anywhere in this
 * class.
 */
package kd.fi.er.business.invoicecloud.provider.param.resp;

/** 保存凭证的返回，errcode 为 0000 时成功 */
public class SaveVoucherResp {

    private String errcode;
    private String description;

    public String getErrcode() { return errcode; }
    public void setErrcode(String errcode) { this.errcode = errcode; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
