/*
 * Gathers the form id, show type, custom parameters, calling view and close callback for opening
 * the invoice list; it stores them and acts on none of them.
 */
package kd.fi.er.business.invoicecloud.model;

import java.util.Map;

import kd.bos.form.CloseCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

/** 显示发票列表的参数：页面、打开方式、自定义参数、调用方视图及关闭回调 */
public class XHShowInvoiceParam {

    private String formId;
    private ShowType showType;
    /**
     * The setter keeps the caller's map itself, so entries added to it later are seen here too.
     */
    private Map<String, Object> customParams;
    private IFormView formView;
    private CloseCallBack callBack;

    public String getFormId() { return formId; }
    public void setFormId(String formId) { this.formId = formId; }
    public ShowType getShowType() { return showType; }
    public void setShowType(ShowType showType) { this.showType = showType; }
    public Map<String, Object> getCustomParams() { return customParams; }
    public void setCustomParams(Map<String, Object> customParams) { this.customParams = customParams; }
    public IFormView getFormView() { return formView; }
    public void setFormView(IFormView formView) { this.formView = formView; }
    public CloseCallBack getCallBack() { return callBack; }
    public void setCallBack(CloseCallBack callBack) { this.callBack = callBack; }
}
