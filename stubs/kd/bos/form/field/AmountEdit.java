/* 宿主平台替身（stand-in）：字段控件 AmountEdit。 */
package kd.bos.form.field;

public class AmountEdit extends FieldEdit {

    public AmountEdit(String key, String displayName) {
        super(key, displayName);
    }
}
