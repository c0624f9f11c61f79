/*
 * Each test calls open first: it logs in, taps a home cell, builds the WebViewActivity from the
 * intent that tap started, and keeps that activity, its WebView and the bridge the page calls in
 * fields. The tests then call the bridge as the page would. They read server data through
 * pageRequest, which hands a request to the WebView client's shouldInterceptRequest and returns
 * the JSON body. pageProblem rebuilds the problem JSON a page sends back, pickFromAlbum runs
 * PhotoActivity and passes its result on, and serverRow finds a row on the rule's server. Answers
 * are checked against the local database and the server rows.
 */
package com.seldenor.water.ui.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.ui.login.LoginActivity;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.ui.map.LocationActivity;
import com.seldenor.water.ui.patrol.BaiduPatrolRouteActivity;
import com.seldenor.water.ui.patrol.PatrolProblemListActivity;
import com.seldenor.water.ui.view.PhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

/**
 * The six web modules of the home screen: each opened as its home cell opens it, then driven
 * through the bridge its page calls, or through MyWebView's own request path for its server reads.
 */
@RunWith(RobolectricTestRunner.class)
public class WebModulesJobsTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * These three fields are set by open and are null until it runs; each open replaces them.
     */
    private WebViewActivity web;
    private WebView webView;
    private JSInterface android;

    /** Logs in, waits for the main screen's sync and taps home cell `cell` of grid `gridId`. */
    private void open(int gridId, int cell, String page) {
        MainActivity main = StandInRule.startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // Clears what the startup started, such as permission requests, so the next started
        // activity is the cell's.
        shadowOf(main).clearNextStartedActivities();
        GridView grid = main.findViewById(gridId);
        // A fresh cell view from the adapter carries the click handler, so the grid needs no
        // layout.
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.live_iv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = web.findViewById(R.id.id_web);
        assertEquals(pageUrl(page), shadowOf(webView).getLastLoadedUrl());
        // The page reaches the app through the object registered under the name android.
        android = (JSInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    private static String pageUrl(String page) {
        // For example "wtzg" gives file:android_asset/web-ui/wtzg/index.html.
        return "file:android_asset/web-ui/" + page + "/index.html";
    }

    /** A request of the page (its XMLHttpRequest) as MyWebView's client answers it. */
    private String pageRequest(String url) throws Exception {
        // A POST without headers that is neither main-frame nor a redirect, as a page's
        // XMLHttpRequest would be.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "POST"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // The response must not be null: the client has to answer the request itself rather than
        // let the WebView fetch it.
        WebResourceResponse response = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request);
        assertEquals("application/json", response.getMimeType());
        try (InputStream in = response.getData()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reading stops at -1, the end of the stream; the buffer is never empty, so a read of
            // 0 does not occur.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> ids(String json, String key) {
        List<String> ids = new ArrayList<>();
        // The JSON must be an array; each row's value under key is kept in row order, and a row
        // without the key adds null.
        for (JSONObject row : JSON.parseArray(json).toJavaList(JSONObject.class)) {
            ids.add(row.getString(key));
        }
        return ids;
    }

    /** The problem JSON the page sends back: what findByLxlgInfo gave, less fieldList, plus photos. */
    private String pageProblem(String id, String... photoUrls) throws Throwable {
        // The page starts from the problem detail the bridge returned.
        JSONObject problem = JSON.parseObject(android.findByLxlgInfo(id));
        // fieldList is dropped because the page does not send it back.
        problem.remove("fieldList");
        for (String url : photoUrls) {
            // A URL containing businessType=11 goes to eImageUrl and any other to mImageUrl; the
            // album URL ends in &businessType=10, so it lands in mImageUrl.
            problem.getJSONArray(url.contains("businessType=11") ? "eImageUrl" : "mImageUrl").add(url);
        }
        return problem.toJSONString();
    }

    /** The page's album button: PhotoActivity picks `picture` (null: cancelled), WebViewActivity gets its result. */
    private void pickFromAlbum(String problemId, File picture) {
        // Type "10" is the album, which starts PhotoActivity for a result.
        android.choosePhoto(problemId, "10");
        ShadowActivity.IntentForResult album = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), album.intent.getComponent().getClassName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, album.intent).setup().get();
        // The picker PhotoActivity started gets its result: cancelled with no data when picture is
        // null, otherwise OK with the file's Uri.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent,
                picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picture == null ? null : new Intent().setData(Uri.fromFile(picture)));
        // PhotoActivity's own result code and intent are then passed to WebViewActivity as the
        // answer to the album request.
        shadowOf(web).receiveResult(album.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
    }

    private static File picture() throws Exception {
        File picture = new File(x.app().getFilesDir(), "river.jpg");
        // These four bytes are what the upload test later expects on the server.
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        return picture;
    }

    private JSONObject serverRow(String collection, String key, String value) {
        for (JSONObject row : standIn.server().rows(collection)) {
            if (value.equals(row.getString(key))) {
                return row;
            }
        }
        // Null when no row matches, which waitUntil checks use to poll until the row appears.
        return null;
    }

    @Test
    public void wtzgListsOpensPhotographsAndSubmitsARectification() throws Throwable {
        open(R.id.gridView1, 1, "wtzg");
        // For the patroller only q-p-01 is waiting to be rectified.
        assertEquals(List.of("q-p-01"), ids(android.findByWtzgDb(), "id"));
        JSONObject row = JSON.parseArray(android.findByWtzgDb()).getJSONObject(0);
        assertEquals("水域岸线", row.getString("problemTypeName"));
        assertEquals("巡河上报", row.getString("problemSourceName"));

        JSONObject info = JSON.parseObject(android.findByLxlgInfo("q-p-01"));
        assertEquals("大黑河（金河镇段）", info.getString("riverName"));
        JSONObject checkPoint = info.getJSONArray("fieldList").getJSONObject(0);
        // The first field's label and value read together as the checked part of the bank.
        assertEquals("检查部位：岸线", checkPoint.getString("label") + checkPoint.getString("value"));
        assertEquals(List.of("巡河发现问题上报"), ids(android.getProblemList("q-p-01"), "reason"));

        android.toLocationProblem("q-p-01");
        Intent location = shadowOf(web).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), location.getComponent().getClassName());
        // The location screen gets the problem id under ID.
        assertEquals("q-p-01", location.getStringExtra("ID"));

        android.takePhoto("q-p-01", "11");
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Taking a photo passes business type 11 and photo type 10, and the extras also carry the
        // latitude.
        assertEquals("11", camera.intent.getStringExtra("BUSINESS_TYPE"));
        assertEquals(10, camera.intent.getIntExtra("PHOTO_TYPE", 0));
        assertEquals(40.7285, camera.intent.getDoubleExtra("lat", 0), 1e-9);

        File picture = picture();
        pickFromAlbum("q-p-01", picture);
        String js = shadowOf(webView).getLastLoadedUrl();
        // The picked file is reported to the page by loading a javascript: URL that calls
        // refreshPhoto with the file URL and an id query.
        assertTrue(js, js.startsWith("javascript:(function(){refreshPhoto('file://" + picture.getPath() + "?id="));
        // The argument of refreshPhoto is the text between "('" and "')".
        String photoUrl = js.substring(js.indexOf("('") + 2, js.indexOf("')"));
        assertTrue(photoUrl, photoUrl.endsWith("&businessType=10"));

        android.submitWtzg(pageProblem("q-p-01", photoUrl));
        // Submitting sets the server's status to 5 and moves the problem from the to-do list to
        // the done list.
        assertEquals(5, serverRow("problems", "id", "q-p-01").getIntValue("problemProcessStatus"));
        assertTrue(ids(android.findByWtzgYb(), "id").contains("q-p-01"));
        assertEquals("[]", android.findByWtzgDb());
        // Advancing the main looper by 5 s lets the delayed photo upload start, and the test then
        // waits for the file row to reach the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StandInRule.waitUntil("photo upload", () -> serverRow("files", "businessId", "q-p-01") != null);
        JSONObject file = serverRow("files", "businessId", "q-p-01");
        assertEquals("10", file.getString("businessType"));
        // The uploaded content is the picked picture's four bytes.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, standIn.server().fileBytes(file.getString("fileId")));
    }

    @Test
    public void lxlgSubmitsAnImmediateRectificationToTheServer() throws Throwable {
        open(R.id.gridView1, 2, "lxlg");
        assertEquals(List.of("q-p-02"), ids(android.findByLxlgDb(), "id"));
        assertEquals(List.of("q-p-03"), ids(android.findByLxlgYb(), "id"));

        android.submitLxlg(pageProblem("q-p-02"));
        TblTaskProblem local = ((MyApplication) x.app()).getTblTaskProblemService().findById(TblTaskProblem.class, "q-p-02");
        // An immediate rectification sets status 6 and handle source 2 in the local table at once.
        assertEquals(6, local.getProblemProcessStatus());
        assertEquals(2, local.getHandleSource());
        assertEquals("[]", android.findByLxlgDb());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The status reaches the server after the delayed upload, and the server then adds the
        // rectified entry to the problem's history.
        StandInRule.waitUntil("upload", () -> serverRow("problems", "id", "q-p-02").getIntValue("problemProcessStatus") == 6);
        assertTrue(ids(android.getProblemList("q-p-02"), "reason").contains("问题已整改"));
        // The done list shows q-p-02 only after the data is synced back.
        StandInRule.waitUntil("resync", () -> ids(android.findByLxlgYb(), "id").contains("q-p-02"));
    }

    @Test
    public void hztxShowsTheUsersAreaAndLevelAndGoesHome() {
        open(R.id.gridView2, 0, "hztx");
        // Area id and level are read from the logged-in patroller.
        assertEquals("150105102", android.getAreaId());
        assertEquals("4", android.getAreaLevel());
        android.toHome();
        // toHome closes the module.
        assertTrue(web.isFinishing());
    }

    @Test
    public void anOutsideLinkOpensInTheBrowserWhileTheServersPagesStayInTheModule() {
        open(R.id.gridView2, 0, "hztx");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An outside link is handled by the client, which returns true and starts a browser with
        // ACTION_VIEW while the page stays where it was.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/river"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/river", browser.getDataString());
        assertEquals(pageUrl("hztx"), shadowOf(webView).getLastLoadedUrl());
        // A page of the app's own server is loaded into the module's WebView instead.
        client.shouldOverrideUrlLoading(webView, "http://203.0.113.10:9011/yszc.html");
        assertEquals("http://203.0.113.10:9011/yszc.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void hhdaFetchesTheRiverOfAPlanAndCachesIt() throws Throwable {
        open(R.id.gridView2, 1, "hhda");
        // The plan list goes through the intercepted request path, and the first plan supplies the
        // river id and area level.
        JSONObject task = JSON.parseArray(pageRequest("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTask/api/?pageNo=1&pageSize=100000"))
                .getJSONObject(0);
        JSONObject line = JSON.parseObject(android.saveAndFindRiver(task.getString("riverId"), task.getString("areaLevel")));
        JSONArray points = line.getJSONArray("lineList").getJSONObject(0).getJSONArray("pointList");
        // The river's first line has three points, the first close to the expected coordinates.
        assertEquals(3, points.size());
        assertEquals(111.7, points.getJSONObject(0).getDoubleValue("lng"), 0.05);
        assertEquals(40.75, points.getJSONObject(0).getDoubleValue("lat"), 0.05);
        double center = line.getJSONObject("center").getDoubleValue("lat");
        // The returned box surrounds its centre: south-west latitude below it, north-east above.
        assertTrue(line.getJSONObject("southwest").getDoubleValue("lat") < center
                && center < line.getJSONObject("northeast").getDoubleValue("lat"));
        // Fetching the river also stores it in the local river table under the plan's river id.
        TblRiver cached = ((MyApplication) x.app()).getTblRiverService().findById(TblRiver.class, task.getString("riverId"));
        assertEquals(task.getString("riverName"), cached.getRiverName());
    }

    @Test
    public void xhtjListsTheUsersBatchesAndOpensTrackAndProblems() throws Exception {
        open(R.id.gridView2, 2, "xhtj");
        String list = pageRequest("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTask/api/patrolPeopleDetail?pageNo=1&pageSize=50");
        // The two batches come back with b-p-02 first, and the server saw the request as a POST.
        assertEquals(List.of("b-p-02", "b-p-01"), ids(list, "batchNo"));
        assertEquals("POST", standIn.server().lastMethod("/watergis-server/a/sysmgr/tblTask/api/patrolPeopleDetail"));
        // The second row, b-p-01, is passed to the bridge as the page would pass it.
        String batch = JSON.parseArray(list).getJSONObject(1).toJSONString();

        android.toXhgj(batch);
        Intent track = shadowOf(web).getNextStartedActivity();
        assertEquals(BaiduPatrolRouteActivity.class.getName(), track.getComponent().getClassName());
        // The batch JSON reaches the track screen unchanged.
        assertEquals(batch, track.getStringExtra("TBL_TASK_BATCH"));

        android.toXhwt(batch);
        Intent problems = shadowOf(web).getNextStartedActivity();
        assertEquals(PatrolProblemListActivity.class.getName(), problems.getComponent().getClassName());
        // Problem type "3" makes the list show the batch's three problems.
        assertEquals("3", problems.getStringExtra("IS_PROBLEM_TYPE"));
        PatrolProblemListActivity screen = Robolectric.buildActivity(PatrolProblemListActivity.class, problems).setup().get();
        assertEquals(3, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void xhyjReadsTheSessionUsersPlans() throws Exception {
        open(R.id.gridView2, 3, "xhyj");
        JSONArray tasks = JSON.parseArray(pageRequest("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTask/api/?pageNo=1&pageSize=100000"));
        // All twelve plans belong to the logged-in user 10001 and each carries the alert and
        // progress fields.
        assertEquals(12, tasks.size());
        for (JSONObject task : tasks.toJavaList(JSONObject.class)) {
            assertEquals("10001", task.getString("userId"));
            assertTrue(task.toJSONString(), task.containsKey("alertDate") && task.containsKey("finishedTimes")
                    && task.containsKey("times") && task.containsKey("status"));
        }
    }

    @Test
    public void listsSplitTheUsersSyncedProblemsIntoToDoAndDoneAndLeaveOutOtherUsers() throws Throwable {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInRule.login(login, StandInRule.CHIEF, StandInRule.CHIEF_PASSWORD);
        AtomicBoolean synced = new AtomicBoolean();
        ((MyApplication) x.app()).getTblTaskProblemController().synProblemAndBusiness(login, result -> synced.set(true));
        StandInRule.waitUntil("chief's sync", synced::get);
        open(R.id.gridView1, 1, "wtzg");
        assertEquals("10002", ((MyApplication) x.app()).getTblTaskProblemService()
                .findById(TblTaskProblem.class, "q-c-01").getFlowUserId());
        // The patroller's lists leave out q-c-01 and split the patroller's own problems into to-do
        // and done.
        assertEquals(List.of("q-p-01"), ids(android.findByWtzgDb(), "id"));
        assertEquals(List.of("q-p-04"), ids(android.findByWtzgYb(), "id"));
        assertEquals(List.of("q-p-02"), ids(android.findByLxlgDb(), "id"));
        assertEquals(List.of("q-p-03"), ids(android.findByLxlgYb(), "id"));
    }

    @Test
    public void savingKeepsARectificationToDoOnThePhoneWithItsPhotos() throws Throwable {
        open(R.id.gridView1, 1, "wtzg");
        pickFromAlbum("q-p-01", null);
        // A cancelled pick loads no refreshPhoto call, so the page stays the last thing loaded.
        assertEquals(pageUrl("wtzg"), shadowOf(webView).getLastLoadedUrl());

        pickFromAlbum("q-p-01", picture());
        String js = shadowOf(webView).getLastLoadedUrl();
        android.saveWtzg(pageProblem("q-p-01", js.substring(js.indexOf("('") + 2, js.indexOf("')"))));
        // Saving only stores the rectification on the phone.
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // the reopened page shows the saved photo and saves it again as the same file
        android.saveWtzg(pageProblem("q-p-01"));
        List<TblBusinessFile> files = ((MyApplication) x.app()).getTblBusinessFileService().findList("q-p-01");
        // Saving twice keeps one file row, with the album's type 10.
        assertEquals(1, files.size());
        assertEquals("10", files.get(0).getBusinessType());
        assertEquals(List.of("q-p-01"), ids(android.findByWtzgDb(), "id"));
        // The problem stays on the to-do list, and the server keeps status 4.
        assertEquals(4, serverRow("problems", "id", "q-p-01").getIntValue("problemProcessStatus"));

        android.saveLxlg(pageProblem("q-p-02"));
        assertEquals(List.of("q-p-02"), ids(android.findByLxlgDb(), "id"));
        AtomicBoolean synced = new AtomicBoolean();
        ((MyApplication) x.app()).getTblTaskProblemController().synProblemAndBusiness(web, result -> synced.set(true));
        StandInRule.waitUntil("sync", synced::get);
        // A sync after saving pushes neither the saved status nor its photos.
        assertEquals(4, serverRow("problems", "id", "q-p-02").getIntValue("problemProcessStatus"));
        assertTrue(standIn.server().rows("files").isEmpty());
    }

    @Test
    public void aRefusedSubmitKeepsTheRectificationToDo() throws Throwable {
        open(R.id.gridView1, 1, "wtzg");
        // Renaming the server row means the server no longer finds q-p-01.
        serverRow("problems", "id", "q-p-01").put("id", "q-p-01-withdrawn");
        android.submitWtzg(pageProblem("q-p-01"));
        assertEquals("提交失败：问题不存在！", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves q-p-01 on the to-do list.
        assertEquals(List.of("q-p-01"), ids(android.findByWtzgDb(), "id"));
    }

    @Test
    public void riverArchiveComesFromThePhoneOnceCachedAndIsNullForAnUnknownRiver() throws Throwable {
        open(R.id.gridView2, 1, "hhda");
        String line = android.saveAndFindRiver("150105102001", "4");
        // the cached river answers whatever level is asked now
        assertEquals(line, android.saveAndFindRiver("150105102001", "1"));
        // An unknown river gives null and a toast saying the centre line is missing.
        assertEquals(null, android.saveAndFindRiver("150105102999", "4"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("我们缺少该河段中心线"));
    }
}
