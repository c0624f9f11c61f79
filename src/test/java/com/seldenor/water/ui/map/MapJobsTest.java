/*
 * Drives the map screens end to end under Robolectric and checks what the Baidu map shows. It
 * covers the one-map tab and the river chief's tab of MainActivity, the LocationActivity reached
 * through the web page's JavaScript bridge, the area-code prefix rule, and how MapController reads
 * ArcGIS layers and features. Each test logs in or builds its activity first, then acts through
 * clicks or direct listener calls. Replies that arrive in the background are awaited with
 * StandInRule.waitUntil before anything is asserted. The static helpers find a tab's fragment and
 * map, filter overlays by type, and convert WGS84 points to GCJ-02, which is how drawn points are
 * compared.
 */
package com.seldenor.water.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MultiPoint;
import com.baidu.mapapi.map.MultiPointItem;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.business.map.controller.MapController;
import com.seldenor.water.business.map.entity.MapItem;
import com.seldenor.water.business.map.entity.MapLayer;
import com.seldenor.water.business.map.entity.MapServerUrl;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.ui.login.LoginActivity;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.ui.patrol.BaiduPatrolActivity;
import com.seldenor.water.ui.set.PasswordActivity;
import com.seldenor.water.ui.web.ProblemInterface;
import com.seldenor.water.ui.web.WebViewActivity;
import com.seldenor.water.utils.ChinaGisUtils;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * JUnit applies this rule around each test. Its static startMain, waitUntil and account
     * constants are what every test below builds on.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /** Taps a bottom tab and runs the fragment transaction alone, before any queued callback. */
    private static Fragment openTab(MainActivity main, int hostId, int itemId) {
        // The click only queues the navigation. Without executePendingTransactions,
        // getPrimaryNavigationFragment could still return the previous tab's fragment.
        main.findViewById(itemId).performClick();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(hostId);
        host.getChildFragmentManager().executePendingTransactions();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static BaiduMap mapOf(View root) {
        // Every map screen tested here keeps its MapView under the id bmapView.
        return ((MapView) root.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Uses isInstance, so subclasses of the type also match. The map's overlay order is kept, so
     * get(0) is the first overlay of that type that was drawn.
     */
    private static <T extends Overlay> List<T> overlays(BaiduMap map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    private static LatLng gcj(double lng, double lat) {
        // The converter returns longitude in point[0] and latitude in point[1]. LatLng takes
        // latitude first, hence the swap on the next line.
        double[] point = ChinaGisUtils.transformWGS84ToGCJ02(lng, lat);
        return new LatLng(point[1], point[0]);
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        // A tolerance of 1e-6 degrees is roughly a tenth of a metre, so only rounding differences
        // pass.
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    private static void feedFix(double lng, double lat) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lng);
        fix.setLatitude(lat);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Goes through the shadow LocationManager, so the app's GPS listeners receive the reading
        // as they would on a device. Accuracy is 5 m and the time is now.
        shadowOf((LocationManager) x.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Centre of the box around a drawn line, as the river's bounds give it. */
    private static LatLng centreOf(List<LatLng> points) {
        // The extremes start inverted so that the first point sets all four sides. For (40.72,
        // 111.70) and (40.74, 111.74) the centre is (40.73, 111.72). An empty list would give (0,
        // 0).
        double north = -90, south = 90, east = -180, west = 180;
        for (LatLng p : points) {
            north = Math.max(north, p.latitude);
            south = Math.min(south, p.latitude);
            east = Math.max(east, p.longitude);
            west = Math.min(west, p.longitude);
        }
        return new LatLng((north + south) / 2, (east + west) / 2);
    }

    @Test
    public void oneMapTabLoadsLayersShowsFeaturesOfTheUsersAreaAndKeepsItsPlace() {
        MainActivity main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        View root = openTab(main, R.id.nav_host_fragment_activity_main, R.id.navigation_map).requireView();
        BaiduMap map = mapOf(root);
        RadioGroup servers = root.findViewById(R.id.myGroup);
        // One radio button per map service, and the first one is labelled with the 201912 service.
        assertEquals(4, servers.getChildCount());
        assertEquals("201912四乱", ((TextView) servers.getChildAt(0)).getText().toString());

        // Choosing a service fills the second child of myLayout with one CheckBox per layer, once
        // the layer reply arrives.
        servers.getChildAt(0).performClick();
        ViewGroup myLayout = root.findViewById(R.id.myLayout);
        StandInRule.waitUntil("layers", () -> ((ViewGroup) myLayout.getChildAt(1)).getChildCount() > 0);
        ViewGroup layers = (ViewGroup) myLayout.getChildAt(1);
        // The group layer "四乱问题" (sub-layers 1 and 2) gives only its first sub-layer.
        assertEquals(1, layers.getChildCount());
        CheckBox layer = (CheckBox) layers.getChildAt(0);
        assertEquals("乱占乱堆", layer.getText().toString());

        // Checking a layer fetches its features and draws them as one MultiPoint overlay.
        layer.performClick();
        StandInRule.waitUntil("features", () -> !overlays(map, MultiPoint.class).isEmpty());
        MultiPoint points = overlays(map, MultiPoint.class).get(0);
        // The patroller's level 4 keeps area codes starting 150105102; 150105101002 is left out.
        assertEquals(2, points.getMultiPointItems().size());
        MultiPointItem first = points.getMultiPointItems().get(0);
        // Feature positions come back in WGS84 and are drawn converted to GCJ-02.
        assertAt(gcj(111.712, 40.728), first.getPoint());

        // Calls the click listener directly instead of tapping, which opens the info window with
        // the feature's name and content at the item's point.
        map.getOnMultiPointClickListener().onMultiPointClick(points, first);
        View window = map.getInfoWindow().getView();
        assertEquals("乱占乱堆", ((TextView) window.findViewById(R.id.name)).getText().toString());
        assertEquals("赛罕区，大黑河右岸乱堆建筑垃圾（201912）",
                ((TextView) window.findViewById(R.id.context)).getText().toString());
        assertAt(first.getPoint(), map.getInfoWindow().getPosition());
        // The noBtn button closes the info window, which leaves getInfoWindow null.
        window.findViewById(R.id.noBtn).performClick();
        assertNull(map.getInfoWindow());
        // A feature whose content fields are all absent has an empty content.
        MultiPointItem bare = new MultiPointItem(first.getPoint());
        // The title carries the name, then MapFragment.CONTENT_STR, then the content. Here nothing
        // follows the separator.
        bare.setTitle("乱占乱堆" + MapFragment.CONTENT_STR);
        map.getOnMultiPointClickListener().onMultiPointClick(points, bare);
        assertEquals("", ((TextView) map.getInfoWindow().getView().findViewById(R.id.context)).getText().toString());

        // Unchecking removes the drawn points at once, without waiting for any reply.
        layer.performClick();
        assertTrue(overlays(map, MultiPoint.class).isEmpty());
        // Unchecked again before its features come back: nothing is drawn.
        layer.performClick();
        layer.performClick();
        // Taken right after the re-check, so the wait follows this request's loading dialog until
        // its reply has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        StandInRule.waitUntil("features of an unchecked layer", () -> !loading.isShowing());
        assertTrue(overlays(map, MultiPoint.class).isEmpty());

        root.findViewById(R.id.mapSatellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        root.findViewById(R.id.mapSatellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());

        // Moves the map to a known centre and zoom, leaves for the home tab, and idles so the
        // fragment is torn down. The tab's new map must then come back at the same place.
        MapUtils.toLocationMap(new LatLng(40.75, 111.7), 15f, map);
        openTab(main, R.id.nav_host_fragment_activity_main, R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap again = mapOf(openTab(main, R.id.nav_host_fragment_activity_main, R.id.navigation_map).requireView());
        assertAt(new LatLng(40.75, 111.7), again.getMapStatus().target);
        assertEquals(15f, again.getMapStatus().zoom, 0f);
    }

    @Test
    public void riverChiefTabDrawsHisRiversZoomsToTheChosenOneAndStartsItsPatrol() {
        MainActivity main = StandInRule.startMain(StandInRule.CHIEF, StandInRule.CHIEF_PASSWORD);
        // His default password sends him to change it first.
        Intent started = shadowOf(main).getNextStartedActivity();
        // Started intents without a component are skipped until the first intent naming an
        // activity is reached.
        while (started.getComponent() == null) { // the runtime permission request
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
        // The chief's MainActivity hosts its tabs in a different NavHostFragment than the
        // patroller's.
        int host = R.id.nav_host_fragment_activity_main_master;
        View root = openTab(main, host, R.id.navigation_master).requireView();
        BaiduMap map = mapOf(root);
        Spinner rivers = root.findViewById(R.id.selectRiver);
        // The spinner gets its adapter once the river lines are loaded, so by then the polylines
        // are drawn too.
        StandInRule.waitUntil("river lines", () -> rivers.getAdapter() != null);
        List<Polyline> lines = overlays(map, Polyline.class);
        // One polyline and one spinner entry per river of the chief's, and the map starts centred
        // on the first river's bounds.
        assertEquals(2, lines.size());
        assertEquals(2, rivers.getCount());
        assertEquals("大黑河（赛罕区段）", rivers.getItemAtPosition(0));
        assertAt(centreOf(lines.get(0).getPoints()), map.getMapStatus().target);
        assertTrue(((TextView) root.findViewById(R.id.number1)).getText().toString().endsWith("12"));
        assertTrue(((TextView) root.findViewById(R.id.number2)).getText().toString().endsWith("1"));

        // Idling runs the spinner's selection callback, which recentres the map on the second
        // river.
        rivers.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        LatLng second = centreOf(lines.get(1).getPoints());
        assertAt(second, map.getMapStatus().target);
        // Moves the map away so that the river button's recentring on the chosen river can be
        // seen.
        MapUtils.toLocationMap(new LatLng(40.7, 111.6), map);
        root.findViewById(R.id.river).performClick();
        assertAt(second, map.getMapStatus().target);

        // The patrol button starts BaiduPatrolActivity for a result, passing the chosen river's
        // task as fastjson text in TBL_TASK.
        root.findViewById(R.id.patrol).performClick();
        Intent patrol = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BaiduPatrolActivity.class.getName(), patrol.getComponent().getClassName());
        TblTask task = JSON.parseObject(patrol.getStringExtra("TBL_TASK"), TblTask.class);
        assertEquals("t-c-01", task.getId());
        assertEquals("150105000002", task.getRiverId());
        assertEquals("小黑河（赛罕区段）", task.getRiverName());

        root.findViewById(R.id.mapSatellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        // With no position received yet, the location button only shows a toast.
        root.findViewById(R.id.location).performClick();
        assertEquals("当前位置坐标获取失败", ShadowToast.getTextOfLatestToast());

        // The centre and zoom are kept when the tab is left and come back with it.
        MapUtils.toLocationMap(new LatLng(40.76, 111.71), 13f, map);
        openTab(main, host, R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap again = mapOf(openTab(main, host, R.id.navigation_master).requireView());
        assertAt(new LatLng(40.76, 111.71), again.getMapStatus().target);
        assertEquals(13f, again.getMapStatus().zoom, 0f);

        // The reading is fed first and the tab reopened after it. The location button then centres
        // the new map on that reading at zoom 19.
        feedFix(111.75, 40.74);
        openTab(main, host, R.id.navigation_home);
        root = openTab(main, host, R.id.navigation_master).requireView();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.location).performClick();
        assertAt(gcj(111.75, 40.74), mapOf(root).getMapStatus().target);
        assertEquals(19f, mapOf(root).getMapStatus().zoom, 0f);
    }

    @Test
    public void webBridgeLocatesAProblemOnTheSatelliteMap() {
        MainActivity main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // The reading is fed before the web screen opens, so the location button later has a
        // position to go to.
        feedFix(111.73, 40.73);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(main, WebViewActivity.class)
                .putExtra("webUrl", "file:android_asset/web-ui/wtzg/index.html")).setup().get();
        // The page's bridge is the object registered on the WebView under the name "android".
        ProblemInterface bridge = (ProblemInterface) shadowOf((WebView) web.findViewById(R.id.id_web))
                .getJavascriptInterface("android");
        // Locating problem q-p-01 starts LocationActivity, which is then built from that very
        // intent.
        bridge.toLocationProblem("q-p-01");
        Intent located = shadowOf(web).getNextStartedActivity();
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, located).setup().get();
        BaiduMap map = activity.getmBaiduMap();

        LatLng problem = gcj(111.712, 40.7285);
        // LocationActivity opens on the satellite map with one marker on the problem, centred on
        // it at zoom 14.
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        List<Marker> markers = overlays(map, Marker.class);
        assertEquals(1, markers.size());
        assertAt(problem, markers.get(0).getPosition());
        assertAt(problem, map.getMapStatus().target);
        assertEquals(14f, map.getMapStatus().zoom, 0f);

        // The location button goes to the device's position, and the patrol button returns to the
        // problem.
        activity.findViewById(R.id.location).performClick();
        assertAt(gcj(111.73, 40.73), map.getMapStatus().target);
        activity.findViewById(R.id.patrol).performClick();
        assertAt(problem, map.getMapStatus().target);

        // Because this screen starts in satellite mode, the first toggle leads to the normal map.
        activity.findViewById(R.id.mapSatellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());
        activity.findViewById(R.id.mapSatellite).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
    }

    @Test
    public void areaCodePrefixOfTheFeatureFilterFollowsTheUsersLevel() throws MyException {
        // Each pair is a level and the prefix of office id 150105102001 that it keeps: 2, 4, 6, 9
        // and then all 12 digits. For example, level 3 keeps "150105".
        String[][] levels = {{"1", "15"}, {"2", "1501"}, {"3", "150105"}, {"4", "150105102"}, {"5", "150105102001"}};
        for (String[] level : levels) {
            // The seventh argument is the office id and the eighth is the level. The level doubles
            // as the assertion's message.
            SharedPreferencesUtils.setLogin("", "", "", "", "", "", "150105102001", level[0], "", "", "");
            assertEquals(level[0], level[1], SystemUtils.getOfficeTitleByOfficeID());
        }
        // Level 4 needs 9 digits, but "150105" has only 6. The call must throw a MyException whose
        // message names the id.
        SharedPreferencesUtils.setLogin("", "", "", "", "", "", "150105", "4", "", "", "");
        try {
            SystemUtils.getOfficeTitleByOfficeID();
            fail("an area code shorter than its level's prefix");
        } catch (MyException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("150105"));
        }
    }

    @Test
    public void arcgisLayersAndFeaturesAreReadByTheirRules() {
        // The LoginActivity only serves as the context for the controller's requests and toasts.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MapController controller = ((MyApplication) x.app()).getMapController();
        String rivers = "/RIVER_SERVER/RIVER_LEVEL_SERVER/MapServer";
        AtomicReference<List<MapLayer>> layers = new AtomicReference<>();
        // Without a group layer every layer is kept, its id prefixed with the service's.
        controller.getMapLayer(activity, new MapServerUrl("9", rivers, "河段", "OBJECTID", "RIVER_ID", null), layers::set);
        StandInRule.waitUntil("layers", () -> layers.get() != null);
        assertEquals(2, layers.get().size());
        assertEquals("9_2", layers.get().get(1).getId());
        assertEquals("2", layers.get().get(1).getElementId());

        // A line gives its first two-value vertex; absent content fields are skipped.
        List<String> content = Arrays.asList("RIVER_NAME", "NO_SUCH_FIELD", "RIVER_CODE");
        AtomicReference<List<MapItem>> items = new AtomicReference<>();
        // The arguments are the layer, service path, id field, content fields, area field and area
        // value. The features come back through the callback.
        controller.getElement(activity, layers.get().get(1), rivers, "OBJECTID", content, "RIVER_ID", "150105000001", items::set);
        StandInRule.waitUntil("line features", () -> items.get() != null);
        assertEquals(1, items.get().size());
        MapItem line = items.get().get(0);
        // The content joins the present fields with "，" and leaves out NO_SUCH_FIELD.
        assertEquals("大黑河（赛罕区段），DHH150105", line.getContent());
        assertEquals("旗县级河段", line.getName());
        // The coordinates are the geometry's raw x and y. They are not converted to degrees here.
        assertEquals(12427707.95, line.getLongitude(), 1e-6);
        assertEquals(4968926.13, line.getLatitude(), 1e-6);

        // A polygon gives the first vertex of its first ring.
        items.set(null);
        // A MapLayer with only its element id set is enough to query a feature layer.
        MapLayer areas = new MapLayer();
        areas.setElementId("2");
        controller.getElement(activity, areas, "/RIVER_SERVER/RIVER_MANAGEAREA_SERVER/MapServer", "OBJECTID", content,
                "RIVER_CODE", "XHH", items::set);
        StandInRule.waitUntil("polygon features", () -> items.get() != null);
        assertEquals(1, items.get().size());
        assertEquals(12427707.95, items.get().get(0).getLongitude(), 1e-6);
        assertEquals(4978769.66, items.get().get(0).getLatitude(), 1e-6);

        // A quote in the area value stays inside the literal: no match rather than a bad query.
        items.set(null);
        // The value X'H contains a quote. The reply is an empty list handed to the callback rather
        // than an error.
        controller.getElement(activity, areas, "/RIVER_SERVER/RIVER_MANAGEAREA_SERVER/MapServer", "OBJECTID", content,
                "RIVER_CODE", "X'H", items::set);
        StandInRule.waitUntil("no features", () -> items.get() != null);
        assertTrue(items.get().isEmpty());

        // The server's error replies are reported, for layers and for features alike.
        String failed = "【" + MapController.TAG_NAME + "】异常，" + MapController.NULL_MAP_ERROR;
        controller.getMapLayer(activity, new MapServerUrl("8", "/NO_SUCH/MapServer", "", "", "", null), data -> fail());
        StandInRule.waitUntil("layer error", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next wait cannot match the toast left by the layer error.
        ShadowToast.reset();
        MapLayer group = new MapLayer();
        group.setElementId("0");
        controller.getElement(activity, group, "/FOUR_CHAOS_SERVER/SILUAN_SERVER_201912/MapServer", "OBJECTID", content,
                "COUNTY_CODE", "15", data -> fail());
        StandInRule.waitUntil("feature error", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
    }
}
