/*
 * Shows a recorded patrol route on a Baidu map and replays it point by point. onCreate parses the
 * task batch from an intent extra and fills the summary texts. It wires the buttons, then initData
 * loads the marker icons, requests the river centre line and starts initHistoryRoute. That method
 * reads the logs from the local service on a pool thread, or fetches them remotely when there are
 * none and the batch distance is above zero. initRoute converts each log to GCJ-02, draws the line
 * in segments split by wind-speed band and fills routeLatLngList. The play button starts a
 * background loop that moves a marker one point per second, sharing curProgress, isPlaying,
 * isReplaying and isUiPause with the UI thread.
 */
package com.seldenor.water.ui.patrol;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.patrol.entity.RouteLatLng;
import com.seldenor.water.business.patrol.entity.TblPatrolLog;
import com.seldenor.water.business.patrol.service.TblPatrolLogService;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.common.ObjectCallback;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.BitmapUtils;
import com.seldenor.water.utils.ChinaGisUtils;
import com.seldenor.water.utils.DateUtils;
import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.utils.JSONUtils;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.xutils.x;

public class BaiduPatrolRouteActivity extends AppCompatActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Cast to MyApplication when the activity object is constructed, before onCreate, so the
     * application must be of that type by then.
     */
    private TblPatrolLogService tblPatrolLogService = ((MyApplication) x.app()).getTblPatrolLogService();

    private BitmapDescriptor startBitmap; //定义Maker坐标点
    private BitmapDescriptor endBitmap; //定义Maker坐标点
    private BitmapDescriptor mapLocation;
    private TblTaskBatch tblTaskBatch;
    /**
     * Bounds of every converted track point, built in initRoute; it stays null until a route of at
     * least two points is loaded, which the overscan button checks.
     */
    private LatLngBounds latLngBounds;
    /**
     * Set in onPause and cleared in onResume. While it is true, the playback loop draws nothing
     * but still advances curProgress if isPlaying is set.
     */
    private boolean isUiPause;  // 界面是否暂停
    public static final String TAB_STR = "      ";
    private TextView curTime;
    /**
     * Index into routeLatLngList of the point to show next. The seek bar writes it on the UI
     * thread and the playback thread advances it; it is reset to 0 when a replay ends.
     */
    private int curProgress;
    private TextView number;
    /**
     * When this is false, the playback loop keeps running but holds at the current point instead
     * of exiting.
     */
    private boolean isPlaying;  // 是否开始巡河路线
    /**
     * True while the playback loop runs, paused or not.
     */
    private boolean isReplaying;
    /**
     * Sleep between playback steps, so each track point is shown for one second.
     */
    private static final int ROUTE_MILLIS = 1 * 1000;
    /**
     * One entry per patrol log, in list order, filled by initRoute and read by the playback
     * thread.
     */
    private List<RouteLatLng> routeLatLngList = new ArrayList<>(); //存放路线经纬度
    private LatLngBounds riverBounds;  // 河段中心线绘制圈
    /**
     * The moving playback marker. It is passed back into MapUtils.overlay on every step and
     * replaced by that call's return value.
     */
    private Overlay oldMark;  // 标注图

    public BaiduPatrolRouteActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        // Keeps the screen on so a long replay is not cut short when the display sleeps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Any failure while parsing the intent, filling the views or starting the data load shows
        // an error toast and closes the activity.
        try {
            initView();
            initData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            RestUtils.showErrorToast(throwable);
            finish();
        }
    }

    private void initView() throws Throwable {
        // The extra holds the batch as a JSON string, and the null checks reject a missing or
        // incomplete batch before any view uses it.
        this.tblTaskBatch = JSON.parseObject(getIntent().getStringExtra("TBL_TASK_BATCH"), TblTaskBatch.class);
        MyException.checkNull(TblTaskBatch.class, tblTaskBatch);
        tblTaskBatch.checkNull();
        TitleBar.getTitleBar(this, tblTaskBatch.getRiverName());
        // 计算相关信息
        double distance = DoubleUtils.getDouble(tblTaskBatch.getDistance() / 1000, 2);
        String totalTime = DateUtils.secToTime(tblTaskBatch.getTotalTime());
        // 巡河时间
        TextView xhsj = findViewById(R.id.xhsj);
        // The patrol-time line shows the start date, then the start and end clock times joined by
        // a dash.
        xhsj.setText(Html.fromHtml(x.app().getString(R.string.water_xhsj) + "<font color='"
                + x.app().getColor(R.color.blue) + "'>"
                + DateFormatUtils.format(tblTaskBatch.getStartTime(), "yyyy/MM/dd")
                + " "
                + DateFormatUtils.format(tblTaskBatch.getStartTime(), "HH:mm")
                + "-"
                + DateFormatUtils.format(tblTaskBatch.getEndTime(), "HH:mm") + "</font>"));
        // 巡河里程
        TextView xhlc = findViewById(R.id.xhlc);
        xhlc.setText(Html.fromHtml(x.app().getString(R.string.water_xhlc) + "<font color='"
                + x.app().getColor(R.color.blue) + "'>" + distance + "</font> 公里"));

        TextView xhsc = findViewById(R.id.xhsc);
        xhsc.setText(Html.fromHtml(x.app().getString(R.string.water_xhsc) + "<font color='"
                + x.app().getColor(R.color.blue) + "'>" + totalTime + "</font>"));
        this.curTime = findViewById(R.id.curTime);
        this.number = findViewById(R.id.number);

        // The buttons are wired after curTime and number are found, because the playback loop
        // writes to both.
        initButton();
    }

    private void initButton() {
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (routeLatLngList.size() != 0) {
                    // Maps the released position to a point index. With 50 points, progress 30 of
                    // max 100 gives 50*30/100 = 15. Progress equal to the max gives the list size,
                    // which ends a running loop.
                    curProgress = routeLatLngList.size() * seekBar.getProgress() / seekBar.getMax();
                }
            }
        });

        ImageButton play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is empty until initRoute has run with at least two logs.
                if (routeLatLngList.isEmpty()) {
                    Toast.makeText(x.app(), "播放错误，没有发现可用的巡河轨迹！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isPlaying) {
                    isPlaying = true;
                    play.setImageResource(R.drawable.ic_baseline_pause_24);
                    // A paused replay's loop still runs and goes on from the held point.
                    if (isReplaying) {
                        return;
                    }
                    // Set before the task is submitted, so a quick second tap cannot launch
                    // another loop.
                    isReplaying = true;
                    ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean isFirst = true;
                            while (curProgress < routeLatLngList.size()) {
                                // Ends the thread once the activity is destroyed; the button and
                                // flags are then left as they are.
                                if (isDestroyed()) {
                                    return;
                                }
                                // Read once: the seek bar may set the index to the list size meanwhile.
                                final RouteLatLng routeLatLng = routeLatLngList.get(Math.min(curProgress, routeLatLngList.size() - 1));
                                if (!isUiPause && isPlaying) {
                                    // Moves the bar to match the index. With 50 points and a max
                                    // of 100, index 15 shows progress 30.
                                    seekBar.setProgress(curProgress * seekBar.getMax() / routeLatLngList.size());
                                    setRoute(routeLatLng);
                                    // Zooms only on the first drawn point, so a zoom the user sets
                                    // later in the replay is kept.
                                    if (isFirst) {
                                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19.0F));
                                        isFirst = false;
                                    }
                                }
                                try {
                                    // An interrupt only cuts the wait short; it is logged and the
                                    // loop goes on.
                                    Thread.sleep(ROUTE_MILLIS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The index only advances while playing, which is how a pause
                                // holds the current point.
                                if (isPlaying) {
                                    curProgress++;
                                }
                            }
                            // After the last point, the index is rewound for the next play, the
                            // bar is put at its end and the final point is drawn. The flags are
                            // cleared on the UI thread so the next tap starts a fresh loop.
                            curProgress = 0;
                            seekBar.setProgress(seekBar.getMax());
                            setRoute(routeLatLngList.get(routeLatLngList.size() - 1));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isPlaying = false;
                                    isReplaying = false;
                                    play.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                                }
                            });
                        }

                        // Centres the map on the point and redraws the moving marker, using the
                        // point's wind direction as its angle. It shows the time elapsed since the
                        // batch start: a GPS time 90000 ms after the start gives 90 seconds for
                        // secToTime. The text views are set on the UI thread.
                        private void setRoute(final RouteLatLng routeLatLng) {
                            MapUtils.toLocationMap(routeLatLng.getLatLng(), mBaiduMap);
                            final double windDirect = routeLatLng.getWindDirect();
                            oldMark = MapUtils.overlay(oldMark, routeLatLng.getLatLng(),
                                    mBaiduMap, mapLocation, (float) windDirect);
                            long diff = routeLatLng.getGpsTime().getTime() - tblTaskBatch.getStartTime().getTime();
                            final String numberTime = DateUtils.secToTime(diff / 1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    number.setText(numberTime);
                                    curTime.setText(DateUtils.getTime(routeLatLng.getGpsTime())
                                            + TAB_STR + routeLatLng.getGpsLng() + " " + routeLatLng.getGpsLat());
                                }
                            });
                        }
                    });
                } else {
                    // Only clears the flag; the running loop notices it on its next pass and stops
                    // advancing.
                    isPlaying = false;
                    play.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                }
            }
        });

        ImageButton overscan = findViewById(R.id.overscan);
        overscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until initRoute has built bounds from a loaded route.
                if (latLngBounds == null) {
                    RestUtils.showToast("我们缺少巡河轨迹！");
                    return;
                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds));
            }
        });

        ImageButton river = findViewById(R.id.river);
        river.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set only when the river-line request succeeds and its line could be drawn.
                if (riverBounds == null) {
                    RestUtils.showToast("我们缺少该河段中心线！");
                    return;
                }
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(riverBounds));
            }
        });

        final ImageButton mapSatellite = findViewById(R.id.mapSatellite);
        mapSatellite.setOnClickListener(new View.OnClickListener() {
            // Per-listener state. The icon always shows the mode that the next tap switches to.
            boolean isSatellite = false;

            @Override
            public void onClick(View v) {
                if (!isSatellite) {
                    isSatellite = true;
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    mapSatellite.setImageDrawable(x.app().getDrawable(R.drawable.ic_baseline_map_24));
                } else {
                    isSatellite = false;
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    mapSatellite.setImageDrawable(x.app().getDrawable(R.drawable.ic_baseline_satellite_24));
                }
            }
        });
    }

    /**
     * Formats a time as hours, minutes and seconds followed by two spaces.
     */
    private String getString(Date gpsTime) {
        return DateFormatUtils.format(gpsTime, "HH:mm:ss") + "  ";
    }

    private void initData() throws MyException {
        // 初始化马克点
        this.mapLocation = BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomImg(BitmapFactory.decodeResource(getResources(), R.drawable.map_location), 80, 80));
        this.startBitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomImg(BitmapFactory.decodeResource(getResources(), R.drawable.loc_1), 80, 80));
        this.endBitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomImg(BitmapFactory.decodeResource(getResources(), R.drawable.loc_2), 80, 80));

        // 禁用旋转手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

        ((MyApplication) x.app()).getMapController().getRiverLevel(this, tblTaskBatch.getRiverId(),
                tblTaskBatch.getAreaLevel(), new ObjectCallback<TblRiver>() {
                    @Override
                    public void onSuccess(TblRiver tblRiver) {
                        try {
                            riverBounds = MapUtils.getBounds(MapUtils.addRiverLineToMap(mBaiduMap, tblRiver));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            RestUtils.showErrorToast(e, "加载河段中心线");
                        }
                    }
                });

        // Starts without waiting for the river line, so the two may finish in either order.
        initHistoryRoute();
    }

    // 显示巡河历史轨迹
    private void initHistoryRoute() {
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The database read runs on the pool thread, and all map work is posted back
                    // with runOnUiThread.
                    final List<TblPatrolLog> tblPatrolLogList = tblPatrolLogService.findListByBatch(tblTaskBatch.getBatchNo());
                    // If the local list is empty and the distance is not above zero, the empty
                    // list goes to initRoute, which returns at once.
                    if (tblPatrolLogList.isEmpty() && tblTaskBatch.getDistance() > 0) {  // 如果本地没有数据，并且巡河里程大于0，从远程读取数据
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((MyApplication) x.app()).getTblPatrolLogController().getLocation(BaiduPatrolRouteActivity.this,
                                        tblTaskBatch.getTaskId(), tblTaskBatch.getBatchNo(), new StringCallback() {
                                            @Override
                                            public void onSuccess(String json) {
                                                final List<TblPatrolLog> list = JSONUtils.parseArray(json, TblPatrolLog.class);
                                                // One log that fails its check aborts the whole
                                                // route: a toast is shown and nothing is drawn.
                                                for (TblPatrolLog tblPatrolLog : list) {
                                                    try {
                                                        tblPatrolLog.checkNull();
                                                    } catch (Throwable throwable) {
                                                        throwable.printStackTrace();
                                                        RestUtils.showErrorToast(throwable);
                                                        return;
                                                    }
                                                }
                                                initRoute(list);
                                            }
                                        });
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initRoute(tblPatrolLogList);
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    // A failed local read only shows a toast; the activity stays open with no
                    // route, so play reports that nothing is available.
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable);
                }
            }
        });
    }

    private void initRoute(final List<TblPatrolLog> tblPatrolLogList) {
        // With fewer than two points there is no line, no bounds and no markers, and
        // routeLatLngList keeps its previous contents.
        if (tblPatrolLogList.size() < 2) {
            return;
        }
        // Cleared so that a repeated call does not append to an older route.
        routeLatLngList.clear();
        List<LatLng> latLngList = new ArrayList<>();
        List<LatLng> routeList = new ArrayList<>();
        LatLng latLng;
        RouteLatLng routeLatLng;
        // Current wind band. It starts at 0, so the first point always counts as a band change; at
        // that moment routeList is empty and nothing is drawn.
        double latLngType = 0.0d;
        // Wind speed of the first point in the current band; it styles the whole segment when that
        // segment is drawn.
        double windSpeed = 0.0d;
        for (TblPatrolLog tblPatrolLog : tblPatrolLogList) {
            // Logs hold WGS-84 coordinates, which are converted to GCJ-02 for the map. LatLng
            // takes latitude first, hence location[1] before location[0]. The raw longitude and
            // latitude are kept in RouteLatLng for the text display.
            final double[] location = ChinaGisUtils.transformWGS84ToGCJ02(tblPatrolLog.getLng(), tblPatrolLog.getLat());
            latLng = new LatLng(DoubleUtils.getDouble(location[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(location[0], DictValues.GPS_SIZE_2));
            routeLatLng = new RouteLatLng(latLng, tblPatrolLog.getWindSpeed(), tblPatrolLog.getWindDirect(),
                    tblPatrolLog.getGpsTime(), tblPatrolLog.getLng(), tblPatrolLog.getLat(), tblPatrolLog.getBufferFlag());
            latLngList.add(latLng);
            // Bands are tested from SPEED_2 down, so a speed above both limits falls in the first
            // branch. For example, A and B in band 3 then C in band 1: at C the segment A-B is
            // drawn and cleared, addLast adds B (C is not yet in the list), then C is added, so
            // the new segment B-C joins the previous one.
            if (tblPatrolLog.getWindSpeed() > DictValues.SPEED_2) {
                // 风速1级
                if (latLngType != 1) {
                    // 绘制上一段轨迹线
                    addLastRouteList(routeList, windSpeed);
                    addLast(routeList);
                    latLngType = 1;
                    windSpeed = tblPatrolLog.getWindSpeed();
                }
            } else if (tblPatrolLog.getWindSpeed() > DictValues.SPEED_1) {
                // 风速2级
                if (latLngType != 2) {
                    // 绘制上一段轨迹线
                    addLastRouteList(routeList, windSpeed);
                    addLast(routeList);
                    latLngType = 2;
                    windSpeed = tblPatrolLog.getWindSpeed();
                }
            } else {
                // 风速3级
                if (latLngType != 3) {
                    // 绘制上一段轨迹线
                    addLastRouteList(routeList, windSpeed);
                    addLast(routeList);
                    latLngType = 3;
                    windSpeed = tblPatrolLog.getWindSpeed();
                }
            }
            routeLatLngList.add(routeLatLng);
            routeList.add(latLng);
        }
        // Draws the segment still open after the last log.
        addLastRouteList(routeList, windSpeed);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLngList);
        latLngBounds = builder.build();
        // Without bounds the map keeps its current view and only a toast is shown.
        if (latLngBounds != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds));
        } else {
            RestUtils.showToast("我们缺少该河段中心线！");
        }

        // Start and end markers use a fixed angle of 0. The moving marker starts on the first
        // point, turned by that point's wind direction.
        MapUtils.overlay(routeLatLngList.get(0).getLatLng(), mBaiduMap, startBitmap, 0);
        MapUtils.overlay(routeLatLngList.get(routeLatLngList.size() - 1).getLatLng(), mBaiduMap, endBitmap, 0);
        final double windDirect = routeLatLngList.get(0).getWindDirect();
        oldMark = MapUtils.overlay(oldMark, routeLatLngList.get(0).getLatLng(), mBaiduMap, mapLocation, (float) windDirect);

        // Both callers already run on the UI thread, where runOnUiThread runs the block at once.
        // The start time is shown with the first log's raw coordinates.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curTime.setText(DateUtils.getTime(tblTaskBatch.getStartTime())
                        + TAB_STR + tblPatrolLogList.get(0).getLng() + " " + tblPatrolLogList.get(0).getLat());
            }
        });
    }

    /**
     * Adds the point that was added last to routeLatLngList, which is the previous log, so
     * consecutive segments share an end point. It adds nothing before the first point.
     */
    private void addLast(List<LatLng> routeList) {
        if (!routeLatLngList.isEmpty()) {
            routeList.add(routeLatLngList.get(routeLatLngList.size() - 1).getLatLng());
        }
    }

    /**
     * A list of fewer than two points is left as it is, without being drawn or cleared. Otherwise
     * the list is drawn as one polyline styled by windSpeed, then emptied for the next segment.
     */
    private void addLastRouteList(List<LatLng> routeList, double windSpeed) {
        if (routeList.size() < 2) {
            return;
        }
        PolylineOptions locationOverlayOptions = MapUtils.getLocationOverlayOptions(routeList, windSpeed);
        mBaiduMap.addOverlay(locationOverlayOptions);
        routeList.clear();
    }

    @Override
    protected void onDestroy() {
        // Only the map view is torn down here; the playback thread stops on its own through its
        // isDestroyed check.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the playback loop draw again from whatever index it has reached.
        this.isUiPause = false;
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        // Set after the map view is paused, so the playback loop stops drawing while the activity
        // is not visible.
        this.isUiPause = true;
        super.onPause();
    }
}
