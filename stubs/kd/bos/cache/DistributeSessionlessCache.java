/* 宿主平台替身（stand-in）：分布式缓存，进程内实现，条目按毫秒超时过期。 */
package kd.bos.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DistributeSessionlessCache {

    private static final class Entry {
        final Object value;
        final long expireAt;

        Entry(Object value, long timeoutMs) {
            this.value = value;
            this.expireAt = timeoutMs <= 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMs;
        }
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private Object value(String key) {
        Entry e = entries.get(key);
        if (e != null && e.expireAt <= System.currentTimeMillis()) {
            entries.remove(key, e);
            return null;
        }
        return e == null ? null : e.value;
    }

    public String get(String key) {
        return (String) value(key);
    }

    public void put(String key, String value, int timeoutMs) {
        entries.put(key, new Entry(value, timeoutMs));
    }

    public String[] getList(String key) {
        String[] list = (String[]) value(key);
        return list == null ? new String[0] : list.clone();
    }

    public void addList(String key, String[] values, int timeoutMs) {
        entries.put(key, new Entry(values.clone(), timeoutMs));
    }

    public void remove(String key) {
        entries.remove(key);
    }
}
