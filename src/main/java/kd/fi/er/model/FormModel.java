/*
 * Wraps one FormShowParameter that is created with the form id. The setters write straight into
 * it, while the callBack flag, true unless cleared, is kept beside it.
 */
package kd.fi.er.model;

import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;

/**
 * 要打开的页面：页面标识、打开方式、自定义参数，关闭时是否回调调用方（默认回调）
 */
public class FormModel {

    private final FormShowParameter formShowParameter = new FormShowParameter();
    private boolean callBack = true;

    public FormModel(String formId) {
        formShowParameter.setFormId(formId);
    }

    public void setShowType(ShowType showType) {
        formShowParameter.getOpenStyle().setShowType(showType);
    }

    public void setCustomParam(Map<String, Object> customParam) {
        // A null map is ignored; keys already present are overwritten by putAll.
        if (customParam != null) {
            formShowParameter.getCustomParams().putAll(customParam);
        }
    }

    public boolean isCallBack() { return callBack; }
    public void setCallBack(boolean callBack) { this.callBack = callBack; }
    public FormShowParameter getFormShowParameter() { return formShowParameter; }
}
