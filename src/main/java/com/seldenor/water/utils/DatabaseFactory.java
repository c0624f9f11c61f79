/*
 * Prepares the local xUtils SQLite database. initDatabasePath creates the folder, and when the
 * stored database number differs from ApplicationValues.DB_NO it renames the existing file to the
 * backup name. It then copies a fresh database from assets if no file is present. getDaoConfig
 * points DbManager at the same folder and name that getPath builds, so it should be used after
 * initDatabasePath succeeds.
 */
package com.seldenor.water.utils;

import com.seldenor.water.values.ApplicationValues;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.xutils.DbManager;
import org.xutils.common.util.IOUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class DatabaseFactory {

    public static String getPath() {
        return ApplicationValues.DB_FOLDER_PATH + "/" + ApplicationValues.DB_NAME;
    }

    public static String getBackPath() {
        return ApplicationValues.DB_FOLDER_PATH + "/" + ApplicationValues.DB_BACK_NAME;
    }

    /**
     * 从assets目录中赋值数据库文件到sdcard
     */
    public static boolean copyDB() {
        //将assets中的数据库文件复制到SD卡
        try (FileOutputStream os = new FileOutputStream(getPath());
             InputStream is = x.app().getResources().getAssets().open(ApplicationValues.DB_NAME)) {
            IOUtil.copy(is, os);
        } catch (Throwable e) {
            LogUtil.d(e.getMessage(), e);
            // 删除复制了一半的文件，下次启动重新复制
            new File(getPath()).delete();
            return false;
        }
        return true;
    }

    public static DbManager.DaoConfig getDaoConfig() {
        return new DbManager.DaoConfig()
                .setAllowTransaction(true)
                .setDbDir(new File(ApplicationValues.DB_FOLDER_PATH))
                .setDbName(ApplicationValues.DB_NAME);
    }

    public static boolean initDatabasePath() throws FileNotFoundException {
        //初始化数据库目录
        File dbNameFile = new File(getPath());

        //1.创建db目录
        if (!dbNameFile.getParentFile().exists()) {//创建db目录
            if (!dbNameFile.getParentFile().mkdirs()) {//创建db目录
                throw new FileNotFoundException();
            }
        }
        //2.更新数据库
        if (!ApplicationValues.DB_NO.equals(SharedPreferencesUtils.getDbNo())) {
            SharedPreferencesUtils.clear();
            File dbBackFile = new File(getBackPath());
            if (dbNameFile.exists()) //已存在db
            {
                // 重命名文件作为备份
                if (!dbNameFile.renameTo(dbBackFile)) {
                    return false;
                }
            }
            SharedPreferencesUtils.setDbNo(ApplicationValues.DB_NO);
        }
        //3.复制数据库文件
        if (!dbNameFile.exists())//首次加载
        {
            return copyDB();
        }

        return true;
    }
}
