/*
 * Looks up an applicant's credit file through the ssc task service and turns it into a
 * level-and-score text, a credit-file primary key, or an opened form. Every lookup goes through
 * getCreditInfoByTask. It calls the remote service with a map holding the user id, parses the
 * returned JSON and deserializes its creditinfo part as a task_creditfiles object. The show
 * methods open either the credit-file bill as a modal view or the credit control form inside a
 * container of the calling view.
 */
package kd.fi.er.business.servicehelper;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.util.DynamicObjectSerializeUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 信用等级帮助类
 *
 */
public class CreditLevelServiceHelper {

	private static final String USER_ID = "userid";
	private static final String ENTITY_NUMBER = "entitynumber";
	private static final String BILL_ENTITY = "billentity";

	/**
	 * Static helper; no instances.
	 */
	private CreditLevelServiceHelper() {
	}

	private static Log logger = LogFactory.getLog(CreditLevelServiceHelper.class);

	/**
	 * 使用@getCreditLevelByUserAndView 代替
	 * 获取申请人信用等级
	 */
	@Deprecated
	public static String getCreditLevelByTask(Object appilerStr) {
		
	    Map<String, Object> param = new HashMap(2);
	    param.put(USER_ID, appilerStr);
		return getCreditLevelByParam(param);
	}

	/**
	 * 以任务形式依据申请人获取信用等级
	 */
	public static String getCreditLevelByUserAndView(Object userId, IFormView view) {
		
		// The lookup receives a map with the single key userid.
		Map<String, Object> param = new HashMap(2);
	    param.put(USER_ID, userId);
		return getCreditLevelByParam(param);
	}

	/**
	 * 根据参数获取申请人信用等级描述
	 */
	private static String getCreditLevelByParam(Map<String, Object> param) {
		// Stays empty when no credit file is found or the lookup failed.
		String creditLeveInfo = "";
		DynamicObject userArchive = getCreditInfoByTask(param);
		if (userArchive != null) {
			String curLevName = userArchive.getString("creditlevel.name");
			// The score is rounded to one decimal with ties going down: 85.25 becomes 85.2 and
			// 85.26 becomes 85.3; the localized pattern then puts the level name first and this
			// score second.
			BigDecimal curLevScoreBG = userArchive.getBigDecimal("creditvalue").setScale(1, BigDecimal.ROUND_HALF_DOWN);
			creditLeveInfo = String.format(ResManager.loadKDString("%1$s 分数:%2$s", "CreditLevelServiceHelper_3", "fi-er-business", new Object[0]), curLevName, curLevScoreBG);
		}
		return creditLeveInfo;
	}

	private static DynamicObject getCreditInfoByTask(Map<String, Object> param) {
		String dataEntityTypeName = "task_creditfiles";
		String msg = "";
		DynamicObject creditInfo = null;
		try {
			long startTime = System.currentTimeMillis();
			logger.info("getCreditInfoByUserId - start");
			// Synchronous remote call whose duration is logged; the reply is handled as a JSON
			// string holding a creditinfo entry.
			msg = (String) DispatchServiceHelper.invokeBizService("ssc", "task", "ITaskService", "getCreditInfoByUserId", new Object[] { param });
			logger.info("getCreditInfoByUserId - end,cost {}ms", System.currentTimeMillis() - startTime);
			Map<String, Object> creditMap = (Map<String, Object>) JSONObject.parse(msg);
			// An empty creditinfo text is treated as no credit file and returns null.
			String credit = String.valueOf(creditMap.get("creditinfo"));
			if (StringUtils.isEmpty(credit)) {
				return creditInfo;
			}
			MainEntityType type = EntityMetadataCache.getDataEntityType(dataEntityTypeName);
			// Only the first deserialized object is used; a null or empty result returns null.
			Object[] userArchives = DynamicObjectSerializeUtil.deserialize(credit, type);
			if (userArchives == null || userArchives.length == 0) {
				return creditInfo;
			}
			creditInfo = (DynamicObject) userArchives[0];
			return creditInfo;
		} catch (Exception e) {
			// Any failure, including a non-string reply or malformed JSON, is logged with the raw
			// reply and ends in null, so callers treat it as no credit file.
			logger.error("getCreditLevelByTask_msg:" + msg, e);
		}
		return creditInfo;
	}
	
	public static void showCreditFilesForm(IFormView view, String userId) {
		// An empty user id shows the not-found message without calling the service.
		if (kd.bos.util.StringUtils.isEmpty(userId)) {
			view.showMessage(String.format(ResManager.loadKDString("未查询到编号%s的信用档案。", "CreditLevelServiceHelper_1", "fi-er-business", new Object[0]), userId));
			return;
		}
		Object id = getCreditFilesID(userId, view);
		// The bill opens modal and read-only on the found primary key; fromwhere and the caller's
		// page id go along as custom parameters.
		if (id != null && !StringUtils.isEmpty(id.toString())) {
			BillShowParameter parameter = new BillShowParameter();
			parameter.setFormId("task_creditfiles");
			parameter.getOpenStyle().setShowType(ShowType.Modal);
			parameter.setCaption(ResManager.loadKDString("信用档案", "CreditLevelServiceHelper_2", "fi-er-business", new Object[0]));
			parameter.setStatus(OperationStatus.VIEW);
			parameter.setPkId(id);
			parameter.setHasRight(true);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fromwhere", "tasklist");
			String pageid = view.getPageId();
			map.put("pageid", pageid);
			parameter.setCustomParams(map);
			view.showForm(parameter);
		} else {
			view.showMessage(String.format(ResManager.loadKDString("未查询到编号%s的信用档案。", "CreditLevelServiceHelper_1", "fi-er-business", new Object[0]), userId));
		}
	}

	@Deprecated
	public static Object getCreditFilesID(Object userId) {
		Map<String, Object> param = new HashMap(2);
	    param.put(USER_ID, userId);
		return getCreditFilesID(param);
	}

	public static Object getCreditFilesID(Object userId, IFormView view) {
		Map<String, Object> param = new HashMap(2);
	    param.put(USER_ID, userId);
		return getCreditFilesID(param);
	}

	/**
	 * Returns the credit file's primary key, or null when none is found or the lookup failed.
	 */
	private static Object getCreditFilesID(Map<String, Object> param) {
		DynamicObject creditInfo = getCreditInfoByTask(param);
		return creditInfo == null ? null : creditInfo.getPkValue();
	}

	/**
	 * No lookup is made here; the user id goes to the credit control form as a custom parameter,
	 * and the form is shown inside the container named by targetContainerNum.
	 */
	public static void showCreditInfoForm(IFormView view, long userid, String targetContainerNum) {
		BillShowParameter parameter = new BillShowParameter();
		parameter.setFormId("task_creditfilecontrol");
		parameter.getOpenStyle().setTargetKey(targetContainerNum);
		parameter.getOpenStyle().setShowType(ShowType.InContainer);
		parameter.setStatus(OperationStatus.VIEW);
		parameter.setHasRight(true);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		parameter.setCustomParams(map);
		view.showForm(parameter);
	}

}
