/*
 * Drives the patrol screen, BaiduPatrolActivity, and its AliveGpsService under Robolectric, from
 * picking a plan in the water tab to ending or resuming a patrol. The tests check what the screen
 * shows, what is stored locally and in preferences, and what reaches the server.
 * openPatrolFromPlan must run first, because it sets main, patrolIntent, patrolController, patrol
 * and gps, which the other helpers read. Positions go in through feed at T0 plus given seconds,
 * and the main looper is idled after each one so its callbacks run in order. The @Before method
 * makes sounds identifiable by name, and the @After method waits for the app's thread pool to
 * drain so that no background write spills into the next test.
 */
package com.seldenor.water.ui.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.patrol.entity.TblPatrolLog;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.common.gps.AliveGpsService;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.utils.ChinaGisUtils;
import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The patrol jobs of issue 8, 1-5: start a patrol from a plan, track it, end it, resume it, and the
 * river on the patrol map; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolJobsTest {
    /** 2026-01-15 09:00 in China; a mid-month January time, so patrolMonth is 202601 in any zone. */
    private static final long T0 = 1768438800000L;
    /**
     * The plan the patroller opens in every patrol test. It is looked up by id in the water tab's
     * list.
     */
    private static final String TASK_ID = "t-p-01";

    @Rule
    public StandInRule standIn = new StandInRule();

    private MyApplication app;
    private MainActivity main;
    private Intent patrolIntent;
    private ActivityController<BaiduPatrolActivity> patrolController;
    private BaiduPatrolActivity patrol;
    private ServiceController<AliveGpsService> gps;
    /**
     * Every MediaPlayer created during the test, in creation order. assertSound looks at the last
     * one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void speakerAndLocation() throws Throwable {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Granting fine location lets the screen and the service receive the simulated readings.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The speaker is a device: a player gets a length, and a descriptor the name of the sound it reads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Reads the bytes at the descriptor's offset and compares them with each sound asset. On a
        // match the data source becomes the asset's name, so it equals
        // DataSource.toDataSource(sound). Otherwise it becomes descriptor@offset.
        DataSource.setFileDescriptorTransform((descriptor, offset) -> {
            for (String sound : new String[] {"water_start.mp3", "water_stop.mp3"}) {
                try (InputStream in = app.getAssets().open(sound)) {
                    byte[] asset = in.readAllBytes();
                    ByteBuffer read = ByteBuffer.allocate(asset.length);
                    new FileInputStream(descriptor).getChannel().read(read, offset);
                    if (Arrays.equals(asset, read.array())) {
                        return sound;
                    }
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            return descriptor + "@" + offset;
        });
    }

    @After
    public void finishBackgroundWork() {
        ThreadPoolExecutor pool = app.getThreadPoolExecutor();
        // Work still queued from this test could otherwise write to storage or the server during
        // the next one.
        StandInRule.waitUntil("background work", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    @Test
    public void startPatrolFromPlan() throws Throwable {
        openPatrolFromPlan();
        // Once started, the GPS service's foreground notification shows RUN_PLAYING.
        assertEquals(AliveGpsService.RUN_PLAYING,
                shadowOf(shadowOf(gps.get()).getLastForegroundNotification()).getContentText());
        // Readings 0 to 2 come before the start. Only readings after the click are logged.
        walk(0, 3);
        clickPatrol();
        TblTaskBatch batch = JSON.parseObject(SharedPreferencesUtils.getCurTaskBatch(), TblTaskBatch.class);
        assertEquals(TASK_ID, JSON.parseObject(SharedPreferencesUtils.getCurTask(), TblTask.class).getId());
        assertEquals(TASK_ID, batch.getTaskId());
        // A started batch has status 2. Ends elsewhere in this class give 1 when compliant and 0
        // when not.
        assertEquals(2, batch.getStatus());
        assertEquals(Activity.RESULT_OK, shadowOf(patrol).getResultCode());
        assertEquals(View.VISIBLE, patrol.findViewById(R.id.startLayout).getVisibility());
        assertSound("water_start.mp3");
        // The sync loop's first round came at once, under 0.1 km and 1 minute: nothing is kept yet.
        assertNull(app.getTblTaskBatchService().findById(TblTaskBatch.class, batch.getBatchNo()));
        // Readings 3 and 4 are the two logs after the start. Idling two minutes lets a later sync
        // round send the batch and both logs.
        walk(3, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        StandInRule.waitUntil("batch and logs on the server", () -> server("logs", batch.getBatchNo()).size() == 2);
        assertEquals(2, server("batches", batch.getBatchNo()).get(0).getIntValue("status"));
    }

    @Test
    public void trackDrawsAndStoresEachAcceptedFix() throws Throwable {
        openPatrolFromPlan();
        walk(0, 3);
        clickPatrol();
        walk(3, 6);
        String batchNo = currentBatch().getBatchNo();
        List<TblPatrolLog> logs = app.getTblPatrolLogService().findListByBatch(batchNo);
        // Readings 3, 4 and 5 give three logs. Each step moves by (0.0012, 0.00036) degrees, which
        // is about 109 m.
        assertEquals(3, logs.size());
        double meters = 0;
        for (int i = 0; i < logs.size(); i++) {
            TblPatrolLog log = logs.get(i);
            assertEquals(202601, log.getPatrolMonth());
            assertEquals(1, log.getBufferFlag());
            if (i > 0) {
                // windDirect holds the bearing from the previous stored reading, within half a
                // degree.
                assertEquals(location(logs.get(i - 1)).bearingTo(location(log)), log.getWindDirect(), 0.5);
                assertEquals(109, log.getDistance(), 1);
            }
            meters += log.getDistance();
        }
        assertEquals(meters, currentBatch().getDistance(), 0.01);
        // The readings run from 210 s to 350 s, which gives 140 s, shown as 00:02:20.
        assertEquals(140, currentBatch().getTotalTime());
        assertEquals("当前里程：" + DoubleUtils.getDouble(meters / 1000, 2) + " 公里", text(R.id.curMileage));
        assertEquals("当前时长：00:02:20", text(R.id.curTimeLength));
        // Three green points make two segments. The end of the second segment is the third log,
        // converted to GCJ-02.
        List<Polyline> route = polylines(R.color.green);
        assertEquals(2, route.size());
        assertAt(gcj02(logs.get(2)), route.get(1).getPoints().get(1), 1e-9);
        assertEquals(View.GONE, patrol.findViewById(R.id.noDistance).getVisibility());

        // Leaving the area northwards: the third fix out is 212 m from it, 112 m past the 100 m allowed.
        for (int k = 1; k <= 3; k++) {
            // The times carry on after reading 5 at 350 s: 420, 490 and 560 s.
            feed(111.708, 40.7264 + 0.00135 * k, 350 + 70 * k);
        }
        assertEquals(View.VISIBLE, patrol.findViewById(R.id.noDistance).getVisibility());
        assertEquals("距离河道管理范围还有112米！", text(R.id.noDistance));
        logs = app.getTblPatrolLogService().findListByBatch(batchNo);
        // Only the third reading outside the area is flagged 0. The two before it are still within
        // the allowed distance.
        assertEquals(0, logs.get(logs.size() - 1).getBufferFlag());
        assertEquals(1, logs.get(logs.size() - 2).getBufferFlag());
    }

    @Test
    public void endCompliantPatrolAndMainSyncsIt() throws Throwable {
        openPatrolFromPlan();
        walk(0, 3);
        clickPatrol();
        // Readings 3 to 13 give 11 logs over 10 steps of about 109 m, from 210 s to 910 s, which
        // is 700 s.
        walk(3, 14);
        // 1.09 km in 11 min 40 s: the stop sound tells the patroller the rules are met.
        assertSound("water_stop.mp3");
        String batchNo = currentBatch().getBatchNo();
        clickPatrol();
        confirm("已符合巡河规定，是否结束巡河？");
        assertTrue(patrol.isFinishing());
        assertNull(SharedPreferencesUtils.getCurTaskBatch());
        assertNull(SharedPreferencesUtils.getCurTask());
        TblTaskBatch batch = app.getTblTaskBatchService().findById(TblTaskBatch.class, batchNo);
        // Status 1 with neither not-enough flag set marks a compliant end.
        assertEquals(1, batch.getStatus());
        assertEquals(0, batch.getDistancesNotEnough() + batch.getTotalTimeNotEnough());
        assertEquals(700, batch.getTotalTime());
        TblTask task = app.getTblTaskService().findById(TblTask.class, TASK_ID);
        assertEquals(3, task.getFinishedTimes());
        assertEquals(2, task.getRightTimes());

        // Returns the patrol's result to MainActivity, which then sends the ended batch and its 11
        // logs to the server.
        shadowOf(main).receiveResult(patrolIntent, shadowOf(patrol).getResultCode(), shadowOf(patrol).getResultIntent());
        StandInRule.waitUntil("the ended batch on the server", () -> server("logs", batchNo).size() == 11
                && server("batches", batchNo).get(0).getIntValue("status") == 1);
    }

    @Test
    public void resumeUnfinishedPatrolFromMain() throws Throwable {
        openPatrolFromPlan();
        walk(0, 3);
        clickPatrol();
        walk(3, 5);
        TblTaskBatch before = currentBatch();
        // The app goes away mid-patrol; on the next start MainActivity reopens the patrol.
        patrolController.pause().stop().destroy();
        gps.destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A freshly built MainActivity starts the patrol screen again, because a batch is still
        // current.
        openPatrol(startedPatrol(again));
        assertEquals("结束巡河", ((Button) patrol.findViewById(R.id.patrol)).getText().toString());
        // 0.11 km is the single stored step of about 109 m, and 00:01:10 is the 70 s between
        // readings 3 and 4.
        assertEquals("当前里程：0.11 公里", text(R.id.curMileage));
        assertEquals("当前时长：00:01:10", text(R.id.curTimeLength));
        assertEquals(2, polylines(R.color.green).get(0).getPoints().size());

        walk(5, 8);
        TblTaskBatch after = currentBatch();
        assertEquals(before.getBatchNo(), after.getBatchNo());
        List<TblPatrolLog> logs = app.getTblPatrolLogService().findListByBatch(after.getBatchNo());
        // Readings 5, 6 and 7 add only one log, so the total becomes 3.
        assertEquals(3, logs.size());
        // The first fix after the restart is measured from the last stored one, three steps back.
        assertEquals(327, logs.get(2).getDistance(), 2);
        // 327 m is about three steps of 109 m, from reading 4 to reading 7. The batch distance is
        // the stored sum, rounded to 2 decimals.
        assertEquals(DoubleUtils.getDouble(before.getDistance() + logs.get(2).getDistance(), 2), after.getDistance(), 0);
        // 490 s for reading 7 minus 210 s for reading 3 gives 280 s.
        assertEquals(280, after.getTotalTime());
    }

    @Test
    public void riverButtonsOnThePatrolMap() throws Throwable {
        openPatrolFromPlan();
        BaiduMap map = map();
        patrol.findViewById(R.id.location).performClick();
        assertEquals("当前位置坐标获取失败", ShadowToast.getTextOfLatestToast());

        patrol.findViewById(R.id.river).performClick();
        // The river button centres the map on the middle of the river's box, with both corners
        // converted to GCJ-02.
        double[] southWest = ChinaGisUtils.transformWGS84ToGCJ02(111.70, 40.724);
        double[] northEast = ChinaGisUtils.transformWGS84ToGCJ02(111.74, 40.737);
        LatLng riverCentre = new LatLng((southWest[1] + northEast[1]) / 2, (southWest[0] + northEast[0]) / 2);
        assertAt(riverCentre, map.getMapStatus().target, 1e-6);
        // Opening the patrol stored the river row and one river side for DHH150105102 at level 4.
        assertNotNull(app.getTblRiverService().findById(TblRiver.class, "150105102001"));
        assertEquals(1, app.getTblRiverSideService().findList("DHH150105102", "4").size());

        int overlays = map.getOverlays().size();
        // The riverSize button adds the area outline as one more overlay, and clicking it again
        // removes that same overlay.
        patrol.findViewById(R.id.riverSize).performClick();
        assertEquals(overlays + 1, map.getOverlays().size());
        Polyline outline = (Polyline) map.getOverlays().get(overlays);
        assertEquals(7, outline.getPoints().size());
        double[] corner = ChinaGisUtils.transformWGS84ToGCJ02(111.70, 40.726);
        assertAt(new LatLng(corner[1], corner[0]), outline.getPoints().get(0), 1e-6);
        patrol.findViewById(R.id.riverSize).performClick();
        assertFalse(map.getOverlays().contains(outline));

        walk(0, 3);
        patrol.findViewById(R.id.river).performClick();
        patrol.findViewById(R.id.location).performClick();
        // The last reading of walk(0, 3) has i = 2, so t = 0.1 + 0.12 = 0.22. The location button
        // centres there at zoom 19.
        double[] fix = ChinaGisUtils.transformWGS84ToGCJ02(111.70 + 0.02 * 0.22, 40.724 + 0.006 * 0.22);
        assertAt(new LatLng(fix[1], fix[0]), map.getMapStatus().target, 1e-7);
        assertEquals(19f, map.getMapStatus().zoom, 0);

        patrol.findViewById(R.id.mapSatellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        patrol.findViewById(R.id.mapSatellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void resumeWithAnUnreadableStoredPointGoesOnRecording() throws Throwable {
        openPatrolFromPlan();
        walk(0, 3);
        clickPatrol();
        walk(3, 5);
        String batchNo = currentBatch().getBatchNo();
        List<TblPatrolLog> stored = app.getTblPatrolLogService().findListByBatch(batchNo);
        for (TblPatrolLog log : stored) {
            // With gpsTime cleared, the stored points cannot be read back when the patrol reopens.
            log.setGpsTime(null); // the reload cannot read these back
        }
        app.getTblPatrolLogService().saveOrUpdate(stored);
        patrolController.pause().stop().destroy();
        gps.destroy();
        openPatrol(startedPatrol(Robolectric.buildActivity(MainActivity.class).setup().get()));
        walk(5, 8); // the third fix after the restart is the first the service reports
        // Two logs from before the restart plus one new one shows that recording went on after the
        // failed reload.
        assertEquals(3, app.getTblPatrolLogService().findListByBatch(batchNo).size());
    }

    /** Opened with no usable plan, the patrol screen closes at once. */
    @Test
    public void patrolScreenWithoutAPlanCloses() {
        main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        ActivityController<BaiduPatrolActivity> screen =
                Robolectric.buildActivity(BaiduPatrolActivity.class, new Intent(main, BaiduPatrolActivity.class)).create();
        assertTrue(screen.get().isFinishing());
        // Destroying it releases the activity that was created.
        screen.destroy();
    }

    // ---- the rules the jobs rest on ----

    /** Under 0.1 km or 1 minute the end is offered by force, and it deletes the patrol. */
    @Test
    public void forcedEndOfTooShortPatrolDeletesIt() throws Throwable {
        openPatrolFromPlan();
        // Reading 3 comes before the start, so only reading 4 is logged after it. That keeps the
        // patrol under both limits the dialog names.
        walk(0, 4);
        clickPatrol();
        walk(4, 5);
        String batchNo = currentBatch().getBatchNo();
        assertEquals(1, app.getTblPatrolLogService().findListByBatch(batchNo).size());
        clickPatrol();
        confirm("您的里程小于0.1公里，时长小于1分钟，本次巡河无效，选择强行结束您本次的巡河记录都会被删除，是否强行结束巡河？");
        assertTrue(patrol.isFinishing());
        assertNull(SharedPreferencesUtils.getCurTaskBatch());
        // The forced end removes both the logs and the batch.
        assertTrue(app.getTblPatrolLogService().findListByBatch(batchNo).isEmpty());
        assertNull(app.getTblTaskBatchService().findById(TblTaskBatch.class, batchNo));
    }

    /**
     * Outside the management area a warning comes before starting and before ending; 455 m in 10.5
     * minutes ends not compliant, short of distance only.
     */
    @Test
    public void outsideTheAreaWarnsAndShortDistanceEndsNotCompliant() throws Throwable {
        openPatrolFromPlan();
        // Each step east is 0.0006 degrees at latitude 40.75, about 51 m, and every reading lies
        // outside the area.
        walkOutside(0, 3);
        assertEquals(View.VISIBLE, patrol.findViewById(R.id.noDistance).getVisibility());
        clickPatrol();
        // Starting from outside the area asks for confirmation before the patrol begins.
        confirm("请注意，您的当前位置不在河道管理范围内，是否继续执行？");
        assertEquals("结束巡河", ((Button) patrol.findViewById(R.id.patrol)).getText().toString());
        // Readings 3 to 12 give 9 steps, about 455 m, over 630 s, or 10.5 minutes. Only the
        // distance falls short.
        walkOutside(3, 13);
        String batchNo = currentBatch().getBatchNo();
        clickPatrol();
        confirm("请注意，您的当前位置不在河道管理范围内，是否继续执行？");
        // Ending asks twice: first about the position, then about the short patrol.
        confirm("您的巡河时长或里程不符合规定，选择强行结束我们在保留您巡河记录的同时，会将本次巡河标记为未合规，是否强行结束巡河？");
        TblTaskBatch batch = app.getTblTaskBatchService().findById(TblTaskBatch.class, batchNo);
        // Status 0 with only the distance flag set marks an end that kept the records but was not
        // compliant.
        assertEquals(0, batch.getStatus());
        assertEquals(1, batch.getDistancesNotEnough());
        assertEquals(0, batch.getTotalTimeNotEnough());
        assertEquals(0, app.getTblPatrolLogService().findListByBatch(batchNo).get(0).getBufferFlag());
        TblTask task = app.getTblTaskService().findById(TblTask.class, TASK_ID);
        assertEquals(3, task.getFinishedTimes());
        assertEquals(1, task.getRightTimes());
    }

    // ---- helpers ----

    private void assertSound(String sound) {
        // The latest player must read the named sound and must have been started.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(sound), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private void confirm(String message) {
        // Checks the latest AlertDialog's message, accepts it, and idles so the resulting steps
        // run.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void clickPatrol() {
        patrol.findViewById(R.id.patrol).performClick();
        idle();
    }

    private TblTaskBatch currentBatch() {
        // Parses the preferences each time, so every call sees the current batch.
        return JSON.parseObject(SharedPreferencesUtils.getCurTaskBatch(), TblTaskBatch.class);
    }

    private String text(int id) {
        return ((TextView) patrol.findViewById(id)).getText().toString();
    }

    private List<Polyline> polylines(int color) {
        List<Polyline> lines = new ArrayList<>();
        for (Overlay overlay : map().getOverlays()) {
            // The color resource is resolved first, because the overlays hold color values, not
            // resource ids.
            if (overlay instanceof Polyline && ((Polyline) overlay).getColor() == app.getColor(color)) {
                lines.add((Polyline) overlay);
            }
        }
        return lines;
    }

    /**
     * Builds a plain WGS84 Location, used only for bearingTo.
     */
    private static Location location(TblPatrolLog log) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(log.getLat());
        location.setLongitude(log.getLng());
        return location;
    }

    private static LatLng gcj02(TblPatrolLog log) {
        double[] point = ChinaGisUtils.transformWGS84ToGCJ02(log.getLng(), log.getLat());
        // Rounds each coordinate to 8 decimals before it is compared with the drawn route within
        // 1e-9.
        return new LatLng(DoubleUtils.getDouble(point[1], 8), DoubleUtils.getDouble(point[0], 8));
    }

    private static void assertAt(LatLng expected, LatLng actual, double delta) {
        assertEquals(expected.latitude, actual.latitude, delta);
        assertEquals(expected.longitude, actual.longitude, delta);
    }

    /** The server's rows of the batch in batches or logs. */
    private List<JSONObject> server(String collection, String batchNo) {
        // Keeps the server rows of the given collection whose batchNo equals the batch's.
        return standIn.server().rows(collection).stream()
                .filter(row -> batchNo.equals(row.getString("batchNo"))).collect(Collectors.toList());
    }

    /** Logs in, syncs in MainActivity, taps the plan in the water tab and opens the patrol it starts. */
    private void openPatrolFromPlan() {
        main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_water);
        idle();
        ListView list = main.findViewById(R.id.list);
        int position = 0;
        while (!TASK_ID.equals(((TblTask) list.getAdapter().getItem(position)).getId())) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The intent is kept so that a test can hand the patrol's result back to MainActivity.
        patrolIntent = startedPatrol(main);
        openPatrol(patrolIntent);
    }

    private static Intent startedPatrol(Activity activity) {
        ShadowActivity.IntentForResult started;
        // Each call consumes one recorded intent. Intents for other screens, or with no component,
        // are skipped until the patrol screen's intent is found.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            ComponentName component = started.intent.getComponent();
            if (component != null && component.getClassName().equals(BaiduPatrolActivity.class.getName())) {
                return started.intent;
            }
        }
        throw new AssertionError("the patrol screen was not started");
    }

    /** Opens the patrol screen, starts the GPS service it asks for and waits for its river. */
    private void openPatrol(Intent intent) {
        patrolController = Robolectric.buildActivity(BaiduPatrolActivity.class, intent).setup();
        patrol = patrolController.get();
        // The screen must have asked for AliveGpsService. The service is then created and its
        // start command run with flags 0 and start id 1.
        Intent service = shadowOf((Application) app).getNextStartedService();
        assertEquals(AliveGpsService.class.getName(), service.getComponent().getClassName());
        gps = Robolectric.buildService(AliveGpsService.class, service).create().startCommand(0, 1);
        ThreadPoolExecutor pool = app.getThreadPoolExecutor();
        View noDistance = patrol.findViewById(R.id.noDistance);
        // The noDistance view becomes visible and the pool drains once the river and its area are
        // loaded. Readings fed before that point would meet no area.
        StandInRule.waitUntil("river and its area", () -> noDistance.getVisibility() == View.VISIBLE
                && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        idle();
    }

    private BaiduMap map() {
        return ((MapView) patrol.findViewById(R.id.bmapView)).getMap();
    }

    /** Fixes from..to-1 along the first leg of 大黑河（金河镇段）, about 109 m and 70 s apart. */
    private void walk(int from, int to) {
        for (int i = from; i < to; i++) {
            // For i = 0 the reading is (111.702, 40.7246). Each step adds (0.0012, 0.00036)
            // degrees and 70 s.
            double t = 0.1 + 0.06 * i;
            feed(111.70 + 0.02 * t, 40.724 + 0.006 * t, 70 * i);
        }
    }

    /** Fixes from..to-1 going east 2.5 km north of the river, about 51 m and 70 s apart. */
    private void walkOutside(int from, int to) {
        for (int i = from; i < to; i++) {
            feed(111.70 + 0.0006 * i, 40.75, 70 * i);
        }
    }

    /** One GPS fix (WGS84) at T0 + seconds, through the location manager as on a phone. */
    private void feed(double lng, double lat, int seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        // The wall time and the elapsed-realtime clock both advance by the same seconds.
        location.setTime(T0 + seconds * 1000L);
        location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        location.setAccuracy(3);
        location.setSpeed(1.5f);
        location.setBearing(60);
        location.setAltitude(1000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling lets the listeners handle this reading before the next one is fed.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
