/*
 * Keeps travel city data in er_city and the T_ER_TRIPCITY table, and reads it back for trip
 * integration. The sync method aligns city rows with enabled city-level administrative divisions,
 * creating each row with the division's id as its own id. That is why the lookup methods can query
 * er_city by administrative-division id. Lookups return codes, pinyin and external city ids,
 * choosing between cityid and fullcityid through the Ctrip_obtain_full_Interface setting. Saving
 * splits city objects into batches, and a name helper trims common Chinese administrative
 * suffixes.
 */
package kd.fi.er.business.trip.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

import org.apache.commons.lang3.StringUtils;

public class TripCityUtil {
	
	private static Log logger = LogFactory.getLog(TripCityUtil.class);
	
	/**
	 * Batch threshold for saveTripCityData: lists at least this long are split into batches of
	 * this size, and shorter ones into batches of 1000.
	 */
	private static int eachLen = 1000000;
	
	/**
	 * 获取传入的JSON中的城市在城市表中的DynamicObject对象
	 * 
	 * @param cropCityJsonArrays 接口返回的城市集合JSON对象, JSONARRAY结构如下：
		[
		 {"cityID":1,"code":"BJS","name":"北京","name_En":"Beijing","countryName":"中国","provinceName":"北京","namePinyin":"北京"},
		 {"cityID":1,"code":"BJS","name":"北京","name_En":"Beijing","countryName":"中国","provinceName":"北京市","namePinyin":"北京"},
		 {"cityID":10,"code":"CAN","name":"广州","name_En":"Guangzhou","countryName":"中国","provinceName":"广东","namePinyin":"广州"}
		]
	 * @return List<DynamicObject>  返回的对应的城市表DynamicObject集合
	 */
    @Deprecated
	public static List<DynamicObject> getDynamicObjects(JSONArray cropCityJsonArrays) {
		List<DynamicObject> cityDynamicObjectList = new ArrayList<>();

		String setectProperties = "id,nameen,admindivisionid.country.name,admindivisionid.fullspell,code,cityID,namePinyin";

		// Loads every er_city row through the cache with an empty filter, then scans all of them
		// for each incoming city, so the work grows with the product of both sizes.
		Map<Object, DynamicObject> objectDynamicObjectMap = BusinessDataServiceHelper.loadFromCache("er_city",
				setectProperties, new QFilter[] {});
		for (int i = 0; i < cropCityJsonArrays.size(); i++) {
			JSONObject cropCityJson = (JSONObject) cropCityJsonArrays.get(i);
			String name_En = cropCityJson.getString("name_En");//外部city的拼音
			String countryName = cropCityJson.getString("countryName");//国名
			String code = cropCityJson.getString("code");
			Integer cityid = cropCityJson.getInteger("cityID");
			String namepinyin = cropCityJson.getString("namePinyin");
			String name = cropCityJson.getString("name");

			// Punctuation is stripped before comparing with fullspell, e.g. "Xi'an" becomes
			// "Xian".
			String name_EnStr = name_En.replaceAll("[\\pP\\p{Punct}]", "");//过滤掉横杠
			for (DynamicObject value : objectDynamicObjectMap.values()) {

				// A row matches only when fullspell, country name and division name are all
				// present and equal the incoming values, ignoring case. One incoming city can
				// match several rows, and a row matched by several incoming entries, such as the
				// repeated Beijing entries above, is added more than once.
				if (value.getString( "admindivisionid.fullspell") != null
						&& value.getString( "admindivisionid.country.name") != null
						&& value.getString( "admindivisionid.name") != null
						&& value.getString( "admindivisionid.fullspell").equalsIgnoreCase(name_EnStr)
						&& value.getString( "admindivisionid.country.name").equalsIgnoreCase(countryName)
						&& value.getString( "admindivisionid.name").equalsIgnoreCase(name)) {

					// The cached objects are changed in place with the external code, id and
					// pinyin; nothing is saved here.
					value.set("code",code);
					value.set("cityid",cityid);
					value.set("namepinyin",namepinyin);
					cityDynamicObjectList.add(value);
				}
			}
		}
		return cityDynamicObjectList;
	}

	/**
	 * 更新商旅集成的城市内容到基础资料
	 * 
	 * @param cityDynamicObjectList  查询到的城市表对象
	 */
	public static void saveTripCityData(List<DynamicObject> cityDynamicObjectList) {
		try {
			// Null or empty input does nothing.
			if(cityDynamicObjectList != null && cityDynamicObjectList.size()>0) {
				int parSize = 0;
				if(cityDynamicObjectList.size()>=eachLen) {
					parSize = eachLen;
				}else {
					parSize = 1000;
				}
				// E.g. 2500 objects use batches of 1000 and give groups of 1000, 1000 and 500.
				Map<Integer, List<DynamicObject>> cityDynamicObjectMaps = groupPostDataMap(cityDynamicObjectList, parSize);
				for(List<DynamicObject> cityGroupList:cityDynamicObjectMaps.values()) {
					SaveServiceHelper.save(cityGroupList.toArray(new DynamicObject[cityGroupList.size()]));
					// Saved objects are removed from the caller's list, so if a later save throws,
					// the list still holds the objects not yet saved; the exception is only
					// logged, not rethrown.
					cityDynamicObjectList.removeAll(cityGroupList);//剔除已经保存了的
				}
			}
		}catch(Exception e){
			logger.error("商旅集成,更新商旅城市信息失败:",e);
		}
	}
	
	private static Map<Integer, List<DynamicObject>> groupPostDataMap(List dynamicObjectList, int eachLen) {
        // The group count is size/eachLen+1, so an exact multiple gets a trailing empty group:
        // 2000 objects with eachLen 1000 give groups of 1000, 1000 and 0, and the empty one is
        // still passed to save.
        int size = dynamicObjectList.size()/eachLen+1;
        Map<Integer, List<DynamicObject>> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
        	map.put(i, new ArrayList(eachLen));
        }
        for (int i = 0; i < dynamicObjectList.size(); i++) {
        	// Element i goes to group i/eachLen, which keeps the original order inside each group.
        	int index = i/eachLen;
        	map.get(index).add((DynamicObject)dynamicObjectList.get(i));
		}
        return map;
    }
	
	/**
	 * 更新er_tripcity的admindivisionid字段
	 */
	public static void updateAdmindivisionIDList() {
		
		//满足条件的行政区划集合
		QFilter filter = new QFilter("iscity", "=", Boolean.TRUE);
		QFilter enableFilter =new QFilter("enable", "=",Boolean.TRUE);
		filter = filter.and(enableFilter);
		QFilter[] filters = new QFilter[] {filter};
		// Only enabled divisions flagged as cities are considered.
		DynamicObjectCollection admindivisionIdsCol = QueryServiceHelper.query("bd_admindivision", "id",filters);
		Set<Long> admindivisionIds = new HashSet<Long>();
		for(DynamicObject admindivisionObj:admindivisionIdsCol) {
			admindivisionIds.add(admindivisionObj.getLong("id"));
		}
		
		//预存储在城市表里的admindivisionid
		QFilter[] cityFilters = new QFilter[] {new QFilter("enable", "=",Boolean.TRUE)};
		DynamicObjectCollection cityIdsCol = QueryServiceHelper.query("er_city", "id",cityFilters);
		Set<Long> cityIds = new HashSet<Long>();
		Set<Long> allCityIds = new HashSet<Long>();
		for(DynamicObject cityObj:cityIdsCol) {
			cityIds.add(cityObj.getLong("id"));
		}
		// A copy is taken because cityIds is reduced in the next step, while the insert set must
		// be computed against the full set of existing city ids.
		allCityIds.addAll(cityIds);
		cityIds.removeAll(admindivisionIds);//需要删除的admindivisionid
		// E.g. divisions {1,2,3} and cities {2,3,4} lead to deleting {4} and inserting {1}.
		admindivisionIds.removeAll(allCityIds);//需要新增的admindivisionid
		String insertSql = "INSERT INTO T_ER_TRIPCITY (FID, FSTATUS, FENABLE, FCREATETIME, FMODIFYTIME, FADMINDIVISIONID) VALUES(?, ?, ?, ?, ?, ?)";
        List<Object[]> insertParamsList = new ArrayList<>(admindivisionIds.size());
        for(Long id:admindivisionIds) {
        	// The division id is written both as FID and as FADMINDIVISIONID, so each new city
        	// row's id equals its division id; status "C" and enable "1" are fixed values.
        	insertParamsList.add(new Object[] { id, "C", "1", new Date(), new Date(), id });
        }	
        try {
        	// Deletions run before inserts, and a failure in either is logged and swallowed, so
        	// deletions may already be done when the insert fails.
        	if(cityIds.size()>0) {
        		DeleteServiceHelper.delete(EntityMetadataCache.getDataEntityType("er_city"), cityIds.toArray());
        	}
        	if(admindivisionIds.size()>0) {
                DB.executeBatch(new DBRoute("er"), insertSql, insertParamsList); 
        	}
        }catch(Exception e) {
			logger.error("商旅集成,更新行政区划ID出现异常:"+e);
		}		
	}
	
	/**
	 * 根据行政区划id找到出发和到达城市信息(根据参数决定取fullcityid或cityid)
	 */
	public static Map<String,String> getCityInfo(Object fromAdmindivisionID, Object toAdmindivisionID) {
		
		Map<String,String> cityMap = new HashMap<String,String>();
		
		// Without a departure id nothing is looked up and an empty map is returned, even if an
		// arrival id is given.
		if(fromAdmindivisionID == null) {
			return cityMap;
		}
		
		//满足条件的行政区划集合
		Object[] ids = new Object[] {fromAdmindivisionID,toAdmindivisionID};
		QFilter noFilter = new QFilter("id", "in", ids);
		QFilter[] qFilters = new QFilter[] {noFilter};

		Map<Object, DynamicObject> map = BusinessDataServiceHelper.loadFromCache("er_city", "code,cityid,namepinyin,fullcityid", qFilters);
		// Keys are Long, so both ids are parsed from their string form. A null arrival id finds
		// no arrival city.
		DynamicObject fromObject = map.get(Long.parseLong(fromAdmindivisionID.toString()));
		DynamicObject toObject = toAdmindivisionID == null ? null : map.get(Long.parseLong(toAdmindivisionID.toString()));
		
		// When this setting is true, fullcityid values are used as ids; otherwise cityid is used.
		boolean paramValue = TripSyncConfigUtil.getBoolean("Ctrip_obtain_full_Interface");
		
		// The departure side fills fromFullCityID only with the setting on, plus fromCode and
		// fromPinyin; it has no id key matching toID.
		if(fromObject!=null) {
		    if(paramValue) {
                cityMap.put("fromFullCityID", fromObject.getString("fullcityid"));
            }
			cityMap.put("fromCode", fromObject.getString("code"));
			cityMap.put("fromPinyin", fromObject.getString("namepinyin"));
		    
		}
		
		// toID holds fullcityid or cityid according to the setting, and toFullCityID is added only
		// with the setting on.
		if(toObject != null) {
		    if(paramValue) {
                cityMap.put("toID",toObject.getString("fullcityid"));
	            cityMap.put("toFullCityID",toObject.getString("fullcityid"));
            } else {
                cityMap.put("toID",toObject.getString("cityid"));
            }
		    cityMap.put("toCode",toObject.getString("code"));
	        cityMap.put("toPinyin",toObject.getString("namepinyin"));
		}
		// This flag is present whenever a departure id was given, even if neither city was found.
		cityMap.put("isUsedFullCityId",Boolean.toString(paramValue));
				
		return cityMap;
		
	}
	
	/**
	 * 根据admindivisionID找到城市编码和城市id(根据参数取cityid or fullcityid)
	 */
	public static List<Set<String>> getCityCodeAndIds(Set<Long> admindivisionIDs) {
		//满足条件的行政区划集合
		QFilter noFilter = new QFilter("id", "in", admindivisionIDs);
		QFilter[] qFilters = new QFilter[] {noFilter};
		// Index 0 holds city codes and index 1 holds city ids; LinkedHashSet keeps the iteration
		// order of the input set and drops repeated values.
		List<Set<String>> list = new ArrayList<>(2);
		Map<Object, DynamicObject> map = BusinessDataServiceHelper.loadFromCache("er_city", "code,cityid,fullcityid", qFilters);
		Set<String> codes = new LinkedHashSet<>(map.size());
		Set<String> cityids = new LinkedHashSet<>(map.size());
		boolean paramValue = TripSyncConfigUtil.getBoolean("Ctrip_obtain_full_Interface");
		for(Long admindivisionID:admindivisionIDs) {
			DynamicObject dynamicObject = map.get(admindivisionID);
			// Division ids with no er_city row are skipped.
			if(null == dynamicObject){
			    continue;
            }
			// With the setting on, codes stay empty and only fullcityid values other than "0" are
			// collected. With it off, a code is added even when the cityid is "0" and only that
			// cityid is skipped, so the two sets can differ in size.
			if(paramValue) {
			    if("0".equals(dynamicObject.getString("fullcityid"))){
			        continue;
                }
			    cityids.add(dynamicObject.getString("fullcityid"));
            }else {
                codes.add(dynamicObject.getString("code"));
                if("0".equals(dynamicObject.getString("cityid"))){
                    continue;
                }
                cityids.add(dynamicObject.getString("cityid"));
            }
		}
		list.add(codes);
		list.add(cityids);
		return list;
	}

	/**
	 * 根据admindivisionID找到cityid（根据参数取cityid or fullcityid）
	 */
	public static Set<String> getCityIds(Set<Long> admindivisionIDs) {
		//满足条件的行政区划集合
		QFilter noFilter = new QFilter("id", "in", admindivisionIDs);
		QFilter[] qFilters = new QFilter[] {noFilter};
		Map<Object, DynamicObject> map = BusinessDataServiceHelper.loadFromCache("er_city", "code,cityid,fullcityid", qFilters);
		boolean paramValue = TripSyncConfigUtil.getBoolean("Ctrip_obtain_full_Interface");
		Set<String> cityids = new LinkedHashSet<>(map.size());
		// One field is read, fullcityid with the setting on and cityid otherwise; rows that are
		// missing or hold "0" in that field are dropped.
		String billfield = "cityid";
		if(paramValue) {
			billfield = "fullcityid";
		}
		for(Long admindivisionID:admindivisionIDs) {
			DynamicObject dynamicObject = map.get(admindivisionID);
			if(null == dynamicObject || "0".equals(dynamicObject.getString(billfield))){
			    continue;
            }
			cityids.add(dynamicObject.getString(billfield));
		}
		return cityids;
	}
	
	/**
	 * 根据admindivisionID找到滴滴城市id
	 */
	public static Map<Long,Object> getDiDiCityId(Long admindivisionID) {
		//满足条件的行政区划集合
		QFilter noFilter = new QFilter("id", "=", admindivisionID);
		QFilter[] qFilters = new QFilter[] {noFilter};
		Map<Object, DynamicObject> map = BusinessDataServiceHelper.loadFromCache("er_city", "id,didicityid", qFilters);
		// An id equality filter yields at most one row, so the result is either empty or maps the
		// given id to didicityid read as a Long.
		Map<Long,Object> cityidMap = new HashMap<>(map.size());
		for(DynamicObject dobject:map.values()) {
			cityidMap.put(admindivisionID, dobject.getLong("didicityid"));
		}
		return cityidMap;
	}

    /**
     * 去掉城市名称末尾的市、区、县、省或自治州、自治区、自治县，如巴彦淖尔市处理为巴彦淖尔
     */
    public static String judgeCityName(String cityName) {
        // Blank input, including null, is returned unchanged.
        if (StringUtils.isBlank(cityName)) {
            return cityName;
        }
        int needSubIndex = 0;
        // Suffixes are loaded through ResManager, so the comparison uses the localized resource
        // text.
        if (cityName.endsWith(ResManager.loadKDString("市", "CitySuffix_0", "fi-er-business", new Object[0])) ||
                cityName.endsWith(ResManager.loadKDString("区", "CitySuffix_1", "fi-er-business", new Object[0])) ||
                cityName.endsWith(ResManager.loadKDString("县", "CitySuffix_2", "fi-er-business", new Object[0])) ||
                cityName.endsWith(ResManager.loadKDString("省", "CitySuffix_6", "fi-er-business", new Object[0]))) {
            needSubIndex = 1;
        }

        // The three-character suffixes are checked second so they override the one-character
        // match: "自治区" also ends with "区", and without this order only one character would be cut.
        if (cityName.endsWith(ResManager.loadKDString("自治州", "CitySuffix_4", "fi-er-business", new Object[0])) ||
                cityName.endsWith(ResManager.loadKDString("自治区", "CitySuffix_3", "fi-er-business", new Object[0])) ||
                cityName.endsWith(ResManager.loadKDString("自治县", "CitySuffix_5", "fi-er-business", new Object[0]))) {
            needSubIndex = 3;
        }
        int length = cityName.length();
        // E.g. "巴彦淖尔市" has length 5 and suffix length 1, giving "巴彦淖尔"; a name that is only "自治区"
        // becomes the empty string.
        if (length >= needSubIndex) {
            cityName = cityName.substring(0, length - needSubIndex);
        }
        return cityName;
    }
}
