/* 宿主平台替身（stand-in）：字段控件，带显示名称。 */
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.control.Control;

public class FieldEdit extends Control {

    private final LocaleString displayName;

    public FieldEdit(String key, String displayName) {
        super(key);
        this.displayName = displayName == null ? null : new LocaleString(displayName);
    }

    public LocaleString getDisplayName() {
        return displayName;
    }
}
