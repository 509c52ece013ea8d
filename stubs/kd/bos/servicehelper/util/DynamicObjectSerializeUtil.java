/* 宿主平台替身（stand-in）：DynamicObject 与 JSON 数组互转；嵌套 JSON 对象为嵌套 DynamicObject，对象数组为分录。 */
package kd.bos.servicehelper.util;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class DynamicObjectSerializeUtil {

    public static String serialize(Object[] objs, MainEntityType type) {
        JSONArray array = new JSONArray();
        for (Object o : objs) {
            array.add(toJson((DynamicObject) o));
        }
        return array.toJSONString();
    }

    public static DynamicObject[] deserialize(String json, MainEntityType type) {
        JSONArray array = JSON.parseArray(json);
        DynamicObject[] objs = new DynamicObject[array.size()];
        for (int i = 0; i < objs.length; i++) {
            objs[i] = toObject(array.getJSONObject(i), type);
        }
        return objs;
    }

    private static JSONObject toJson(DynamicObject o) {
        JSONObject json = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.getValues().entrySet()) {
            Object v = e.getValue();
            if (v instanceof DynamicObject) {
                v = toJson((DynamicObject) v);
            } else if (v instanceof DynamicObjectCollection) {
                JSONArray rows = new JSONArray();
                ((DynamicObjectCollection) v).forEach(row -> rows.add(toJson(row)));
                v = rows;
            } else if (v != null && !(v instanceof Number) && !(v instanceof Boolean)) {
                v = v.toString();
            }
            json.put(e.getKey(), v);
        }
        return json;
    }

    private static DynamicObject toObject(JSONObject json, MainEntityType type) {
        DynamicObject o = new DynamicObject(type);
        for (Map.Entry<String, Object> e : json.entrySet()) {
            Object v = e.getValue();
            if (v instanceof JSONObject) {
                v = toObject((JSONObject) v, EntityMetadataCache.getDataEntityType(e.getKey()));
            } else if (v instanceof JSONArray) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                for (Object row : (JSONArray) v) {
                    rows.add(toObject((JSONObject) row, EntityMetadataCache.getDataEntityType(e.getKey())));
                }
                v = rows;
            } else if (v instanceof Integer) {
                v = ((Integer) v).longValue();
            }
            o.set(e.getKey(), v);
        }
        return o;
    }
}
