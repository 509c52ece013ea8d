/*
 * Holds a success flag and a description. success is a primitive that starts false, so an object
 * whose flag was never set reads as a failure.
 */
package kd.fi.er.business.invoicecloud.provider.param.resp;

/** 更新发票云状态的结果，失败时带发票云的说明 */
public class UpdateInvoiceStatusRespParam {

    private boolean success;
    private String description;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
