/*
 * Shows the patrol home map: it lists the user's rivers from the cached river JSON, draws each
 * river's center line on a Baidu map, and lets the user pick a river and start patrolling it under
 * the current patrol plan. onCreateView sets up the map and starts an async center-line load,
 * whose callback fills latLngBoundsMap and then wires the river spinner. onStart starts GPS,
 * reloads the plan, fills the counters and wires the buttons. The spinner handler uses views, the
 * adapter and the plan set in onStart, so onStart must have run with a plan before that callback
 * arrives. GPS fixes, converted to GCJ-02, move the map until one centering succeeds.
 */
package com.seldenor.water.ui.water;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.service.TblTaskService;
import com.seldenor.water.common.ObjectCallback;
import com.seldenor.water.common.gps.GpsLocationCallBack;
import com.seldenor.water.common.gps.NormalGpsService;
import com.seldenor.water.databinding.FragmentMasterBinding;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.ui.patrol.BaiduPatrolActivity;
import com.seldenor.water.ui.patrol.MapLocation;
import com.seldenor.water.ui.patrol.MapLocationSensorEventListener;
import com.seldenor.water.utils.ChinaGisUtils;
import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.utils.JSONUtils;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 主界面
 */
public class MasterFragment extends Fragment implements MapLocation {

    public static final String CONTENT_STR = "&content=";

    /**
     * Toast text shown by onStart when the current user has no patrol plan; in that case onStart
     * returns early and the counters and buttons stay unset.
     */
    public static final String NULL_TASK = "没有制定巡河计划！";

    /**
     * 当前选择的河段
     */
    TblRiver curTblRiver;

    /**
     * 巡河计划业务逻辑
     */
    private TblTaskService tblTaskService = ((MyApplication) x.app()).getTblTaskService();
    /**
     * 当前巡河计划
     */
    TblTask tblTask = null;
    /**
     * 河段数据
     */
    private List<TblRiver> patrolRiverList;
    /**
     * 选择河段
     */
    private Spinner selectRiver;
    /**
     * The spinner's selection handler enables this button, and that handler needs it already
     * assigned by initButton.
     */
    private Button patrolBtn;

    /**
     * 地图对象
     */
    private BaiduMap mBaiduMap;
    /**
     * 上一次地址
     */
    private Location lastKNownLocation;
    /**
     * 当前定位对象
     */
    private LatLng curBaiduLatLng;
    /**
     * 是否第一次定位使用
     */
    private boolean isFirstLocate;

    /**
     * 每个河段外边界
     */
    private Map<String, LatLngBounds> latLngBoundsMap = new HashMap<>();

    /**
     * 当前页面状态
     */
    private boolean isUiPause;

    private BaiduMap.OnMultiPointClickListener onMultiPointClickListener;
    /**
     * 地图控件
     */
    private MapView mMapView;
    /**
     * 适配器
     */
    private ArrayAdapter<String> adapter;
    /**
     * gps位置回调
     */
    private GpsLocationCallBack gpsLocationCallBack;
    /**
     * 启动GPS服务
     */
    private Intent normalGpsService;
    /**
     * 视图绑定
     */
    private FragmentMasterBinding binding;

    /**
     * These getters implement MapLocation; onCreateView passes this fragment to
     * MapLocationSensorEventListener, which can read the map, both locations and the pause flag
     * through them.
     */
    @Override
    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }

    @Override
    public Location getLastKNownLocation() {
        return lastKNownLocation;
    }

    @Override
    public LatLng getCurBaiduLatLng() {
        return curBaiduLatLng;
    }

    /**
     * True from onPause until the next onResume.
     */
    @Override
    public boolean isUiPause() {
        return isUiPause;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentMasterBinding.inflate(inflater, container, false);

        TitleBar.getTitleBarNoBack(this.getActivity(), getString(R.string.title_map));
        mMapView = binding.bmapView;
        mBaiduMap = mMapView.getMap();

        patrolRiverList = JSONUtils.parseArray(SharedPreferencesUtils.getMasterRiverJson(), TblRiver.class);
        if (patrolRiverList.isEmpty()) {
            RestUtils.showToast("没有需要巡视的河段！");
        }
        // Runs after patrolRiverList and mBaiduMap are set, because it sends the list to the
        // center-line request and moves the map; an empty list still goes through, and only the
        // toast above warns.
        initMapData();

        MapUtils.initSensor(this.getActivity(), new MapLocationSensorEventListener(this));

        return binding.getRoot();
    }

    /**
     * Fetches the current user's plans with arguments 0 and 1 and keeps only the first. When the
     * result is empty, tblTask keeps its previous value, which is null on the first start. Any
     * failure propagates to onStart.
     */
    private void initTask() throws Throwable {
        List<TblTask> tblTasks = tblTaskService.findListByCurUser(0, 1);//默认取一条数据
        if (tblTasks.size() > 0) {
            tblTask = tblTasks.get(0);
            // The spinner does not fire again for a river already selected, so the fresh task
            // takes it here.
            if (curTblRiver != null) {
                tblTask.setRiverId(curTblRiver.getId());
                tblTask.setRiverName(curTblRiver.getRiverName());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // GPS starts before the plan lookup, so location updates run even when the lookup fails or
        // finds no plan; in those cases onStart returns before initButton and the buttons stay
        // unwired.
        initGps();
        try {
            initTask();
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
            return;
        }
        if (null == tblTask) {
            RestUtils.showToast(NULL_TASK);
            return;
        }
        TextView number1 = binding.number1;
        TextView number2 = binding.number2;
        TextView number3 = binding.number3;
        // The three counters show the plan's times, finished times and right times, each value
        // wrapped in a font tag with the blue color.
        number1.setText(Html.fromHtml(x.app().getString(R.string.water_xhcs) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + tblTask.getTimes() + "</font>"));
        number2.setText(Html.fromHtml(x.app().getString(R.string.water_yxhcs) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + tblTask.getFinishedTimes() + "</font>"));
        number3.setText(Html.fromHtml(x.app().getString(R.string.water_hgcs) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + tblTask.getRightTimes() + "</font>"));
        // Must run after tblTask is set, because the patrol click sends this plan and the spinner
        // handler writes into it.
        initButton();
    }

    /**
     * 初始化GPS服务
     */
    private void initGps() {
        // Starts the GPS service and registers the callback on the application object; onStop
        // clears both, so this pair repeats with every start/stop cycle.
        normalGpsService = new Intent(x.app(), NormalGpsService.class);
        x.app().startService(normalGpsService);
        gpsLocationCallBack = new GpsLocationCallBack() {
            @Override
            public void onFilterLocationChanged(Location location) {
                if (location == null) {
                    return;
                }
                //经纬度gcj02转换
                double[] doubles = ChinaGisUtils.transformWGS84ToGCJ02(location.getLongitude(), location.getLatitude());
                // The converted pair holds longitude at index 0 and latitude at index 1, following
                // the argument order, so LatLng takes them swapped; both are rounded through
                // DoubleUtils using DictValues.GPS_SIZE_2.
                curBaiduLatLng = new LatLng(DoubleUtils.getDouble(doubles[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(doubles[0], DictValues.GPS_SIZE_2));
                // isFirstLocate becomes true only when toLocationMap returns true, so each fix
                // recenters the map until one centering succeeds; after that, fixes only update
                // curBaiduLatLng.
                if(!isFirstLocate){
                    isFirstLocate = MapUtils.toLocationMap(curBaiduLatLng, mBaiduMap);
                }
            }

            @Override
            public void onBaseLocationChanged(Location location) {

            }
        };
        ((MyApplication) x.app()).setGpsLocationNormal(gpsLocationCallBack);
    }

    /**
     * 释放资源
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MyApplication) x.app()).setGpsLocationNormal(null);//释放回调
        if (null != normalGpsService) {
            x.app().stopService(normalGpsService);
        }
    }

    /**
     * 事件监听按钮
     */
    private void initButton() {
        patrolBtn = binding.patrol;
        selectRiver = binding.selectRiver;
        /**
         * 巡河
         */
        patrolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MasterFragment.this.getActivity(), BaiduPatrolActivity.class);
                // The plan, with any river id and name copied in, goes to the patrol screen as
                // JSON; the host activity receives the result under MainActivity.ACTIVITY_TAG.
                intent.putExtra("TBL_TASK", JSON.toJSONString(tblTask));
                MasterFragment.this.getActivity().startActivityForResult(intent, MainActivity.ACTIVITY_TAG);
            }
        });
        //数据适配
        List<String> riverNames = new ArrayList<String>();
        // Names are added in patrolRiverList order, so a spinner position is also an index into
        // that list, which onItemSelected relies on.
        for (TblRiver tblRiver : patrolRiverList) {
            riverNames.add(tblRiver.getRiverName());
        }
        //适配器
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_spinner_item3, riverNames);
        //设置样式
        adapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown_item);
        //地图方式监听
        ImageButton mapSatellite = binding.mapSatellite;
        mapSatellite.setOnClickListener(new View.OnClickListener() {
            // The mode flag lives in this listener instance and starts as the normal map; the icon
            // shows the mode that the next tap switches to.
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
        //定位河流中心线
        ImageButton river = binding.river;
        river.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toasts both when no river is selected yet and when the river has no bounds
                // because its center line was not in the loaded result.
                if (curTblRiver == null || latLngBoundsMap.get(curTblRiver.getId()) == null) {
                    RestUtils.showToast("我们缺少该河段中心线！");
                } else {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBoundsMap.get(curTblRiver.getId())));
                }
            }
        });
        //定位当前位置
        ImageButton location = binding.location;
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MapUtils picks a position from the live GPS point and the last known location;
                // the map then zooms to it at level 19.
                LatLng latLng = MapUtils.getKnowLatlng(mBaiduMap, curBaiduLatLng, lastKNownLocation);
                if (latLng != null) {
                    MapUtils.toLocationMap(latLng, 19f, mBaiduMap);
                } else {
                    RestUtils.showToast("当前位置坐标获取失败");
                }
            }
        });
    }

    /**
     * Runs only from the center-line callback, after latLngBoundsMap is filled, so the first
     * selection event can already zoom to its river. It needs selectRiver, adapter and patrolBtn
     * from initButton, and a non-null tblTask.
     */
    private void initRiver() {
        selectRiver.setAdapter(adapter);
        selectRiver.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                patrolBtn.setEnabled(true);
                // The choice is copied into the plan, so the patrol button sends the river
                // currently shown in the spinner.
                curTblRiver = patrolRiverList.get(pos);
                tblTask.setRiverId(curTblRiver.getId());
                tblTask.setRiverName(curTblRiver.getRiverName());
                if (latLngBoundsMap.get(curTblRiver.getId()) == null) {
                    RestUtils.showToast("我们缺少该河段中心线！");
                } else {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBoundsMap.get(curTblRiver.getId())));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void initMapData() {
        lastKNownLocation = MapUtils.getLastKnownLocation();

        //禁止旋转地图
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);

        // 开始默认从上次缓存中拉去数据
        LatLng latLng = MapUtils.getMapLatlng(mBaiduMap, curBaiduLatLng, lastKNownLocation);
        // At this point curBaiduLatLng is still null, so getMapLatlng gets only the map and
        // lastKNownLocation; the zoom is the one saved by onDestroyView.
        MapUtils.toLocationMap(latLng, SharedPreferencesUtils.getZoom(), mBaiduMap);
        //获取所有河段中心线
        ((MyApplication) x.app()).getMapController().getRiverLevelAll(getActivity(), patrolRiverList, new ObjectCallback<List<TblRiver>>() {
            @Override
            public void onSuccess(List<TblRiver> result) {
                try {
                    // Each returned river gets its line drawn and its bounds stored by id. Rivers
                    // missing from the result have no entry, which the spinner and the river
                    // button report with a toast. initRiver runs even for an empty result.
                    if (!result.isEmpty()) {
                        for (TblRiver tblRiver : result) {
                            List<LatLng> latLngs = MapUtils.addRiverLineToMap(mBaiduMap, tblRiver);
                            LatLngBounds latLngBounds = MapUtils.getBounds(latLngs);
                            latLngBoundsMap.put(tblRiver.getId(), latLngBounds);
                        }
                    }
                    initRiver();//初始化河段
                } catch (Throwable e) {
                    e.printStackTrace();
                    RestUtils.showErrorToast(e, "加载河段中心线");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        isUiPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        isUiPause = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //记忆上次位置
        SharedPreferencesUtils.setLatLng(new LatLng(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude));
        // Reads the map state while the map view is still alive, before onDestroy; initMapData
        // reads this zoom back on the next view creation.
        SharedPreferencesUtils.setZoom(mBaiduMap.getMapStatus().zoom);
        mMapView.onDestroy();
        binding = null;
    }
}
