/*
 * Robolectric tests of static helpers from the utils package, each test standing on its own. They
 * cover password hashing, bitmap cropping, account format rules, datum transforms, and Mercator
 * projection and distance with JTS coordinates. They also cover minimum distance to polygons, JSON
 * array parsing, and a write, read and clear cycle of the stored login in SharedPreferencesUtils.
 */
package com.seldenor.water.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.seldenor.water.business.task.entity.TblTask;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void passwordIsHashedWithSm3() {
        // GB/T 32905 example 1
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", StringUtil.getEnAuth("abc"));
    }

    @Test
    public void squareCropOfASquareBitmapStaysDrawable() {
        // The 200 by 200 source is already square, so only the scale to a 100 px edge applies, and
        // the returned bitmap must not come back recycled.
        Bitmap square = BitmapUtils.centerSquareScaleBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), 100);
        assertFalse(square.isRecycled());
        assertEquals(100, square.getWidth());
    }

    @Test
    public void accountRules() {
        assertTrue(AccountValidatorUtil.isLetterDigit("abc123"));
        // Letters alone are rejected, while a mix of letters and digits is accepted.
        assertFalse(AccountValidatorUtil.isLetterDigit("abcdefg"));
        assertTrue(AccountValidatorUtil.isMobile("13812345678"));
        // Both numbers have 11 digits, so the second digit decides: 13 is accepted and 12 is
        // rejected.
        assertFalse(AccountValidatorUtil.isMobile("12812345678"));
    }

    @Test
    public void datumTransformAndMercatorRoundTrip() {
        // Arguments and result are in longitude-then-latitude order.
        double[] gcj = ChinaGisUtils.transformWGS84ToGCJ02(116.397428, 39.90923);
        assertEquals(116.40367163, gcj[0], 1e-8);
        assertEquals(39.91063351, gcj[1], 1e-8);
        // The reverse transform only recovers the input to about 1e-5 degree, roughly a metre, not
        // exactly.
        double[] wgs = ChinaGisUtils.transformGCJ02ToWGS84(gcj[0], gcj[1]);
        assertEquals(116.397428, wgs[0], 1e-5);
        assertEquals(39.90923, wgs[1], 1e-5);
        // BD09 adds a further offset on top of GCJ-02, about 0.0064 degree more east and 0.0063
        // degree more north than the GCJ-02 result above.
        double[] bd = ChinaGisUtils.transformWGS84ToBD09(116.397428, 39.90923);
        assertEquals(116.41004410, bd[0], 1e-8);
        assertEquals(39.91697286, bd[1], 1e-8);

        GisMeasureUtils gis = new GisMeasureUtils();
        // Coordinate x is longitude and y is latitude. Worked: x = 120 × π / 180 × 6378137 ≈
        // 13358338.90, and y = 6378137 × ln(tan(45° + 15°)) ≈ 6378137 × 0.549306 ≈ 3503549.84.
        Coordinate mercator = gis.geographic2Mercator(new Coordinate(120, 30));
        assertEquals(13358338.90, mercator.x, 0.01);
        assertEquals(3503549.84, mercator.y, 0.01);
        Coordinate back = gis.mercator2Geographic(mercator);
        // Projection followed by inversion returns the input to 1e-9 degree.
        assertEquals(120, back.x, 1e-9);
        assertEquals(30, back.y, 1e-9);
        // 0.001 degree of latitude on the 6378137 m sphere is 111.32 m on the ground
        Coordinate north = gis.geographic2Mercator(new Coordinate(120, 30.001));
        // In Mercator units the two points are about 111.32 / cos 30° ≈ 128.5 apart, so the
        // expected 111.32 shows that getDistance returns ground distance rather than the plain
        // planar gap between its arguments.
        assertEquals(111.32, gis.getDistance(mercator, north), 0.01);
    }

    @Test
    public void minDistanceToRiverRange() {
        GisMeasureUtils gis = new GisMeasureUtils();
        // The four corners are given without repeating the first one.
        Polygon square = gis.getPolygonString(Arrays.asList(new Coordinate(0, 0), new Coordinate(1000, 0),
                new Coordinate(1000, 1000), new Coordinate(0, 1000)));
        // A point inside the polygon counts as distance 0.
        assertEquals(0, gis.getMinDistance(new Coordinate(500, 500), Collections.singletonList(square)), 0);
        // (1100, 500) lies 100 units right of the edge at x = 1000.
        assertEquals(100, gis.getMinDistance(new Coordinate(1100, 500), Collections.singletonList(square)), 1e-6);
        // An empty polygon list gives null rather than a number, so callers must check for null
        // before unboxing.
        assertNull(gis.getMinDistance(new Coordinate(500, 500), Collections.<Polygon>emptyList()));
    }

    @Test
    public void emptyJsonTextGivesEmptyList() {
        // Both empty text and null text give an empty list, not null.
        assertEquals(Collections.emptyList(), JSONUtils.parseArray("", TblTask.class));
        assertEquals(Collections.emptyList(), JSONUtils.parseArray(null, TblTask.class));
    }

    @Test
    public void loginIsReadBackByTheAppGetters() {
        // The getters below fix the meaning of each positional argument. The test expects
        // isJobMaster to be true for this set of values.
        SharedPreferencesUtils.setLogin("pw1234", "user", "Name", "u1", "13812345678", "Area", "330100",
                "2", "session", "11", "1");
        assertEquals("pw1234", SharedPreferencesUtils.getPassword());
        assertEquals("user", SharedPreferencesUtils.getUserName());
        assertEquals("Name", SharedPreferencesUtils.getName());
        assertEquals("u1", SharedPreferencesUtils.getUserId());
        assertEquals("13812345678", SharedPreferencesUtils.getMobileNo());
        assertEquals("Area", SharedPreferencesUtils.getAreaName());
        assertEquals("330100", SharedPreferencesUtils.getAreaId());
        assertEquals("2", SharedPreferencesUtils.getAreaLevel());
        assertEquals("session", SharedPreferencesUtils.getSessionId());
        assertEquals("11", SharedPreferencesUtils.getJobtitle());
        assertTrue(SharedPreferencesUtils.isJobMaster());
        // After clear, the string getters give null and isJobMaster gives false.
        SharedPreferencesUtils.clear();
        assertNull(SharedPreferencesUtils.getPassword());
        assertFalse(SharedPreferencesUtils.isJobMaster());
    }
}
