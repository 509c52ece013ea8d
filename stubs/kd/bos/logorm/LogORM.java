/* 宿主平台替身（stand-in）：日志库 ORM，写入同一个内存存储。 */
package kd.bos.logorm;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;

public class LogORM {

    public static LogORM create() {
        return new LogORM();
    }

    public void insert(List<DynamicObject> objs) {
        objs.forEach(MemoryStore::put);
    }
}
