/*
 * Queries and updates task-batch rows in the local database: a paged listing for the signed-in
 * user, a lookup by upload flag, and setting that flag on a given set of batches.
 */
package com.seldenor.water.business.task.service;

import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.common.DataService;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class TblTaskBatchService extends DataService<TblTaskBatch> {
	public TblTaskBatchService(DbManager db) {
		super(db);
	}
	/**
	 * 分页查询
	 * @return
	 */
	public List<TblTaskBatch> findListByCurUser(int pageNo, int pageSize, boolean orderTime) throws Throwable {
		// pageNo is handed to offset, so it is a count of rows skipped rather than a page number.
		return selector(TblTaskBatch.class).where("USER_ID", "=", SharedPreferencesUtils.getUserId())
				.orderBy("START_TIME", orderTime).offset(pageNo).limit(pageSize).findAll();
	}

	/**
	 * 上传状态查询
	 * @return
	 */
	public List<TblTaskBatch> findListByUploaded(int uploaded, boolean orderTime) throws Throwable {
		// No paging here; every row with the given flag is returned.
		return selector(TblTaskBatch.class).where("UPLOADED", "=", uploaded).orderBy("START_TIME", orderTime)
				.findAll();
	}

	/**
	 * 修改上传状态（只改传入的批次）
	 */
	public void update(int uploaded, List<TblTaskBatch> tblTaskBatches) throws Throwable {
		// The batch numbers are collected so that one UPDATE with BATCH_NO IN (...) changes only
		// these rows. For example, sending A and B sets both to 1, while a batch C added later
		// keeps its old value.
		List<String> batchNos = new ArrayList<>();
		for (TblTaskBatch tblTaskBatch : tblTaskBatches) {
			batchNos.add(tblTaskBatch.getBatchNo());
		}
		update(TblTaskBatch.class, WhereBuilder.b("BATCH_NO", "in", batchNos), new KeyValue("UPLOADED", uploaded));
	}
}
