/*
 * Opens the form described by a FormModel in the given view, and attaches the close callback only
 * when the model asks for one and a callback is supplied.
 */
package kd.fi.er.common;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.fi.er.model.FormModel;

/**
 * 在视图中打开页面
 */
public class ShowPageUtils {

    private ShowPageUtils() {
    }

    public static void showPage(FormModel formModel, IFormView view, CloseCallBack closeCallBack) {
        FormShowParameter parameter = formModel.getFormShowParameter();
        // With a null callback, or a model that asks for none, the parameter keeps whatever
        // callback it already had.
        if (formModel.isCallBack() && closeCallBack != null) {
            parameter.setCloseCallBack(closeCallBack);
        }
        view.showForm(parameter);
    }
}
