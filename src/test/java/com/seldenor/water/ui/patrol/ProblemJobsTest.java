/*
 * Robolectric tests drive the patrol screens end to end: login through StandInRule, starting plan
 * t-p-01, registering problems with photos, editing and deleting them from the batch list, viewing
 * uploaded ones read-only, attaching files, the rules page and photo scaling. The static helpers
 * follow Robolectric's queues of started intents. An action on one screen queues an intent,
 * started or request pops the matching one, Robolectric builds the target screen from it, and
 * answer hands that screen's result back to the caller. The static problemRequest is set by
 * openProblem and consumed by save, so save has to follow an openProblem on the same patrol
 * screen. Most steps end with idle so that posted work finishes before anything is asserted.
 */
package com.seldenor.water.ui.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.entity.TblProblemOption;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.common.gps.AliveGpsService;
import com.seldenor.water.ui.home.HomeFragment;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.ui.set.SetNormalActivity;
import com.seldenor.water.ui.view.ImageActivity;
import com.seldenor.water.ui.view.PhotoActivity;
import com.seldenor.water.ui.water.MyWaterActivity;
import com.seldenor.water.ui.web.WebTitleActivity;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.xutils.x;

/**
 * Patrol jobs 6-10: problems with photos, the batch's problems, attached files, the rules page and
 * the photo with watermark. RouteReplayJobsTest uses the helpers too.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule; the
     * attachment test reads its server() rows and file bytes to check what the upload sent.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Holds the latest request to PatrolProblemActivity made by openProblem, so save can answer
     * the right request. It is never reset, and each openProblem overwrites it.
     */
    static IntentForResult problemRequest;

    /**
     * Casts the application registered with x to MyApplication to reach its data services for
     * problems, files, options and dictionaries.
     */
    static MyApplication app() {
        return (MyApplication) x.app();
    }

    /** Logs the patroller in and opens MainActivity until its sync is done. */
    static MainActivity openMain() {
        // Fine location is granted before the main screen starts, because the patrol and GPS steps
        // later depend on location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Every media source is reported as 1000 ms long with no preparation delay; under
        // Robolectric, a source with no registered info would fail when it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
    }

    /** Plans tab, plan t-p-01, then the patrol button. */
    static BaiduPatrolActivity startPatrol(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_water);
        // Lets the plans tab build and load its list before the list view is looked up.
        idle();
        AdapterView<?> plans = main.findViewById(R.id.list);
        // The row is found by plan id instead of by a fixed position, because the order comes from
        // the loaded data.
        int row = row(plans, plan -> "t-p-01".equals(((TblTask) plan).getId()));
        // Position and id are both the row index; no item view is needed for the click listener.
        plans.performItemClick(null, row, row);
        BaiduPatrolActivity patrol = follow(main, BaiduPatrolActivity.class);
        // The patrol starts only after the map shows at least one overlay, that is, after the
        // plan's river has been drawn.
        StandInRule.waitUntil("river", () -> !patrol.getmBaiduMap().getOverlays().isEmpty());
        patrol.findViewById(R.id.patrol).performClick();
        confirm(); // not inside the management area yet
        return patrol;
    }

    /** Home tab, then its "my patrols" entry. */
    static MyWaterActivity openMyPatrols(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        idle();
        // Two levels of navigation fragments: the activity's primary navigation fragment is the
        // nav host, and the host's child manager holds the visible HomeFragment.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        AdapterView<?> grid = home.requireView().findViewById(R.id.gridView1);
        // Builds a fresh cell for grid position 0 and clicks its live_iv. This relies on the
        // listener the adapter sets inside getView, not on the grid's own item click.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.live_iv).performClick();
        return follow(main, MyWaterActivity.class);
    }

    /**
     * Scans forward from position 0 with no upper bound, so the matching item must be present;
     * otherwise getItem is asked for positions past the end.
     */
    static int row(AdapterView<?> list, Predicate<Object> match) {
        int row = 0;
        while (!match.test(list.getAdapter().getItem(row))) {
            row++;
        }
        return row;
    }

    /** The next started intent to that screen (Robolectric keeps one queue for all screens). */
    static Intent started(Activity from, Class<?> type) {
        // Intents that are implicit or aimed at other screens are popped and dropped. If the
        // wanted screen was never started, the queue runs dry and the null it returns throws here.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /**
     * setup runs create, start and resume with the intent the code under test actually sent, so
     * its extras reach the new screen unchanged.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The next request for a result to that screen class or intent action. */
    static IntentForResult request(Activity from, String target) {
        // Matches explicit requests by class name and implicit ones by action, for example
        // MediaStore.ACTION_IMAGE_CAPTURE or Intent.ACTION_GET_CONTENT. Non-matching requests are
        // discarded, so a later call cannot see them.
        IntentForResult next;
        do {
            next = shadowOf(from).getNextStartedActivityForResult();
        } while (!target.equals(next.intent.getComponent() == null ? next.intent.getAction()
                : next.intent.getComponent().getClassName()));
        return next;
    }

    /**
     * Delivers the result code and data that the done screen has set to the caller's
     * onActivityResult for that request. idle then lets the caller act on it, such as redrawing
     * markers.
     */
    static void answer(Activity caller, IntentForResult request, Activity done) {
        shadowOf(caller).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    static void idle() {
        // The condition holds at once, so this only relies on StandInRule.waitUntil letting queued
        // work run before it checks.
        StandInRule.waitUntil("idle", () -> true);
    }

    static void confirm() {
        // Only the newest dialog is clicked; any earlier dialog is left as it is.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view so that ids in any part of the window are found.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Runs the GPS service and feeds a fix every 30 s and about 70 m along a line. */
    static void walk(BaiduPatrolActivity patrol, double... speeds) {
        // Pulls the service intent the patrol screen started and runs onCreate and onStartCommand
        // by hand (flags 0, start id 1), because Robolectric does not run started services on its
        // own.
        Robolectric.buildService(AliveGpsService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // The wait is measured in wall-clock time, so the redraw has to finish within 1.5 s.
        long reloaded = System.currentTimeMillis() + 1500; // the stored route is redrawn first
        StandInRule.waitUntil("route reload", () -> System.currentTimeMillis() > reloaded);
        long start = System.currentTimeMillis();
        for (int i = 0; i < speeds.length; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Each step adds 0.0005° to both latitude and longitude. Near 40.7° N that is about
            // 55.6 m north and 42.2 m east, about 70 m per step.
            fix.setLatitude(40.724 + i * 0.0005);
            fix.setLongitude(111.7 + i * 0.0005);
            // The wall clock and the elapsed-realtime clock both advance 30 s per fix.
            fix.setTime(start + i * 30000L);
            fix.setElapsedRealtimeNanos(1 + i * 30000000000L);
            // Location speed is in m/s. The attachment test's eight fixes at 1 m/s span 7 steps:
            // 210 s and roughly 490 m.
            fix.setSpeed((float) speeds[i]);
            fix.setBearing(30);
            fix.setAccuracy(3);
            // Delivers the fix to the listeners registered on the LocationManager, then idles so
            // each fix is handled before the next one.
            shadowOf((LocationManager) patrol.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            idle();
        }
    }

    /**
     * Writes a blank JPEG at quality 90 with a 4:3 shape into the cache directory: width 800 gives
     * 800×600, and 4000 gives 4000×3000. An existing file with the same name is overwritten.
     */
    static File picture(String name, int width) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A photo button through PhotoActivity: the camera writes where it was asked to, or a file is picked. */
    static PhotoActivity photo(PatrolProblemActivity problem, int button, File picked, int width) throws Exception {
        problem.findViewById(button).performClick();
        IntentForResult request = request(problem, PhotoActivity.class.getName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, request.intent).setup().get();
        // A null picked file means the camera path, so an image-capture request is expected;
        // otherwise a content-picker request is expected, and width is not used.
        IntentForResult device = request(photo, picked == null ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT);
        if (picked == null) {
            // Plays the camera by writing a picture to the output URI that PhotoActivity supplied.
            // Files.copy without REPLACE_EXISTING throws if that file already exists.
            Uri output = device.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(picture("shot.jpg", width).toPath(), new File(output.getPath()).toPath());
        }
        // The camera result carries an empty intent because the image is already in the file; the
        // picker result carries the chosen file's URI as data.
        shadowOf(photo).receiveResult(device.intent, Activity.RESULT_OK,
                picked == null ? new Intent() : new Intent().setData(Uri.fromFile(picked)));
        // Passes the PhotoActivity result back to the problem screen, where the photo grid takes
        // it.
        answer(problem, request, photo);
        return photo;
    }

    static PatrolProblemActivity openProblem(BaiduPatrolActivity patrol) {
        // The wtdj button opens the problem screen for a result.
        patrol.findViewById(R.id.wtdj).performClick();
        problemRequest = request(patrol, PatrolProblemActivity.class.getName());
        PatrolProblemActivity problem = Robolectric.buildActivity(PatrolProblemActivity.class, problemRequest.intent).setup().get();
        // Lets the point and option spinners fill from the loaded dictionaries before the test
        // reads them.
        idle();
        return problem;
    }

    static void save(BaiduPatrolActivity patrol, PatrolProblemActivity problem) {
        // The toast is checked before the result is delivered, so a failed save stops the test
        // here instead of surfacing later on the map.
        problem.findViewById(R.id.bc).performClick();
        assertEquals("保存问题成功！", ShadowToast.getTextOfLatestToast());
        answer(patrol, problemRequest, problem);
    }

    static List<TblTaskProblem> batchProblems() throws Throwable {
        // Parses the current batch JSON kept in SharedPreferences and queries problems by its
        // batchNo.
        return app().getTblTaskProblemService().findByBatch(
                JSON.parseObject(SharedPreferencesUtils.getCurTaskBatch(), TblTaskBatch.class).getBatchNo());
    }

    static List<Marker> problemMarkers(BaiduPatrolActivity patrol) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : patrol.getmBaiduMap().getOverlays()) {
            // Only markers that carry extra info are counted as problem markers; any other marker
            // is left out.
            if (overlay instanceof Marker && overlay.getExtraInfo() != null) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    static List<String> items(AdapterView<?> view) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Items are compared by String.valueOf, so each spinner entry's toString is what the
            // assertions see, and a null item becomes "null".
            items.add(String.valueOf(view.getAdapter().getItem(i)));
        }
        return items;
    }

    @Test
    public void registerProblemWithPhotosPutsItsMarkerOnThePatrolMap() throws Throwable {
        BaiduPatrolActivity patrol = startPatrol(openMain());
        PatrolProblemActivity problem = openProblem(patrol);
        AdapterView<?> point = problem.findViewById(R.id.jcbw);
        AdapterView<?> option = problem.findViewById(R.id.wtxx);
        assertEquals(List.of("河道", "岸线", "排污口", "涉河建筑物"), items(point));
        // Choosing the second point refills the option spinner. idle lets the selection callback
        // run first.
        point.setSelection(1);
        idle();
        assertEquals(List.of("岸线乱占乱建", "岸坡垃圾堆放"), items(option));
        // The second option gives the type text checked next and the option id o04 that is saved.
        option.setSelection(1);
        idle();
        assertEquals("水环境", text(problem, R.id.wtlx));
        ((Switch) problem.findViewById(R.id.lxlg)).setChecked(true);
        ((TextView) problem.findViewById(R.id.qtsm)).setText("岸坡堆放生活垃圾");
        photo(problem, R.id.pszp, null, 800);
        File picked = picture("album.jpg", 400);
        // Width 0 is passed because a picked file is used as it is.
        photo(problem, R.id.cxcxz, picked, 0);
        AdapterView<?> grid = problem.findViewById(R.id.photo);
        // Grid position 1 holds the picked photo. Clicking its add view opens ImageActivity with
        // the file list, which must name that file.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.add).performClick();
        assertTrue(started(problem, ImageActivity.class).getStringExtra("PHOTO_FILE_LIST").contains(picked.getName()));
        save(patrol, problem);

        TblTaskProblem saved = batchProblems().get(0);
        assertEquals("o04", saved.getProblemOptionId());
        assertEquals(1, saved.getHandleSource()); // rectified at once by the patroller
        assertEquals("10001", saved.getRectificationPeopleId());
        assertEquals("岸坡堆放生活垃圾", saved.getOtherRemark());
        List<TblBusinessFile> files = app().getTblBusinessFileService().findList(saved.getId());
        // The camera shot is stored under a MARK_IMG path, while the picked photo keeps its own
        // absolute path.
        assertTrue(files.get(0).getAddress().contains("MARK_IMG"));
        assertEquals(picked.getAbsolutePath(), files.get(1).getAddress());

        // The map's marker listener is called directly, because no real tap exists in the test.
        patrol.getmBaiduMap().getOnMarkerClickListener().onMarkerClick(problemMarkers(patrol).get(0));
        View window = patrol.getmBaiduMap().getInfoWindow().getView();
        assertEquals("水环境", text(window, R.id.name));
        assertEquals("岸线：岸坡垃圾堆放", text(window, R.id.context));
        window.findViewById(R.id.yesBtn).performClick();
        // Edit mode is sent as IS_PROBLEM_TYPE "2" together with the problem's JSON, and the info
        // window is closed after the click.
        Intent edit = request(patrol, PatrolProblemActivity.class.getName()).intent;
        assertEquals("2", edit.getStringExtra("IS_PROBLEM_TYPE"));
        assertEquals(saved.getId(), JSON.parseObject(edit.getStringExtra("TBL_TASK_PROBLEM")).getString("id"));
        assertNull(patrol.getmBaiduMap().getInfoWindow());
    }

    @Test
    public void problemScreenRefusesMissingPointOrOptionAndSaveAndNextOpensANewOne() throws Throwable {
        BaiduPatrolActivity patrol = startPatrol(openMain());
        PatrolProblemActivity problem = openProblem(patrol);
        // Nothing is chosen by hand, so the save with jxtj relies on the spinners' default
        // entries.
        problem.findViewById(R.id.jxtj).performClick();
        assertEquals("是否保存当前问题并创建新的巡河问题？", message());
        confirm();
        answer(patrol, problemRequest, problem);
        assertEquals(1, batchProblems().size());
        // After saving, the patrol opens a fresh problem screen with IS_PROBLEM_TYPE "1", unlike
        // the "2" used for editing.
        assertEquals("1", request(patrol, PatrolProblemActivity.class.getName()).intent.getStringExtra("IS_PROBLEM_TYPE"));

        // With no problem options stored, the option spinner stays empty and the save is refused.
        app().getTblProblemOptionService().delete(TblProblemOption.class);
        openProblem(patrol).findViewById(R.id.bc).performClick();
        assertEquals("保存失败，问题选项不能为空！", ShadowToast.getTextOfLatestToast());

        // With no dictionary rows, the screen reports that data is still loading and then refuses
        // a save without a point. The problem count stays at 1.
        app().getSysDictService().delete(SysDict.class);
        problem = openProblem(patrol);
        assertEquals("异常，数据加载中，请稍后再试！", ShadowToast.getTextOfLatestToast());
        problem.findViewById(R.id.bc).performClick();
        assertEquals("保存失败，检查部位不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, batchProblems().size());
    }

    @Test
    public void batchProblemListOpensAProblemToEditAndDeletesItWithItsPhotos() throws Throwable {
        BaiduPatrolActivity patrol = startPatrol(openMain());
        PatrolProblemActivity problem = openProblem(patrol);
        photo(problem, R.id.pszp, null, 800);
        save(patrol, problem);
        String id = batchProblems().get(0).getId();

        patrol.findViewById(R.id.wtgl).performClick();
        IntentForResult request = request(patrol, PatrolProblemListActivity.class.getName());
        PatrolProblemListActivity list = Robolectric.buildActivity(PatrolProblemListActivity.class, request.intent).setup().get();
        AdapterView<?> rows = list.findViewById(R.id.list);
        // Row 0 is the single saved problem, and its type text marks it as editable.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("河道:水域岸线", text(row, R.id.name));
        assertEquals("编辑", text(row, R.id.type));
        rows.performItemClick(row, 0, 0);
        PatrolProblemActivity edit = follow(list, PatrolProblemActivity.class);
        idle();
        // Reopening restores the saved option selection and the one camera photo.
        assertEquals("河道内乱采乱挖", ((AdapterView<?>) edit.findViewById(R.id.wtxx)).getSelectedItem());
        assertEquals(1, ((AdapterView<?>) edit.findViewById(R.id.photo)).getAdapter().getCount());
        // the screen's delete button: each photo in the grid has an "sc" too
        ((View) edit.findViewById(R.id.bc).getParent()).findViewById(R.id.sc).performClick();
        assertEquals("是否删除当前的巡河问题？", message());
        confirm();
        assertEquals("删除问题成功！", ShadowToast.getTextOfLatestToast());
        // Deletion removes both the problem row and every file row tied to its id.
        assertNull(app().getTblTaskProblemService().findById(TblTaskProblem.class, id));
        assertTrue(app().getTblBusinessFileService().findList(id).isEmpty());
        // Going back sets the list's result, and answering it makes the patrol drop the deleted
        // problem's marker.
        list.onBackPressed();
        answer(patrol, request, list);
        assertTrue(problemMarkers(patrol).isEmpty());
    }

    @Test
    public void uploadedBatchProblemsOpenReadOnlyFromMyPatrols() throws Throwable {
        MyWaterActivity mine = openMyPatrols(openMain());
        AdapterView<?> batches = mine.findViewById(R.id.list);
        int row = row(batches, batch -> "b-p-01".equals(((TblTaskBatch) batch).getBatchNo()));
        batches.getAdapter().getView(row, null, batches).findViewById(R.id.xhwt).performClick();
        PatrolProblemListActivity list = follow(mine, PatrolProblemListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.list);
        // The list loads in the background, so the test waits for all three rows of batch b-p-01.
        StandInRule.waitUntil("problems", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        assertEquals("查看", text(rows.getAdapter().getView(0, null, rows), R.id.type));
        row = row(rows, problem -> "q-p-01".equals(((TblTaskProblem) problem).getId()));
        rows.performItemClick(null, row, row);
        PatrolProblemActivity view = follow(list, PatrolProblemActivity.class);
        assertEquals("岸线", text(view, R.id.jcbwTv));
        assertEquals("岸线乱占乱建", text(view, R.id.wtxxTv));
        // In read-only mode the spinners, save buttons and photo buttons are hidden, and text
        // views show the values instead.
        for (int id : new int[]{R.id.jcbw, R.id.wtxx, R.id.bc, R.id.jxtj, R.id.pszp, R.id.cxcxz}) {
            assertEquals(View.GONE, view.findViewById(id).getVisibility());
        }
    }

    @Test
    public void attachedFilesAreListedSavedAndUploadedWithTheEndedBatch() throws Throwable {
        MainActivity main = openMain();
        BaiduPatrolActivity patrol = startPatrol(main);
        // Eight fixes at 1 m/s give a short route of about 490 m in 210 s.
        walk(patrol, 1, 1, 1, 1, 1, 1, 1, 1);
        patrol.findViewById(R.id.wrq).performClick();
        PatrolFileListActivity files = follow(patrol, PatrolFileListActivity.class);
        for (String name : new String[]{"plan.pdf", "notes.txt", "site.png"}) {
            files.findViewById(R.id.xz).performClick();
            IntentForResult pick = request(files, Intent.ACTION_GET_CONTENT);
            // Each picker request must offer PDF among its allowed MIME types.
            assertTrue(List.of(pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));
            File file = new File(files.getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            shadowOf(files).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        // Only the newest toast is checked. The text file is refused, and the PNG after it adds no
        // later toast, leaving two rows.
        assertEquals("您只能上传JPG|JPEG|PNG|DOC|DOCX|XLS|XLSX|PPT|PPTX|PDF的文件", ShadowToast.getTextOfLatestToast());
        AdapterView<?> rows = files.findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        // Deleting row 0 (plan.pdf) leaves site.png first.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.sc).performClick();
        assertEquals("site.png", text(rows.getAdapter().getView(0, null, rows), R.id.name));
        files.findViewById(R.id.bc).performClick();
        assertEquals("保存附件成功！", ShadowToast.getTextOfLatestToast());
        String batchNo = JSON.parseObject(files.getIntent().getStringExtra("TBL_TASK_BATCH")).getString("batchNo");
        // The attachment is saved against the batch number with business type "3".
        assertEquals("3", app().getTblBusinessFileService().findList(batchNo).get(0).getBusinessType());

        // Ending this short patrol asks for confirmation with a message about marking it
        // non-compliant.
        patrol.findViewById(R.id.patrol).performClick();
        assertTrue(message().contains("标记为未合规"));
        confirm();
        // Main receives the patrol's result through a hand-built intent; this starts the upload
        // the test then waits for.
        shadowOf(main).receiveResult(new Intent(main, BaiduPatrolActivity.class), shadowOf(patrol).getResultCode(), null);
        StandInRule.waitUntil("upload", () -> !standIn.server().rows("files").isEmpty());
        JSONObject uploaded = standIn.server().rows("files").get(0);
        assertEquals(batchNo, uploaded.getString("businessId"));
        // The uploaded bytes are the file name itself, since that is what was written into it.
        assertEquals("site.png", new String(standIn.server().fileBytes(uploaded.getString("fileId"))));
    }

    @Test
    public void rulesPageOpensLandscapeAndStatesTheThresholds() throws Throwable {
        BaiduPatrolActivity patrol = startPatrol(openMain());
        patrol.findViewById(R.id.rule).performClick();
        WebTitleActivity rules = follow(patrol, WebTitleActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, rules.getRequestedOrientation());
        String url = ((ShadowWebView) Shadow.extract(rules.findViewById(R.id.id_web))).getLastLoadedUrl();
        String page;
        // Cuts the URL after "android_asset/" (14 characters) to get the asset path inside the
        // APK's assets.
        try (InputStream in = rules.getAssets().open(url.substring(url.indexOf("android_asset/") + 14))) {
            // Tags are stripped so that a threshold split across markup still matches as plain
            // text.
            page = new String(in.readAllBytes(), "UTF-8").replaceAll("<[^>]+>", "");
        }
        for (String rule : new String[]{"小于 0.1 公里", "小于 1 分钟", "小于 1 公里", "小于 10 分钟", "每 2 分钟", "100 米"}) {
            assertTrue(rule, page.contains(rule));
        }
    }

    @Test
    public void cameraPhotoIsScaledIntoAMarkCopyAndACancelledOrEmptyShotAddsNothing() throws Throwable {
        MainActivity main = openMain();
        ((Switch) Robolectric.buildActivity(SetNormalActivity.class).setup().get().findViewById(R.id.xjsy)).setChecked(true);
        PatrolProblemActivity problem = openProblem(startPatrol(main));
        Intent shot = shadowOf(photo(problem, R.id.pszp, null, 4000)).getResultIntent();
        TblBusinessFile file = JSON.parseObject(shot.getStringExtra(PhotoActivity.BUSINESS_FILE), TblBusinessFile.class);
        File marked = new File(file.getAddress());
        // The marked copy sits next to the original, whose name is the marked name without
        // "MARK_".
        assertTrue(new File(marked.getParentFile(), marked.getName().replace("MARK_", "")).isFile());
        Bitmap bitmap = BitmapFactory.decodeFile(marked.getPath());
        // A 4000×3000 shot is stored as a 2000×1500 marked copy, which halves both sides.
        assertEquals(2000, bitmap.getWidth());
        assertEquals(1500, bitmap.getHeight());

        problem.findViewById(R.id.pszp).performClick();
        IntentForResult request = request(problem, PhotoActivity.class.getName());
        PhotoActivity cancelled = Robolectric.buildActivity(PhotoActivity.class, request.intent).setup().get();
        // A cancelled camera result makes PhotoActivity return RESULT_CANCELED, so the grid keeps
        // its single photo.
        shadowOf(cancelled).receiveResult(request(cancelled, MediaStore.ACTION_IMAGE_CAPTURE).intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        answer(problem, request, cancelled);
        assertEquals(1, ((AdapterView<?>) problem.findViewById(R.id.photo)).getAdapter().getCount());

        ShadowBitmapFactory.setAllowInvalidImageData(false); // an empty file decodes to no bitmap, as on a phone
        problem.findViewById(R.id.pszp).performClick();
        request = request(problem, PhotoActivity.class.getName());
        PhotoActivity empty = Robolectric.buildActivity(PhotoActivity.class, request.intent).setup().get();
        IntentForResult camera = request(empty, MediaStore.ACTION_IMAGE_CAPTURE);
        // An empty file is created at the output URI. The camera reports RESULT_OK, but with no
        // decodable image PhotoActivity still returns RESULT_CANCELED.
        new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile();
        shadowOf(empty).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        answer(problem, request, empty);
        assertEquals(1, ((AdapterView<?>) problem.findViewById(R.id.photo)).getAdapter().getCount());
    }
}
