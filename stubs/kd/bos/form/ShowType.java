/* 宿主平台替身（stand-in）：页面打开方式。 */
package kd.bos.form;

public enum ShowType {
    Modal, NonModal, InContainer, MainNewTabPage, Floating
}
