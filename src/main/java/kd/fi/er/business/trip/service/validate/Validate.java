/*
 * Collects required-field checks. Each failed mustInput call sets success to false and appends one
 * localized message, and no call sets success back to true.
 */
package kd.fi.er.business.trip.service.validate;

import kd.bos.dataentity.resource.ResManager;

/**
 * 校验结果：result.success 为 false 时 result.message 列出未通过的项
 */
public class Validate {

    public final Result result = new Result();

    public static class Result {
        public boolean success = true;
        public final StringBuilder message = new StringBuilder();
    }

    /**
     * 必填校验：值为空时记为失败，并记下字段名称
     */
    public Validate mustInput(Object value, String fieldName) {
        // toString lets any object type be checked, and trimming makes a whitespace-only string
        // such as "  " fail.
        if (value == null || value.toString().trim().isEmpty()) {
            result.success = false;
            result.message.append(String.format(ResManager.loadKDString("%s不能为空；", "Validate_0", "fi-er-business", new Object[0]), fieldName));
        }
        // Returning this allows chained calls, e.g. validate.mustInput(a, x).mustInput(b, y).
        return this;
    }
}
