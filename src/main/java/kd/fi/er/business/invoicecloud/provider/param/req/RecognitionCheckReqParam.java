/*
 * A bean holding the three recognition request fields, each null until its setter runs.
 */
package kd.fi.er.business.invoicecloud.provider.param.req;

/** 识别并查验发票的参数：发票文件下载地址、文件类型、组织 */
public class RecognitionCheckReqParam {

    private String fileDownUrl;
    private String fileType;
    /**
     * orgId is a boxed Long, so a missing organization stays null instead of 0.
     */
    private Long orgId;

    public String getFileDownUrl() { return fileDownUrl; }
    public void setFileDownUrl(String fileDownUrl) { this.fileDownUrl = fileDownUrl; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public Long getOrgId() { return orgId; }
    public void setOrgId(Long orgId) { this.orgId = orgId; }
}
