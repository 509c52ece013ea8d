/* 宿主平台替身（stand-in）：查询服务，返回只含所选字段的新平铺行；基础资料字段给出其主键。 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject o : MemoryStore.find(entityName, filters)) {
            DynamicObject row = new DynamicObject(EntityMetadataCache.getDataEntityType(entityName));
            for (String field : selectFields.split(",")) {
                Object v = o.get(field.trim());
                row.set(field.trim(), v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v);
            }
            rows.add(row);
        }
        return rows;
    }
}
