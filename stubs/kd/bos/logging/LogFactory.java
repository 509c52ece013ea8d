/* 宿主平台替身（stand-in）：日志工厂，日志写到标准错误输出，{} 按顺序填入参数。 */
package kd.bos.logging;

public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        String name = clazz.getSimpleName();
        return new Log() {
            public void info(String msg) {
                print("INFO", msg, null);
            }

            public void info(String format, Object... args) {
                print("INFO", fill(format, args), null);
            }

            public void error(String msg) {
                print("ERROR", msg, null);
            }

            public void error(String format, Object... args) {
                print("ERROR", fill(format, args), null);
            }

            public void error(String msg, Throwable t) {
                print("ERROR", msg, t);
            }

            public void error(Throwable t) {
                print("ERROR", String.valueOf(t), t);
            }

            private void print(String level, String msg, Throwable t) {
                System.err.println(level + " [" + name + "] " + msg);
                if (t != null) {
                    t.printStackTrace();
                }
            }
        };
    }

    static String fill(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int i = 0;
        int at;
        while (format != null && args != null && i < args.length && (at = format.indexOf("{}", from)) >= 0) {
            sb.append(format, from, at).append(args[i++]);
            from = at + 2;
        }
        return format == null ? null : sb.append(format.substring(from)).toString();
    }
}
