/* 宿主平台替身（stand-in）：只执行 INSERT INTO 表 (F列...) VALUES (?...) 一种语句，写入表所属实体的内存存储。 */
package kd.bos.db;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.MemoryStore;

public class DB {

    private static final Map<String, String> TABLE_ENTITY = Collections.singletonMap("T_ER_TRIPCITY", "er_city");
    private static final Pattern INSERT = Pattern.compile("(?is)\\s*INSERT\\s+INTO\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*VALUES\\s*\\(.*");

    /**
     * Only accepts an INSERT into T_ER_TRIPCITY and writes rows to the in-memory store, unlike the
     * platform's DB, which runs the SQL on the database.
     */
    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> params) {
        Matcher m = INSERT.matcher(sql);
        if (!m.matches() || !TABLE_ENTITY.containsKey(m.group(1).toUpperCase())) {
            throw new IllegalArgumentException("unsupported sql: " + sql);
        }
        String[] columns = m.group(2).split(",");
        int[] counts = new int[params.size()];
        for (int r = 0; r < params.size(); r++) {
            DynamicObject o = new DynamicObject(EntityMetadataCache.getDataEntityType(TABLE_ENTITY.get(m.group(1).toUpperCase())));
            for (int c = 0; c < columns.length; c++) {
                o.set(columns[c].trim().substring(1).toLowerCase(), params.get(r)[c]);
            }
            MemoryStore.put(o);
            counts[r] = 1;
        }
        return counts;
    }
}
