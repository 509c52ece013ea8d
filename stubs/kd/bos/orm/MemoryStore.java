/* 宿主平台替身（stand-in）：内存数据库，每个实体名一张表，按主键 id 存 DynamicObject。 */
package kd.bos.orm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class MemoryStore {

    private static final Map<String, Map<Object, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    private static Map<Object, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(entity, k -> new LinkedHashMap<>());
    }

    /** 保存对象的副本，没有主键时分配一个。 */
    public static synchronized void put(DynamicObject o) {
        Object pk = o.getPkValue();
        if (pk == null || (pk instanceof Number && ((Number) pk).longValue() == 0L)) {
            pk = ORM.create().genLongIds(o.getDataEntityType().getName(), 1)[0];
            o.set("id", pk);
        }
        table(o.getDataEntityType().getName()).put(key(pk), o.copy());
    }

    /** 符合条件的对象（存储中的原对象，调用方不得修改）。 */
    public static synchronized List<DynamicObject> find(String entity, QFilter[] filters) {
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject o : table(entity).values()) {
            if (QFilter.test(o, filters)) {
                result.add(o);
            }
        }
        return result;
    }

    public static synchronized int delete(String entity, Object[] pks) {
        int count = 0;
        for (Object pk : pks) {
            count += table(entity).remove(key(pk)) == null ? 0 : 1;
        }
        return count;
    }

    public static synchronized Map<Object, DynamicObject> copies(String entity, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject o : find(entity, filters)) {
            result.put(o.getPkValue(), o.copy());
        }
        return result;
    }

    public static synchronized void clear() {
        TABLES.clear();
    }

    private static Object key(Object pk) {
        return pk instanceof Number ? (Object) ((Number) pk).longValue() : pk;
    }
}
