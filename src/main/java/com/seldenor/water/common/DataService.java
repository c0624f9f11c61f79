/*
 * Generic base for local database access: each method forwards to the xUtils DbManager passed to
 * the constructor and lets its Throwable propagate. Subclasses use the protected update,
 * conditional delete and selector calls for filtered work, while execQuery turns a raw SQL result
 * into rows of strings.
 */
package com.seldenor.water.common;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * 数据操作Service类
 *
 * @param <T>
 */
public abstract class DataService<T> {

    private DbManager dbManager;

    public DataService(DbManager dbManager) {
        this.dbManager = dbManager;
    }

    public void save(T t) throws Throwable {
        dbManager.save(t);
    }

    public void replace(T t) throws Throwable {
        dbManager.replace(t);
    }

    public void save(List<T> list) throws Throwable {
        dbManager.save(list);
    }

    public void saveOrUpdate(T t) throws Throwable {
        dbManager.saveOrUpdate(t);
    }

    public void saveOrUpdate(List<T> list) throws Throwable {
        dbManager.saveOrUpdate(list);
    }

    protected int update(Class<T> type, WhereBuilder whereBuilder, KeyValue... nameValuePairs) throws Throwable {
        return dbManager.update(type, whereBuilder, nameValuePairs);
    }

    public void delete(Class<T> type) throws Throwable {
        dbManager.delete(type);
    }

    protected int delete(Class<T> type, WhereBuilder whereBuilder) throws Throwable {
        return dbManager.delete(type, whereBuilder);
    }

    public void deleteById(Class<T> type, String id) throws Throwable {
        dbManager.deleteById(type, id);
    }

    public List<T> findAll(Class<T> type) throws Throwable {
        return dbManager.findAll(type);
    }

    /**
     * Declares its own type parameter, so it can build a selector for any entity class, not only
     * this service's T.
     */
    protected <T> Selector<T> selector(Class<T> entityType) throws Throwable {
        return dbManager.selector(entityType);
    }

    public T findById(Class<T> type, String id) throws Throwable {
        return dbManager.findById(type, id);
    }

    /**
     * Returns one list of column strings per result row; a query with no rows yields an empty
     * list, since getCount is zero and the loop never runs.
     */
    public List<List<String>> execQuery(String sql) throws Throwable{
        List<List<String>> rows = new ArrayList<>();
        Cursor cursor = dbManager.execQuery(sql);
        try {
            cursor.moveToFirst();
            // cursor.getColumnCount(); 列
            // cursor.getCount() 行
            for (int j =0; j<cursor.getCount(); j++){
                List<String> row = new ArrayList<>();
                for (int i=0; i<cursor.getColumnCount(); i++){
                    // Concatenating with an empty string turns an SQL NULL into the text "null"
                    // rather than a null element.
                    row.add(cursor.getString(i)+"");
                }
                if(!row.isEmpty()){
                    rows.add(row);
                }
                cursor.moveToNext();
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            cursor.close();
        }
        return rows;
    }

    public void execNonQuery(String sql) throws Throwable{
        dbManager.execNonQuery(sql);
    }

}
