/*
 * Loads notice rows from the local database, sorted on the TIME column, one slice at a time.
 */
package com.seldenor.water.business.system.service;

import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.common.DataService;

import java.util.List;

import org.xutils.DbManager;

public class TblNoticeService extends DataService<TblNotice> {

	public TblNoticeService(DbManager dbManager) {
		super(dbManager);
	}

	/**
	 * 分页查询
	 * @return
	 */
	public List<TblNotice> findList(int pageNo, int pageSize, boolean orderTime) throws Throwable {
		// pageNo goes straight to offset, so it counts rows skipped, not pages: pageNo 20 with
		// pageSize 10 returns rows 21 to 30.
		return selector(TblNotice.class).orderBy("TIME", orderTime).offset(pageNo).limit(pageSize).findAll();
	}
}
