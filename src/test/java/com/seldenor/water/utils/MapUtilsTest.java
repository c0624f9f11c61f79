/*
 * Builds a river record whose geometry is three Web Mercator paths and passes it to
 * MapUtils.addRiverLineToMap on a map from a Robolectric-created MapView. It then checks the
 * polylines and the name label that were added to the map, and the point list the call returns.
 * Finally it passes that list to MapUtils.getBounds. Expected positions come from shown(), so the
 * test depends on ChinaGisUtils producing the same GCJ-02 offsets that MapUtils applies.
 */
package com.seldenor.water.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seldenor.water.R;
import com.seldenor.water.business.map.entity.TblRiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

    /** The Web Mercator vertices below are these WGS84 points (lng, lat); the map shows GCJ-02. */
    private static LatLng shown(double lng, double lat) {
        // The transform takes and returns longitude first, so point[0] is longitude and point[1]
        // is latitude.
        double[] point = ChinaGisUtils.transformWGS84ToGCJ02(lng, lat);
        // LatLng takes latitude first, so the array order is swapped here.
        return new LatLng(point[1], point[0]);
    }

    /**
     * Both axes are compared within 1e-6 degree.
     */
    private static void assertAt(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    @Test
    public void riverCentreLineIsDrawnPathByPathNamedOnTheMiddlePathAndBoundedByAllItsPoints() {
        // The test expects the map to hold only what addRiverLineToMap adds, so overlay indexes
        // below count from zero.
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        TblRiver river = new TblRiver();
        river.setRiverName("大黑河（赛罕区段）");
        // Three paths; the vertex with a third value is skipped.
        river.setGeometry("{\"paths\":[[[12427707.95,4968926.13],[12432160.73,4970835.29]],"
                + "[[12432160.73,4970835.29,0],[12436613.51,4972597.93],[12441066.29,4974801.67]],"
                + "[[12441066.29,4974801.67],[12445519.07,4977005.91]]]}");

        // The returned list holds the kept vertices of all paths in path order.
        List<LatLng> points = MapUtils.addRiverLineToMap(map, river);
        LatLngBounds bounds = MapUtils.getBounds(points);

        LatLng[][] paths = {{shown(111.64, 40.705), shown(111.68, 40.718)},
                {shown(111.72, 40.73), shown(111.76, 40.745)},
                {shown(111.76, 40.745), shown(111.80, 40.76)}};
        // The middle path has three vertices in the JSON but loses the one with a third value, so
        // each path keeps two and the total is 2 + 2 + 2 = 6.
        assertEquals(6, points.size());
        List<Overlay> overlays = map.getOverlays();
        // Three polylines plus one Text overlay.
        assertEquals(4, overlays.size());
        // The Text is expected at index 2, between the middle path's line and the last path's
        // line.
        int[] lineAt = {0, 1, 3};
        for (int i = 0; i < paths.length; i++) {
            Polyline line = (Polyline) overlays.get(lineAt[i]);
            assertEquals(paths[i].length, line.getPoints().size());
            for (int j = 0; j < paths[i].length; j++) {
                assertAt(paths[i][j], line.getPoints().get(j));
                // Because each path keeps two points here, vertex j of path i sits at 2 * i + j in
                // the flat list.
                assertAt(paths[i][j], points.get(2 * i + j));
            }
            assertEquals(5, line.getWidth());
            // The colour is resolved from resources at run time, so changing blue2 does not break
            // the test.
            assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.blue2), line.getColor());
        }
        assertTrue(overlays.get(2) instanceof Text);
        Text name = (Text) overlays.get(2);
        assertEquals("大黑河（赛罕区段）", name.getText());
        // The label sits on the last kept vertex of the middle path.
        assertAt(paths[1][1], name.getPosition());

        // Latitude and longitude both grow along the paths, so the first vertex is the south-west
        // corner and the last is the north-east corner.
        assertAt(shown(111.80, 40.76), bounds.northeast);
        assertAt(shown(111.64, 40.705), bounds.southwest);
    }
}
