/* 宿主平台替身（stand-in）：字符串工具。 */
package kd.bos.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
