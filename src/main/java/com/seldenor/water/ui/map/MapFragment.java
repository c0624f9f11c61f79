/*
 * Shows a Baidu map with one radio button per map server from the controller and a button that
 * toggles between satellite and normal map types. Picking a server clears the old layer checkboxes
 * and overlays, then fetches that server's layers and adds one checkbox per layer. Checking a
 * layer fetches its items, converts their coordinates and draws them as one multi-point overlay,
 * stored in multiPointMap by layer id. Tapping a point opens an info window with the name and
 * content packed into the point's title. The map centre and zoom are read from SharedPreferences
 * when the view is created and saved back when it is destroyed.
 */
package com.seldenor.water.ui.map;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.wolfspider.autowraplinelayout.AutoWrapLineLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MultiPoint;
import com.baidu.mapapi.map.MultiPointItem;
import com.baidu.mapapi.map.MultiPointOption;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.map.controller.MapController;
import com.seldenor.water.business.map.entity.MapItem;
import com.seldenor.water.business.map.entity.MapLayer;
import com.seldenor.water.business.map.entity.MapServerUrl;
import com.seldenor.water.common.ObjectCallback;
import com.seldenor.water.databinding.FragmentMapBinding;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.BitmapUtils;
import com.seldenor.water.utils.ChinaGisUtils;
import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.SystemUtils;
import com.seldenor.water.values.DictValues;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xutils.x;

public class MapFragment extends Fragment {

    /**
     * Separator that initBitmap puts between an item's name and content in a point title; the
     * click listener splits on it, so a name that itself contains this text is cut short at its
     * first occurrence.
     */
    public static final String CONTENT_STR = "&content=";
    /**
     * Read once when the fragment is constructed; supplies the server list, the layers of a server
     * and the elements of a layer.
     */
    MapController mapController = ((MyApplication) x.app()).getMapController();
    private BaiduMap mBaiduMap;
    private AutoWrapLineLayout autoWrapLineLayout;
    /**
     * Drawn overlay per layer id; initMapServer removes every stored overlay from the map when the
     * server changes.
     */
    private Map<String, Overlay> multiPointMap = new HashMap<>();
    /**
     * Rebuilt on each server switch and installed on the map, replacing the previous listener.
     */
    private BaiduMap.OnMultiPointClickListener onMultiPointClickListener;
    private FragmentMapBinding binding;
    private MapView mMapView;
    private LinearLayout myLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the root to the fragment manager.
        binding = FragmentMapBinding.inflate(inflater, container, false);
        TitleBar.getTitleBarNoBack(getActivity(), getString(R.string.title_map));

        mMapView = binding.bmapView;
        // mBaiduMap must be set before initMapData and initButton run, since both use it.
        mBaiduMap = mMapView.getMap();
        myLayout = binding.myLayout;
        initMapData();
        initButton();

        return binding.getRoot();
    }

    private void initButton() {

        RadioGroup myGroup = binding.myGroup;
        // Nothing is loaded until one of these buttons is clicked, so there are no layer
        // checkboxes at first.
        for (MapServerUrl mapServerUrl : mapController.getMapServerUrls()) {
            RadioButton radioButton = new RadioButton(getContext());
            // A click listener rather than a checked-change listener, so clicking the already
            // selected server loads it again and rebuilds its checkboxes.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initMapServer(mapServerUrl);
                }
            });
            myGroup.addView(radioButton);
            radioButton.setText(mapServerUrl.getName());
        }

        ImageButton mapSatellite = binding.mapSatellite;
        mapSatellite.setOnClickListener(new View.OnClickListener() {
            // Per-listener flag, starting in the normal map type; each click flips it, and the
            // icon shows the type the next click switches to, so in satellite mode the map icon is
            // shown.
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

    private void initMapData() {
        // Rotation gestures are turned off, so the map cannot be rotated by gesture.
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // Restores the centre and zoom that onDestroyView saved last time.
        MapUtils.toLocationMap(SharedPreferencesUtils
                .getMapLatLng(), SharedPreferencesUtils.getMapZoom(), mBaiduMap);
    }

    /**
     * 切换地图服务，重新加载图层选项
     */
    private void initMapServer(MapServerUrl mapServerUrl) {

        // autoWrapLineLayout is null only before the first server is picked; after that the old
        // checkbox row and all stored overlays are taken off the map first.
        if (autoWrapLineLayout != null) {
            myLayout.removeView(autoWrapLineLayout);

            List<Overlay> overlays = new ArrayList<>();
            for (String s : multiPointMap.keySet()) {
                overlays.add(multiPointMap.get(s));
            }
            mBaiduMap.removeOverLays(overlays);
        }

        // The new row is appended as the last child of myLayout and stays empty until the layer
        // request succeeds.
        autoWrapLineLayout = new AutoWrapLineLayout(getContext());
        myLayout.addView(autoWrapLineLayout);

        mapController.getMapLayer(getActivity(), mapServerUrl, new ObjectCallback<List<MapLayer>>() {
            @Override
            public void onSuccess(List<MapLayer> data) {

                // One checkbox per layer, in list order; an empty list leaves the row empty.
                for (int i = 0; i < data.size(); i++) {

                    MapLayer mapLayer = data.get(i);
                    // A fresh parser for each layer, because the CheckBox reads its styling from
                    // the parser's current tag.
                    XmlResourceParser parser = x.app().getResources().getXml(R.layout.view_radio_button);
                    try {
                        // The attributes are those of the tag the parser stands on: the CheckBox.
                        int type;
                        // Empty loop body: it only advances to the first start tag, or stops at
                        // the end of the document.
                        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AttributeSet attributeSet = Xml.asAttributeSet(parser);

                    CheckBox checkBox = new CheckBox(getContext(), attributeSet);
                    // Closed only after the CheckBox constructor has read the attributes.
                    parser.close();
                    checkBox.setText(mapLayer.getName());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            // Checking requests the layer's elements with the server URL, its id,
                            // value and area keys, and the office title.
                            if (isChecked) {

                                try {
                                    mapController.getElement(getActivity(), mapLayer, mapServerUrl.getUrl(),
                                            mapServerUrl.getIdKey(), mapServerUrl.getValueKey(), mapServerUrl.getAreaKey(), SystemUtils
                                                    .getOfficeTitleByOfficeID(), new ObjectCallback<List<MapItem>>() {
                                                @Override
                                                public void onSuccess(List<MapItem> data) {
                                                    // Unchecked while loading: nothing is drawn.
                                                    if (!buttonView.isChecked()) {
                                                        return;
                                                    }
                                                    try {
                                                        // Keyed by layer id, so loading a layer again
                                                        // replaces its stored overlay, which leaves the map.
                                                        Overlay previous = multiPointMap.put(mapLayer.getId(), initBitmap(mapLayer.getName(), data));
                                                        if (previous != null) {
                                                            previous.remove();
                                                        }
                                                    } catch (MyException e) {
                                                        e.printStackTrace();
                                                        RestUtils.showToast(BitmapUtils.BITMAP_ERROR);
                                                    }
                                                }
                                            });
                                } catch (MyException e) {
                                    e.printStackTrace();
                                    RestUtils.showErrorToast(e);
                                }
                            } else {
                                // The overlay leaves the map but its entry stays in multiPointMap;
                                // a later load of the same layer replaces it through put.
                                if (multiPointMap.get(mapLayer.getId()) != null) {

                                    List<Overlay> overlays = new ArrayList<>();
                                    overlays.add(multiPointMap.get(mapLayer.getId()));

                                    mBaiduMap.removeOverLays(overlays);
                                }
                            }

                        }
                    });
                    autoWrapLineLayout.addView(checkBox);
                }
            }

        });

        // Shared by the points of every layer; it reads only the tapped item's title and position.
        onMultiPointClickListener = new BaiduMap.OnMultiPointClickListener() {
            @Override
            public boolean onMultiPointClick(MultiPoint multiPoint, MultiPointItem multiPointItem) {

                String data = multiPointItem.getTitle();
                // The title is name + CONTENT_STR + content, as set in initBitmap: index 0 is the
                // name, index 1 the content (kept when empty by the limit -1).
                String[] split = data.split(CONTENT_STR, -1);
                LatLng latLng = multiPointItem.getPoint();

                // Inflated without a parent; the confirm button is hidden, so the only action is
                // the close button.
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.map_manage_info, null);
                TextView name = inflate.findViewById(R.id.name);
                TextView context = inflate.findViewById(R.id.context);
                Button yes = inflate.findViewById(R.id.yesBtn);
                Button no = inflate.findViewById(R.id.noBtn);
                yes.setVisibility(View.GONE);
                // For example, the title "Pump&content=Flow 3" yields name "Pump" and content
                // "Flow 3", and "Pump&content=" yields an empty content.
                name.setText(split[0]);
                context.setText(split[1]);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBaiduMap.hideInfoWindow();
                    }
                });

                // Placed at the tapped point with a y offset of -47.
                InfoWindow mInfoWindow = new InfoWindow(inflate, latLng, -47);
                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }

        };

        mBaiduMap.setOnMultiPointClickListener(onMultiPointClickListener);

    }

    /**
     * Builds one multi-point overlay for a layer, with an icon chosen by layer name through
     * MapUtils and one point per item, adds it to the map and returns it. A MyException from these
     * calls reaches the caller, which then draws nothing.
     */
    private Overlay initBitmap(String mapLayerName, List<MapItem> data) throws MyException {

        MapUtils.BitmapInfo slBitmapInfo = MapUtils.getSLBitmapInfo(mapLayerName);
        BitmapDescriptor myImage = MapUtils.getBitmapDescriptor(slBitmapInfo.getName(), slBitmapInfo.getIndex());
        ArrayList<MultiPointItem> multiList = new ArrayList<MultiPointItem>();
        for (MapItem mapItem : data) {

            // The item's longitude is used as x and its latitude as y; they go through
            // mercator2Geographic and then transformWGS84ToGCJ02 before drawing.
            Coordinate coordinate = new Coordinate(mapItem.getLongitude(), mapItem.getLatitude());
            Coordinate geographic = ((MyApplication) x.app()).getGisMeasureUtils().mercator2Geographic(coordinate);
            double[] point = ChinaGisUtils.transformWGS84ToGCJ02(geographic.x, geographic.y);
            // point[0] is longitude and point[1] latitude, and LatLng takes latitude first; both
            // are rounded by DoubleUtils.getDouble to DictValues.GPS_SIZE_2.
            LatLng latlng = new LatLng(DoubleUtils.getDouble(point[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(point[0], DictValues.GPS_SIZE_2));
            MultiPointItem multiPointItem = new MultiPointItem(latlng);
            // Packs name and content so that the click listener can recover both from the title
            // alone.
            multiPointItem.setTitle(mapItem.getName() + CONTENT_STR + mapItem.getContent());
            multiList.add(multiPointItem);
        }

        MultiPointOption llCells = new MultiPointOption();
        llCells.setMultiPointItems(multiList);
        llCells.setIcon(myImage);
        // The icon is centred horizontally on the point, with the point three quarters of the way
        // down the icon.
        llCells.setAnchor(0.5f, 0.75f);

        return mBaiduMap.addOverlay(llCells);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView gets the fragment's resume and pause calls forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The status is saved before mMapView.onDestroy, while the map is still alive; initMapData
        // restores it on the next onCreateView.
        SharedPreferencesUtils.setMapLatLng(new LatLng(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude));
        SharedPreferencesUtils.setMapZoom(mBaiduMap.getMapStatus().zoom);

        mMapView.onDestroy();
        // Drops the binding so that the destroyed view hierarchy is not held by the fragment.
        binding = null;
    }
}
