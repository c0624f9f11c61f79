/*
 * Application base that starts xUtils, reads the installed version name, opens the SQLite database
 * through DatabaseFactory, and then builds one instance of each business service and controller.
 * Services get the shared DbManager and are created before the controllers. The rest of the app
 * reaches them all through the getters. If the database path cannot be prepared or opening throws,
 * a toast is the only result, and the manager, services and controllers stay null. A Handler is
 * also kept so other code can post text to be shown as a toast.
 */
package com.seldenor.water;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.widget.Toast;

import com.seldenor.water.business.map.controller.MapController;
import com.seldenor.water.business.map.service.TblRiverService;
import com.seldenor.water.business.map.service.TblRiverSideService;
import com.seldenor.water.business.patrol.controller.TblPatrolLogController;
import com.seldenor.water.business.patrol.controller.TblTaskProblemController;
import com.seldenor.water.business.patrol.service.TblBusinessFileService;
import com.seldenor.water.business.patrol.service.TblPatrolLogService;
import com.seldenor.water.business.patrol.service.TblProblemOptionService;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.business.system.controller.SystemController;
import com.seldenor.water.business.system.service.SysDictService;
import com.seldenor.water.business.system.service.TblNoticeService;
import com.seldenor.water.business.task.controller.TblTaskBatchController;
import com.seldenor.water.business.task.controller.TblTaskController;
import com.seldenor.water.business.task.service.TblTaskBatchService;
import com.seldenor.water.business.task.service.TblTaskService;
import com.seldenor.water.utils.DatabaseFactory;
import com.seldenor.water.utils.RestUtils;

import java.io.IOException;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 初始化业务service，controller
 */
public class InitBusinessApp extends Application {

    /**
     * Tag passed to showErrorToast when the package lookup for the version name fails.
     */
    public static final String VERSION_TAG = "版本号";
    /**
     * Toast text shown when the path cannot be prepared or opening the database throws.
     */
    public static final String INIT_DB_ERROR = "初始化数据库失败！";

    /**
     * Stays null if the package lookup in onCreate throws NameNotFoundException.
     */
    private String versionName;
    /**
     * Shared by every service; null until onCreate opens the database successfully.
     */
    private DbManager dbManager;

    // ==========================业务controller============================
    private TblPatrolLogController tblPatrolLogController;
    private TblTaskController tblTaskController;
    private MapController mapController;
    private TblTaskBatchController tblTaskBatchController;
    private TblTaskProblemController tblTaskProblemController;
    private SystemController systemController;

    // ==========================业务service============================
    private TblTaskService tblTaskService;
    private TblPatrolLogService tblPatrolLogService;
    private TblTaskBatchService tblTaskBatchService;
    private TblTaskProblemService tblTaskProblemService;
    private TblBusinessFileService tblBusinessFileService;

    private TblProblemOptionService tblProblemOptionService;
    private TblRiverService tblRiverService;
    private TblRiverSideService tblRiverSideService;
    private TblNoticeService tblNoticeService;
    private SysDictService sysDictService;

    /**
     * Bound to the looper of the thread that constructs the Application. It shows msg.obj's
     * toString as a long toast and ignores messages whose obj is null. Returning false lets
     * Handler.handleMessage run too, which does nothing for a plain Handler.
     */
    private Handler toastHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null != msg.obj) {
                Toast.makeText(x.app(), msg.obj.toString(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    });

    /**
     * Null when the version lookup failed.
     */
    public String getVersionName() {
        return versionName;
    }

    public SysDictService getSysDictService() {
        return sysDictService;
    }

    public TblRiverSideService getTblRiverSideService() {
        return tblRiverSideService;
    }

    public TblNoticeService getTblNoticeService() {
        return tblNoticeService;
    }

    public MapController getMapController() {
        return mapController;
    }

    public TblProblemOptionService getTblProblemOptionService() {
        return tblProblemOptionService;
    }

    public TblRiverService getTblRiverService() {
        return tblRiverService;
    }

    public TblTaskBatchService getTblTaskBatchService() {
        return tblTaskBatchService;
    }

    public TblTaskBatchController getTblTaskBatchController() {
        return tblTaskBatchController;
    }

    public TblTaskProblemController getTblTaskProblemController() {
        return tblTaskProblemController;
    }

    public SystemController getSystemController() {
        return systemController;
    }

    public TblTaskService getTblTaskService() {
        return tblTaskService;
    }

    public TblPatrolLogService getTblPatrolLogService() {
        return tblPatrolLogService;
    }

    public TblTaskProblemService getTblTaskProblemService() {
        return tblTaskProblemService;
    }

    public TblBusinessFileService getTblBusinessFileService() {
        return tblBusinessFileService;
    }

    public TblPatrolLogController getTblPatrolLogController() {
        return tblPatrolLogController;
    }

    public TblTaskController getTblTaskController() {
        return tblTaskController;
    }

    /**
     * Callers send a Message whose obj holds the text to display.
     */
    public Handler getToastHandler() {
        return toastHandler;
    }

    /**
     * 初始化controller
     */
    public void initController() {
        // Controllers take no arguments; calling this again replaces every instance.
        this.tblTaskController = new TblTaskController();
        this.tblPatrolLogController = new TblPatrolLogController();
        this.mapController = new MapController();
        this.tblTaskBatchController = new TblTaskBatchController();
        this.tblTaskProblemController = new TblTaskProblemController();
        this.systemController = new SystemController();
    }

    /**
     * 初始化service
     */
    public void initService(DbManager dbManager) {
        // Every service gets the same DbManager instance; a null argument is passed on unchanged.
        this.tblTaskService = new TblTaskService(dbManager);
        this.tblPatrolLogService = new TblPatrolLogService(dbManager);
        this.tblTaskBatchService = new TblTaskBatchService(dbManager);
        this.tblTaskProblemService = new TblTaskProblemService(dbManager);
        this.tblBusinessFileService = new TblBusinessFileService(dbManager);
        this.tblProblemOptionService = new TblProblemOptionService(dbManager);
        this.tblRiverService = new TblRiverService(dbManager);
        this.tblRiverSideService = new TblRiverSideService(dbManager);
        this.tblNoticeService = new TblNoticeService(dbManager);
        this.sysDictService = new SysDictService(dbManager);
    }

    public DbManager getDbManager() {
        return dbManager;
    }

    /**
     * Stores the manager first so getDbManager returns it, then creates services and finally
     * controllers.
     */
    private void setDbManager(DbManager dbManager) throws IOException {
        this.dbManager = dbManager;
        this.initService(dbManager);
        this.initController();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // xUtils must be initialized before x.app() and x.getDb are used below; debug mode is
        // switched on unconditionally.
        x.Ext.init(this);
        x.Ext.setDebug(true);

        String pkName = x.app().getPackageName();
        try {
            // Flags 0 asks for no extra package details. On NameNotFoundException versionName
            // keeps its null value and an error toast tagged VERSION_TAG is shown.
            versionName = x.app().getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e, VERSION_TAG);
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }

        // 初始化sqlite数据库
        try
        {
            // Closes any existing manager before a new one is opened.
            if (null != dbManager) {
                dbManager.close();
            }
            // 初始化数据库路径
            boolean initPathResult = DatabaseFactory.initDatabasePath();
            // The database is opened with DatabaseFactory's DaoConfig only when the path is
            // prepared; otherwise services and controllers are never created.
            if (initPathResult) {
                this.setDbManager(x.getDb(DatabaseFactory.getDaoConfig()));
            } else {
                RestUtils.showToast(INIT_DB_ERROR);
            }
        }catch (Throwable ex)
        {
            // Catching Throwable also covers errors thrown while opening the database; the app
            // keeps running without one.
            ex.printStackTrace();
            RestUtils.showToast(INIT_DB_ERROR);
        }
    }
}
