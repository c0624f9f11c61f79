/*
 * Fetches map layers, map features, river centrelines and river boundary lines from ArcGIS REST
 * map services over xUtils HTTP, parses the JSON with fastjson, and keeps river records in a local
 * store through two service objects taken from the application. getMapLayer and getElement show a
 * loading dialog, post asynchronously and close the dialog when the request ends.
 * getRiverLevelAll, getRiverLevel and the Activity overload of getOneRiverSize run the blocking
 * lookups on the application's thread pool and hand results back with runOnUiThread. Each blocking
 * lookup checks the local store first, queries the server only on a miss, and saves what it
 * parses. deleteOldRiver clears cached centrelines when a new river version arrives, and the error
 * paths shown here end in a toast rather than in a callback.
 */
package com.seldenor.water.business.map.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldenor.water.MyApplication;
import com.seldenor.water.business.map.entity.MapItem;
import com.seldenor.water.business.map.entity.MapLayer;
import com.seldenor.water.business.map.entity.MapServerUrl;
import com.seldenor.water.business.map.entity.MasterRiver;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.map.entity.TblRiverSide;
import com.seldenor.water.business.map.service.TblRiverService;
import com.seldenor.water.business.map.service.TblRiverSideService;
import com.seldenor.water.common.DataController;
import com.seldenor.water.common.ObjectCallback;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.utils.JSONUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.StringUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 总控外部链接类
 */

public class MapController extends DataController {

    /**
     * Tag passed to error toasts, and message texts thrown as MyException by the parsers below
     * when a response lacks the expected parts.
     */
    public static final String TAG_NAME = "巡河资源库";
    public static final String RIVER_NULL = "我们缺少该河段中心线！";
    public static final String LOOK_RIVER_NULL = "没有需要巡视的河段！";
    public static final String NULL_RIVER_SIZE_ERROR = "我们缺少该河段边界线！";
    public static final String NULL_MAP_ERROR = "地理要素获取失败";
    public static final String NULL_OVERSCAN_ERROR = "我们缺少巡河轨迹！";
    public static final String NULL_LOCATION_ERROR = "当前位置坐标获取失败";

    /**
     * Toast tag for getUserRiver, used both for the collected checkNull messages and for network
     * errors.
     */
    private static final String TAG_RIVER_NAME = "待巡视河流";


    /**
     * Both services come from the application object when the controller is built, so x.app() must
     * already be set and must be a MyApplication, or the cast throws ClassCastException.
     */
    private TblRiverService tblRiverService = ((MyApplication) x.app()).getTblRiverService();
    private TblRiverSideService tblRiverSideService = ((MyApplication) x.app()).getTblRiverSideService();



    /**
     * ArcGis的地图服务
     */
    private List<MapServerUrl> mapServerUrls = new ArrayList<>();

    /**
     * Returns the field itself rather than a copy, so a caller that changes the list changes this
     * controller's service list too.
     */
    public List<MapServerUrl> getMapServerUrls() {
        return mapServerUrls;
    }

    /**
     * Registers four map service entries with ids "1" to "4", each built with its own newly
     * created key list rather than one shared list.
     */
    public MapController() {

        List<String> valueKey1 = new ArrayList<>();
        valueKey1.add("DISTRICT");
        valueKey1.add("AREA_DES");
        mapServerUrls.add(new MapServerUrl("1", "/FOUR_CHAOS_SERVER/SILUAN_SERVER_201912/MapServer", "201912四乱", "OBJECTID", "COUNTY_CODE", valueKey1));
        List<String> valueKey2 = new ArrayList<>();
        valueKey2.add("DISTRICT");
        valueKey2.add("AREA_DES");
        mapServerUrls.add(new MapServerUrl("2", "/FOUR_CHAOS_SERVER/SILUAN_SERVER_201906/MapServer", "201906四乱", "OBJECTID", "COUNTY_CODE", valueKey2));
        List<String> valueKey3 = new ArrayList<>();
        valueKey3.add("DISTRICT");
        valueKey3.add("AREA_DES");
        mapServerUrls.add(new MapServerUrl("3", "/FOUR_CHAOS_SERVER/SILUAN_SERVER_201812/MapServer", "201812四乱", "OBJECTID", "COUNTY_CODE", valueKey3));
        List<String> valueKey4 = new ArrayList<>();
        valueKey4.add("DISTRICT");
        valueKey4.add("AREA_DES");
        mapServerUrls.add(new MapServerUrl("4", "/FOUR_CHAOS_SERVER/SILUAN_SERVER_201806/MapServer", "201806四乱", "OBJECTID", "COUNTY_CODE", valueKey4));
    }

    /**
     * 转换成arcgisJson数据格式的url
     */
    public static String toArcgisJsonUrl(String url) {
        // Appends a query string asking for JSON output and all attribute fields, e.g.
        // ".../MapServer/3/query" becomes ".../MapServer/3/query?f=json&outFields=*". The input
        // must not already hold a query string, because a "?" is always added; further parameters
        // go in through RequestParams.
        return url + "?f=json&outFields=*";
    }


    /**
     * 清理旧的巡河资源库
     *
     * @param riverVersion
     * @throws Throwable
     */
    public void deleteOldRiver(String riverVersion) throws Throwable {
        // TextUtils.isEmpty also covers null, so a missing version only shows a toast and leaves
        // the stored rivers untouched.
        if (TextUtils.isEmpty(riverVersion)) {
            RestUtils.showErrorToast(new MyException("riverVersion不能为空"), TAG_NAME);
            return;
        }
        // The TblRiver rows are deleted before the new version is saved. If the delete throws, the
        // old version stays stored and the next call tries again; once the rows are gone,
        // getOneRiverLevel misses its cache and fetches each river anew.
        if (!riverVersion.equals(SharedPreferencesUtils.getRiverVersion())) {
            tblRiverService.delete(TblRiver.class);
            SharedPreferencesUtils.setRiverVersion(riverVersion);
        }
    }


    /**
     * 获取指定地图服务的图层
     *
     * @param context
     * @param mapServerUrl
     * @param objectCallback
     */
    public void getMapLayer(Activity context, MapServerUrl mapServerUrl, ObjectCallback<List<MapLayer>> objectCallback) {
        // The dialog is closed in onFinished, which xUtils calls after success, error or
        // cancellation, so every outcome dismisses it.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("加载中").show();
        // Queries the map service root with f=json, whose "layers" array lists every layer with
        // its id, name and, for group layers, subLayerIds.
        RequestParams params = getRequestCookie("http://203.0.113.10:9011/arcgis/rest/services" + mapServerUrl.getUrl() + "?&f=json");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A response that is valid JSON but not an object makes this cast throw
                    // ClassCastException, which the catch below reports as a toast.
                    JSONObject object = (JSONObject) JSON.parse(result);
                    if (object == null) {
                        RestUtils.showErrorToast(new MyException(NULL_MAP_ERROR), TAG_NAME);
                        return;
                    }
                    JSONArray layers = (JSONArray) object.get("layers");
                    if (layers == null) {
                        RestUtils.showErrorToast(new MyException(NULL_MAP_ERROR), TAG_NAME);
                        return;
                    }
                    List<MapLayer> mapLayers = new ArrayList<>();
                    // exclude carries over from one loop pass to the next and is never reset, so a
                    // group layer limits every layer listed after it.
                    String exclude = null;//组图层下唯一保留的子图层id
                    for (Object l : layers) {
                        MapLayer mapLayer = new MapLayer();
                        JSONObject layer = (JSONObject) l;
                        // A group layer itself is skipped, and its first sub-layer id becomes the
                        // only id accepted afterwards. For layers
                        // [{id:0,subLayerIds:[1,2]},{id:1},{id:2},{id:3}], layer 0 is skipped, 1
                        // is kept, and 2 and 3 are dropped; layers listed before any group layer
                        // are all kept. An empty subLayerIds array makes get(0) throw, and the
                        // catch reports it.
                        if (layer.get("subLayerIds") != null) {
                            JSONArray subLayerIds = (JSONArray) layer.get("subLayerIds");
                            exclude = subLayerIds.get(0).toString();//跳过组图层，记录其第一个子图层
                            continue;
                        }
                        if (layer.get("id") == null) {
                            continue;
                        }
                        if (exclude != null && !layer.get("id").toString().equals(exclude)) {
                            continue;//只取一个子图
                        }
                        // The list id joins the service id and the layer id, e.g. service "2" and
                        // layer "5" give "2_5". elementId keeps the bare layer id that getElement
                        // puts into its query URL.
                        mapLayer.setId(mapServerUrl.getId() + "_" + layer.get("id").toString());
                        mapLayer.setElementId(layer.get("id").toString());
                        if (layer.get("name") == null) {
                            continue;
                        }
                        mapLayer.setName(layer.get("name").toString());
                        mapLayers.add(mapLayer);
                    }
                    // The callback runs inside the try block, so an exception thrown by the
                    // caller's handler is also caught and shown as a toast.
                    objectCallback.onSuccess(mapLayers);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RestUtils.showErrorToast(ex, TAG_NAME);
            }

            // Cancellation shows no toast; the dialog is still closed in onFinished.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadingDialog.close();
            }
        });
    }

    /**
     * 从arcgis获取地图要素
     */
    public void getElement(Activity context, MapLayer mapLayer, String url, String idKey, List<String> contentKey, String likeKey, String likeValue, ObjectCallback<List<MapItem>> objectCallback) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("加载中").show();
        // Builds the layer query URL from the service path and the layer's element id, e.g. url
        // "/X/MapServer" with elementId "0" gives ".../X/MapServer/0/query?f=json&outFields=*".
        String stringUrl = toArcgisJsonUrl("http://203.0.113.10:9011/arcgis/rest/services" + url + "/" + mapLayer.getElementId() + "/query");
        RequestParams params = getRequestCookie(stringUrl);
        // Builds a prefix match: likeKey "COUNTY_CODE" and likeValue "1301" give COUNTY_CODE like
        // ('1301%'). Single quotes in the value are doubled, so a'b becomes 'a''b%'. A null
        // likeValue turns into the text "null" through String.valueOf. likeKey goes in as given.
        params.addQueryStringParameter("where", likeKey + " like ('" + String.valueOf(likeValue).replace("'", "''") + "%')");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Throwing here, rather than returning, sends the null response to the same
                    // catch and toast as the parse failures.
                    if (result == null) {
                        throw new MyException(NULL_MAP_ERROR);
                    }
                    JSONObject object = (JSONObject) JSON.parse(result);
                    if (object == null) {
                        RestUtils.showErrorToast(new MyException(NULL_MAP_ERROR), TAG_NAME);
                        return;
                    }
                    if (object.get("geometryType") == null) {
                        RestUtils.showErrorToast(new MyException(NULL_MAP_ERROR), TAG_NAME);
                        return;
                    }
                    String gType = object.get("geometryType").toString();
                    // Only point, polyline and polygon layers are read; any other geometry type
                    // rejects the whole response with a toast, and the callback is not called.
                    if (!gType.equals("esriGeometryPoint") && !gType.equals("esriGeometryPolyline") && !gType.equals("esriGeometryPolygon")) {
                        RestUtils.showErrorToast(new MyException(NULL_MAP_ERROR), TAG_NAME);
                        return;
                    }
                    JSONArray features = (JSONArray) object.get("features");
                    if (features == null) {
                        RestUtils.showErrorToast(new MyException(NULL_MAP_ERROR), TAG_NAME);
                        return;
                    }
                    List<MapItem> mapItems = new ArrayList<>();
                    // A feature that lacks attributes, geometry, usable coordinates or the idKey
                    // attribute is skipped without a message, and the remaining features are still
                    // returned.
                    for (Object f : features) {
                        MapItem mapItem = new MapItem();
                        JSONObject feature = (JSONObject) f;
                        if (feature == null) {
                            continue;
                        }
                        JSONObject attributes = (JSONObject) feature.get("attributes");
                        if (attributes == null) {
                            continue;
                        }
                        JSONObject geometry = (JSONObject) feature.get("geometry");
                        if (geometry == null) {
                            continue;
                        }
                        // For points, x is stored as longitude and y as latitude, both parsed from
                        // their text form with Double.valueOf.
                        if (gType.equals("esriGeometryPoint")) {
                            // 点转坐标
                            if (geometry.get("x") == null || geometry.get("y") == null) {
                                continue;
                            }
                            mapItem.setLongitude(Double.valueOf(geometry.get("x").toString()));
                            mapItem.setLatitude(Double.valueOf(geometry.get("y").toString()));
                        } else if (gType.equals("esriGeometryPolyline")) {
                            // 线取第一个点的坐标
                            if (geometry.get("paths") == null) {
                                continue;
                            }
                            JSONArray paths = (JSONArray) geometry.get("paths");
                            if (!fromLineToPoint(paths, mapItem)) {
                                continue;
                            }
                        } else if (gType.equals("esriGeometryPolygon")) {
                            // A polygon is handled like a line, through its rings, so the item is
                            // placed at the first vertex of the first ring rather than at a centre
                            // point.
                            if (geometry.get("rings") == null) {
                                continue;
                            }
                            JSONArray rings = (JSONArray) geometry.get("rings");
                            if (!fromLineToPoint(rings, mapItem)) {
                                continue;
                            }
                        }
                        // This check comes after the coordinates were set, so a feature without an
                        // id still costs a parse, and its item is then dropped.
                        if (attributes.get(idKey) == null) {
                            continue;
                        }
                        // 要素id
                        mapItem.setId(attributes.get(idKey).toString());
                        // 图层名
                        mapItem.setName(mapLayer.getName());
                        // 截取字段
                        StringBuilder sb = new StringBuilder();
                        // Joins the chosen attributes with a full-width comma and leaves out
                        // missing ones without empty separators. For keys [DISTRICT, AREA_DES],
                        // DISTRICT="A" and AREA_DES="B" give "A，B", while a missing AREA_DES gives
                        // just "A".
                        for (String k : contentKey) {
                            if (attributes.get(k) != null) {
                                if (sb.length() > 0) {
                                    sb.append("，" + attributes.get(k).toString());
                                } else {
                                    sb.append(attributes.get(k).toString());
                                }
                            }
                        }
                        mapItem.setContent(sb.toString());
                        mapItems.add(mapItem);
                    }
                    objectCallback.onSuccess(mapItems);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME);
                }
            }

            // Walks the paths in order and takes the first coordinate that has exactly two
            // numbers, writing it into mapItem and returning true. Coordinates with three or four
            // numbers (z or m values) are passed over, e.g. [[[1,2,3],[10,20]]] yields longitude
            // 10 and latitude 20. It returns false when no pair is found, and the caller then
            // skips the feature.
            private boolean fromLineToPoint(JSONArray paths, MapItem mapItem) {
                for (Object pathObject : paths) {
                    JSONArray path = (JSONArray) pathObject;
                    for (Object p : path) {
                        JSONArray coord = (JSONArray) p;
                        if (coord.size() != 2) {
                            continue;
                        }
                        mapItem.setLongitude(Double.valueOf(coord.get(0).toString()));
                        mapItem.setLatitude(Double.valueOf(coord.get(1).toString()));
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RestUtils.showErrorToast(ex, TAG_NAME);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadingDialog.close();
            }
        });
    }

    /**
     * 从服务器获取所有需要巡视的河段的信息
     *
     * @param stringCallback
     */
    public void getUserRiver(StringCallback stringCallback) {
        // No loading dialog is shown here; the request posts the userId saved in shared
        // preferences.
        String url = "http://203.0.113.10:9011/watergis-server/a/sysmgr/tblRelUserArea/api/relUserRiverSub";
        RequestParams params = getRequestCookie(url);
        params.addQueryStringParameter("userId", SharedPreferencesUtils.getUserId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                StringBuilder sb = new StringBuilder();
                List<TblRiver> tblRivers = new ArrayList<>();
                List<MasterRiver> masterRivers = JSONUtils.parseArray(result, MasterRiver.class);
                for (MasterRiver masterRiver : masterRivers) {
                    // A river without an area level takes the level stored for the current user,
                    // so that checkNull and the later level lookup have a value.
                    if (masterRiver.getAreaLevel() == null) {
                        //没有区划等级时使用当前用户的区划等级
                        masterRiver.setAreaLevel(SharedPreferencesUtils.getAreaLevel());
                    }
                    // A failed checkNull does not drop the river: its message is collected with a
                    // trailing ";", and the river is still added to the stored list. All messages
                    // are then shown in one toast.
                    try {
                        masterRiver.checkNull();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        sb.append(throwable.getMessage() + ";");
                    }
                    // Only id, name and area level are kept here; geometry, code and type are the
                    // fields getOneRiverLevel fetches and fills in.
                    TblRiver tblRiver = new TblRiver();
                    tblRiver.setAreaLevel(masterRiver.getAreaLevel());
                    tblRiver.setId(masterRiver.getRiverId());
                    tblRiver.setRiverName(masterRiver.getRiverName());
                    tblRivers.add(tblRiver);
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    RestUtils.showToast(TAG_RIVER_NAME + "：" + sb.toString());
                }
                // This replaces the stored river list with the rivers from this response. On a
                // network error nothing is stored and stringCallback is not called.
                SharedPreferencesUtils.setMasterRiverJson(JSONArray.toJSONString(tblRivers));
                stringCallback.onSuccess("同步成功！");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors only show a toast tagged with TAG_RIVER_NAME, and stringCallback
                // is not called.
                RestUtils.showErrorToast(ex, TAG_RIVER_NAME);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 从arcgis获取所有需要巡视的河段的巡视等级
     *
     * @param context
     * @param riverList
     * @param objectCallback
     */
    public void getRiverLevelAll(Activity context, List<TblRiver> riverList, ObjectCallback<List<TblRiver>> objectCallback) {
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            // Holds the id of the river being processed, so that a failure toast names the river
            // that broke the batch.
            String riverTag = null;
            @Override
            public void run() {
                // Rivers are looked up one after another, each being a cache hit or one blocking
                // request. The first failure ends the batch, so the callback gets no partial list,
                // but rivers already fetched stay saved by getOneRiverLevel.
                try {
                    List<TblRiver> tblRiverList = new ArrayList<>();
                    for (TblRiver river :
                            riverList) {
                        riverTag = "河段id：" + river.getId();
                        TblRiver tblRiver = getOneRiverLevel(river.getId(), river.getAreaLevel());
                        tblRiverList.add(tblRiver);
                    }
                    // The list is handed to the callback on the UI thread, because this code runs
                    // on a pool thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            objectCallback.onSuccess(tblRiverList);
                        }
                    });

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // riverTag is still null only when the failure happens before the first river,
                    // e.g. when riverList is null and the loop throws NullPointerException.
                    if(riverTag == null){
                        riverTag = TAG_NAME;
                    }
                    RestUtils.showErrorToast(throwable, riverTag);
                }
            }
        });
    }

    /**
     * 从arcgis获取河流的信息
     *
     * @param riverCode
     * @param areaLevel
     */
    public void getOneRiverSize(Activity context, String riverCode, String areaLevel, ObjectCallback<List<TblRiverSide>> objectCallback) {
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calls the blocking overload on a pool thread, which keeps its network
                    // request off the main thread, and posts the list back with runOnUiThread.
                    List<TblRiverSide> tblRiverSideList =  getOneRiverSize(riverCode,areaLevel);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            objectCallback.onSuccess(tblRiverSideList);
                        }
                    });

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME);
                }
            }
        });
    }

    /**
     * 河段边界线获取
     * @param riverCode
     * @param areaLevel
     * @return
     * @throws Throwable
     */
    public List<TblRiverSide> getOneRiverSize(String riverCode, String areaLevel) throws Throwable{
        // Blocking call: postSync runs on the calling thread. Android forbids network work on the
        // main thread, so this must run on a worker, as the Activity overload does. areaLevel
        // must be non-null, because equals is called on it after the cache lookup.
        if (StringUtil.isEmpty(riverCode)) {
            // Only riverCode is checked here; a null riverCode throws MyException before the cache
            // lookup or the replace call below could fail on it.
            throw new MyException("核验失败，传入参数不能为空！");
        }
        List<TblRiverSide> tblRiverSideList = tblRiverSideService.findList(riverCode,areaLevel);
        // A non-empty cached list is returned without any request. An empty result falls through,
        // so a river with no stored boundary is queried again on every call.
        if (tblRiverSideList.size() > 0) {
            return tblRiverSideList;
        }

        String url;
        // Picks the layer index by area level: "1" maps to layer 4, "2" to 3, "3" to 2, "4" to 1,
        // and any other value to 0. E.g. "2" queries
        // "/RIVER_SERVER/RIVER_MANAGEAREA_SERVER/MapServer/3/query".
        if (areaLevel.equals("1")) {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_MANAGEAREA_SERVER/MapServer/" + "4" + "/query";
        } else if (areaLevel.equals("2")) {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_MANAGEAREA_SERVER/MapServer/" + "3" + "/query";
        } else if (areaLevel.equals("3")) {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_MANAGEAREA_SERVER/MapServer/" + "2" + "/query";
        } else if (areaLevel.equals("4")) {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_MANAGEAREA_SERVER/MapServer/" + "1" + "/query";
        } else {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_MANAGEAREA_SERVER/MapServer/" + "0" + "/query";
        }
        String stringUrl = toArcgisJsonUrl(url);
        List<TblRiverSide> tblRiverSideArrayList = new ArrayList<>();
        RequestParams params = getRequestCookie(stringUrl);
        // Matches the river code exactly; single quotes in the code are doubled, so O'X becomes
        // RIVER_CODE='O''X'.
        params.addQueryStringParameter("where", "RIVER_CODE='" + riverCode.replace("'", "''") + "'");
        // postSync throws on network or HTTP failure, and the throwable reaches the caller
        // unchanged through the throws clause.
        String result = x.http().postSync(params,String.class);
        if (result == null) {
            throw new MyException(NULL_RIVER_SIZE_ERROR);
        }
        JSONObject object = (JSONObject) JSON.parse(result);
        if (object == null) {
            throw new MyException(NULL_RIVER_SIZE_ERROR);
        }
        JSONArray features = (JSONArray) object.get("features");
        if (features == null) {
            throw new MyException(NULL_RIVER_SIZE_ERROR);
        }
        // Unlike getOneRiverLevel, an empty features array is not an error here: it yields an
        // empty list and saves nothing.
        for (Object f : features) {
            TblRiverSide tblRiverSide = new TblRiverSide();
            tblRiverSide.preInsert();
            JSONObject feature = (JSONObject) f;
            if (feature == null) {
                continue;
            }
            JSONObject attributes = (JSONObject) feature.get("attributes");
            if (attributes == null) {
                continue;
            }
            Object geometry = feature.get("geometry");
            //填充geometry
            if (geometry == null) {
                continue;
            }
            // The geometry object is stored as JSON text, so its ArcGIS structure (paths or rings)
            // is kept as it was received.
            tblRiverSide.setGeometry(JSON.toJSONString(geometry));

            if (attributes.get("RIVER_NAME") == null) {
                continue;
            }
            tblRiverSide.setRiverName(attributes.get("RIVER_NAME").toString());

            if (attributes.get("RIVER_CODE") == null) {
                continue;
            }
            tblRiverSide.setRiverCode(attributes.get("RIVER_CODE").toString());
            // Each row is stored with the requested level, matching the code and level pair used
            // for the cache lookup above.
            tblRiverSide.setAreaLevel(areaLevel);
            // A row that fails checkNull throws and ends the loop, but the rows saved earlier in
            // this loop remain stored.
            tblRiverSide.checkNull();
            tblRiverSideService.save(tblRiverSide);
            tblRiverSideArrayList.add(tblRiverSide);
        }
        return tblRiverSideArrayList;
    }

    /**
     * 获取一个待巡视的河段中心线
     *
     * @param riverId
     * @param areaLevel
     * @throws Throwable
     */
    public TblRiver getOneRiverLevel(String riverId, String areaLevel) throws Throwable {
        // Both arguments are required, because the id goes into the where clause and the level
        // chooses the layer.
        if (StringUtil.isEmpty(riverId, areaLevel)) {
            throw new MyException("核验失败，传入参数不能为空！");
        }
        TblRiver tblRiver = new TblRiver();
        tblRiver.setId(riverId);
        // The cache is keyed by id alone, so a stored river is returned as it is even when its
        // area level differs from the areaLevel passed in.
        TblRiver searchObject = tblRiverService.findById(TblRiver.class, tblRiver.getId());
        if (searchObject != null) {
            return searchObject;
        }
        tblRiver.setAreaLevel(areaLevel);
        String url;
        // Same level-to-layer mapping as in getOneRiverSize, but on RIVER_LEVEL_SERVER; e.g. "4"
        // queries ".../RIVER_LEVEL_SERVER/MapServer/1/query".
        if (tblRiver.getAreaLevel().equals("1")) {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_LEVEL_SERVER/MapServer/" + "4" + "/query";
        } else if (tblRiver.getAreaLevel().equals("2")) {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_LEVEL_SERVER/MapServer/" + "3" + "/query";
        } else if (tblRiver.getAreaLevel().equals("3")) {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_LEVEL_SERVER/MapServer/" + "2" + "/query";
        } else if (tblRiver.getAreaLevel().equals("4")) {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_LEVEL_SERVER/MapServer/" + "1" + "/query";
        } else {
            url = "http://203.0.113.10:9011/arcgis/rest/services" + "/RIVER_SERVER/RIVER_LEVEL_SERVER/MapServer/" + "0" + "/query";
        }
        String stringUrl = toArcgisJsonUrl(url);
        RequestParams params = getRequestCookie(stringUrl);
        // Matches the river id exactly; quotes in the id are doubled, as in the other where
        // clauses.
        params.addQueryStringParameter("where", "RIVER_ID='" + tblRiver.getId().replace("'", "''") + "'");
        String result = x.http().postSync(params,String.class);
        if (result == null) {
            throw new MyException(RIVER_NULL);
        }
        JSONObject object = (JSONObject) JSON.parse(result);
        if (object == null) {
            throw new MyException(RIVER_NULL);
        }
        JSONArray features = (JSONArray) object.get("features");
        // An empty result counts as a missing centreline, and only the first feature is used; any
        // further features for the same id are ignored.
        if (features == null || features.isEmpty()) {
            throw new MyException(RIVER_NULL);
        }
        JSONObject feature = (JSONObject) features.get(0);
        if (feature == null) {
            throw new MyException(RIVER_NULL);
        }
        JSONObject attributes = (JSONObject) feature.get("attributes");
        if (attributes == null) {
            throw new MyException(RIVER_NULL);
        }
        Object geometry = feature.get("geometry");
        if (geometry == null) {
            throw new MyException(RIVER_NULL);
        }
        //填充geometry
        tblRiver.setGeometry(JSON.toJSONString(geometry));
        if (attributes.get("RIVER_NAME") == null) {
            throw new MyException(RIVER_NULL);
        }
        tblRiver.setRiverName(attributes.get("RIVER_NAME").toString());

        if (attributes.get("RIVER_CODE") == null) {
            throw new MyException(RIVER_NULL);
        }
        tblRiver.setRiverCode(attributes.get("RIVER_CODE").toString());

        // A missing RIVER_TYPE defaults to "0", so checkNull below does not reject the river for
        // lacking a type.
        if (attributes.get("RIVER_TYPE") != null) {
            tblRiver.setRiverType(attributes.get("RIVER_TYPE").toString());
        }else{
            tblRiver.setRiverType("0");
        }
        // checkNull runs before saving, so a river that fails it is never stored and is looked up
        // on the server again next time. saveOrUpdate makes later calls return this river from the
        // cache.
        tblRiver.checkNull();
        tblRiverService.saveOrUpdate(tblRiver);
        return tblRiver;
    }

    /**
     * 获取一个待巡视的河段中心线
     *
     * @param context
     * @param riverId
     * @param areaLevel
     * @param objectCallback
     */
    public void getRiverLevel(Activity context, String riverId, String areaLevel, ObjectCallback<TblRiver> objectCallback) {
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking lookup runs on the pool thread; the callback gets the river
                    // only on success, while a failure only shows a toast tagged with TAG_NAME.
                    TblRiver tblRiver = getOneRiverLevel(riverId, areaLevel);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            objectCallback.onSuccess(tblRiver);
                        }
                    });

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME);
                }
            }
        });
    }

}
