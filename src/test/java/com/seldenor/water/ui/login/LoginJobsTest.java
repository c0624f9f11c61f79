/*
 * Exercises login and data sync against the server the rule provides: the login form's checks, the
 * background re-login from saved credentials, the upload of local batches, fixes, problems and
 * photos with the download that follows, an upload racing a new save, and the cleanup of old logs
 * and rivers. Local rows are written through the MyApplication services; the test then waits with
 * waitUntil on a toast, a flag or a preference before it checks the rows the server received and
 * the local tables.
 */
package com.seldenor.water.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.entity.TblPatrolLog;
import com.seldenor.water.business.patrol.entity.TblProblemOption;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.SystemUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * This toast marks the end of the sync on MainActivity; tests wait for it instead of sleeping
     * a fixed time.
     */
    private static final String SYNC_OK = "同步成功！";

    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * x.app() returns the application xUtils was initialised with; the cast requires that to be
     * MyApplication.
     */
    private static MyApplication app() {
        return (MyApplication) x.app();
    }

    @Test
    public void loginNeedsThePrivacyBoxAndTheRightPasswordThenOpensMain() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.et_name_id);
        EditText password = activity.findViewById(R.id.et_psd_id);
        name.setText(StandInRule.PATROLLER);
        password.setText(StandInRule.PATROLLER_PASSWORD);
        // With the privacy box unticked the login is refused before the fields are checked.
        activity.findViewById(R.id.bt_ok_id).performClick();
        assertEquals("请先阅读并勾选隐私政策！", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.read)).setChecked(true);
        // ticking the box asks for the app's permissions
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // An empty password is refused at once with its own message; the wrong password below
        // reaches the server, whose refusal arrives later and has to be awaited.
        password.setText("");
        activity.findViewById(R.id.bt_ok_id).performClick();
        assertEquals("【登陆】异常，登陆失败，用户名或密码不正确！", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts lets the wait below see only the reply to this attempt.
        ShadowToast.reset();
        password.setText("wrong1");
        activity.findViewById(R.id.bt_ok_id).performClick();
        StandInRule.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("【登陆】异常，用户名或密码错误, 请重试.", ShadowToast.getTextOfLatestToast());
        // A failed login stores no session and starts no activity.
        assertNull(SharedPreferencesUtils.getSessionId());
        assertNull(shadowOf(activity).getNextStartedActivity());

        password.setText(StandInRule.PATROLLER_PASSWORD);
        activity.findViewById(R.id.bt_ok_id).performClick();
        // A good login starts MainActivity and finishes this activity, so isFinishing marks the
        // end of the asynchronous login.
        StandInRule.waitUntil("MainActivity", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The user's id, password, name and a new session id are now stored.
        assertEquals("10001", SharedPreferencesUtils.getUserId());
        assertEquals(StandInRule.PATROLLER_PASSWORD, SharedPreferencesUtils.getPassword());
        assertEquals("王巡河", SharedPreferencesUtils.getName());
        assertNotNull(SharedPreferencesUtils.getSessionId());
    }

    @Test
    public void savedLoginLogsInAgainInTheBackgroundAndOpensMain() {
        // Saved credentials whose session id is stale.
        SharedPreferencesUtils.setLogin(StandInRule.PATROLLER_PASSWORD, StandInRule.PATROLLER, "王巡河", "10001",
                "13904710001", "赛罕区金河镇", "150105102", "4", "expired", "22", "2");
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // InitActivity starts MainActivity at once from the saved login, before the new login has
        // answered.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The background login replaces the saved session id; the wait ends once it no longer
        // equals the stale value.
        StandInRule.waitUntil("the new session", () -> !"expired".equals(SharedPreferencesUtils.getSessionId()));
        assertNotNull(SharedPreferencesUtils.getSessionId());
    }

    @Test
    public void syncOnMainUploadsLocalRowsAndStoresTheServersRows() throws Throwable {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInRule.login(login, StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // A finished patrol as the patrol code leaves it: batch, one fix, one problem and its photo.
        TblTaskBatch batch = new TblTaskBatch();
        // preInsert runs before any setter on each new row; ids and batchNo are never set by hand
        // here and are read back after the save.
        batch.preInsert();
        batch.setUserId("10001");
        batch.setTaskId("t-p-01");
        batch.setRiverId("150105102001");
        batch.setRiverName("大黑河（金河镇段）");
        batch.setAreaId("150105102");
        batch.setAreaName("赛罕区金河镇");
        batch.setAreaLevel("4");
        batch.setStartTime(new Date(System.currentTimeMillis() - 3600000));
        batch.setEndTime(new Date());
        batch.setDistance(1200);
        batch.setTotalTime(3600);
        batch.setStatus(1);
        app().getTblTaskBatchService().saveOrUpdate(batch);
        TblPatrolLog log = new TblPatrolLog();
        log.preInsert();
        log.setUserId("10001");
        log.setBatchNo(batch.getBatchNo());
        log.setTaskId("t-p-01");
        log.setRiverId("150105102001");
        log.setAreaId("150105102");
        log.setLat(40.75);
        log.setLng(111.7);
        log.setGpsTime(new Date());
        app().getTblPatrolLogService().save(log);
        TblTaskProblem problem = new TblTaskProblem();
        problem.preInsert();
        problem.setBatchNo(batch.getBatchNo());
        problem.setRiverId("150105102001");
        problem.setRiverName("大黑河（金河镇段）");
        problem.setReportTime(new Date());
        problem.setProblemProcessStatus(4);
        problem.setIsRectification(2);
        problem.setIsProblem(1);
        problem.setProblemSource("2");
        problem.setPositionTypeCode("1");
        problem.setProblemTypeCode("1");
        problem.setProblemOptionId("o01");
        problem.setPatrolPeople("王巡河");
        problem.setBelongToArea("150105102");
        problem.setStartPatrolTime(batch.getStartTime());
        problem.setEndPatrolTime(batch.getEndTime());
        problem.setHandleSource(0);
        app().getTblTaskProblemService().saveOrUpdate(problem);
        // A real four-byte file, so the server's copy can be compared byte for byte.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        TblBusinessFile file = new TblBusinessFile();
        file.preInsert();
        file.setBusinessId(problem.getId());
        file.setBusinessType("0");
        file.setAddress(photo.getAbsolutePath());
        app().getTblBusinessFileService().save(file);
        // A second photo for the same problem points at a path that does not exist.
        TblBusinessFile lost = new TblBusinessFile();
        lost.preInsert();
        lost.setBusinessId(problem.getId());
        lost.setBusinessType("0");
        lost.setOrderNo(1);
        lost.setAddress(photo.getAbsolutePath() + ".gone");
        app().getTblBusinessFileService().save(lost);

        // Building MainActivity starts the sync; the success toast comes once it is done.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInRule.waitUntil("the sync", () -> SYNC_OK.equals(ShadowToast.getTextOfLatestToast()));

        // Dictionaries, problem options and notices are stored in the same numbers the server
        // holds, and the plans number 12.
        assertEquals(standIn.server().rows("dicts").size(), app().getSysDictService().findAll(SysDict.class).size());
        assertEquals(standIn.server().rows("problemOptions").size(),
                app().getTblProblemOptionService().findAll(TblProblemOption.class).size());
        assertEquals(standIn.server().rows("notices").size(), app().getTblNoticeService().findAll(TblNotice.class).size());
        assertEquals(12, app().getTblTaskService().findAll(TblTask.class).size());

        // Each local row reaches the server exactly once, matched by batchNo, id or businessId.
        assertEquals(1, ids(standIn.server().rows("batches"), "batchNo", batch.getBatchNo()));
        assertEquals(1, ids(standIn.server().rows("logs"), "id", log.getId()));
        assertEquals(1, ids(standIn.server().rows("problems"), "id", problem.getId()));
        // a photo whose file is lost is dropped, the other one is sent
        assertNull(app().getTblBusinessFileService().findById(TblBusinessFile.class, lost.getId()));
        assertEquals(1, ids(standIn.server().rows("files"), "businessId", problem.getId()));
        JSONObject sent = standIn.server().rows("files").get(0);
        // fileBytes returns what was uploaded under the fileId the server recorded for that photo.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, standIn.server().fileBytes(sent.getString("fileId")));
        // the server's batches replace the local ones, all of them uploaded
        List<TblTaskBatch> batches = app().getTblTaskBatchService().findAll(TblTaskBatch.class);
        // The count of 3 comes from the server's batch list.
        assertEquals(3, batches.size());
        // No batch, fix or file is left with the not-uploaded flag 0.
        assertTrue(app().getTblTaskBatchService().findListByUploaded(0, false).isEmpty());
        assertTrue(app().getTblPatrolLogService().findListByUploaded(0).isEmpty());
        assertTrue(app().getTblBusinessFileService().findListByUploaded(0).isEmpty());
        // The local file row takes the fileId the server assigned.
        assertEquals(sent.getString("fileId"), app().getTblBusinessFileService().findById(TblBusinessFile.class, file.getId()).getFileId());
        // The uploaded problem is marked noUpload 1.
        assertEquals(1, app().getTblTaskProblemService().findById(TblTaskProblem.class, problem.getId()).getNoUpload());
        // the patroller's problems on the server come down as to-do (3, 1) and handled (4, 2)
        List<Integer> sources = new ArrayList<>();
        for (String id : new String[]{"q-p-01", "q-p-02", "q-p-03", "q-p-04"}) {
            sources.add(app().getTblTaskProblemService().findById(TblTaskProblem.class, id).getHandleSource());
        }
        assertEquals(List.of(3, 1, 2, 4), sources);
    }

    @Test
    public void aBatchSavedWhileTheUploadIsUnderWayStaysToBeSent() throws Throwable {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInRule.login(login, StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // This batch exists before the upload starts, so it is one of the rows sent.
        String sent = savedBatch();
        AtomicBoolean done = new AtomicBoolean();
        app().getTblTaskBatchController().uploadTaskBatchAndPatrolLog(login, new StringCallback() {
            @Override
            public void onSuccess(String entity) {
                done.set(true);
            }
        });
        // the server has the batch; the app has not handled its answer yet
        long deadline = System.currentTimeMillis() + 30000;
        // Polls for up to 30 seconds until the server holds the first batch, so the next save
        // happens while the client still awaits the reply.
        while (ids(standIn.server().rows("batches"), "batchNo", sent) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        String later = savedBatch();
        StandInRule.waitUntil("the upload", done::get);
        // Marking rows as uploaded covers only those that were sent, so the batch saved mid-upload
        // keeps its unsent flag and is the single one left.
        List<TblTaskBatch> toSend = app().getTblTaskBatchService().findListByUploaded(0, false);
        assertEquals(1, toSend.size());
        assertEquals(later, toSend.get(0).getBatchNo());
    }

    private static String savedBatch() throws Throwable {
        // Saves a minimal batch for user 10001 and returns the batchNo it was given.
        TblTaskBatch batch = new TblTaskBatch();
        batch.preInsert();
        batch.setUserId("10001");
        batch.setStartTime(new Date());
        app().getTblTaskBatchService().saveOrUpdate(batch);
        return batch.getBatchNo();
    }

    @Test
    public void syncCleanupDropsOldUploadedLogsAndTheRiversOfAnOldVersion() throws Throwable {
        SharedPreferencesUtils.setLogin(StandInRule.PATROLLER_PASSWORD, StandInRule.PATROLLER, "王巡河", "10001",
                "13904710001", "赛罕区金河镇", "150105102", "4", "s", "22", "2");
        // The dictionary's river version differs from the one stored in preferences, so cleanup
        // drops the stored rivers and records the new version.
        SysDict version = new SysDict();
        version.setId("d07");
        version.setType("riverVersion4");
        version.setValue("20260901");
        version.setLabel("20260901");
        app().getSysDictService().saveOrUpdate(version);
        SharedPreferencesUtils.setRiverVersion("20260301");
        TblRiver river = new TblRiver();
        river.setId("150105102001");
        river.setRiverName("大黑河（金河镇段）");
        river.setAreaLevel("4");
        app().getTblRiverService().save(river);
        // Two 365-day years in milliseconds, 63,072,000,000; the 2L makes the whole product a long
        // so it cannot overflow an int.
        long twoYears = 2L * 365 * 24 * 3600 * 1000;
        // Only a log that is both older than the cut-off and uploaded is deleted; the old unsent
        // log and the recent uploaded one stay.
        String oldUploaded = patrolLog(System.currentTimeMillis() - twoYears, 1);
        String oldNotUploaded = patrolLog(System.currentTimeMillis() - twoYears, 0);
        String recentUploaded = patrolLog(System.currentTimeMillis() - 3600000, 1);

        cleanup();
        assertNull(app().getTblPatrolLogService().findById(TblPatrolLog.class, oldUploaded));
        assertNotNull(app().getTblPatrolLogService().findById(TblPatrolLog.class, oldNotUploaded));
        assertNotNull(app().getTblPatrolLogService().findById(TblPatrolLog.class, recentUploaded));
        assertTrue(app().getTblRiverService().findAll(TblRiver.class).isEmpty());
        assertEquals("20260901", SharedPreferencesUtils.getRiverVersion());
        // the same version keeps the rivers fetched since
        app().getTblRiverService().save(river);
        // With the stored version now equal to the dictionary's, a second cleanup keeps the river
        // saved since.
        cleanup();
        assertEquals(1, app().getTblRiverService().findAll(TblRiver.class).size());
    }

    /**
     * The uploaded argument goes into noUpload, where 1 counts as uploaded in the cleanup
     * assertions.
     */
    private static String patrolLog(long time, int uploaded) throws Throwable {
        TblPatrolLog log = new TblPatrolLog();
        log.preInsert();
        log.setUserId("10001");
        log.setBatchNo("b");
        log.setGpsTime(new Date(time));
        log.setNoUpload(uploaded);
        app().getTblPatrolLogService().save(log);
        return log.getId();
    }

    /**
     * deleteHistoryData reports through the callback; the wait blocks until onSuccess sets the
     * flag.
     */
    private static void cleanup() {
        AtomicBoolean done = new AtomicBoolean();
        SystemUtils.deleteHistoryData(new StringCallback() {
            @Override
            public void onSuccess(String entity) {
                done.set(true);
            }
        });
        StandInRule.waitUntil("the cleanup", done::get);
    }

    /**
     * Counts the server rows whose key field equals the value; a count of 1 shows a row was sent
     * once, not twice.
     */
    private static int ids(List<JSONObject> rows, String key, String value) {
        int count = 0;
        for (JSONObject row : rows) {
            if (value.equals(row.getString(key))) {
                count++;
            }
        }
        return count;
    }
}
