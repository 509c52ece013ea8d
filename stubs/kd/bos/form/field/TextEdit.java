/* 宿主平台替身（stand-in）：字段控件 TextEdit。 */
package kd.bos.form.field;

public class TextEdit extends FieldEdit {

    public TextEdit(String key, String displayName) {
        super(key, displayName);
    }
}
