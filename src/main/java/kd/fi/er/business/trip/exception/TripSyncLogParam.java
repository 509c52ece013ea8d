/*
 * Holds one integration sync log entry as six strings. clone makes a field-by-field copy, so a
 * base entry can be filled once and then copied for each request.
 */
package kd.fi.er.business.trip.exception;

/**
 * 商旅集成同步日志：单据号、信息、状态（A 成功，B 失败）及请求地址、请求与响应报文；可复制出每次请求的日志
 */
public class TripSyncLogParam implements Cloneable {

    private String billno;
    private String message;
    private String status;
    private String requesturl;
    private String requestdata;
    private String responsedata;

    public String getBillno() { return billno; }
    public void setBillno(String billno) { this.billno = billno; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getRequesturl() { return requesturl; }
    public void setRequesturl(String requesturl) { this.requesturl = requesturl; }
    public String getRequestdata() { return requestdata; }
    public void setRequestdata(String requestdata) { this.requestdata = requestdata; }
    public String getResponsedata() { return responsedata; }
    public void setResponsedata(String responsedata) { this.responsedata = responsedata; }

    @Override
    public TripSyncLogParam clone() {
        try {
            // Object.clone copies the field references; because every field is an immutable
            // String, changing the copy never affects the original.
            return (TripSyncLogParam) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; wrapping it keeps clone
            // free of a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
