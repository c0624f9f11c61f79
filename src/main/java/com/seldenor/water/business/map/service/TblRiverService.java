/*
 * Gives tbl_river rows the inherited DataService operations over the DbManager passed to the
 * constructor, adding no queries of its own.
 */
package com.seldenor.water.business.map.service;

import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.common.DataService;

import org.xutils.DbManager;

public class TblRiverService extends DataService<TblRiver> {
    public TblRiverService(DbManager db) {
        super(db);
    }
}
