/* 宿主平台替身（stand-in）：页面视图接口，只含本项目调用的方法。 */
package kd.bos.form;

import kd.bos.form.control.Control;

public interface IFormView {

    String getEntityId();

    String getPageId();

    Control getControl(String key);

    void showMessage(String msg);

    void showForm(FormShowParameter parameter);
}
