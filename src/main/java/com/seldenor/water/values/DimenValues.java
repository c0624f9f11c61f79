/*
 * Integer sizes for text and margins drawn on images, and for map line widths, bitmap size and
 * river label font. The units are not stated here.
 */
package com.seldenor.water.values;

public class DimenValues {

    //插图
    public static final int IMAGE_FONT_SIZE_V100 = 50;
    public static final int IMAGE_FONT_SIZE_V110 = 60;
    public static final int IMAGE_MARGIN_SIZE_V100 = 100;
    //点位
    public static final int MAP_LINE_WIDE_SIZE_V50 = 5;
    public static final int MAP_LINE_WIDE_SIZE_V20 = 2;
    public static final int MAP_LINE_WIDE_SIZE_V10 = 1;
    public static final int MAP_BITMAP_SIZE = 80;
    public static final int MAP_RIVER_FONT_SIZE_V100 = 32;

}
