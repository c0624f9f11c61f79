/*
 * Reads dictionary rows from the local database by their TYPE column and turns them into single
 * settings or value-to-label lookups. findList is the shared query behind both getters, and each
 * getter uses only the first matching row, falling back to a default when none exist.
 * getSysDictLable works on a list the caller has already fetched and does no query of its own.
 */
package com.seldenor.water.business.system.service;

import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.common.DataService;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.values.ApplicationValues;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class SysDictService extends DataService<SysDict> {
    public SysDictService(DbManager db) {
        super(db);
    }

    /**
     * 获取参数的具体值
     * @return
     */
    public int getRverDistance() {
        List<SysDict> sysDicts = findList(DictValues.RIVER_DISTANCE);
        if (sysDicts.isEmpty()) {
            return ApplicationValues.RIVER_SIZE_DISTANCE_DEFAULT;
        }
        // Only the first row is read when several share the type; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException instead of falling back to the default.
        return Integer.valueOf(sysDicts.get(0).getValue());
    }

    /**
     * 获取参数的具体值
     * @return
     */
    public String getPatrolRuleType() {
        List<SysDict> sysDicts = findList(DictValues.patrolRuleType);
        if (sysDicts.isEmpty()) {
            return "";
        }
        return sysDicts.get(0).getLabel();
    }

    public List<SysDict> findList(String type) {
        try {
            return selector(SysDict.class).where("TYPE", "=", type).findAll();
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
            return new ArrayList<>();
        }
    }

    public static String getSysDictLable(List<SysDict> sysDicts, String value){
        // A null value and a value with no match both give an empty string.
        if(value == null){
            return "";
        }else{
            for (SysDict dict:sysDicts) {
                if(dict.getValue().equals(value)){
                    return dict.getLabel();
                }
            }
        }
        return "";
    }
}
