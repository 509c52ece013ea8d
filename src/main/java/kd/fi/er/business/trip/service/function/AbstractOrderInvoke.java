/*
 * Imports trip orders batch by batch. saveInfos splits the order list by a configured size and
 * passes each batch to saveOrders. saveOrders can check required fields, then holds a distributed
 * lock keyed by the batch's first order number while it drops orders already in flight, fills and
 * queries one OrderExistDataModel, and saves. The cache list "existOrderNums", guarded by a second
 * shared lock, holds the order numbers in flight across nodes; it is filled in judgeIfContinue and
 * emptied for the batch in clearCachOrdersByError. Subclasses extend the flow through empty hook
 * methods.
 */
package kd.fi.er.business.trip.service.function;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dlock.DLock;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.CollectionUtils;
import kd.fi.er.business.trip.model.AbstractOrderModel;
import kd.fi.er.business.trip.model.HotelOrderModel;
import kd.fi.er.business.trip.model.MealOrderModel;
import kd.fi.er.business.trip.model.OrderExistDataModel;
import kd.fi.er.business.trip.model.PlaneOrderModel;
import kd.fi.er.business.trip.model.TrainOrderModel;
import kd.fi.er.business.trip.model.VehicleOrderModel;
import kd.fi.er.business.trip.service.function.template.InPutFunctionTemp;
import kd.fi.er.business.trip.service.validate.Validate;
import kd.fi.er.business.trip.supplier.Supplier;
import kd.fi.er.business.trip.util.TripSyncConfigUtil;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractOrderInvoke<T> extends InPutFunctionTemp {
	private static final Log logger = LogFactory.getLog(AbstractOrderInvoke.class);

	public AbstractOrderInvoke() {
	}

	public AbstractOrderInvoke(Map params) {
		super(params);
	}

	@Override
	protected String supplier() {
		// Returns null at this level; a subclass can override it to name a supplier.
		return null;
	}

	@Override
	protected String function() {
		return "orderInvoke";
	}

	@Override
	protected void saveInfos(Object infos) {
		logger.info("商旅集成,订单保存,start");
		// Expects a list of order models; any other object fails here with a ClassCastException.
		List<? extends AbstractOrderModel> orders = (List) infos;
		if (orders == null || orders.size() == 0) {
			return;
		} else {
			// Counts batches only for the log lines.
			AtomicInteger i = new AtomicInteger(0);
			logger.info("商旅集成,订单保订单数量：", orders.size());

			// Batch size comes from configuration and defaults to 100, so 250 orders become
			// batches of 100, 100 and 50.
			int batchSize = TripSyncConfigUtil.getIntValue("trip_sync_order_size", 100);

			List<? extends List<? extends AbstractOrderModel>> partition = new ArrayList<>(
					Lists.partition(orders, batchSize));

			for (List<? extends AbstractOrderModel> abstractOrderModels : partition) {
				i.getAndAdd(1);
				// Each batch is copied because judgeIfContinue removes elements from it, and the
				// partition views share storage with the input list.
				saveOrders(new ArrayList<>(abstractOrderModels));
				logger.info("分批次保存：第+" + i.get() + "批次保存结束");
			}

			logger.info("商旅集成,订单保存,end");
		}
		return;
	}

	private void saveOrders(Object infos) {
		List<? extends AbstractOrderModel> orders = (List) infos;
		if (orders == null || orders.size() == 0) {
			return;
		}
		//开启配置：true
		if (TripSyncConfigUtil.getBoolean("trip_sync_orderbill_isverify_mustinput")) {
			StringBuilder message = new StringBuilder();
			for (AbstractOrderModel order : orders) {
				//携程飞机订单，目前不需要校验
				if ((Supplier.XIECHENG.name().equalsIgnoreCase(order.getServer()))
						&& ("er_planebill".equalsIgnoreCase(order.getBillFormId()))) {
					continue;
				}
				// 校验必填字段
				Validate result = order.validate();
				if (!result.result.success) {
					// Each failure is appended as order number, colon and message, with no
					// separator between orders.
					message.append(order.getOrderNum()).append(':').append(result.result.message.toString());
				}
			}
			if (StringUtils.isNotBlank(message.toString())) {
				throw new KDBizException(String.format(ResManager.loadKDString("校验出错:%s", "AbstractOrderInvoke_0", "fi-er-business", new Object[0]), message));
			}
		}

		// This hook runs before the lock is taken and before duplicates are removed.
		validateBeforeSave(orders);
		OrderExistDataModel model = new OrderExistDataModel();
		// The key uses only the first order number, so batches that start with different orders
		// can run at once; overlapping order numbers are handled by the shared cache instead.
		String lockKey = "fi.er.trip.order" + orders.get(0).getOrderNum();

		try (DLock dLock = DLock.create(lockKey)) {
			// Waits up to 30 seconds; on failure the exception still passes through the finally
			// block, which clears this batch's numbers from the cache.
			boolean isLock = dLock.tryLock(30000L);
			if (!isLock) {
				logger.info(String.format("尝试获取锁失败%s。", lockKey));
				throw new KDBizException(ResManager.loadKDString("尝试获取锁失败。", "AbstractOrderInvoke_1", "fi-er-business", new Object[0]));
			}
			// Must run before filters are added, because it removes from orders those whose number
			// another run already holds.
			judgeIfContinue(orders);
			for (AbstractOrderModel orderModel : orders) {
				orderModel.addExistDataFilter(model);
			}
			// Queried once, after every order has added its filter, so generateData can work on
			// the loaded existing data.
			model.query();
			for (AbstractOrderModel orderModel : orders) {
				orderModel.generateData();
			}
			handleBeforeSave(model.getOrderMapping());
			model.save();
		} catch (Exception e) {
			// 业务逻辑执行发生异常时记录日志
			logger.error("商旅集成,订单保存,失败:", e);
			// Logged and rethrown unchanged, so handleAfterSave is skipped on failure.
			throw e;
		} finally {
			// Runs on success and on failure, releasing the batch's order numbers for later runs.
			clearCachOrdersByError(orders);
		}
		// Called only after a successful save, outside the lock.
		handleAfterSave(model.getOrderMapping());
	}

	protected void validateBeforeSave(List<? extends AbstractOrderModel> orders) {
	}

	protected void handleBeforeSave(Map<String, Map<String, DynamicObject>> orderMapping) {
	}

	protected void handleAfterSave(Map<String, Map<String, DynamicObject>> orderMapping) {
	}

	public void handlePlaneOrderExtCovert(PlaneOrderModel planeOrderModel, JSONObject planeOrderJsonInfo) {
	}
	public void handlePlaneOrderExtCovert(List<AbstractOrderModel> planeOrderModels, JSONObject planeOrderJsonInfo) {
	}
	public void handleHotelOrderExtCovert(HotelOrderModel hotelOrderModel, JSONObject hotelOrderJsonInfo) {
	}
	public void handleHotelOrderExtCovert(List<AbstractOrderModel> hotelOrderModels, JSONObject hotelOrderJsonInfo) {
	}

	public void handleCarOrderExtCovert(VehicleOrderModel carOrderModel, JSONObject carOrderJsonInfo) {
	}

	public void handleCarOrderExtCovert(List<AbstractOrderModel> carOrderModels, JSONObject carOrderJsonInfo) {
	}

	public void handleTrainOrderExtCovert(TrainOrderModel trainOrderModel, JSONObject trainOrderJsonInfo) {
	}

	public void handleMealOrderExtCovert(MealOrderModel mealOrderModel, JSONObject mealOrderJsonInfo) {
	}

	protected void handleQueryParamsExt(String url, JSONObject jsonObject, Map<String, Object> map) {
	}

	/**
	 * 判断订单是否继续处理
	 */
	private void judgeIfContinue(List<? extends AbstractOrderModel> orders) {
		// 获取缓存
		DistributeSessionlessCache distributeSessionlessCache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache();
		// 读取当前在集成的订单号列表
		// 加锁
		String lockKey = "fi.er.trip.judgeIfContinue";
		DLock dLock = DLock.create(lockKey);
		// The lock makes the read, merge and write of the shared list one step across nodes.
		dLock.lock();

		// Example: the cache holds {A} and the batch has A and B; A is marked for removal and B is
		// added, so the cache becomes {A, B} and only B stays in the batch.
		String[] existOrderNums = distributeSessionlessCache.getList("existOrderNums");
		List<String> existOrderNumsList = new ArrayList<>(Arrays.asList(existOrderNums));
		// 集成过来的订单数据集合中去重订单号
		Set<String> orderNumSet = orders.stream().map(AbstractOrderModel::getOrderNum).collect(Collectors.toSet());
		try {
			Set<String> existOrderNumsSet = new HashSet<>(existOrderNumsList);
			Iterator<String> iterator = orderNumSet.iterator();
			Set<String> needRemoveOrderNums = Sets.newHashSetWithExpectedSize(16);
			logger.info("进入判断{}",existOrderNumsSet.size());
			while (iterator.hasNext()) {
				String orderNum = iterator.next();
				if (existOrderNumsSet.contains(orderNum)) {
					needRemoveOrderNums.add(orderNum);
				} else {
					existOrderNumsSet.add(orderNum);
				}
			}
			// 如果需要删除订单号集合非空,说明存在需要剔除的订单号,走删除逻辑
			if (CollectionUtils.isNotEmpty(needRemoveOrderNums)) {
				// 本批次中已存在于缓存的订单号集合
				Set<String> needRemoveOrders =
						orders.stream().map(AbstractOrderModel::getOrderNum).filter(needRemoveOrderNums::contains)
								.collect(Collectors.toSet());
				//移除已存在的订单
				Iterator<? extends AbstractOrderModel> newIterator = orders.iterator();
				while (newIterator.hasNext()) {
					AbstractOrderModel order = newIterator.next();
					String orderNum = order.getOrderNum();
					if (needRemoveOrders.contains(orderNum)) {
						newIterator.remove();
					}
				}
			}

			if (CollectionUtils.isNotEmpty(existOrderNumsSet)) {
				// 删除旧key
				distributeSessionlessCache.remove("existOrderNums");
				// The list is rewritten as a whole with a one-hour expiry (3,600,000 ms).
				distributeSessionlessCache.addList("existOrderNums",
						existOrderNumsSet.toArray(new String[existOrderNumsSet.size()]),
						1 * 60 * 60 * 1000);
			} else {
				distributeSessionlessCache.remove("existOrderNums");
			}
		} catch (Exception ex) {
			// Errors are logged and swallowed, so saving continues with whatever orders remain.
			logger.error("判断订单是否继续处理失败:", ex);
		} finally {
			// Unlocks in finally so other nodes are not blocked if cache access fails.
			dLock.unlock();
		}
	}

	/**
	 * 业务逻辑执行完后从缓存中移除本批订单号
	 */
	private void clearCachOrdersByError(List<? extends AbstractOrderModel> orders) {
		String lockKey = "fi.er.trip.judgeIfContinue";
		// Uses the same key as judgeIfContinue so the two never change the list at the same time.
		DLock dLock = DLock.create(lockKey);
		dLock.lock();
		try {
			DistributeSessionlessCache distributeSessionlessCache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache();
			// 读取当前在集成的订单号列表
			String[] existOrderNums = distributeSessionlessCache.getList("existOrderNums");
			List<String> existOrderNumsList = new ArrayList<>(Arrays.asList(existOrderNums));
			// 集成过来的订单数据集合中去重订单号
			Set<String> orderNumSet = orders.stream().map(AbstractOrderModel::getOrderNum).collect(Collectors.toSet());
			if (CollectionUtils.isNotEmpty(existOrderNumsList)) {
				// removeAll drops every occurrence of each number in the batch.
				existOrderNumsList.removeAll(orderNumSet);
			}
			if (CollectionUtils.isNotEmpty(existOrderNumsList)) {
				// 删除旧key
				distributeSessionlessCache.remove("existOrderNums");
				distributeSessionlessCache.addList("existOrderNums",
						existOrderNumsList.toArray(new String[existOrderNumsList.size()]),
						1 * 60 * 60 * 1000);
			} else {
				// An empty list removes the key instead of storing an empty array.
				distributeSessionlessCache.remove("existOrderNums");
			}
		} catch (Exception ex) {
			// Cache errors are swallowed so they never replace the save's own result or exception.
			logger.error("业务逻辑执行完后清缓存报错:", ex);
		} finally {
			dLock.unlock();
		}
	}
}
