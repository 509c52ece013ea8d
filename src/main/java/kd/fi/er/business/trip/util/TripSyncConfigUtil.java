/*
 * Reads integration settings through ErStdConfig.get and adds boolean and integer parsing on top
 * of it.
 */
package kd.fi.er.business.trip.util;

import org.apache.commons.lang3.StringUtils;

import kd.fi.er.business.utils.ErStdConfig;

/**
 * 商旅集成参数，读取自 ErStdConfig
 */
public class TripSyncConfigUtil {

    private TripSyncConfigUtil() {
    }

    public static String getValue(String key) {
        return ErStdConfig.get(key);
    }

    /**
     * 参数值为 true 或 1 时为 true
     */
    public static boolean getBoolean(String key) {
        String value = getValue(key);
        // Only "true" in any letter case or exactly "1" give true; null, "yes" and " 1" give
        // false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * 参数未配置或不是整数时取默认值
     */
    public static int getIntValue(String key, int defaultValue) {
        // The value is trimmed first, so " 30 " parses to 30. A null value stays null and yields
        // the default, as do "" and "abc".
        String value = StringUtils.trim(getValue(key));
        try {
            return StringUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
