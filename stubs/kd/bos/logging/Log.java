/* 宿主平台替身（stand-in）：kd.bos 日志接口，只含本项目调用的方法。 */
package kd.bos.logging;

public interface Log {

    void info(String msg);

    void info(String format, Object... args);

    void error(String msg);

    void error(String format, Object... args);

    void error(String msg, Throwable t);

    void error(Throwable t);
}
