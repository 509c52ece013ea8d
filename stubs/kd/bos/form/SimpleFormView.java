/* 宿主平台替身（stand-in）：简单页面视图，控件在创建时给出，记下显示过的页面与消息供调用方读取。 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.form.control.Control;

public class SimpleFormView implements IFormView {

    private final String entityId;
    private final String pageId = UUID.randomUUID().toString();
    private final Map<String, Control> controls = new HashMap<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    public SimpleFormView(String entityId, Control... controls) {
        this.entityId = entityId;
        for (Control control : controls) {
            this.controls.put(control.getKey(), control);
        }
    }

    public String getEntityId() {
        return entityId;
    }

    public String getPageId() {
        return pageId;
    }

    public Control getControl(String key) {
        return controls.get(key);
    }

    /**
     * showMessage and showForm only record their argument; nothing is displayed, as the platform's
     * view would.
     */
    public void showMessage(String msg) {
        messages.add(msg);
    }

    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public List<String> getMessages() {
        return messages;
    }
}
