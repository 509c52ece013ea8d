/* 宿主平台替身（stand-in）：后台任务类型。 */
package kd.bos.ext.fi.thread;

public enum TaskType {
    ER_LOG_TASK
}
