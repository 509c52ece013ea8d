/* 宿主平台替身（stand-in）：单据操作状态。 */
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
