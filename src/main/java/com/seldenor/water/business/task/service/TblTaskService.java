/*
 * Lists the signed-in user's tasks whose START_DATE is before the current time, one slice at a
 * time.
 */
package com.seldenor.water.business.task.service;

import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.common.DataService;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.util.Date;
import java.util.List;

import org.xutils.DbManager;

public class TblTaskService extends DataService<TblTask> {
	public TblTaskService(DbManager db) {
		super(db);
	}
	/**
	 * 分页查询
	 * @return
	 */
	public List<TblTask> findListByCurUser(int pageNo, int pageSize) throws Throwable {
		// Rows are sorted by START_DATE newest first, then by REAL_NO ascending, then by ID
		// descending to break ties; pageNo is a row offset, not a page number.
		return selector(TblTask.class).where("USER_ID", "=", SharedPreferencesUtils.getUserId()).and("START_DATE", "<", new Date())
				.orderBy("START_DATE", true).orderBy("REAL_NO", false).orderBy("ID", true).offset(pageNo).limit(pageSize).findAll();
	}
}
