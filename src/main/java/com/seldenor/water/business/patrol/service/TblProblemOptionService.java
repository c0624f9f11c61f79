/*
 * Looks up problem options in the local database by position type code, through the query helper
 * inherited from DataService.
 */
package com.seldenor.water.business.patrol.service;

import com.seldenor.water.business.patrol.entity.TblProblemOption;
import com.seldenor.water.common.DataService;

import java.util.List;

import org.xutils.DbManager;

public class TblProblemOptionService extends DataService<TblProblemOption> {
    public TblProblemOptionService(DbManager db) {
        super(db);
    }

    /**
     * No sort is applied, so results follow database order.
     */
    public List<TblProblemOption> findListByCode(String positionTypeCode) throws Throwable {
        return selector(TblProblemOption.class).where("POSITION_TYPE_CODE", "=", positionTypeCode).findAll();
    }
}
