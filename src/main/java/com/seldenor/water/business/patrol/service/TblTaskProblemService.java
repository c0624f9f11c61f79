/*
 * Queries and maintains local TblTaskProblem rows: it stamps edits, marks handle sources as
 * uploaded, and lists a user's problems by handle source. Both findTaskFlowList forms build a
 * selector filtered on FLOW_USER_ID and HANDLE_SOURCE and pass it to getTblTaskProblems. That
 * method picks the sort order, adds one more filter for source 3, and runs the query. Batch
 * lookups and deletes work on BATCH_NO.
 */
package com.seldenor.water.business.patrol.service;

import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.common.DataService;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.values.DictValues;

import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class TblTaskProblemService extends DataService<TblTaskProblem> {
    public TblTaskProblemService(DbManager db) {
        super(db);
    }

    /**
     * Only sets the editor and the edit time on the passed object; nothing is written to the
     * database here, so a save must follow for the change to last.
     */
    public void initSave(TblTaskProblem tblTaskProblem) throws Throwable {
        tblTaskProblem.setUpdateBy(SharedPreferencesUtils.getUserId());
        tblTaskProblem.setUpdateTime(new Date());
    }

    public void updateFinish(List<Integer> handleSources) throws Throwable {
        // Every row whose HANDLE_SOURCE is in the list gets UPLOADED = 1, whatever its
        // FLOW_USER_ID.
        update(TblTaskProblem.class, WhereBuilder.b("HANDLE_SOURCE", "in", handleSources),
                new KeyValue("UPLOADED", 1));
    }

    public List<TblTaskProblem> findListByUploaded(int uploaded, List<Integer> handleSources) throws Throwable {
        return selector(TblTaskProblem.class).where("HANDLE_SOURCE", "in", handleSources).and("UPLOADED", "=", uploaded).findAll();
    }

    /**
     * 获取问题列表
     *
     * @param handleSource 问题状态
     * @param userId       用户ID
     * @return 问题列表
     * @throws Throwable
     */
    public List<TblTaskProblem> findTaskFlowList(int handleSource, String userId) throws Throwable {
        //查询当前用户相关的
        Selector<TblTaskProblem> selector = selector(TblTaskProblem.class).where("FLOW_USER_ID", "=", userId).and("HANDLE_SOURCE", "=", handleSource);
        return getTblTaskProblems(handleSource, selector);
    }

    /**
     * 排序
     *
     * @param handleSource 问题状态
     * @param selector     选择器
     * @return 问题列表
     * @throws DbException 数据库异常
     */
    private List<TblTaskProblem> getTblTaskProblems(int handleSource, Selector<TblTaskProblem> selector) throws DbException {
        // The selector is changed in place. In the xUtils Selector the second orderBy argument
        // means descending, so sources 0, 1 and any other value sort by REPORT_TIME oldest first,
        // source 2 by newest completion first and source 4 by newest UPDATE_TIME first.
        if (handleSource == DictValues.HANDLE_SOURCE_0) {
            selector.orderBy("REPORT_TIME", false);
        } else if (handleSource == DictValues.HANDLE_SOURCE_1) {
            selector.orderBy("REPORT_TIME", false);
        } else if (handleSource == DictValues.HANDLE_SOURCE_2) {
            selector.orderBy("RECTIFICATION_COMPLETE_TIME", true);
        } else if (handleSource == DictValues.HANDLE_SOURCE_3) {
            // Source 3 also keeps only rows whose process status equals PROBLEM_PROCESS_STATUS_4,
            // then sorts on four columns in turn, each ascending.
            selector.and("PROBLEM_PROCESS_STATUS", "=", DictValues.PROBLEM_PROCESS_STATUS_4);
            selector.orderBy("RECTIFICATION_ENDTIME", false).orderBy("IS_SUPERVISE", false).orderBy("RECTIFICATION_WARNTIME", false).orderBy("REPORT_TIME", false);
        } else if (handleSource == DictValues.HANDLE_SOURCE_4) {
            selector.orderBy("UPDATE_TIME", true);
        } else {
            selector.orderBy("REPORT_TIME", false);
        }
        return selector.findAll();
    }

    /**
     * 获取任务流水列表
     *
     * @param handleSources 问题状态
     * @param userId        用户ID
     * @return 问题列表
     * @throws Throwable
     */
    public List<TblTaskProblem> findTaskFlowList(List<Integer> handleSources, String userId) throws Throwable {
        //查询当前用户相关的
        int handleSource = DictValues.HANDLE_SOURCE_0;
        // The sort key comes from the list: it starts at source 0 and the last 3 or 4 met wins,
        // e.g. [1, 3, 4] sorts as source 4 and [1, 2] as source 0. If 3 wins, its extra status
        // filter applies to every listed source.
        for (Integer status : handleSources) {
            if (status == DictValues.HANDLE_SOURCE_3) {
                handleSource = DictValues.HANDLE_SOURCE_3;
            } else if (status == DictValues.HANDLE_SOURCE_4) {
                handleSource = DictValues.HANDLE_SOURCE_4;
            }
        }
        Selector<TblTaskProblem> selector = selector(TblTaskProblem.class).where("FLOW_USER_ID", "=", userId).
                and("HANDLE_SOURCE", "in", handleSources);
        return getTblTaskProblems(handleSource, selector);
    }

    public void delete(int handleSource, String userId) throws Throwable {
        // Removes only the given user's rows of one handle source.
        delete(TblTaskProblem.class, WhereBuilder.b("FLOW_USER_ID", "=", userId).and("HANDLE_SOURCE", "=", handleSource));
    }

    public List<TblTaskProblem> findByBatch(String batchNo) throws Throwable {
        return selector(TblTaskProblem.class).where("BATCH_NO", "=", batchNo).orderBy("REPORT_TIME", false).findAll();
    }

    public void deleteByBatchNo(String batchNo) throws Throwable {
        delete(TblTaskProblem.class, WhereBuilder.b("BATCH_NO", "=", batchNo));
    }
}
