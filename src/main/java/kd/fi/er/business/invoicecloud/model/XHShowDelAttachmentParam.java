/*
 * Gathers what is needed to open the page for deleting invoices or attachments: target form id,
 * show type, custom parameters, parent form id, caption, operation status, the calling view and
 * the callback run when the page closes. The class only stores these values and does nothing with
 * them itself.
 */
package kd.fi.er.business.invoicecloud.model;

import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

/** 显示删除发票或附件页面的参数 */
public class XHShowDelAttachmentParam {

    private String formId;
    private ShowType showType;
    /**
     * The field is named customParam here but customParams in XHShowInvoiceParam, so the accessor
     * names differ between the two classes.
     */
    private Map<String, Object> customParam;
    private String parentFormId;
    private String caption;
    private OperationStatus status;
    private IFormView formView;
    private CloseCallBack callBack;

    public String getFormId() { return formId; }
    public void setFormId(String formId) { this.formId = formId; }
    public ShowType getShowType() { return showType; }
    public void setShowType(ShowType showType) { this.showType = showType; }
    public Map<String, Object> getCustomParam() { return customParam; }
    public void setCustomParam(Map<String, Object> customParam) { this.customParam = customParam; }
    public String getParentFormId() { return parentFormId; }
    public void setParentFormId(String parentFormId) { this.parentFormId = parentFormId; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public OperationStatus getStatus() { return status; }
    public void setStatus(OperationStatus status) { this.status = status; }
    public IFormView getFormView() { return formView; }
    public void setFormView(IFormView formView) { this.formView = formView; }
    public CloseCallBack getCallBack() { return callBack; }
    public void setCallBack(CloseCallBack callBack) { this.callBack = callBack; }
}
