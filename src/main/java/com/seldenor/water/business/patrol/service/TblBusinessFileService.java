/*
 * Reads, flags and deletes TblBusinessFile attachment rows in the local database, matched by
 * business id and, optionally, business type, using the selector, update and delete helpers
 * inherited from DataService over the given DbManager.
 */
package com.seldenor.water.business.patrol.service;

import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.common.DataService;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;

public class TblBusinessFileService extends DataService<TblBusinessFile> {
    public TblBusinessFileService(DbManager db) {
        super(db);
    }

    /**
     * Rows come back in ascending ORDER_NO, so callers get the files in their stored sequence.
     */
    public List<TblBusinessFile> findList(String businessId) throws Throwable {
        return selector(TblBusinessFile.class).where("BUSINESS_ID", "=", businessId).orderBy("ORDER_NO").findAll();
    }

    public List<TblBusinessFile> findList(String businessId, String businessType) throws Throwable {
        return selector(TblBusinessFile.class).where("BUSINESS_ID", "=", businessId).
                and("BUSINESS_TYPE", "=", businessType).orderBy("ORDER_NO").findAll();
    }

    public void update(int uploaded) throws Throwable {
        // The condition passed is null, so the UPLOADED value set here is not limited to any one
        // business's files.
        update(TblBusinessFile.class, null, new KeyValue("UPLOADED", uploaded));
    }

    /**
     * Returns the number of rows removed; the two-argument form below also narrows the match to
     * one business type.
     */
    public int deleteByBusiness(String businessId) throws Throwable {
        return delete(TblBusinessFile.class, WhereBuilder.b().and("BUSINESS_ID", "=", businessId));
    }

    public int deleteByBusiness(String businessId, String businessType) throws Throwable {
        return delete(TblBusinessFile.class, WhereBuilder.b().and("BUSINESS_ID", "=", businessId).and("BUSINESS_TYPE", "=", businessType));
    }

    public List<TblBusinessFile> findListByUploaded(int uploaded) throws Throwable {
        return selector(TblBusinessFile.class).where("UPLOADED", "=", uploaded).findAll();
    }
}
