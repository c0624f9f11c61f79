/*
 * Reads TblRiverSide rows through the DataService base over the supplied DbManager.
 */
package com.seldenor.water.business.map.service;

import com.seldenor.water.business.map.entity.TblRiverSide;
import com.seldenor.water.common.DataService;

import java.util.List;

import org.xutils.DbManager;

public class TblRiverSideService extends DataService<TblRiverSide> {
    public TblRiverSideService(DbManager db) {
        super(db);
    }

    /**
     * Matches rows whose RIVER_CODE and AREA_LEVEL both equal the arguments; database errors
     * propagate to the caller as Throwable.
     */
    public List<TblRiverSide> findList(String riverCode, String areaLevel) throws Throwable {
        return selector(TblRiverSide.class)
                .where("RIVER_CODE", "=", riverCode)
                .and("AREA_LEVEL", "=", areaLevel)
                .findAll();
    }
}
