/* 宿主平台替身（stand-in）：查询条件，支持 = 与 in，and 连接；比较时 true/false 等于 '1'/'0'，数字等于其文本。 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private static final Pattern TERM = Pattern.compile("\\s*([\\w.]+)\\s*=\\s*(?:'([^']*)'|(\\?))\\s*");

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public static QFilter of(String expr, Object... params) {
        QFilter result = null;
        int param = 0;
        for (String term : expr.split("(?i)\\s+and\\s+")) {
            Matcher m = TERM.matcher(term);
            if (!m.matches()) {
                throw new IllegalArgumentException("unsupported filter: " + term);
            }
            QFilter f = new QFilter(m.group(1), "=", m.group(3) != null ? params[param++] : m.group(2));
            result = result == null ? f : result.and(f);
        }
        return result;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject o) {
        Object actual = o.get(property);
        boolean ok;
        if ("=".equals(cp)) {
            ok = same(actual, value);
        } else if ("in".equals(cp)) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value
                    : value instanceof Object[] ? Arrays.asList((Object[]) value) : Arrays.asList(value);
            ok = values.stream().anyMatch(v -> same(actual, v));
        } else {
            // Any operator other than = and in throws here, while the platform QFilter also
            // accepts others, such as > and like.
            throw new IllegalArgumentException("unsupported operator: " + cp);
        }
        return ok && ands.stream().allMatch(f -> f.test(o));
    }

    public static boolean test(DynamicObject o, QFilter[] filters) {
        return filters == null || Arrays.stream(filters).allMatch(f -> f == null || f.test(o));
    }

    private static boolean same(Object a, Object b) {
        String x = text(a);
        String y = text(b);
        return x == null ? y == null : x.equals(y);
    }

    private static String text(Object v) {
        if (v instanceof DynamicObject) {
            v = ((DynamicObject) v).getPkValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "1" : "0";
        }
        if (v instanceof Number) {
            return new BigDecimal(v.toString()).stripTrailingZeros().toPlainString();
        }
        return v == null ? null : v.toString();
    }
}
