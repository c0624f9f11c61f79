/*
 * Keeps the local TblPatrolLog track points: it reads them by batch or by upload flag, marks
 * chosen points as uploaded, and removes a whole batch or uploaded points older than a year.
 */
package com.seldenor.water.business.patrol.service;

import com.seldenor.water.business.patrol.entity.TblPatrolLog;
import com.seldenor.water.common.DataService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class TblPatrolLogService extends DataService<TblPatrolLog> {
    public TblPatrolLogService(DbManager db) {
        super(db);
    }

    public List<TblPatrolLog> findListByBatch(String batchNo) throws Throwable {
        // Points of the batch come back in ascending GPS_TIME, oldest first.
        return selector(TblPatrolLog.class).where("BATCH_NO", "=", batchNo).orderBy("GPS_TIME").findAll();
    }

    public int deleteByBatch(String batchNo) throws Throwable {
        return delete(TblPatrolLog.class, WhereBuilder.b().and("BATCH_NO", "=", batchNo));
    }

    /**
     * 删除历史巡查轨迹
     *
     * @throws Throwable
     */
    public void deleteHistoryLog() throws Throwable {
        // strftime('%s','now') gives the current Unix time in seconds; minus 365 days (31,536,000
        // s) and times 1000, it becomes a millisecond cutoff, e.g. now 1,700,000,000 gives
        // 1,668,464,000,000. Points not yet uploaded are kept whatever their age.
        execNonQuery("delete from tbl_patrol_log where UPLOADED=1 and GPS_TIME<=(strftime('%s','now') - 365*24*60*60)*1000;");
    }

    public List<TblPatrolLog> findListByUploaded(int uploaded) throws Throwable {
        return selector(TblPatrolLog.class).where("UPLOADED", "=", uploaded).findAll();
    }

    /**
     * 修改上传状态（只改传入的轨迹）
     */
    public void update(int uploaded, List<TblPatrolLog> tblPatrolLogs) throws Throwable {
        List<String> ids = new ArrayList<>();
        for (TblPatrolLog tblPatrolLog : tblPatrolLogs) {
            ids.add(tblPatrolLog.getId());
        }
        update(TblPatrolLog.class, WhereBuilder.b("ID", "in", ids), new KeyValue("UPLOADED", uploaded));
    }
}
