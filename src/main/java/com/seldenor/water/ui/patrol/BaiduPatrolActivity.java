/*
 * Runs one river patrol on a Baidu map: it starts a patrol, tracks filtered GPS fixes into a drawn
 * route and stored patrol logs, and ends the patrol with a compliance status. Fixes arrive through
 * the callback registered in startGps, pass through addRoute and saveLocation, and update
 * allMeter, allTime and tblTaskBatch. tblTaskBatch and tblTask are mirrored into SharedPreferences
 * while a patrol runs, so initData can resume after the process is killed. initHistoryRoute
 * redraws the stored route on each onStart and holds back live fixes until it finishes. A Handler
 * drives the two-minute upload cycle and the repeating end-of-patrol sound.
 */
package com.seldenor.water.ui.patrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.map.entity.TblRiverSide;
import com.seldenor.water.business.patrol.entity.RouteLatLng;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.entity.TblPatrolLog;
import com.seldenor.water.business.patrol.entity.TblProblemOption;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.patrol.service.TblBusinessFileService;
import com.seldenor.water.business.patrol.service.TblPatrolLogService;
import com.seldenor.water.business.patrol.service.TblProblemOptionService;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.business.system.service.SysDictService;
import com.seldenor.water.business.task.controller.TblTaskBatchController;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.business.task.service.TblTaskBatchService;
import com.seldenor.water.common.ObjectCallback;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.common.gps.AliveGpsService;
import com.seldenor.water.common.gps.GpsLocationCallBack;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.ui.web.WebTitleActivity;
import com.seldenor.water.utils.ChinaGisUtils;
import com.seldenor.water.utils.DateUtils;
import com.seldenor.water.utils.DialogUtils;
import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.SystemUtils;
import com.seldenor.water.values.ApplicationValues;
import com.seldenor.water.values.DictValues;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Polygon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 百度地图的巡河界面
 */
public class BaiduPatrolActivity extends AppCompatActivity implements MapLocation {
    //巡河
    public static final String TAG = "巡河";
    /**
     * Message code for the periodic save-and-upload cycle; the handler reposts it every 120
     * seconds while isPatrolStart is true.
     */
    private static final int HANDLER_TAG = 10;
    /**
     * Key under which each fix's extras Bundle stores 1 when the fix is inside the river
     * management range and 0 when it is outside. saveLocation and RouteLatLng copy this value.
     */
    public static final String BUFFER_FLAG = "BUFFER_FLAG";
    /**
     * Key in a problem marker's extra Bundle holding the TblTaskProblem as JSON, written in
     * initProblem and read back in the marker click listener.
     */
    public static final String MARKER_JSON = "MARKER_JSON";
    /**
     * Request code for the problem entry, edit and list screens; onActivityResult reacts only to
     * this code.
     */
    public static final int EDIT_PROBLEM = 11;
    //巡河展示的百度地图
    private MapView mMapView;
    //百度地图
    private BaiduMap mBaiduMap;
    //传递的巡河任务
    private TblTask tblTask;
    //任务数据库操作对象
    private TblPatrolLogService tblPatrolLogService = ((MyApplication) x.app()).getTblPatrolLogService();
    /**
     * Services come from the application object at field initialisation, before onCreate, so they
     * are shared with the rest of the app rather than owned by this screen.
     */
    private TblProblemOptionService tblProblemOptionService = ((MyApplication) x.app()).getTblProblemOptionService();
    private SysDictService sysDictService = ((MyApplication) x.app()).getSysDictService();
    /**
     * Dictionary lists for problem type and check point, loaded in initData and used to turn codes
     * into labels for markers and info windows.
     */
    private List<SysDict> wtlxList;
    private List<SysDict> jcbwList;
    //巡河批次
    private TblTaskBatch tblTaskBatch;
    private TblTaskBatchService tblTaskBatchService = ((MyApplication) x.app()).getTblTaskBatchService();
    private TblTaskProblemService tblTaskProblemService = ((MyApplication) x.app()).getTblTaskProblemService();
    private TblTaskBatchController tblTaskBatchController = ((MyApplication) x.app()).getTblTaskBatchController();
    private TblBusinessFileService tblBusinessFileService = ((MyApplication) x.app()).getTblBusinessFileService();
    //问题相关的图标
    private Map<String, BitmapDescriptor> problemMarkerMap = new HashMap<>();
    //问题相关的图层
    private List<Overlay> ProblemListOverlay = new ArrayList<>();
    //开始巡河标志
    private boolean isPatrolStart;
    //巡河时间
    private long allTime;
    //巡河距离
    private double allMeter;
    //时间显示
    private TextView curTimeLengthText;
    //距离显示
    private TextView curMileageText;
    //距离不足信息显示
    private TextView noDistance;
    //上一个定位
    private Location lastLocation;
    //上一个百度坐标
    private LatLng lastBaiduLatLng;
    //当前百度坐标
    private LatLng curBaiduLatLng;
    //当前位置
    private Location curLocation;
    //开始结束巡河按钮
    private Button patrolBtn;
    //从异常中返回后调用
    private boolean isFromKillRecovery;
    //路线
    private List<RouteLatLng> curBaiduLatLngList = new ArrayList<>();
    //路线展示对象，方便清除
    private List<Overlay> routeOptions = new ArrayList<>();
    //开始提示音已播放
    private boolean isStartPlayer;
    //结束提示音已播放
    private boolean isEndPlayer;
    //唤醒锁
    private PowerManager.WakeLock wakeLock;
    /**
     * Button that opens the batch's file list screen through toFileActivity.
     */
    private Button wrq;
    //MP3播放器对象
    private MediaPlayer player;
    //结束声音播放轮询
    private final static int MP3_STOP_TAG = 12;
    /**
     * Processes both timed messages on the main looper. HANDLER_TAG saves and uploads only while a
     * patrol is running and its chain stops once isPatrolStart is false. MP3_STOP_TAG replays the
     * end sound and keeps reposting until onDestroy removes it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Upload runs only when both minimum thresholds are met. A batch below them would be
            // deleted by a forced end, so it is not sent.
            if (msg.what == HANDLER_TAG) {
                if (isPatrolStart) {
                    try {
                        // Metres to kilometres and seconds to minutes. For example, 1234.5 m gives
                        // 1.2345 and 90 s gives 1.5 before DoubleUtils.getDouble is applied with
                        // precision 2.
                        double distance = DoubleUtils.getDouble(allMeter / 1000, 2);
                        // Dividing by 60.0 keeps allTime, a long, from integer division; 90 / 60
                        // would give 1 instead of 1.5.
                        double minutes = DoubleUtils.getDouble(allTime / 60.0, 2);
                        // Both DictValues minimums must be reached. Meeting only the distance or
                        // only the time skips the upload for this cycle, but the cycle is still
                        // rescheduled.
                        if (DictValues.minKilometre <= distance && DictValues.minMinute <= minutes) {
                            //保存到本地
                            SharedPreferencesUtils.setCurTaskBatch(JSON.toJSONString(tblTaskBatch));
                            // The batch is written to SharedPreferences and the local database
                            // before the upload. A failed upload then still leaves the latest
                            // totals for recovery.
                            tblTaskBatchService.saveOrUpdate(tblTaskBatch);
                            tblTaskBatchController.uploadTaskBatchAndPatrolLog(BaiduPatrolActivity.this, new StringCallback() {
                                @Override
                                public void onSuccess(String s) {
                                }
                            });
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        RestUtils.showErrorToast(throwable, "轨迹同步");
                    }
                    //每2分鐘保存一次
                    handler.sendEmptyMessageDelayed(HANDLER_TAG, 120 * 1000);
                }
            } else if (msg.what == MP3_STOP_TAG) {
                // Plays the end sound that tells the user the full distance and time targets have
                // been met. The message is first sent from initTextViewAndEndPlayer.
                startPlayer("water_stop.mp3");
                //每5分鐘重复提示一次
                handler.sendEmptyMessageDelayed(MP3_STOP_TAG, ApplicationValues.MP3_STOP_WAIT);
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });
    //当前百度坐标是否在巡河范围内
    private boolean withinRiver;
    //巡河范围几何
    private List<Polygon> riverSideLine;
    //巡河范围的中心点坐标范围
    private LatLngBounds riverBounds;
    //巡河范围的线路
    List<List<LatLng>> riverAllList;
    /**
     * Set in onPause and cleared in onResume. While true, addRoute records points but does not
     * draw them.
     */
    private boolean isUiPause;
    /**
     * Intent used both to start the AliveGpsService and to stop it in onDestroy.
     */
    private Intent gpsService;
    /**
     * Last position known to the system at map setup, used as a fallback centre when no live fix
     * has arrived yet.
     */
    private Location lastKNownLocation;
    /**
     * Callback handed to the application so the GPS service can deliver fixes here. onDestroy
     * clears it.
     */
    private GpsLocationCallBack gpsLocationCallBack;
    /**
     * Becomes true once the map has been centred on a live fix, so later fixes no longer recentre
     * it.
     */
    private boolean isFirstLocate;

    /**
     * The MapLocation getters expose the screen's pause state, current map position, last known
     * location and map to the compass listener created in onCreate.
     */
    @Override
    public boolean isUiPause() {
        return isUiPause;
    }

    @Override
    public LatLng getCurBaiduLatLng() {
        return curBaiduLatLng;
    }

    @Override
    public Location getLastKNownLocation() {
        return lastKNownLocation;
    }

    @Override
    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }

    /**
     * The order here matters. initData must succeed before anything reads tblTaskBatch. The text
     * views must be found before initTextViewAndEndPlayer. initButton may call startPatrol at once
     * when recovering from a kill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_patrol_map);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // If neither a stored batch nor a valid task extra can be parsed, the screen shows an
        // error and closes. onDestroy then sees no wake lock and only releases the map view.
        try {
            initData();
        } catch (MyException e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
            finish();
            return;
        }
        //巡河事件类型
        List<String> timeTypes = new ArrayList<>();
        timeTypes.add(x.app().getString(R.string.water_xhgz));
        // The title shows the batch's river name, which comes from the stored batch or the new
        // batch built from the task.
        TitleBar.getTitleBar(BaiduPatrolActivity.this, tblTaskBatch.getRiverName());
        //唤醒锁
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, BaiduPatrolActivity.class.getName());
        // A partial wake lock keeps the CPU running for GPS tracking with the screen off. It is
        // released in onDestroy.
        wakeLock.acquire();
        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initMapData sets up the map and starts the asynchronous river loads. initButton runs
        // after it, so buttons that read riverBounds or riverAllList show a toast until those
        // loads finish.
        initMapData();
        //初始化按钮
        initButton();
        // Located after initButton; startPatrol does not touch these views, but
        // initTextViewAndEndPlayer on the next line does.
        curTimeLengthText = findViewById(R.id.curTimeLength);
        curMileageText = findViewById(R.id.curMileage);
        noDistance = findViewById(R.id.noDistance);
        //初始化显示信息
        initTextViewAndEndPlayer(allMeter, allTime);
        //初始化gps
        startGps();
        //初始化罗盘
        MapUtils.initSensor(BaiduPatrolActivity.this, new MapLocationSensorEventListener(this));
        //加入忽略电池优化
        SystemUtils.ignoreBatteryOptimization(BaiduPatrolActivity.this);
        //初始化问题点
        try {
            initProblem();
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
        // Asks for GPS to be switched on after everything else is set up, so the screen is
        // complete even if the user declines.
        MapUtils.openGPS(this);
    }

    /**
     * 获取典型字典信息
     */
    private void initData() throws MyException {
        ((TextView) findViewById(R.id.riverType)).setText(sysDictService.getPatrolRuleType());
        // Both lists must be loaded before any marker is created or clicked, because labels are
        // looked up in them.
        wtlxList = sysDictService.findList("problemType");
        jcbwList = sysDictService.findList("checkPoint");
        // Both values are set in startPatrol and cleared together in finishTask. Both being
        // present means a patrol was started and never finished.
        String taskBatchString = SharedPreferencesUtils.getCurTaskBatch();
        String curTaskString = SharedPreferencesUtils.getCurTask();
        //上次巡河未结束时，继续使用存储中的数据
        if (taskBatchString != null && curTaskString != null) {
            // This flag makes initButton restart the patrol and initHistoryRoute reload the stored
            // logs.
            isFromKillRecovery = true;
            tblTaskBatch = JSON.parseObject(taskBatchString, TblTaskBatch.class);
            tblTask = JSON.parseObject(curTaskString, TblTask.class);
            MyException.checkNull(TblTaskBatch.class, tblTaskBatch);
            MyException.checkNull(TblTask.class, tblTask);
            // Restores the running totals saved by saveLocation so distance and time continue from
            // where they stopped.
            allMeter = tblTaskBatch.getDistance();
            allTime = tblTaskBatch.getTotalTime();
        } else {
            // Fresh start: the task arrives as JSON in the TBL_TASK extra. checkNull throws
            // MyException if parsing gives null, and onCreate then closes the screen.
            Intent intent = getIntent();
            tblTask = JSON.parseObject(intent.getStringExtra("TBL_TASK"), TblTask.class);
            MyException.checkNull(TblTask.class, tblTask);
            //创建批次信息
            tblTaskBatch = new TblTaskBatch();
            tblTaskBatch.preInsert();
            tblTaskBatch.setAreaLevel(tblTask.getAreaLevel());
            tblTaskBatch.setAreaId(tblTask.getAreaId());
            tblTaskBatch.setAreaName(tblTask.getAreaName());
            tblTaskBatch.setUserId(SharedPreferencesUtils.getUserId());
            tblTaskBatch.setTaskId(tblTask.getId());
            tblTaskBatch.setRiverName(tblTask.getRiverName());
            tblTaskBatch.setRiverId(tblTask.getRiverId());
            // A new batch starts marked as short on both distance and time. The end-of-patrol
            // choice in toPatrol then sets the real flags.
            tblTaskBatch.setDistancesNotEnough(1);
            tblTaskBatch.setTotalTimeNotEnough(1);
            tblTaskBatch.setStatus(DictValues.PATROL_STATUS_START);
        }
    }

    /**
     * 结束巡河
     */
    private void finishPatrol(int status) throws Throwable {
        // Records the final status, counts the patrol as compliant only for PATROL_STATUS_GOOD,
        // and stops further upload cycles by clearing isPatrolStart.
        tblTaskBatch.setStatus(status);
        //正常状态
        if (status == DictValues.PATROL_STATUS_GOOD) {
            // rightTimes counts compliant patrols, while finishedTimes below counts every finished
            // one, including those ended as PATROL_STATE_BAD.
            tblTask.setRightTimes(tblTask.getRightTimes() + 1);
        }
        isPatrolStart = false;
        // Every problem in this batch and its attached files get noUpload set to 0, which places
        // them in the sync set.
        List<TblTaskProblem> problems = tblTaskProblemService.findByBatch(tblTaskBatch.getBatchNo());
        for (TblTaskProblem tblTaskProblem : problems) {
            List<TblBusinessFile> fileList = tblBusinessFileService.findList(tblTaskProblem.getId());
            for (int i = 0; i < fileList.size(); i++) {
                //放同步集合
                fileList.get(i).setNoUpload(0);
            }
            // Files are saved per problem inside the loop; the problems themselves are saved in
            // one call after the loop.
            tblBusinessFileService.saveOrUpdate(fileList);
            //放同步集合
            tblTaskProblem.setNoUpload(0);
        }
        // Problems, then the batch, then the task are written before finishTask clears the stored
        // state. A failure in any save throws to the caller, which shows a toast and keeps the
        // screen open.
        tblTaskProblemService.saveOrUpdate(problems);
        tblTaskBatchService.saveOrUpdate(tblTaskBatch);
        // The task service is fetched from the application at this point rather than from a field.
        tblTask.setFinishedTimes(tblTask.getFinishedTimes() + 1);
        ((MyApplication) x.app()).getTblTaskService().saveOrUpdate(tblTask);
        // Clearing SharedPreferences and closing the screen last means a crash before this point
        // still leaves the patrol recoverable.
        finishTask();
    }

    /**
     * Clears the two values initData checks for recovery, so the next opening of this screen
     * starts a new batch, and then closes the screen.
     */
    private void finishTask() {
        SharedPreferencesUtils.setCurTaskBatch(null);
        SharedPreferencesUtils.setCurTask(null);
        finish();
    }

    /**
     * 播放音频
     *
     * @param mp3
     */
    private void startPlayer(String mp3) {
        // Any earlier player is stopped and released first, so at most one MediaPlayer is held in
        // the player field.
        stopPlayer();
        player = new MediaPlayer();
        try {
            AssetManager assetMg = getAssets();
            // Assets are played through a file descriptor with offset and length, because an asset
            // is stored inside the APK rather than as a separate file.
            AssetFileDescriptor fileDescriptor = assetMg.openFd(mp3);
            player.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The player keeps its own copy of the descriptor.
            fileDescriptor.close();
            //准备完成后播放
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
            // prepare is synchronous. The prepared listener set just before it starts playback,
            // and it must be registered first or it would not be called.
            player.prepare();
            //播放完成后停止
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.stop();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            stopPlayer();
        }
    }

    /**
     * Stops playback if it is running and releases the native player. It is called before each new
     * sound, on load failure and in onDestroy.
     */
    private void stopPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * 初始化按钮
     */
    private void initButton() {
        // Zooms the map to the river centre-line bounds. riverBounds stays null until the
        // asynchronous river load in initMapData succeeds.
        ImageButton river = findViewById(R.id.river);
        river.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (riverBounds == null) {
                    RestUtils.showToast("我们缺少该河段中心线！");
                } else {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(riverBounds));
                }
            }
        });
        // Toggles the drawn river boundary lines. The listener keeps its own shown state and
        // overlay list, so one click adds them and the next removes exactly those overlays.
        ImageButton riverSize = findViewById(R.id.riverSize);
        riverSize.setOnClickListener(new View.OnClickListener() {
            // Starts false, so the first click draws the boundary.
            boolean isShow = false;
            private List<Overlay> polylines;

            @Override
            public void onClick(View v) {
                if (riverAllList == null || riverAllList.isEmpty()) {
                    RestUtils.showToast("我们缺少该河段边界线！");
                } else {
                    if (!isShow) {
                        isShow = true;
                        polylines = MapUtils.addRiverSizeLineAllOverlay(mBaiduMap, riverAllList);
                        riverSize.setImageDrawable(x.app().getDrawable(R.drawable.ic_baseline_not_interested_24));
                        // After the boundary is drawn, the view is zoomed to the river bounds by
                        // reusing the river button's handler.
                        river.performClick();
                    } else {
                        isShow = false;
                        if (polylines != null) {
                            mBaiduMap.removeOverLays(polylines);
                            polylines = null;
                        }
                        riverSize.setImageDrawable(x.app().getDrawable(R.drawable.ic_baseline_add_road_24));
                    }
                }
            }
        });
        // Kept in a field, unlike most buttons here.
        wrq = findViewById(R.id.wrq);
        wrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFileActivity();
            }
        });
        // Opens the bundled patrol rules HTML page in landscape through WebTitleActivity.
        findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaiduPatrolActivity.this, WebTitleActivity.class);
                intent.putExtra("webUrl", "file:android_asset/xhgz.html");
                intent.putExtra("TITLE_NAME", getResources().getString(R.string.water_xhgz));
                intent.putExtra("SCREEN_ORIENTATION_LANDSCAPE", true);
                startActivity(intent);
            }
        });
        // Opens the new-problem entry screen at the current position.
        findViewById(R.id.wtdj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPatrolActivity();
            }
        });
        // Opens the problem list for this batch with IS_PROBLEM_TYPE "2". The result returns
        // through EDIT_PROBLEM and reloads the markers.
        findViewById(R.id.wtgl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaiduPatrolActivity.this, PatrolProblemListActivity.class);
                intent.putExtra("TBL_TASK_BATCH", JSON.toJSONString(tblTaskBatch));
                intent.putExtra("IS_PROBLEM_TYPE", "2");
                startActivityForResult(intent, EDIT_PROBLEM);
            }
        });
        // One button both starts and ends the patrol. onBackPressed also routes through it while a
        // patrol runs.
        patrolBtn = findViewById(R.id.patrol);
        patrolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A warning is shown only when a non-empty boundary has been loaded. withinRiver
                // stays false until a fix has been checked, so pressing before the first fix also
                // triggers the warning.
                if (riverSideLine != null && !riverSideLine.isEmpty() && !withinRiver) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaiduPatrolActivity.this);
                    builder.setMessage(Html.fromHtml("请注意，您的当前位置不在河道管理范围内，是否继续执行？"));
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toPatrol();
                        }
                    });
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    DialogUtils.setAlertNormalStyle(alertDialog);
                } else {
                    toPatrol();
                }
            }

            // Chooses between starting and one of three ending paths, compared against the
            // DictValues minimum and full thresholds.
            private void toPatrol() {
                if (!isPatrolStart) {
                    // 开始
                    startPatrol(patrolBtn);
                } else {
                    // The same kilometre and minute conversion as the upload cycle, so both use
                    // the same numbers for their threshold checks.
                    double distance = DoubleUtils.getDouble(allMeter / 1000, 2);
                    double minutes = DoubleUtils.getDouble(allTime / 60.0, 2);
                    //未到阀值，强制结束会删除本次巡河
                    if (DictValues.minKilometre > distance || DictValues.minMinute > minutes) {
                        // Below either minimum, the batch is invalid. A forced end clears the
                        // stored state, closes the screen and asks the controller to delete the
                        // batch instead of saving it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaiduPatrolActivity.this);
                        builder.setMessage(Html.fromHtml("您的里程小于0.1公里，时长小于1分钟，本次巡河无效，选择<font color='#ff0000'>强行结束</font>您本次的巡河记录都<font color='#ff0000'>会被删除</font>，是否强行结束巡河？"));
                        builder.setPositiveButton("强行结束", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    finishTask();
                                    tblTaskBatchController.deleteTaskBatch(tblTaskBatch);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    RestUtils.showErrorToast(throwable, TAG);
                                }
                            }
                        });
                        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        DialogUtils.setAlertWartStyle(alertDialog);
                    } else if (DictValues.allKilometre > distance || DictValues.allMinute > minutes) {
                        // Between the minimum and the full targets, each flag is set on its own.
                        // For example, enough distance but too little time gives
                        // DistancesNotEnough 0 and TotalTimeNotEnough 1.
                        if (DictValues.allKilometre > distance) {
                            tblTaskBatch.setDistancesNotEnough(1);
                        } else {
                            tblTaskBatch.setDistancesNotEnough(0);
                        }
                        if (DictValues.allMinute > minutes) {
                            tblTaskBatch.setTotalTimeNotEnough(1);
                        } else {
                            tblTaskBatch.setTotalTimeNotEnough(0);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaiduPatrolActivity.this);
                        builder.setMessage(Html.fromHtml("您的巡河时长或里程不符合规定，选择<font color='#ff0000'>强行结束</font>我们在保留您巡河记录的同时，会将本次巡河<font color='#ff0000'>标记为未合规</font>，是否强行结束巡河？"));
                        builder.setPositiveButton("强行结束", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The flags set above are saved by finishPatrol together with
                                    // the PATROL_STATE_BAD status.
                                    finishPatrol(DictValues.PATROL_STATE_BAD);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    RestUtils.showErrorToast(throwable, TAG);
                                }
                            }
                        });
                        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        DialogUtils.setAlertWartStyle(alertDialog);
                    } else {
                        //完成巡河
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaiduPatrolActivity.this);
                        // Both full targets are met. Both not-enough flags are cleared only when
                        // the user confirms, then the patrol ends as PATROL_STATUS_GOOD.
                        builder.setMessage(Html.fromHtml("已符合巡河规定，是否结束巡河？"));
                        builder.setPositiveButton("结束巡河", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    //满足条件
                                    tblTaskBatch.setDistancesNotEnough(0);
                                    tblTaskBatch.setTotalTimeNotEnough(0);
                                    // Errors from the database saves leave the patrol running and
                                    // show a toast tagged with TAG.
                                    finishPatrol(DictValues.PATROL_STATUS_GOOD);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    RestUtils.showErrorToast(throwable, TAG);
                                }
                            }
                        });
                        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        DialogUtils.setAlertNormalStyle(alertDialog);
                    }
                }
            }

        });
        //从异常中恢复
        if (isFromKillRecovery) {
            // A resumed patrol restarts without the user pressing the button. isStartPlayer is
            // still false on this new instance, so the start sound plays again.
            startPatrol(patrolBtn);
        }
        // Centres the map at zoom 19 on the best known position, using the current fix or the last
        // known location.
        ImageButton location = findViewById(R.id.location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MapUtils.getKnowLatlng picks from the current map coordinate and the system's
                // last known location. A null result means neither was usable.
                LatLng mapLatlng = MapUtils.getKnowLatlng(mBaiduMap, curBaiduLatLng, lastKNownLocation);
                if (mapLatlng != null) {
                    MapUtils.toLocationMap(mapLatlng, 19.0F, mBaiduMap);
                } else {
                    RestUtils.showToast("当前位置坐标获取失败");
                }
            }
        });
        // Switches between normal and satellite map types. The icon shows the type the next click
        // will switch to.
        ImageButton mapSatellite = findViewById(R.id.mapSatellite);
        mapSatellite.setOnClickListener(new View.OnClickListener() {
            boolean isSatellite;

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
     * Opens the new-problem screen. It is also reopened from onActivityResult when the previous
     * entry returned NEXT.
     */
    private void toPatrolActivity() {
        Intent intent = new Intent(BaiduPatrolActivity.this, PatrolProblemActivity.class);
        intent.putExtra("TBL_TASK_BATCH", JSON.toJSONString(tblTaskBatch));
        // Map coordinates are GCJ-02, so they are converted back to WGS-84 before they are passed.
        // In the returned array, index 0 is longitude and index 1 is latitude.
        LatLng mapLatlng = MapUtils.getMapLatlng(mBaiduMap, curBaiduLatLng, lastKNownLocation);
        if (mapLatlng != null) {
            // When no position can be found, LAT and LNG are left out of the intent rather than
            // sent as zero.
            double[] doubles = ChinaGisUtils.transformGCJ02ToWGS84(mapLatlng.longitude, mapLatlng.latitude);
            intent.putExtra("LAT", doubles[1]);
            intent.putExtra("LNG", doubles[0]);
        }
        // Both task and batch go as JSON, so the problem screen works on copies.
        intent.putExtra("TBL_TASK", JSON.toJSONString(tblTask));
        intent.putExtra("IS_PROBLEM_TYPE", "1");
        startActivityForResult(intent, EDIT_PROBLEM);
    }

    /**
     * Opens the file list for this batch, with no result expected.
     */
    private void toFileActivity() {
        Intent intent = new Intent(BaiduPatrolActivity.this, PatrolFileListActivity.class);
        intent.putExtra("TBL_TASK_BATCH", JSON.toJSONString(tblTaskBatch));
        startActivity(intent);
    }

    /**
     * 启动巡河
     *
     * @param patrolBtn
     */
    private void startPatrol(Button patrolBtn) {
        // Writing both values here is what makes the patrol recoverable after a kill, because
        // initData checks both of them.
        SharedPreferencesUtils.setCurTask(JSON.toJSONString(tblTask));
        SharedPreferencesUtils.setCurTaskBatch(JSON.toJSONString(tblTaskBatch));
        Intent intent = new Intent();
        // Reports RESULT_OK to whichever screen started this one as soon as a patrol begins.
        setResult(RESULT_OK, intent);
        // isStartPlayer keeps the start sound to one play per screen instance.
        if (!isStartPlayer) {
            isStartPlayer = true;
            startPlayer("water_start.mp3");
        }
        // Removing pending HANDLER_TAG messages before sending an immediate one keeps a single
        // upload cycle running, even if startPatrol is called again.
        handler.removeMessages(HANDLER_TAG);
        handler.sendEmptyMessage(HANDLER_TAG);
        isPatrolStart = true;
        findViewById(R.id.startLayout).setVisibility(View.VISIBLE);
        patrolBtn.setText("结束巡河");
    }


    /**
     * 初始化地图数据
     */
    private void initMapData() {
        // Read before centring, so the first view can fall back to the system's last known
        // position before any live fix arrives.
        lastKNownLocation = MapUtils.getLastKnownLocation();
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // curBaiduLatLng is still null here, so the centre comes from the last known location. The
        // zoom is the one saved in onDestroy.
        MapUtils.toLocationMap(MapUtils.getMapLatlng(mBaiduMap, curBaiduLatLng, lastKNownLocation), SharedPreferencesUtils.getZoom(), mBaiduMap);
        //加载该河段的所有中心线
        ((MyApplication) x.app()).getMapController().getRiverLevel(BaiduPatrolActivity.this, tblTaskBatch.getRiverId(), tblTaskBatch.getAreaLevel(), new ObjectCallback<TblRiver>() {
            @Override
            public void onSuccess(TblRiver tblRiver) {
                try {
                    // The centre line is drawn first and its bounds saved for the river button.
                    // Only after that is the boundary requested, using the river code and area
                    // level of the loaded river.
                    riverBounds = MapUtils.getBounds(MapUtils.addRiverLineToMap(mBaiduMap, tblRiver));
                    ((MyApplication) x.app()).getMapController().getOneRiverSize(BaiduPatrolActivity.this, tblRiver.getRiverCode(), tblRiver.getAreaLevel(), new ObjectCallback<List<TblRiverSide>>() {
                        @Override
                        public void onSuccess(List<TblRiverSide> riverSides) {
                            try {
                                // An empty boundary hides the distance warning and leaves
                                // riverSideLine null, which turns off the in-range check in the
                                // GPS callback and the warning before starting.
                                if (riverSides.isEmpty()) {
                                    noDistance.setVisibility(View.GONE);
                                } else {
                                    noDistance.setVisibility(View.VISIBLE);
                                    MapUtils.RiverSize riverPolygonString = MapUtils.getRiverPolygonString(mBaiduMap, riverSides);
                                    riverSideLine = riverPolygonString.getPolygonStringList();
                                    riverAllList = riverPolygonString.getRiverAllList();
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                RestUtils.showErrorToast(throwable, "加载河道管理范围");
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, "加载河段中心线");
                }
            }
        });
        //问题点点击监听器
        markerListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers without extra info are still treated as handled, because the listener
                // returns true in every case.
                Bundle extraInfo = marker.getExtraInfo();
                if (extraInfo != null) {
                    String json = extraInfo.getString(MARKER_JSON);
                    TblTaskProblem tblTaskProblem = JSON.parseObject(json, TblTaskProblem.class);
                    // The check point label comes from the dictionary list. The option name comes
                    // from the database and falls back to 其他 when the option is missing or cannot
                    // be found.
                    String jcbwName = SysDictService.getSysDictLable(jcbwList, tblTaskProblem.getPositionTypeCode());
                    String problemTypeName = null;
                    // A failed database lookup only shows a toast; the window still opens with the
                    // fallback name.
                    if (tblTaskProblem.getProblemOptionId() != null) {
                        TblProblemOption tblProblemOption = null;
                        try {
                            tblProblemOption = tblProblemOptionService.findById(TblProblemOption.class, tblTaskProblem.getProblemOptionId());
                        } catch (Throwable e) {
                            e.printStackTrace();
                            RestUtils.showErrorToast(e);
                        }
                        if (tblProblemOption != null) {
                            problemTypeName = tblProblemOption.getName();
                        } else {
                            problemTypeName = "其他";
                        }
                    } else {
                        problemTypeName = "其他";
                    }
                    String type;
                    // The title uses the problem type label, or 其他 when no type code is set.
                    if (tblTaskProblem.getProblemTypeCode() != null) {
                        type = SysDictService.getSysDictLable(wtlxList, tblTaskProblem.getProblemTypeCode());
                    } else {
                        type = "其他";
                    }
                    LatLng myPosition = marker.getPosition();
                    LinearLayout infoWindowLin = (LinearLayout) LayoutInflater.from(BaiduPatrolActivity.this).inflate(R.layout.map_manage_info, null);
                    TextView name = infoWindowLin.findViewById(R.id.name);
                    TextView context = infoWindowLin.findViewById(R.id.context);
                    Button yesBtn = infoWindowLin.findViewById(R.id.yesBtn);
                    Button noBtn = infoWindowLin.findViewById(R.id.noBtn);
                    name.setText(type);
                    context.setText(jcbwName + "：" + problemTypeName);
                    yesBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BaiduPatrolActivity.this, PatrolProblemActivity.class);
                            intent.putExtra("TBL_TASK_BATCH", JSON.toJSONString(tblTaskBatch));
                            intent.putExtra("IS_PROBLEM_TYPE", "2");
                            intent.putExtra("TBL_TASK_PROBLEM", json);
                            startActivityForResult(intent, EDIT_PROBLEM);
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    noBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaiduMap.hideInfoWindow();
                        }
                    });
                    // The -47 y offset lifts the info window above the marker icon.
                    InfoWindow mInfoWindow = new InfoWindow(infoWindowLin, myPosition, -47);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                // Returning true marks the click as handled, so the map does not apply its default
                // marker click behaviour.
                return true;
            }
        };
        // The listener is also kept in a field so onDestroy can remove this exact instance.
        mBaiduMap.setOnMarkerClickListener(markerListener);
    }

    /**
     * Set in initMapData and removed in onDestroy.
     */
    private BaiduMap.OnMarkerClickListener markerListener;

    /**
     * 初始化问题点
     */
    private void initProblem() throws Throwable {
        // Guards calls made before the map exists.
        if (mBaiduMap == null) {
            return;
        }
        // Old problem markers are removed before redrawing. Otherwise each return from the problem
        // screens would stack duplicate markers.
        mBaiduMap.removeOverLays(ProblemListOverlay);
        ProblemListOverlay.clear();
        List<TblTaskProblem> problems = tblTaskProblemService.findByBatch(tblTaskBatch.getBatchNo());
        for (TblTaskProblem tblTaskProblem : problems) {
            // Problems with a latitude or longitude of exactly 0.0 are taken to have no position
            // and get no marker.
            if (tblTaskProblem.getLat() != 0.0 && tblTaskProblem.getLng() != 0.0) {
                // Stored problem positions are WGS-84 and are converted to GCJ-02 for the Baidu
                // map. The array returns longitude at index 0 and latitude at index 1, so the
                // LatLng takes them in reverse order.
                double[] doubles = ChinaGisUtils.transformWGS84ToGCJ02(tblTaskProblem.getLng(), tblTaskProblem.getLat());
                LatLng myPosition = new LatLng(DoubleUtils.getDouble(doubles[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(doubles[0], DictValues.GPS_SIZE_2));
                String category = null;
                if (tblTaskProblem.getProblemTypeCode() != null) {
                    category = SysDictService.getSysDictLable(wtlxList, tblTaskProblem.getProblemTypeCode());
                }
                // A null category, when there is no type code, is passed on to getSLBitmapInfo
                // unchanged.
                MapUtils.BitmapInfo info = MapUtils.getSLBitmapInfo(category);
                BitmapDescriptor bitmapDescriptor;
                // Icons are cached by name in problemMarkerMap, so each icon is created once per
                // screen instance however many markers use it.
                if (problemMarkerMap.get(info.getName()) == null) {
                    bitmapDescriptor = MapUtils.getBitmapDescriptor(info.getName(), info.getIndex());
                    problemMarkerMap.put(info.getName(), bitmapDescriptor);
                } else {
                    bitmapDescriptor = problemMarkerMap.get(info.getName());
                }
                // The marker is clickable and carries its problem as JSON, so the click listener
                // can rebuild the problem without a database query.
                Marker marker = (Marker) MapUtils.overlayButton(myPosition, mBaiduMap, bitmapDescriptor, 0.0F);
                marker.setClickable(true);
                Bundle bundle = new Bundle();
                bundle.putString(MARKER_JSON, JSON.toJSONString(tblTaskProblem));
                marker.setExtraInfo(bundle);
                ProblemListOverlay.add(marker);
            }
        }
    }

    /**
     * 初始化Gps
     */
    public void startGps() {
        // The service is started as a foreground service from Android O onward, where background
        // service starts are limited. The startForeground extra is passed either way.
        gpsService = new Intent(x.app(), AliveGpsService.class);
        gpsService.putExtra("startForeground", true);
        // Build.VERSION_CODES.O is the first level where startForegroundService exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            x.app().startForegroundService(gpsService);
        } else {
            x.app().startService(gpsService);
        }
        // Only filtered fixes are used. The raw ones in onBaseLocationChanged are ignored.
        gpsLocationCallBack = new GpsLocationCallBack() {
            @Override
            public void onBaseLocationChanged(Location location) {
            }

            @Override
            public void onFilterLocationChanged(Location location) {
                // Fixes are dropped while the stored route is being reloaded, while the activity
                // is destroyed, or when the fix is null. Dropped fixes add no distance and no
                // points.
                if (isReloadLocation) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }
                if (location == null) {
                    return;
                }
                try {
                    curLocation = location;
                    // Each fix gets a fresh extras Bundle, so a buffer flag from an earlier fix is
                    // never carried over. Without a loaded boundary no flag is written, and reads
                    // give Bundle's default of 0.
                    Bundle extras = new Bundle();
                    curLocation.setExtras(extras);
                    // The range check uses WGS-84 coordinates projected to Mercator, so the
                    // distance to the boundary polygons is measured in projected units rather than
                    // degrees.
                    if (riverSideLine != null && !riverSideLine.isEmpty()) {
                        Coordinate user = new Coordinate(curLocation.getLongitude(), curLocation.getLatitude());
                        Coordinate mercator = ((MyApplication) x.app()).getGisMeasureUtils().geographic2Mercator(user);
                        Double minDistance = ((MyApplication) x.app()).getGisMeasureUtils().getMinDistance(mercator, riverSideLine);
                        if (minDistance != null) {
                            // The allowed distance from sysDictService is subtracted before the
                            // test. For example, 130.7 minus 50 gives 80, which is outside and
                            // shows 80 metres; 30 minus 50 gives -20, which counts as inside.
                            int distance = (int) (minDistance - sysDictService.getRverDistance());
                            // A null distance from getMinDistance is treated as outside but leaves
                            // the warning text unchanged.
                            if (distance <= 0) {
                                withinRiver = true;
                            } else {
                                noDistance.setText("距离河道管理范围还有" + distance + "米！");
                                withinRiver = false;
                            }
                        } else {
                            withinRiver = false;
                        }
                        if (withinRiver) {
                            withinRiver(View.GONE, 1);
                        } else {
                            withinRiver(View.VISIBLE, 0);
                        }
                    }
                    // The map coordinate is GCJ-02 converted from the WGS-84 fix, with longitude
                    // at index 0 and latitude at index 1.
                    double[] doubles = ChinaGisUtils.transformWGS84ToGCJ02(location.getLongitude(), location.getLatitude());
                    curBaiduLatLng = new LatLng(DoubleUtils.getDouble(doubles[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(doubles[0], DictValues.GPS_SIZE_2));
                    // toLocationMap's return value is stored, so centring is tried again on later
                    // fixes until it reports success.
                    if (!isFirstLocate) {
                        isFirstLocate = MapUtils.toLocationMap(curBaiduLatLng, mBaiduMap);
                    }
                    //需要巡河开启才有效
                    if (isPatrolStart) {
                        addRoute();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG);
                }
            }

            // Shows or hides the distance warning and writes the buffer flag into the current
            // fix's extras, which saveLocation and addRoute read afterwards.
            private void withinRiver(int visibility, int bufferFlag) {
                noDistance.setVisibility(visibility);
                // getLocationExtras returns the Bundle that is attached to curLocation, so the
                // flag stays with this fix.
                Bundle extras = getLocationExtras(curLocation);
                extras.putInt(BUFFER_FLAG, bufferFlag);
            }

        };
        ((MyApplication) x.app()).setGpsLocationAlive(gpsLocationCallBack);
    }

    /**
     * 存储定位信息
     *
     * @param meter
     * @throws Throwable
     */
    private void saveLocation(double meter, double angle) throws Throwable {
        // Both the current fix and the batch are required. A MyException here is caught by the GPS
        // callback and shown as a toast, and the fix is not recorded.
        if (curLocation == null || tblTaskBatch == null) {
            throw new MyException("saveLocation: curLocation == null || tblTaskBatch == null");
        } else {
            // allMeter is the running total in metres. It is updated before the labels are
            // refreshed, so the display includes this step.
            allMeter = DoubleUtils.getDouble(allMeter + meter, 2);
            initTextViewAndEndPlayer(allMeter, allTime);
            // The log's month is taken from the GPS time of the fix rather than the device clock.
            Calendar instance = Calendar.getInstance();
            Date gpsTime = new Date(curLocation.getTime());
            instance.setTime(gpsTime);
            // yyyyMM, as TblPatrolLog keeps it; Calendar.MONTH is zero-based.
            int month = instance.get(Calendar.YEAR) * 100 + instance.get(Calendar.MONTH) + 1;
            TblPatrolLog tblPatrolLog = new TblPatrolLog();
            tblPatrolLog.preInsert();
            tblPatrolLog.setPatrolMonth(month);
            tblPatrolLog.setUserId(tblTaskBatch.getUserId());
            tblPatrolLog.setRiverId(tblTaskBatch.getRiverId());
            tblPatrolLog.setLat(curLocation.getLatitude());
            tblPatrolLog.setLng(curLocation.getLongitude());
            // Each log stores only the step distance from the previous fix; the batch stores the
            // running total.
            tblPatrolLog.setDistance(meter);
            tblPatrolLog.setGpsTime(gpsTime);
            tblPatrolLog.setAreaId(tblTaskBatch.getAreaId());
            tblPatrolLog.setBatchNo(tblTaskBatch.getBatchNo());
            tblPatrolLog.setTaskId(tblTaskBatch.getTaskId());
            // Speed, the bearing computed in addRoute and altitude are stored in the windSpeed,
            // windDirect and dem fields. initHistoryRoute reads them back from the same fields.
            tblPatrolLog.setWindSpeed(curLocation.getSpeed());
            tblPatrolLog.setWindDirect(angle);
            tblPatrolLog.setDem(curLocation.getAltitude());
            // Stores 1 or 0 from the range check, or 0 when no boundary was loaded.
            tblPatrolLog.setBufferFlag(getLocationExtras(curLocation).getInt(BUFFER_FLAG));
            //存储数据
            ((MyApplication) x.app()).getTblPatrolLogService().save(tblPatrolLog);
            // The batch carries the totals so that a saved copy, in SharedPreferences or the
            // database, lets a recovered screen continue from them.
            tblTaskBatch.setDistance(allMeter);
            // totalTime is in seconds. For example, an end 150000 ms after the start gives 150.
            if (tblTaskBatch.getEndTime() != null && tblTaskBatch.getStartTime() != null) {
                tblTaskBatch.setTotalTime((tblTaskBatch.getEndTime().getTime() - tblTaskBatch.getStartTime().getTime()) / 1000);
            }
            // The batch is written to SharedPreferences after every recorded fix, so a kill loses
            // at most the fix in progress.
            SharedPreferencesUtils.setCurTaskBatch(JSON.toJSONString(tblTaskBatch));
        }
    }

    /**
     * 获取位置扩展信息
     *
     * @param location
     * @return
     */
    private Bundle getLocationExtras(Location location) {
        // Always returns a usable Bundle. It creates and attaches one to the location when the
        // location has none.
        Bundle extras;
        // For a null location, the Bundle is detached: values written to it are lost and values
        // read from it are defaults.
        if (location == null) {
            extras = new Bundle();
        } else {
            if (location.getExtras() == null) {
                location.setExtras(new Bundle());
            }
            extras = location.getExtras();
        }
        return extras;
    }

    /**
     * 初始化显示信息，达标后轮询结束提示音
     *
     * @param meters
     * @param seconds
     */
    private void initTextViewAndEndPlayer(double meters, double seconds) {
        // Works on its parameters, not on the fields. The kilometre and minute conversion matches
        // the threshold checks in toPatrol.
        double distance = DoubleUtils.getDouble(meters / 1000, 2);
        // seconds is a double here, so dividing by 60 is already floating point.
        double minutes = DoubleUtils.getDouble(seconds / 60, 2);
        // Reaching both full targets starts the repeating end sound once per screen instance.
        // isEndPlayer blocks restarts on later fixes.
        if (DictValues.allKilometre <= distance && DictValues.allMinute <= minutes) {
            if (!isEndPlayer) {
                isEndPlayer = true;
                handler.removeMessages(MP3_STOP_TAG);
                handler.sendEmptyMessage(MP3_STOP_TAG);
            }
        }
        // The values are set in blue through an HTML font tag, with the colour taken from
        // R.color.blue.
        curMileageText.setText(Html.fromHtml(x.app().getString(R.string.water_dqlc) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + distance + "</font> 公里"));
        curTimeLengthText.setText(Html.fromHtml(x.app().getString(R.string.water_dqsc) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + DateUtils.secToTime((long) seconds) + "</font>"));
    }

    /**
     * 计算里程和存储数据
     *
     * @throws Throwable
     */
    private void addRoute() throws Throwable {
        // Called only while a patrol runs. A missing fix or map coordinate throws MyException to
        // the GPS callback.
        if (curLocation == null || curBaiduLatLng == null) {
            throw new MyException("addRoute: curLocation == null || curBaiduLatLng == null");
        } else {
            // The bearing stays 0 for the first fix, since there is no earlier point to measure
            // from.
            double bearing = 0;
            if (lastLocation != null) {
                bearing = DoubleUtils.getDouble(MapUtils.getAngle(lastLocation.getLatitude(), lastLocation.getLongitude(), curLocation.getLatitude(), curLocation.getLongitude()), 2);
            }
            // Each fix moves the batch end time forward to its own GPS time.
            tblTaskBatch.setEndTime(new Date(curLocation.getTime()));
            //开始没有上时间
            if (tblTaskBatch.getStartTime() == null) {
                // The first fix of a batch sets the start time and is saved with 0 metres, because
                // there is no earlier fix to measure from.
                tblTaskBatch.setStartTime(new Date(curLocation.getTime()));
                saveLocation(0, bearing);
            } else {
                //里程
                double meter = MapUtils.getDistance(lastLocation, curLocation);
                //时间
                allTime = DateUtils.getDifferenceSecond(tblTaskBatch.getEndTime().getTime(), tblTaskBatch.getStartTime().getTime());
                // Later fixes measure from lastLocation, which is the previous live fix or the
                // last stored log rebuilt by initHistoryRoute. allTime is the gap from start to
                // this fix in seconds.
                saveLocation(meter, bearing);
            }
            // A segment needs an earlier point. The first fix of a fresh patrol adds no drawing
            // and no route point; it only becomes lastLocation.
            if (lastBaiduLatLng != null && lastLocation != null) {
                List<LatLng> mapLatlngList = new ArrayList<>();
                mapLatlngList.add(lastBaiduLatLng);
                mapLatlngList.add(curBaiduLatLng);
                //展示在界面上的线路
                if (!isUiPause) {
                    PolylineOptions locationOverlayOptions = MapUtils.getLocationOverlayOptions(mapLatlngList, curLocation.getSpeed());
                    Polyline polyline = (Polyline) mBaiduMap.addOverlay(locationOverlayOptions);
                    if (polyline != null) {
                        polyline.setClickable(false);
                    }
                    routeOptions.add(polyline);
                }
                //进行百度坐标存储，点的集合也得完整
                if (curBaiduLatLngList.isEmpty()) {
                    // When the route list is empty, the earlier point is added first so the list
                    // holds both ends of the first segment. It can then be redrawn later without a
                    // gap.
                    curBaiduLatLngList.add(new RouteLatLng(lastBaiduLatLng, lastLocation.getSpeed(), lastLocation.getBearing(), new Date(lastLocation.getTime()), lastLocation.getLongitude(), lastLocation.getLatitude(), getLocationExtras(lastLocation).getInt(BUFFER_FLAG)));
                }
                curBaiduLatLngList.add(new RouteLatLng(curBaiduLatLng, curLocation.getSpeed(), curLocation.getBearing(), new Date(curLocation.getTime()), curLocation.getLongitude(), curLocation.getLatitude(), getLocationExtras(curLocation).getInt(BUFFER_FLAG)));
            }
            //结束存储当前值
            lastLocation = curLocation;
            // Updated last so the next fix measures distance and bearing from this one.
            lastBaiduLatLng = curBaiduLatLng;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing of live segments resumes. Segments skipped while paused are redrawn from
        // curBaiduLatLngList by initHistoryRoute on the next onStart.
        isUiPause = false;
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Set after the map view pauses. addRoute keeps recording points while this is true but
        // draws nothing.
        isUiPause = true;
    }


    /**
     * True from onStart until the stored route has been redrawn or could not be read.
     */
    private boolean isReloadLocation;

    @Override
    protected void onStart() {
        // Pairs with onStop, which removes the route overlays. Each start redraws the whole route.
        super.onStart();
        initHistoryRoute();
    }

    /**
     * 下一个问题
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the problem screens are handled. RESULT_OK with NEXT opens another
        // new-problem entry; otherwise the markers are reloaded to show changes.
        if (requestCode == EDIT_PROBLEM) {
            if (resultCode == RESULT_OK) {
                //下一个问题点
                if (data.getBooleanExtra("NEXT", false)) {
                    toPatrolActivity();
                } else {
                    // A failed reload only shows a toast. The old markers have already been
                    // removed, so none may be shown.
                    try {
                        initProblem();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        RestUtils.showErrorToast(e);
                    }
                }
            }
        }
    }

    /**
     * 初始化巡河历史路线
     */
    private void initHistoryRoute() {
        // Live fixes are dropped from here until the stored route has been redrawn on the UI
        // thread, or could not be read. This keeps them from being added from an old lastLocation
        // or drawn twice.
        isReloadLocation = true;
        //启动线程
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The one-second wait runs on a pool thread, so it does not block the UI.
                    Thread.sleep(1000);
                    // Stored logs are loaded only once after a kill. Later onStart calls redraw
                    // the list already in memory.
                    if (isFromKillRecovery) {
                        List<TblPatrolLog> patrolLogs = tblPatrolLogService.findListByBatch(tblTaskBatch.getBatchNo());
                        for (int i = 0; i < patrolLogs.size(); i++) {
                            TblPatrolLog tblPatrolLog = patrolLogs.get(i);
                            double[] doubles = ChinaGisUtils.transformWGS84ToGCJ02(tblPatrolLog.getLng(), tblPatrolLog.getLat());
                            LatLng curBaiduLatLng = new LatLng(DoubleUtils.getDouble(doubles[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(doubles[0], DictValues.GPS_SIZE_2));
                            // The last stored log becomes lastLocation and lastBaiduLatLng, so the
                            // next live fix measures distance and bearing from where the patrol
                            // stopped.
                            if (i == patrolLogs.size() - 1) {
                                lastBaiduLatLng = curBaiduLatLng;
                                lastLocation = new Location("gps");
                                lastLocation.setLatitude(tblPatrolLog.getLat());
                                lastLocation.setLongitude(tblPatrolLog.getLng());
                                lastLocation.setSpeed((float) tblPatrolLog.getWindSpeed());
                                lastLocation.setBearing((float) tblPatrolLog.getWindDirect());
                                lastLocation.setAltitude(tblPatrolLog.getDem());
                                lastLocation.setTime(tblPatrolLog.getGpsTime().getTime());
                            }
                            // Every log is added to curBaiduLatLngList, with its stored speed,
                            // direction, time, WGS-84 position and buffer flag.
                            RouteLatLng routeLatLng = new RouteLatLng(curBaiduLatLng, tblPatrolLog.getWindSpeed(), tblPatrolLog.getWindDirect(), tblPatrolLog.getGpsTime(), tblPatrolLog.getLng(), tblPatrolLog.getLat(), tblPatrolLog.getBufferFlag());
                            curBaiduLatLngList.add(routeLatLng);
                        }
                        // Cleared after the logs have been appended, so a later onStart does not
                        // append them again.
                        isFromKillRecovery = false;
                        // Drawing must run on the UI thread. isReloadLocation is cleared only
                        // after drawing, so a live fix cannot add a segment before the stored
                        // route is drawn.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initCurBaiduLatLngList();
                                isReloadLocation = false;
                            }
                        });
                    } else {
                        // Without recovery, the route built by addRoute is redrawn, including
                        // points recorded while the UI was paused.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initCurBaiduLatLngList();
                                isReloadLocation = false;
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable);
                    // Cleared on failure too, because otherwise every later fix would be dropped.
                    isReloadLocation = false;
                }
            }
        });
    }


    /**
     * Redraws curBaiduLatLngList as polylines split into three speed bands. Each band change ends
     * the current line and starts a new one at the previous point.
     */
    private void initCurBaiduLatLngList() {
        // An empty route draws nothing. band starts at 0, so the first point always opens a new
        // line.
        if (curBaiduLatLngList.isEmpty()) {
            return;
        }
        //按速度分段绘制路线
        List<LatLng> mapLatlngList = new ArrayList<>();
        //当前的值
        double speed = 0;
        double band = 0;
        // For slow points p0 and p1 followed by fast points p2 and p3: p0 and p1 are collected; at
        // p2 the line [p0,p1] is drawn and the new list starts [p1,p2]; p3 is added; the final
        // flush draws [p1,p2,p3].
        for (int i = 0; i < curBaiduLatLngList.size(); i++) {
            RouteLatLng routeLatLng = curBaiduLatLngList.get(i);
            // A speed above SPEED_2 is band 1, above SPEED_1 is band 2, and anything else is band
            // 3. speed records the first point's speed, and it styles the whole line.
            if (routeLatLng.getWindSpeed() > DictValues.SPEED_2) {
                if (band != 1) {
                    addLastRouteList(mapLatlngList, speed);
                    addLast(mapLatlngList, i);
                    speed = routeLatLng.getWindSpeed();
                    band = 1;
                }
            } else if (routeLatLng.getWindSpeed() > DictValues.SPEED_1) {
                if (band != 2) {
                    addLastRouteList(mapLatlngList, speed);
                    addLast(mapLatlngList, i);
                    speed = routeLatLng.getWindSpeed();
                    band = 2;
                }
            } else {
                if (band != 3) {
                    addLastRouteList(mapLatlngList, speed);
                    addLast(mapLatlngList, i);
                    speed = routeLatLng.getWindSpeed();
                    band = 3;
                }
            }
            // Every point is added to the current line, whether or not it opened a new band.
            mapLatlngList.add(routeLatLng.getLatLng());
        }
        // Flushes the last band. A single leftover point is not drawn.
        addLastRouteList(mapLatlngList, speed);
    }

    /**
     * 添加最后一个点上一个点，不能直接用集合的上一个点，这样会绘制一些不存在的路线
     *
     * @param mapLatlngList
     * @param i
     */
    private void addLast(List<LatLng> mapLatlngList, int i) {
        // The previous point of the route list is added, so adjoining lines meet. For the first
        // point, i is 0 and nothing is added.
        if (i > 0) {
            mapLatlngList.add(curBaiduLatLngList.get(i - 1).getLatLng());
        }
    }

    private void addLastRouteList(List<LatLng> mapLatlngList, double speed) {
        // A line needs at least two points. Fewer are left in the list, which happens only at the
        // start of a route.
        if (mapLatlngList.size() < 2) {
            return;
        }
        PolylineOptions locationOverlayOptions = MapUtils.getLocationOverlayOptions(mapLatlngList, speed);
        Polyline polyline = (Polyline) mBaiduMap.addOverlay(locationOverlayOptions);
        if (polyline != null) {
            polyline.setClickable(false);
        }
        // The line is kept in routeOptions so onStop can remove it.
        routeOptions.add(polyline);
        // The list is cleared after drawing so it can be reused for the next band.
        mapLatlngList.clear();
    }

    /**
     * 从前台到后台不展示路线
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Route overlays are removed on every stop and redrawn by onStart, so the same segments
        // are not drawn twice.
        mBaiduMap.removeOverLays(routeOptions);
        routeOptions.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed in onCreate holds no wake lock, service or map place; only the map view
        // is released.
        if (wakeLock == null) {
            mMapView.onDestroy();
            return;
        }
        ((MyApplication) x.app()).setGpsLocationAlive(null);
        // The cleanup order is: stop GPS delivery and marker clicks, cancel both timed messages,
        // release the wake lock and the player, then stop the service.
        mBaiduMap.removeMarkerClickListener(markerListener);
        // Pending messages are removed, so neither cycle runs on a destroyed screen.
        handler.removeMessages(HANDLER_TAG);
        handler.removeMessages(MP3_STOP_TAG);
        // Reached only after onCreate acquired the lock, because the early return above handles
        // the case where wakeLock is null.
        wakeLock.release();
        stopPlayer();
        x.app().stopService(gpsService);
        // The final map centre and zoom are saved. initMapData reads the zoom on the next opening.
        SharedPreferencesUtils.setLatLng(new LatLng(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude));
        SharedPreferencesUtils.setZoom(mBaiduMap.getMapStatus().zoom);
        mMapView.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While a patrol runs, Back acts like the patrol button, so leaving goes through the same
        // in-range warning and end-patrol choices rather than closing the screen.
        if (isPatrolStart) {
            if (patrolBtn != null) {
                patrolBtn.performClick();
            }
        } else {
            super.onBackPressed();
        }
    }
}
