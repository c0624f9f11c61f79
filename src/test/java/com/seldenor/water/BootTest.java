package com.seldenor.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.map.entity.TblRiverSide;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.entity.TblPatrolLog;
import com.seldenor.water.business.patrol.entity.TblProblemOption;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.ui.login.InitActivity;
import com.seldenor.water.ui.login.LoginActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Test
    public void applicationOpensTheShippedDatabaseAndBuildsServicesAndControllers() throws Throwable {
        // The cast fails if the configured application is not a MyApplication.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        DbManager db = app.getDbManager();
        assertNotNull(db);
        // Ten service getters and six controller getters; each must return non-null.
        Object[] parts = {app.getTblTaskService(), app.getTblPatrolLogService(), app.getTblTaskBatchService(),
                app.getTblTaskProblemService(), app.getTblBusinessFileService(), app.getTblProblemOptionService(),
                app.getTblRiverService(), app.getTblRiverSideService(), app.getTblNoticeService(), app.getSysDictService(),
                app.getTblTaskController(), app.getTblPatrolLogController(), app.getMapController(),
                app.getTblTaskBatchController(), app.getTblTaskProblemController(), app.getSystemController()};
        for (Object part : parts) {
            assertNotNull(part);
        }
        Class<?>[] entities = {TblRiver.class, TblRiverSide.class, TblBusinessFile.class, TblPatrolLog.class,
                TblProblemOption.class, TblTaskProblem.class, SysDict.class, TblNotice.class, TblTask.class, TblTaskBatch.class};
        for (Class<?> entity : entities) {
            String table = db.getTable(entity).getName();
            Set<String> columns = new HashSet<>();
            try (Cursor cursor = db.execQuery("PRAGMA table_info(\"" + table + "\")")) {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
            // Set comparison ignores column order, but any column missing on either side fails.
            // The table name is the failure message.
            assertEquals(table, db.getTable(entity).getColumnMap().keySet(), columns);
        }
    }

    @Test
    public void startWithoutSavedLoginGoesToLogin() {
        // setup drives the activity through create, start and resume. Robolectric gives each test
        // empty preferences, so no login is saved.
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // getNextStartedActivity returns the next intent the activity started; if none was
        // started, the call chain throws.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
