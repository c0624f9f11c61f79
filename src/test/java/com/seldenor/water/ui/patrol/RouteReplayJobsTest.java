/*
 * Drives the track-replay screen of a finished patrol and checks what it draws and how playback
 * moves. replay opens My patrols, finds the batch's row by batch number, clicks its track button
 * and returns only once a coloured polyline is on the map. track, map, center and assertAt then
 * read the map's overlays and camera target. The first test replays a batch whose logs are held by
 * the rule's server and goes through play, pause, seek, the end of the track, overscan and river.
 * The second records a walk on the phone and checks the speed colour bands.
 */
package com.seldenor.water.ui.patrol;

import static com.seldenor.water.ui.patrol.ProblemJobsTest.confirm;
import static com.seldenor.water.ui.patrol.ProblemJobsTest.follow;
import static com.seldenor.water.ui.patrol.ProblemJobsTest.openMain;
import static com.seldenor.water.ui.patrol.ProblemJobsTest.openMyPatrols;
import static com.seldenor.water.ui.patrol.ProblemJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.ui.water.MyWaterActivity;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

/**
 * Patrol job 11: replaying a finished patrol's track from My patrols.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteReplayJobsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** My patrols, the batch's row, its track button. */
    static BaiduPatrolRouteActivity replay(MainActivity main, String batchNo) {
        MyWaterActivity mine = openMyPatrols(main);
        AdapterView<?> batches = mine.findViewById(R.id.list);
        // The row is found by batch number rather than by position, so the test does not depend on
        // the order in which My patrols lists its batches; the list's items must be TblTaskBatch
        // for the cast to hold.
        int row = ProblemJobsTest.row(batches, batch -> batchNo.equals(((TblTaskBatch) batch).getBatchNo()));
        // Asking the adapter for the row with a null convertView builds a fresh row view carrying
        // the adapter's click handler, so the track button can be clicked without the list being
        // laid out.
        batches.getAdapter().getView(row, null, batches).findViewById(R.id.xhgj).performClick();
        BaiduPatrolRouteActivity route = follow(mine, BaiduPatrolRouteActivity.class);
        // Any one of the three speed colours ends the wait, so a track drawn in a single band is
        // enough.
        StandInRule.waitUntil("track", () -> !track(route, R.color.red, R.color.orange, R.color.green).isEmpty());
        return route;
    }

    /** The map's polylines drawn in one of these colours. */
    static List<Polyline> track(BaiduPatrolRouteActivity route, int... colors) {
        List<Polyline> lines = new ArrayList<>();
        // Every overlay is tested against every requested colour, so a colour passed twice adds
        // the same line twice; lines come back in the map's overlay order.
        for (Overlay overlay : map(route).getOverlays()) {
            for (int color : colors) {
                // The colour resource is resolved through x.app() so it compares with the ARGB
                // value the polyline holds, not with the resource id.
                if (overlay instanceof Polyline && ((Polyline) overlay).getColor() == x.app().getColor(color)) {
                    lines.add((Polyline) overlay);
                }
            }
        }
        return lines;
    }

    static BaiduMap map(BaiduPatrolRouteActivity route) {
        return ((MapView) route.findViewById(R.id.bmapView)).getMap();
    }

    static LatLng center(List<Polyline> lines) {
        // The bounds cover every point of every given line, so the centre is the middle of the
        // whole box, not of any single line.
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Polyline line : lines) {
            bounds.include(line.getPoints());
        }
        return bounds.build().getCenter();
    }

    static void assertAt(LatLng expected, LatLng actual) {
        // A tolerance of 1e-9 degrees means the camera must sit on the point, not merely near it.
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }

    static void waitForTime(BaiduPatrolRouteActivity route, String elapsed) {
        // Polls the elapsed-time label until it shows exactly this text; an intermediate value
        // does not end the wait.
        StandInRule.waitUntil("replay at " + elapsed, () -> elapsed.equals(text(route, R.id.number)));
    }

    @Test
    public void replayServerTrackWithPlayPauseSeekOverscanAndRiver() {
        BaiduPatrolRouteActivity route = replay(openMain(), "b-p-01");
        assertTrue(text(route, R.id.xhsj).endsWith("2026/11/03 09:00-09:40"));
        // Mileage and duration come from the batch's header data on the server.
        assertEquals("巡河里程：3.67 公里", text(route, R.id.xhlc));
        assertEquals("巡河时长：00:40:00", text(route, R.id.xhsc));
        List<Polyline> track = track(route, R.color.red, R.color.orange, R.color.green);
        // The number of server log rows for the batch is the number of fixes the replay is
        // expected to draw.
        long logs = standIn.server().rows("logs").stream().filter(log -> "b-p-01".equals(log.getString("batchNo"))).count();
        // A single polyline means every fix fell into the same speed band.
        assertEquals(1, track.size()); // all at 1.2 m/s
        List<LatLng> points = track.get(0).getPoints();
        // One polyline point per log row: no fix is merged or dropped.
        assertEquals(logs, points.size());
        // Markers are collected in overlay order, which the next assertion relies on.
        List<LatLng> markers = new ArrayList<>();
        for (Overlay overlay : map(route).getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add(((Marker) overlay).getPosition());
            }
        }
        // start, end, and the moving marker on the start
        assertEquals(List.of(points.get(0), points.get(points.size() - 1), points.get(0)), markers);

        route.findViewById(R.id.play).performClick();
        waitForTime(route, "00:06:00");
        route.findViewById(R.id.play).performClick(); // pause
        // Waits 2.5 s of wall-clock time; if the pause did not stop the loop, the label would move
        // on in that time.
        long until = System.currentTimeMillis() + 2500;
        StandInRule.waitUntil("paused", () -> System.currentTimeMillis() > until);
        assertEquals("00:06:00", text(route, R.id.number));
        SeekBar seekBar = route.findViewById(R.id.seekBar);
        // Progress is max × 4 / logs + 1, computed as a long because logs is a long; for example
        // max 100 and 10 logs give 40 + 1 = 41, just past point 4's share, so integer division on
        // the activity's side lands on point 4 rather than point 3.
        seekBar.setProgress((int) (seekBar.getMax() * 4 / logs + 1)); // to point 4, 09:26
        // Setting progress from code is not a touch gesture, so the test calls onStopTrackingTouch
        // itself for the activity to apply the seek.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        route.findViewById(R.id.play).performClick(); // goes on after the held point
        StandInRule.waitUntil("replay goes on", () -> !"00:06:00".equals(text(route, R.id.number)));
        // The first label shown after the seek belongs to the point after the held one, not to a
        // continuation from the paused time.
        assertEquals("00:33:00", text(route, R.id.number));
        waitForTime(route, "00:40:00");
        // At the end of the track the camera follows the moving marker onto the last point.
        assertAt(points.get(points.size() - 1), map(route).getMapStatus().target);
        // Waits for the application's thread pool to go idle so the replay loop cannot move the
        // camera during the overscan and river checks.
        StandInRule.waitUntil("replay loop ends", () -> ProblemJobsTest.app().getThreadPoolExecutor().getActiveCount() == 0);

        route.findViewById(R.id.overscan).performClick();
        // Overscan centres the camera on the bounds of the whole track.
        assertAt(center(track), map(route).getMapStatus().target);
        route.findViewById(R.id.river).performClick();
        // River centres the camera on the lines drawn in blue2, not on the track.
        assertAt(center(track(route, R.color.blue2)), map(route).getMapStatus().target);
    }

    @Test
    public void replayFromLocalLogsIsColouredBySpeed() {
        MainActivity main = openMain();
        BaiduPatrolActivity patrol = ProblemJobsTest.startPatrol(main);
        ProblemJobsTest.walk(patrol, 1, 1, 1, 1, 3, 3, 6, 6);
        // The batch number is read from the saved current batch while the patrol is still running.
        String batchNo = JSON.parseObject(SharedPreferencesUtils.getCurTaskBatch(), TblTaskBatch.class).getBatchNo();
        patrol.findViewById(R.id.patrol).performClick();
        confirm(); // ends as not compliant; MainActivity has not synced it
        BaiduPatrolRouteActivity route = replay(main, batchNo);
        // The server has no logs for this batch, so the track must be built from the logs kept on
        // the phone.
        assertTrue(standIn.server().rows("logs").stream().noneMatch(log -> batchNo.equals(log.getString("batchNo"))));
        // speeds 1, 1, 3, 3, 6, 6 of the six recorded fixes; each band goes on from the last point
        List<LatLng> green = track(route, R.color.green).get(0).getPoints();
        List<LatLng> orange = track(route, R.color.orange).get(0).getPoints();
        List<LatLng> red = track(route, R.color.red).get(0).getPoints();
        // Each band after the first also holds the previous band's last point: green holds the two
        // fixes at 1, orange holds green's last point plus the two at 3, which is 3 points, and
        // red holds orange's last point plus the two at 6, which is 3 points.
        assertEquals(List.of(2, 3, 3), List.of(green.size(), orange.size(), red.size()));
        // The joint points match, so the bands form one unbroken line.
        assertAt(green.get(1), orange.get(0));
        assertAt(orange.get(2), red.get(0));
    }
}
