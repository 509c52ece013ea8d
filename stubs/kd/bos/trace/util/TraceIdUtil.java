/* 宿主平台替身（stand-in）：调用链 id，每个线程一个。 */
package kd.bos.trace.util;

import java.util.UUID;

public class TraceIdUtil {

    private static final ThreadLocal<String> TRACE_ID = ThreadLocal.withInitial(() -> UUID.randomUUID().toString().replace("-", ""));

    public static String getCurrentTraceIdString() {
        return TRACE_ID.get();
    }
}
