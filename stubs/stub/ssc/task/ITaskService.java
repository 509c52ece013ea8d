/* 远程服务替身（stand-in）：ssc 云 task 应用的 ITaskService，从内存存储读取用户的信用档案（task_creditfiles，字段 user）。 */
package stub.ssc.task;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.MemoryStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.util.DynamicObjectSerializeUtil;

public class ITaskService {

    public String getCreditInfoByUserId(Map<String, Object> param) {
        List<DynamicObject> files = MemoryStore.find("task_creditfiles", new QFilter("user", "=", param.get("userid")).toArray());
        JSONObject result = new JSONObject();
        result.put("creditinfo", files.isEmpty() ? "" : DynamicObjectSerializeUtil.serialize(files.toArray(),
                EntityMetadataCache.getDataEntityType("task_creditfiles")));
        return result.toJSONString();
    }
}
