/*
 * Drives the main screen and the pages it opens under Robolectric, with the activity coming from
 * StandInRule.startMain for a patroller or a river chief, and checks tabs, badges, paged lists,
 * row stamps and the intents each tap starts. Helpers at the top tap tabs, run the main looper,
 * scroll lists until paging stops and flatten a row's texts into one string for a single assert.
 * Started activities are read back from the shadow's queue and, where the next page matters, built
 * from that intent with open. The last tests check the problem queries and the plan stamp rules
 * directly, without the screen.
 */
package com.seldenor.water.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.ui.home.HomeNoticeActivity;
import com.seldenor.water.ui.home.NoticeActivity;
import com.seldenor.water.ui.login.LoginActivity;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.ui.patrol.BaiduPatrolActivity;
import com.seldenor.water.ui.patrol.BaiduPatrolRouteActivity;
import com.seldenor.water.ui.patrol.PatrolProblemListActivity;
import com.seldenor.water.ui.set.PasswordActivity;
import com.seldenor.water.ui.water.MasterFragment;
import com.seldenor.water.ui.water.MyWaterActivity;
import com.seldenor.water.ui.water.WaterListAdspter;
import com.seldenor.water.ui.web.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Runs every task queued on the main looper, so posted UI work and callbacks that reached the
     * main thread finish before the next assert.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every page checked here shows its title in head_center_text; a page without that view would
     * make getText throw a NullPointerException.
     */
    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.head_center_text)).getText().toString();
    }

    /** Taps a bottom tab and returns the fragment it shows. */
    public static Fragment tab(MainActivity main, int itemId) {
        // Clicking the item view goes through the same listener a user's tap does; idling lets the
        // fragment change run before the fragment is looked up.
        main.findViewById(itemId).performClick();
        idle();
        // MainActivity inflates one of two hosts; the ordinary host is taken when present,
        // otherwise the master one.
        int host = main.findViewById(R.id.nav_host_fragment_activity_main) != null
                ? R.id.nav_host_fragment_activity_main : R.id.nav_host_fragment_activity_main_master;
        // The shown tab is the primary navigation fragment of the host's child manager; if neither
        // host exists findFragmentById returns null and this throws.
        return main.getSupportFragmentManager().findFragmentById(host).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Builds the activity that the intent asks for, as the system would. */
    public static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Fails early when the intent targets another class, so a wrong screen is reported here
        // and not later as a missing view.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup drives create, start, resume and visible with this intent, so its extras reach the
        // activity as they would on a real launch.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Scrolls the list down as a user does until no further page comes. */
    static void scrollToEnd(ListView list) {
        int count;
        // Each round notes the adapter count, scrolls one list height at a time until the last row
        // is visible, then idles; a page loaded by the scroll raises the count and starts another
        // round, and the loop ends after a round that adds no rows.
        do {
            count = list.getAdapter().getCount();
            // The cap of 30 bounds a round even if the last visible position never advances.
            for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
                list.scrollListBy(list.getHeight());
                idle();
            }
            idle();
        } while (list.getAdapter().getCount() != count);
    }

    static String row(ListView list, int position) {
        // The row is built fresh by the adapter, not taken from the list's children, so rows
        // scrolled out of view can still be read.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * Walks the view tree depth first and joins each TextView's text, each followed by a bar, so
     * one string compare checks a whole row; leaves that are not TextViews add nothing.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "|";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    static int stamp(View row) {
        ImageView type = row.findViewById(R.id.type);
        // Gives the drawable resource the type image's background came from, or 0 when the image
        // is not visible, so tests compare against drawable ids directly.
        return type.getVisibility() == View.VISIBLE ? shadowOf(type.getBackground()).getCreatedFromResId() : 0;
    }

    @Test
    public void bottomNavigationOpensEachTabAndBackTwiceExits() throws InterruptedException {
        // The activity comes back already showing the home tab, whose title is checked first.
        MainActivity main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(4, nav.getMenu().size());
        assertEquals("首页", title(main));
        // Water, map and settings are visited and then home again, so each tab's label and title
        // are checked and the loop ends back on home.
        int[] ids = {R.id.navigation_water, R.id.navigation_map, R.id.navigation_set, R.id.navigation_home};
        String[] titles = {"巡河", "地图", "设置", "首页"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(titles[i], nav.getMenu().findItem(ids[i]).getTitle().toString());
            tab(main, ids[i]);
            assertEquals(titles[i], title(main));
        }
        // A first back press only shows the toast and keeps the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press counts only within two seconds of the first.
        Thread.sleep(2300);
        // After the 2.3 s wait this press counts as a first press again, so only the press right
        // after it finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void riverChiefGetsTheMasterTabs() {
        MainActivity main = StandInRule.startMain(StandInRule.CHIEF, StandInRule.CHIEF_PASSWORD);
        List<String> started = new ArrayList<>();
        // Drains every activity started while the chief's main screen came up; PasswordActivity
        // must be among them.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(String.valueOf(intent.getComponent()));
        }
        assertTrue(started.toString(), started.contains(new ComponentName(main, PasswordActivity.class).toString()));
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // The chief's menu has no water tab; the master tab is opened instead.
        assertNull(nav.getMenu().findItem(R.id.navigation_water));
        MasterFragment master = (MasterFragment) tab(main, R.id.navigation_master);
        Spinner rivers = master.requireView().findViewById(R.id.selectRiver);
        // The river spinner is filled later, so the test waits for its adapter before making a
        // selection.
        StandInRule.waitUntil("rivers", () -> rivers.getAdapter() != null);
        // Position 1 is the river whose name the patrol intent is expected to carry at the end.
        rivers.setSelection(1);
        idle();
        // Back from a patrol: onStart reads the plan afresh, and the spinner keeps its river.
        master.onStop();
        // onStart must not reset the spinner, or the task sent below would name a different river.
        master.onStart();
        master.requireView().findViewById(R.id.patrol).performClick();
        // The patrol page is started for a result, with the chosen plan as TblTask JSON in
        // TBL_TASK.
        Intent patrol = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("小黑河（赛罕区段）", JSON.parseObject(patrol.getStringExtra("TBL_TASK"), TblTask.class).getRiverName());
    }

    @Test
    public void homeShowsBadgesLatestNoticesAndOpensEachCell() {
        MainActivity main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // The counts are read when the home page shows: the sync has just filled the tables.
        tab(main, R.id.navigation_set);
        // Coming back to home makes it read the badge counts again, after the tables are full.
        Fragment home = tab(main, R.id.navigation_home);
        GridView grid1 = home.getView().findViewById(R.id.gridView1);
        String[] cells = {"我的巡河", "问题整改", "立行立改", "通知公告"};
        // Only the second and third cells carry a badge, each showing 1; null stands for a hidden
        // badge.
        String[] badges = {null, "1", "1", null};
        for (int i = 0; i < cells.length; i++) {
            View cell = grid1.getChildAt(i);
            assertEquals(cells[i], ((TextView) cell.findViewById(R.id.live_tv)).getText().toString());
            TextView badge = cell.findViewById(R.id.live_tip_tv);
            // A hidden badge is mapped to null so that visibility and text are checked in one
            // compare.
            assertEquals(badges[i], badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null);
        }
        ListView notices = home.getView().findViewById(R.id.list);
        // The home list holds only the three latest notices, newest first, as rows 0 and 2 show.
        assertEquals(3, notices.getAdapter().getCount());
        assertEquals("■河长制工作通知（第12期）|发布时间：2026/12/05|", row(notices, 0));
        assertEquals("■河长制工作通知（第10期）|发布时间：2026/10/05|", row(notices, 2));

        // Clicking position 1 opens the middle notice, whose title is then read from the built
        // NoticeActivity.
        notices.performItemClick(notices.getChildAt(1), 1, 1);
        NoticeActivity notice = open(shadowOf(main).getNextStartedActivity(), NoticeActivity.class);
        assertEquals("河长制工作通知（第11期）", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        home.getView().findViewById(R.id.more).performClick();
        assertEquals(HomeNoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first and last cells open native pages without a webUrl extra; the middle two open
        // WebViewActivity on bundled pages under web-ui.
        Class<?>[] opened = {MyWaterActivity.class, WebViewActivity.class, WebViewActivity.class, HomeNoticeActivity.class};
        String[] pages = {null, "wtzg", "lxlg", null};
        for (int i = 0; i < cells.length; i++) {
            grid1.getChildAt(i).findViewById(R.id.live_iv).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            assertEquals(pages[i] == null ? null : "file:android_asset/web-ui/" + pages[i] + "/index.html", intent.getStringExtra("webUrl"));
        }
        GridView grid2 = home.getView().findViewById(R.id.gridView2);
        String[] names = {"河长体系", "河湖档案", "巡河统计", "巡河预警"};
        String[] webPages = {"hztx", "hhda", "xhtj", "xhyj"};
        for (int i = 0; i < names.length; i++) {
            View cell = grid2.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.live_tv)).getText().toString());
            cell.findViewById(R.id.live_iv).performClick();
            // Building WebViewActivity from the intent shows that the webUrl is actually loaded
            // into id_web, not only passed as an extra.
            WebViewActivity web = open(shadowOf(main).getNextStartedActivity(), WebViewActivity.class);
            assertEquals("file:android_asset/web-ui/" + webPages[i] + "/index.html",
                    shadowOf((WebView) web.findViewById(R.id.id_web)).getLastLoadedUrl());
        }
    }

    @Test
    public void noticesArePagedAndARowOpensTheNotice() {
        MainActivity main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        tab(main, R.id.navigation_home).getView().findViewById(R.id.more).performClick();
        HomeNoticeActivity notices = open(shadowOf(main).getNextStartedActivity(), HomeNoticeActivity.class);
        assertEquals("通知公告", title(notices));
        ListView list = notices.findViewById(R.id.list);
        // The adapter counts one more than the notices shown, so the first page holds 10 and
        // scrolling brings it to 12.
        assertEquals(10, list.getAdapter().getCount() - 1);
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount() - 1);
        // Once paging stops, the progress view inside the list is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.pbRefresh).getVisibility());
        for (int i = 0; i < 12; i++) {
            // Rows run from number 12 down to 1, so newest-first order holds across page
            // boundaries.
            assertTrue(row(list, i).startsWith("■河长制工作通知（第" + (12 - i) + "期）|"));
        }

        // A null view works here because the click opens the notice from the position alone.
        list.performItemClick(null, 11, 11);
        NoticeActivity notice = open(shadowOf(notices).getNextStartedActivity(), NoticeActivity.class);
        assertEquals("河长制工作通知（第1期）", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        // The detail page shows the date with dashes while the list rows use slashes.
        assertEquals("2026-01-05", ((TextView) notice.findViewById(R.id.date)).getText().toString());
        assertEquals("请各级河长、巡河员按时完成本月巡河任务，发现问题及时上报。第1期。",
                ((TextView) notice.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void patrolPlansArePagedWithStampsAndOpenThePatrol() {
        MainActivity main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        ListView list = tab(main, R.id.navigation_water).getView().findViewById(R.id.list);
        // As with notices, the adapter counts one row more than the plans shown: 10 on the first
        // page, 12 after scrolling.
        assertEquals(10, list.getAdapter().getCount() - 1);
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount() - 1);
        // Latest start first; t-p-01..03 start together and follow their order numbers.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // getItem gives the TblTask behind each row, so order is checked by id.
            ids.add(((TblTask) list.getAdapter().getItem(i)).getId());
        }
        assertEquals(Arrays.asList("t-p-12", "t-p-11", "t-p-10", "t-p-09", "t-p-08", "t-p-07", "t-p-06", "t-p-05",
                "t-p-04", "t-p-01", "t-p-02", "t-p-03"), ids);
        // Row 9 holds t-p-01; newlines inside the row's texts are removed before the compare.
        assertEquals("巡河对象：大黑河（金河镇段）|巡河次数：48|已巡河次数：2|合格次数：1|起始日期：2026/01/01|结束日期：2030/12/31|",
                row(list, 9).replace("\n", ""));
        // voided, expired, not yet due, done
        assertEquals(R.drawable.water_item_0, stamp(list.getAdapter().getView(0, null, list)));
        assertEquals(R.drawable.water_item_1, stamp(list.getAdapter().getView(1, null, list)));
        // Rows 9 and 11 show no stamp, so their type image is hidden.
        assertEquals(0, stamp(list.getAdapter().getView(9, null, list)));
        assertEquals(0, stamp(list.getAdapter().getView(11, null, list)));

        // Drains the earlier starts so that the checks below see only what the taps start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's permission request
        }
        // Row 0 is voided: the tap shows a toast and starts nothing.
        list.performItemClick(null, 0, 0);
        assertEquals("该业务已经作废，无法正常巡河！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Row 1 is stamped expired yet still opens the patrol page for a result, with t-p-11 as
        // TBL_TASK JSON.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BaiduPatrolActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t-p-11", JSON.parseObject(intent.getStringExtra("TBL_TASK"), TblTask.class).getId());
    }

    @Test
    public void myPatrolsListTheBatchesAndOpenTrackAndProblems() {
        MainActivity main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        GridView grid1 = tab(main, R.id.navigation_home).getView().findViewById(R.id.gridView1);
        grid1.getChildAt(0).findViewById(R.id.live_iv).performClick();
        MyWaterActivity mine = open(shadowOf(main).getNextStartedActivity(), MyWaterActivity.class);
        assertEquals("我的巡河", title(mine));
        ListView list = mine.findViewById(R.id.list);
        scrollToEnd(list);
        // After scrolling to the end this user has two batches.
        assertEquals(2, list.getAdapter().getCount() - 1);
        View latest = list.getAdapter().getView(0, null, list);
        // The latest batch comes first; its distance is shown in kilometres with two decimals and
        // its duration as hours, minutes and seconds.
        assertTrue(texts(latest), texts(latest).startsWith("巡河对象：大黑河（金河镇段）|巡河时间：2026/11/20 15:00-15:12|"
                + "巡河里程：0.73 公里|巡河时长：00:12:00|"));
        assertTrue(row(list, 1).contains("巡河里程：3.67 公里|巡河时长：00:40:00|"));
        // The two batches get different stamps, water_item_4 for the latest and water_item_3 for
        // the earlier one.
        assertEquals(R.drawable.water_item_4, stamp(latest));
        assertEquals(R.drawable.water_item_3, stamp(list.getAdapter().getView(1, null, list)));

        // The track and problem buttons live inside the row view, so clicking them on a view built
        // by the adapter still starts pages from mine.
        latest.findViewById(R.id.xhgj).performClick();
        Intent track = shadowOf(mine).getNextStartedActivity();
        assertEquals(BaiduPatrolRouteActivity.class.getName(), track.getComponent().getClassName());
        // Both pages receive the batch as TBL_TASK_BATCH JSON, identified by batchNo.
        assertEquals("b-p-02", JSON.parseObject(track.getStringExtra("TBL_TASK_BATCH")).getString("batchNo"));
        latest.findViewById(R.id.xhwt).performClick();
        Intent problems = shadowOf(mine).getNextStartedActivity();
        assertEquals(PatrolProblemListActivity.class.getName(), problems.getComponent().getClassName());
        assertEquals("b-p-02", JSON.parseObject(problems.getStringExtra("TBL_TASK_BATCH")).getString("batchNo"));
        // The problem list opens with IS_PROBLEM_TYPE 3, passed as a string extra.
        assertEquals("3", problems.getStringExtra("IS_PROBLEM_TYPE"));
    }

    @Test
    public void privacyLinkOpensTheServersPage() {
        // No login is needed; the privacy link on the login page opens WebViewActivity on a page
        // loaded from the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.yszc).performClick();
        WebViewActivity web = open(shadowOf(login).getNextStartedActivity(), WebViewActivity.class);
        assertEquals("http://203.0.113.10:9011/yszc.html",
                shadowOf((WebView) web.findViewById(R.id.id_web)).getLastLoadedUrl());
    }

    // ---- the rules these jobs rest on ----

    private static TblTaskProblem problem(String id, String user, int handleSource, int processStatus, long endTime) {
        // One time value serves as both report time and rectification deadline, so it alone
        // decides the order of the results below.
        TblTaskProblem problem = new TblTaskProblem();
        problem.setId(id);
        problem.setFlowUserId(user);
        problem.setHandleSource(handleSource);
        problem.setProblemProcessStatus(processStatus);
        problem.setReportTime(new Date(endTime));
        problem.setRectificationEndTime(new Date(endTime));
        return problem;
    }

    @Test
    public void badgeCountsTakeTheUsersOpenProblemsOfTheirKind() throws Throwable {
        TblTaskProblemService service = ((MyApplication) RuntimeEnvironment.getApplication()).getTblTaskProblemService();
        // Traced: a and b have user 10001, source 3 or 5 and status 4; c differs by status 5, d by
        // user 10002 and e by source 4; f and g have source 1 with statuses 4 and 6.
        service.save(Arrays.asList(problem("a", "10001", 3, 4, 1000), problem("b", "10001", 5, 4, 3000),
                problem("c", "10001", 3, 5, 2000), problem("d", "10002", 3, 4, 2000),
                problem("e", "10001", 4, 4, 2000), problem("f", "10001", 1, 4, 1000), problem("g", "10001", 1, 6, 2000)));
        List<String> rectify = new ArrayList<>();
        // Sources 3 and 5 for user 10001 give a, with deadline 1000, before b, with 3000.
        for (TblTaskProblem problem : service.findTaskFlowList(Arrays.asList(3, 5), "10001")) {
            rectify.add(problem.getId());
        }
        // awaiting rectification (status 4) only, earliest deadline first
        assertEquals(Arrays.asList("a", "b"), rectify);
        List<String> immediate = new ArrayList<>();
        // The single-source call with 1 returns both f and g, statuses 4 and 6, in the order f, g.
        for (TblTaskProblem problem : service.findTaskFlowList(1, "10001")) {
            immediate.add(problem.getId());
        }
        assertEquals(Arrays.asList("f", "g"), immediate);
    }

    private static TblTask task(String status, int times, int finished, long endInDays, long alertInDays) {
        // Each plan started 30 days ago; end and alert dates lie the given number of days from
        // now, so negative values put them in the past.
        TblTask task = new TblTask();
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        task.setStatus(status);
        task.setTimes(times);
        task.setFinishedTimes(finished);
        task.setStartDate(new Date(now - 30 * day));
        task.setEndDate(new Date(now + endInDays * day));
        task.setAlertDate(new Date(now + alertInDays * day));
        return task;
    }

    @Test
    public void statusStampFollowsDoneVoidedExpiredAndAlert() {
        WaterListAdspter adapter = new WaterListAdspter(RuntimeEnvironment.getApplication());
        // In order: status 1 with 2 of 2 done; status 0; status 1 half done and already ended;
        // half done ending in 5 days with the alert 2 days past; the same with the alert 2 days
        // ahead.
        adapter.addItemList(Arrays.asList(task("1", 2, 2, -1, -2), task("0", 2, 0, -1, -2), task("1", 2, 1, -1, -2),
                task("1", 2, 1, 5, -2), task("1", 2, 1, 5, 2)));
        // Traced: done gives no stamp even though its end date has passed, status 0 gives
        // water_item_0, past end water_item_1, past alert water_item_2, and the last plan none.
        int[] expected = {0, R.drawable.water_item_0, R.drawable.water_item_1, R.drawable.water_item_2, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], stamp(adapter.getView(i, null, null)));
        }
        // A row view that was hidden for a finished plan shows the stamp again when reused.
        View reused = adapter.getView(0, null, null);
        // Row 0 hides the type image, so passing its view as convertView for row 3 checks that the
        // adapter sets the image visible again on every call, not only when hiding it.
        assertEquals(R.drawable.water_item_2, stamp(adapter.getView(3, reused, null)));
    }
}
