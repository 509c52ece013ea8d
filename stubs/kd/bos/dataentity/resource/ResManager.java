/* 宿主平台替身（stand-in）：多语言资源，直接返回原文。 */
package kd.bos.dataentity.resource;

public class ResManager {

    /**
     * Returns text unchanged and ignores resourceId and args, whereas the platform looks the text
     * up by resource id for the current language.
     */
    public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
        return text;
    }
}
