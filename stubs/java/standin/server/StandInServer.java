/*
 * A stand-in for the app's server at http://203.0.113.10:9011, which can't be had here: the
 * management server under /watergis-server, the ArcGIS REST map service under
 * /arcgis/rest/services, the update package /app-release.apk and the privacy page /yszc.html.
 * It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort),
 * so every request line carries the absolute URL. It keeps its data in memory, one list of JSON
 * objects per collection, loaded from stubs/server/data.json (or the file named by the system
 * property standin.data); it stores what the app posts and answers every query from what it holds.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.TypeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each HTTP exchange goes through handle: a Request is parsed from the exchange, route picks the
 * watergis, ArcGIS or file reply, and the Reply is written back. Parsing runs on the worker
 * thread, but routing and every read or write of the shared maps happens while holding this
 * object's monitor, so the in-memory collections, sessions, uploads and method log change one
 * request at a time. The public rows, lastMethod and fileBytes methods take the same monitor, so a
 * test can read state between requests. Call start first, read getPort to learn the port, and call
 * stop when done.
 */
public class StandInServer {

    /**
     * Relative, so it resolves against the JVM's working directory; its folder also holds the apk
     * and privacy page that file() serves.
     */
    private static final String DATA_FILE = "stubs/server/data.json";
    private static final String WATERGIS = "/watergis-server";
    private static final String ARCGIS = "/arcgis/rest/services/";
    private static final String JSON_TYPE = "application/json;charset=UTF-8";
    /**
     * Names both the cookie that currentUser looks for and the key under which login hands the new
     * session id back.
     */
    private static final String SESSION_COOKIE = "jeeplus.session.id";
    /**
     * A batch whose status is 2 is still running; addBatches counts a patrol only when a batch
     * leaves this state.
     */
    private static final int STATUS_UNFINISHED_BATCH = 2;
    /**
     * Problem statuses 5 and 6 both count as rectified in problemList and uploadProblems; rectify
     * always sets 5.
     */
    private static final int STATUS_RECTIFIED = 5;
    private static final int STATUS_RECTIFIED_AT_ONCE = 6;

    /**
     * Group 1 is the service path and group 2 the layer index when the path ends in /N/query:
     * "Water/Rivers/MapServer/3/query" gives "Water/Rivers" and "3", and "Water/Rivers/MapServer"
     * gives group 2 null.
     */
    private static final Pattern ARC_PATH = Pattern.compile("(.+)/MapServer(?:/(\\d+)/query)?/?");
    /**
     * One condition only: field, then = or LIKE in any case, then a quoted text with '' for a
     * quote (group 3) or a number (group 4), optionally in parentheses; "ID = 7" gives ID, =,
     * null, 7.
     */
    private static final Pattern WHERE = Pattern.compile(
            "\\s*(\\w+)\\s*(=|(?i:like))\\s*\\(?\\s*(?:'((?:[^']|'')*)'|(-?[\\d.]+))\\s*\\)?\\s*");
    /**
     * A where that is blank or "1=1" selects every feature.
     */
    private static final Pattern WHERE_ALL = Pattern.compile("\\s*(1\\s*=\\s*1)?\\s*");

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final File dataDir;
    /**
     * Kept in file order; each list is mutable and its rows are edited in place by the handlers.
     */
    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
    // session id -> user id
    private final Map<String, String> sessions = new HashMap<>();
    // attId -> uploaded file
    private final Map<String, Part> uploads = new HashMap<>();
    // path -> method of the last request on it
    private final Map<String, String> methods = new HashMap<>();

    /**
     * Only top-level arrays in the data file become collections; other values are skipped.
     * OrderedField keeps each row's key order, so replies list fields as the file does. The data
     * is loaded before the server starts listening, so no request sees an empty store, and a
     * missing or unreadable file fails start with an IOException.
     */
    private StandInServer(int port) throws IOException {
        File dataFile = new File(System.getProperty("standin.data", DATA_FILE)).getAbsoluteFile();
        dataDir = dataFile.getParentFile();
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                collections.put(entry.getKey(), ((JSONArray) entry.getValue()).toJavaList(JSONObject.class));
            }
        }
        // Daemon threads do not keep the JVM alive by themselves, which is why main blocks on
        // join; the pool may run several exchanges at once, but routing is serialized in handle.
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        // Bound to the loopback address only; a backlog of 0 lets the system choose the queue
        // length.
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.setExecutor(executor);
        // A single context at "/" sends every path to handle, where route does the dispatch.
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public static StandInServer start(int port) throws IOException {
        // Returns once the server is listening, so requests can be made straight away; with port
        // 0, getPort tells which port was taken.
        return new StandInServer(port);
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /**
     * stop(0) does not wait for open exchanges, and shutdownNow then interrupts the worker
     * threads.
     */
    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    /**
     * The rows the server holds in one collection: users, dicts, problemOptions, notices, tasks,
     * userRivers, batches, logs, problems, records, files, layers.
     */
    public synchronized List<JSONObject> rows(String collection) {
        // The list is a new one, but its JSONObjects are the stored rows, so editing one changes
        // what later requests see; an unknown name is added as an empty collection by table().
        return new ArrayList<>(table(collection));
    }

    /**
     * The method (GET, POST...) of the last request on a path such as /watergis-server/a/login, or null.
     */
    public synchronized String lastMethod(String path) {
        // Recorded before routing, so a request that fails still counts; only a request whose body
        // could not be read is missing.
        return methods.get(path);
    }

    /**
     * The bytes uploaded under an attId, or null.
     */
    public synchronized byte[] fileBytes(String attId) {
        // The stored array itself is returned, not a copy.
        Part part = uploads.get(attId);
        return part == null ? null : part.content;
    }

    public static void main(String[] args) throws Exception {
        // An optional first argument is the port; a non-numeric one ends main with
        // NumberFormatException.
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StandInServer listening on 127.0.0.1:" + server.getPort());
        // Flushed so that a parent process reading standard output learns the port without waiting
        // for more output.
        System.out.flush();
        // Joining the current thread never returns, which keeps the JVM running while the daemon
        // workers serve requests.
        Thread.currentThread().join();
    }

    /**
     * Any exception from parsing or routing becomes a 500 reply whose body is the exception's
     * text, so one bad request does not end the exchange without an answer.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                methods.put(request.path, exchange.getRequestMethod());
                reply = route(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // A length of -1 tells HttpExchange there is no body; writing the empty array afterwards
        // adds nothing.
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        exchange.getResponseBody().write(reply.bytes);
        exchange.close();
    }

    /**
     * Exact paths are checked before the prefixes; a watergis path outside /a/ and anything else
     * get the 404 text reply. A missing apk or privacy file throws IOException, which handle turns
     * into a 500.
     */
    private Reply route(Request request) throws IOException {
        String path = request.path;
        if (path.equals("/app-release.apk")) {
            return file("app-release.apk", "application/vnd.android.package-archive");
        } else if (path.equals("/yszc.html")) {
            return file("yszc.html", "text/html;charset=UTF-8");
        } else if (path.startsWith(ARCGIS)) {
            return arcgis(path.substring(ARCGIS.length()), request);
        } else if (path.startsWith(WATERGIS + "/a/")) {
            return watergis(path.substring(WATERGIS.length()), request);
        }
        return notFound(path);
    }

    /**
     * The path arrives with /watergis-server removed. Named cases are matched before the default
     * branch, so patrolPeopleDetail and riverPatrolTrack never reach the user-id pattern below.
     */
    private Reply watergis(String path, Request request) {
        switch (path) {
            case "/a/login":
                return login(request);
            case "/a/sys/user/api/put":
                return updateMobile(request);
            case "/a/sys/user/appModifyPwd":
                return updatePassword(request);
            case "/a/sys/dict/api/list":
                // Without a type parameter every dict is returned; with one, only the dicts whose
                // type equals it.
                return json(request.param("type") == null ? table("dicts") : match("dicts", "type", request.param("type")));
            case "/a/oa/oaNotify/api/appNotifyList":
                return json(sortByTime(table("notices"), "releaseTime", false));
            case "/a/sysmgr/tblProblemOption/api/all":
                return json(table("problemOptions"));
            case "/a/sysmgr/tblTaskBatch/api/batchAdd":
                return addBatches(request);
            case "/a/sysmgr/tblPatrolLog/api/batchAdd":
                return addAll(request, "logs", "id");
            case "/a/sysmgr/tblTask/api/patrolPeopleDetail":
                // Batches of the given user, or of the session user when userId is empty, newest
                // startTime first, then paged.
                return json(page(sortByTime(match("batches", "userId", userIdOrSession(request, request.param("userId"))), "startTime", false), request));
            case "/a/sysmgr/tblTask/api/riverPatrolTrack":
                // The patrol track runs oldest to newest by gpsTime.
                return json(sortByTime(match("logs", "batchNo", request.param("batchNo")), "gpsTime", true));
            case "/a/sysmgr/tblTaskProblem/api/taskProblemUpload":
                return uploadProblems(request);
            case "/a/sysmgr/tblTaskProblem/api/queryImageList":
                List<JSONObject> files = match("files", "businessId", request.param("problemId"));
                // Images come in orderNo order; a row without orderNo counts as 0 and so sorts
                // first.
                files.sort(Comparator.comparingInt(file -> file.getIntValue("orderNo")));
                return json(files);
            case "/a/tools/slf/api/uploadBusinessFile":
                return uploadFile(request);
            case "/a/tools/slf/api/downImgFile":
                Part part = uploads.get(request.param("attId"));
                // The stored bytes go back with the content type their part was uploaded with.
                return part == null ? notFound(path) : new Reply(200, part.contentType, part.content);
            case "/a/problem/api/getProblemListByBatchNo":
                // Unlike the other list endpoints, these problems come wrapped in the ajax
                // envelope, under "object".
                return ajax(true, "获取成功", null,
                        page(sortByTime(match("problems", "batchNo", request.param("batchNo")), "reportTime", false), request));
            case "/a/problem/api/getAlreadyHandledList":
                return problemList(request, true);
            case "/a/problem/api/getProblemList":
                return problemList(request, false);
            case "/a/problem/api/problemRectification":
                return rectify(request);
            case "/a/problem/api/getProblemRecods":
                // Handling records run from oldest to newest by handlerTime.
                return json(sortByTime(match("records", "problemId", request.param("problemId")), "handlerTime", true));
            case "/a/sysmgr/tblRelUserArea/api/relUserRiverSub":
                // Only riverId, riverName and areaLevel of each link row are sent.
                List<JSONObject> rivers = new ArrayList<>();
                for (JSONObject row : match("userRivers", "userId", request.param("userId"))) {
                    JSONObject river = new JSONObject(true);
                    river.put("riverId", row.get("riverId"));
                    river.put("riverName", row.get("riverName"));
                    river.put("areaLevel", row.get("areaLevel"));
                    rivers.add(river);
                }
                return json(rivers);
            default:
                String tasksPath = "/a/sysmgr/tblTask/api/";
                // A path with exactly one segment after the prefix carries the user id:
                // "/a/sysmgr/tblTask/api/u1" asks for u1's tasks, and an empty segment asks for
                // the session user's tasks.
                if (path.startsWith(tasksPath) && path.indexOf('/', tasksPath.length()) < 0) {
                    String userId = userIdOrSession(request, path.substring(tasksPath.length()));
                    return json(page(sortByTime(match("tasks", "userId", userId), "startDate", false), request));
                }
                return notFound(path);
        }
    }

    /**
     * The password is compared ignoring case, and a missing username finds no user. Each
     * successful login adds a new random session and keeps the older ones valid.
     */
    private Reply login(Request request) {
        JSONObject user = first("users", "username", request.param("username"));
        String password = request.param("password");
        if (user == null || password == null || !password.equalsIgnoreCase(user.getString("password"))) {
            return ajax(false, "用户名或密码错误, 请重试.", null, null);
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user.getString("id"));
        JSONObject body = new JSONObject(true);
        body.put("name", user.getString("name"));
        body.put("userId", user.getString("id"));
        body.put("mobileNo", user.getString("mobileNo"));
        body.put("areaName", user.getString("areaName"));
        body.put("areaCode", user.getString("areaCode"));
        body.put("grader", user.getString("grader"));
        body.put(SESSION_COOKIE, sessionId);
        body.put("jobtitle", user.getString("jobtitle"));
        body.put("jobtitleType", user.getString("jobtitleType"));
        return ajax(true, "登录成功!", body, null);
    }

    /**
     * The user is found by the id parameter, not by the session, and the change is made on the
     * stored row, so a later login returns the new number.
     */
    private Reply updateMobile(Request request) {
        JSONObject user = first("users", "id", request.param("id"));
        String mobile = request.param("mobile");
        if (user == null) {
            return ajax(false, "用户不存在！", null, null);
        }
        if (mobile == null || mobile.isEmpty()) {
            return ajax(false, "手机号不能为空！", null, null);
        }
        user.put("mobileNo", mobile);
        return ajax(true, "保存成功", null, null);
    }

    /**
     * The checks run in order: a known user, then a matching old password ignoring case, then a
     * non-empty new password; only when all pass is the stored password replaced.
     */
    private Reply updatePassword(Request request) {
        JSONObject user = currentUser(request);
        String oldPassword = request.param("oldPassword");
        String newPassword = request.param("newPassword");
        if (user == null) {
            return ajax(false, "请先登录！", null, null);
        }
        if (oldPassword == null || !oldPassword.equalsIgnoreCase(user.getString("password"))) {
            return ajax(false, "修改密码失败，旧密码错误！", null, null);
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return ajax(false, "新密码不能为空！", null, null);
        }
        user.put("password", newPassword);
        return ajax(true, "修改密码成功！", null, null);
    }

    /**
     * Stores the posted batches. A batch that leaves the unfinished state counts as one more
     * patrol of its task, and as a right one when its status is 1.
     */
    private Reply addBatches(Request request) {
        // The body must be a JSON array; any other body, including a form, gives the failure
        // reply.
        JSONArray batches = request.jsonArray();
        if (batches == null) {
            return ajax(false, "巡河批次不能为空！", null, null);
        }
        for (JSONObject batch : batches.toJavaList(JSONObject.class)) {
            JSONObject old = first("batches", "batchNo", batch.getString("batchNo"));
            int status = batch.getIntValue("status");
            JSONObject task = first("tasks", "id", batch.getString("taskId"));
            // The old row is looked up before put replaces it. Example: a stored batch with status
            // 2 reposted with status 1 adds one to finishedTimes and one to rightTimes; posting it
            // again with status 1 adds nothing, and a new batch posted with status 2 adds nothing.
            if ((old == null || old.getIntValue("status") == STATUS_UNFINISHED_BATCH)
                    && status != STATUS_UNFINISHED_BATCH && task != null) {
                task.put("finishedTimes", task.getIntValue("finishedTimes") + 1);
                if (status == 1) {
                    task.put("rightTimes", task.getIntValue("rightTimes") + 1);
                }
            }
            put("batches", "batchNo", batch);
        }
        return ajax(true, "保存成功", null, null);
    }

    /**
     * Each row replaces the stored row with the same key value; a row without that key is always
     * appended.
     */
    private Reply addAll(Request request, String collection, String key) {
        JSONArray rows = request.jsonArray();
        if (rows == null) {
            return ajax(false, "数据不能为空！", null, null);
        }
        for (JSONObject row : rows.toJavaList(JSONObject.class)) {
            put(collection, key, row);
        }
        return ajax(true, "保存成功", null, null);
    }

    /**
     * Stores the problems of the tblTaskProblem parameter. A problem with no flow user goes to the
     * user who uploads it; a new problem gets a report record, and one that turns rectified a
     * rectification record.
     */
    private Reply uploadProblems(Request request) {
        String text = request.param("tblTaskProblem");
        // The array is read from a form or JSON field, not from the body itself; text that is not
        // a JSON array raises an error that handle turns into a 500.
        JSONArray problems = text == null ? null : JSON.parseArray(text);
        if (problems == null) {
            return ajax(false, "巡河问题不能为空！", null, null);
        }
        JSONObject user = currentUser(request);
        for (JSONObject problem : problems.toJavaList(JSONObject.class)) {
            JSONObject old = first("problems", "id", problem.getString("id"));
            int status = problem.getIntValue("problemProcessStatus");
            // Filled in before the records are written, so a record made without a known user
            // still names this flow user.
            if (isEmpty(problem.getString("flowUserId")) && user != null) {
                problem.put("flowUserId", user.getString("id"));
            }
            // A new problem that already arrives with status 5 or 6 gets two records: the report,
            // stamped with its own reportTime, then the rectification, stamped with the current
            // time.
            if (old == null) {
                addRecord(problem, user, "巡河发现问题上报", "2", problem.get("reportTime"));
            }
            if ((old == null || old.getIntValue("problemProcessStatus") != status)
                    && (status == STATUS_RECTIFIED || status == STATUS_RECTIFIED_AT_ONCE)) {
                addRecord(problem, user, "问题已整改", "3", System.currentTimeMillis());
            }
            put("problems", "id", problem);
        }
        return ajax(true, "上传成功", null, null);
    }

    /**
     * The stored problem is changed in place and always set to status 5, whatever it was; each
     * call adds one more rectification record.
     */
    private Reply rectify(Request request) {
        JSONObject problem = first("problems", "id", request.param("problemId"));
        if (problem == null) {
            return ajax(false, "问题不存在！", null, null);
        }
        JSONObject user = currentUser(request);
        long now = System.currentTimeMillis();
        problem.put("problemProcessStatus", STATUS_RECTIFIED);
        problem.put("isRectification", 1);
        problem.put("rectificationCompleteTime", now);
        problem.put("updateTime", now);
        problem.put("updateBy", user == null ? null : user.getString("id"));
        addRecord(problem, user, "问题已整改", "3", now);
        return ajax(true, "提交成功", null, null);
    }

    /**
     * The problems whose flow user is userId, of the immediateRectification kind asked for: the
     * rectified ones (status 5 or 6) when handled, the others when not.
     */
    private Reply problemList(Request request, boolean handled) {
        // Problems are matched by flowUserId, so a missing userId finds none;
        // immediateRectification is compared as text and ignored when absent.
        String immediate = request.param("immediateRectification");
        List<JSONObject> problems = new ArrayList<>();
        for (JSONObject problem : match("problems", "flowUserId", request.param("userId"))) {
            int status = problem.getIntValue("problemProcessStatus");
            boolean rectified = status == STATUS_RECTIFIED || status == STATUS_RECTIFIED_AT_ONCE;
            if (rectified == handled
                    && (immediate == null || immediate.equals(problem.getString("immediateRectification")))) {
                problems.add(problem);
            }
        }
        return ajax(true, "获取成功", null, page(sortByTime(problems, "reportTime", false), request));
    }

    /**
     * The record is always appended, never replaced. Without a user, the handler falls back to the
     * problem's flowUserId and patrolPeople, and handlerStatus is the problem's status read as
     * text.
     */
    private void addRecord(JSONObject problem, JSONObject user, String reason, String type, Object time) {
        JSONObject record = new JSONObject(true);
        record.put("problemId", problem.getString("id"));
        record.put("reason", reason);
        record.put("handlerPersion", user == null ? problem.getString("flowUserId") : user.getString("id"));
        record.put("handlerPersionName", user == null ? problem.getString("patrolPeople") : user.getString("name"));
        record.put("handlerTime", time);
        record.put("handlerType", type);
        record.put("handlerStatus", problem.getString("problemProcessStatus"));
        table("records").add(record);
    }

    /**
     * Both multipart parts must be present. The file is kept under a fresh attId, and the
     * tblBusinessFile part, parsed as JSON, is stored as the file row keyed by its id with fileId
     * pointing at that attId; text in that part that is not JSON gives a 500.
     */
    private Reply uploadFile(Request request) {
        Part file = request.parts.get("multiFile");
        Part fileJson = request.parts.get("tblBusinessFile");
        if (file == null || fileJson == null) {
            return ajax(false, "上传文件不能为空！", null, null);
        }
        String attId = UUID.randomUUID().toString().replace("-", "");
        uploads.put(attId, file);
        JSONObject row = JSON.parseObject(new String(fileJson.content, StandardCharsets.UTF_8), Feature.OrderedField);
        row.put("fileId", attId);
        put("files", "id", row);
        JSONObject body = new JSONObject(true);
        body.put("attId", attId);
        return ajax(true, "上传成功", body, null);
    }

    private Reply arcgis(String path, Request request) {
        Matcher matcher = ARC_PATH.matcher(path);
        // A path that does not fit ARC_PATH, or a service with no layer rows, ends in the
        // not-found error.
        List<JSONObject> layers = matcher.matches() ? match("layers", "service", matcher.group(1)) : new ArrayList<>();
        if (layers.isEmpty()) {
            return arcgisError(404, "Service not found");
        }
        JSONObject reply = new JSONObject(true);
        // Without a layer index the reply describes the service: every layer row, with
        // parentLayerId -1 where the row has none.
        if (matcher.group(2) == null) {
            JSONArray infos = new JSONArray();
            for (JSONObject layer : layers) {
                JSONObject info = new JSONObject(true);
                info.put("id", layer.get("id"));
                info.put("name", layer.get("name"));
                info.put("parentLayerId", layer.containsKey("parentLayerId") ? layer.get("parentLayerId") : -1);
                info.put("subLayerIds", layer.get("subLayerIds"));
                info.put("geometryType", layer.get("geometryType"));
                infos.add(info);
            }
            reply.put("layers", infos);
            reply.put("spatialReference", spatialReference());
            return json(reply);
        }
        JSONObject layer = null;
        // Only a layer row that has features can be queried; if several rows share the id, the
        // last one wins.
        for (JSONObject candidate : layers) {
            if (matcher.group(2).equals(candidate.getString("id")) && candidate.containsKey("features")) {
                layer = candidate;
            }
        }
        String where = request.param("where");
        Matcher condition = WHERE.matcher(where == null ? "" : where);
        boolean all = WHERE_ALL.matcher(where == null ? "" : where).matches();
        // Errors go out through json(), so the HTTP status stays 200 and the code sits inside the
        // error object.
        if (layer == null || (!all && !condition.matches())) {
            return arcgisError(400, "Invalid or missing input parameters.");
        }
        Pattern value = null;
        if (!all) {
            String literal = condition.group(3) != null ? condition.group(3).replace("''", "'") : condition.group(4);
            // With "=" the literal must equal the whole attribute text; with LIKE it is turned
            // into a regex by likePattern.
            value = Pattern.compile(condition.group(2).equals("=") ? Pattern.quote(literal) : likePattern(literal));
        }
        String outFields = request.param("outFields");
        JSONArray features = new JSONArray();
        for (JSONObject feature : layer.getJSONArray("features").toJavaList(JSONObject.class)) {
            JSONObject attributes = feature.getJSONObject("attributes");
            // The attribute is compared as text, so the integer 7 matches "7" but a stored 7.0
            // does not, and a missing attribute is compared as "null".
            if (value != null && !value.matcher(String.valueOf(attributes.get(condition.group(1)))).matches()) {
                continue;
            }
            JSONObject copy = new JSONObject(true);
            JSONObject outAttributes = new JSONObject(true);
            for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
                // A null or "*" outFields keeps every attribute; otherwise the list is split at
                // commas, so "NAME, CODE" keeps NAME and CODE.
                if (outFields == null || outFields.equals("*")
                        || Arrays.asList(outFields.split("\\s*,\\s*")).contains(attribute.getKey())) {
                    outAttributes.put(attribute.getKey(), attribute.getValue());
                }
            }
            copy.put("attributes", outAttributes);
            // The geometry is passed on unchanged, in whatever form the data file holds it.
            copy.put("geometry", feature.get("geometry"));
            features.add(copy);
        }
        reply.put("geometryType", layer.get("geometryType"));
        reply.put("spatialReference", spatialReference());
        reply.put("features", features);
        return json(reply);
    }

    /**
     * % becomes .* and _ becomes ., and every other character is quoted by itself, so "Ri_er%"
     * matches "River bank" but not "river"; the match is case-sensitive and must cover the whole
     * text.
     */
    private static String likePattern(String like) {
        StringBuilder pattern = new StringBuilder();
        for (char c : like.toCharArray()) {
            pattern.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return pattern.toString();
    }

    /**
     * The same fixed reference goes into both service and query replies; no geometry is
     * reprojected.
     */
    private static JSONObject spatialReference() {
        JSONObject reference = new JSONObject(true);
        reference.put("wkid", 102100);
        reference.put("latestWkid", 3857);
        return reference;
    }

    private static Reply arcgisError(int code, String message) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("message", message);
        JSONObject reply = new JSONObject();
        reply.put("error", error);
        return json(reply);
    }

    /** The web pages send no user id: an empty one means the user of the session cookie. */
    private String userIdOrSession(Request request, String userId) {
        // Returns null when there is neither an id nor a session user, and match then finds no
        // rows.
        if (userId != null && !userId.isEmpty()) {
            return userId;
        }
        JSONObject user = currentUser(request);
        return user == null ? null : user.getString("id");
    }

    /**
     * A known session cookie wins over the userId header, but when that session's user id is not
     * among the users, null comes back without the header being tried; an unknown session id falls
     * through to the header.
     */
    private JSONObject currentUser(Request request) {
        String cookie = request.header("Cookie");
        if (cookie != null) {
            for (String pair : cookie.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals(SESSION_COOKIE) && sessions.containsKey(nameValue[1])) {
                    return first("users", "id", sessions.get(nameValue[1]));
                }
            }
        }
        return first("users", "id", request.header("userId"));
    }

    /**
     * An unknown collection is created empty and registered, so later writes to it are kept.
     */
    private List<JSONObject> table(String collection) {
        List<JSONObject> rows = collections.get(collection);
        if (rows == null) {
            rows = new ArrayList<>();
            collections.put(collection, rows);
        }
        return rows;
    }

    /**
     * Values are compared as text through getString, so a numeric id 3 in the data matches "3"; a
     * null value matches no row, not even rows without the key.
     */
    private List<JSONObject> match(String collection, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(collection)) {
            if (value != null && value.equals(row.getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The earliest matching row in list order, or null.
     */
    private JSONObject first(String collection, String key, String value) {
        List<JSONObject> rows = match(collection, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The whole stored row is swapped for the new one at the same position, with no merging of
     * fields; a row whose key value is null never matches and is appended.
     */
    private void put(String collection, String key, JSONObject row) {
        List<JSONObject> rows = table(collection);
        JSONObject old = first(collection, key, row.getString(key));
        if (old == null) {
            rows.add(row);
        } else {
            rows.set(rows.indexOf(old), row);
        }
    }

    /**
     * castToDate accepts the stored form of each time; a missing or null time counts as 0 and
     * sorts as the oldest. The sort is stable, so rows with equal times keep their stored order in
     * both directions.
     */
    private static List<JSONObject> sortByTime(List<JSONObject> rows, String key, boolean ascending) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        Comparator<JSONObject> byTime = Comparator.comparingLong(row -> {
            Date date = TypeUtils.castToDate(row.get(key));
            return date == null ? 0L : date.getTime();
        });
        sorted.sort(ascending ? byTime : byTime.reversed());
        return sorted;
    }

    /**
     * Page pageNo (from 1) of pageSize rows; all rows when pageSize is not given.
     */
    private static List<JSONObject> page(List<JSONObject> rows, Request request) {
        // Example with 25 rows and pageSize 10: pageNo 2 gives rows 10 to 19, pageNo 3 rows 20 to
        // 24, and pageNo 4 starts at 30 and gives none. pageNo below 1 counts as 1; without
        // pageSize every row falls on page 1.
        int pageNo = Math.max(1, request.intParam("pageNo", 1));
        int pageSize = request.intParam("pageSize", rows.size());
        // Computed as long so a huge pageNo times pageSize cannot overflow past the size check.
        long from = (long) (pageNo - 1) * pageSize;
        if (pageSize <= 0 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + pageSize)));
    }

    /**
     * The envelope always has success, msg and body, with an empty object when no body is given;
     * "object" appears only when one is given.
     */
    private static Reply ajax(boolean success, String msg, JSONObject body, Object object) {
        JSONObject ajax = new JSONObject(true);
        ajax.put("success", success);
        ajax.put("msg", msg);
        ajax.put("body", body == null ? new JSONObject() : body);
        if (object != null) {
            ajax.put("object", object);
        }
        return json(ajax);
    }

    /**
     * Every JSON reply, error ones included, goes out with status 200.
     */
    private static Reply json(Object value) {
        return new Reply(200, JSON_TYPE, JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
    }

    private Reply file(String name, String contentType) throws IOException {
        return new Reply(200, contentType, Files.readAllBytes(new File(dataDir, name).toPath()));
    }

    private static Reply notFound(String path) {
        return new Reply(404, "text/plain;charset=UTF-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * contentType is the part's own Content-Type header, or application/octet-stream when it has
     * none.
     */
    private static final class Part {
        final String contentType;
        final byte[] content;

        Part(String contentType, byte[] content) {
            this.contentType = contentType;
            this.content = content;
        }
    }

    /**
     * One request: its path, its parameters from the query string and from a form or JSON-object
     * body, a JSON-array body, and the parts of a multipart body.
     */
    private static final class Request {
        final String path;
        final HttpExchange exchange;
        /**
         * The first value of a name wins, so a query-string parameter beats the same name in the
         * body.
         */
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        /**
         * Stays empty for multipart bodies, so jsonArray gives null for them.
         */
        String body = "";

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            // Through a proxy the URI is absolute; its path is what is matched.
            path = exchange.getRequestURI().getPath();
            // Added before the body is read, which is what lets query values take precedence.
            addForm(exchange.getRequestURI().getRawQuery());
            byte[] bytes = readAll(exchange.getRequestBody());
            String contentType = header("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(bytes, contentType);
                // Multipart fields are only in parts, not in params, so param() cannot see them.
                return;
            }
            body = new String(bytes, StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                // Values are stored with toString, so a nested object or array becomes its JSON
                // text; null values are skipped.
                for (Map.Entry<String, Object> entry : JSON.parseObject(body).entrySet()) {
                    if (entry.getValue() != null && !params.containsKey(entry.getKey())) {
                        params.put(entry.getKey(), entry.getValue().toString());
                    }
                }
            } else if (!body.startsWith("[")) {
                // Any body that is neither a JSON object nor an array is read as a URL-encoded
                // form; an array body is left for jsonArray.
                addForm(body);
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name, int defaultValue) {
            try {
                // A missing parameter gives parseInt(null), which throws NumberFormatException, so
                // it also falls back to the default.
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        JSONArray jsonArray() {
            return body.startsWith("[") ? JSON.parseArray(body) : null;
        }

        /**
         * URLDecoder turns + into a space; "a=1&a=2&b" gives a as "1" and b as an empty string.
         */
        private void addForm(String form) throws UnsupportedEncodingException {
            if (form == null) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] nameValue = pair.split("=", 2);
                String name = URLDecoder.decode(nameValue[0], "UTF-8");
                if (!params.containsKey(name)) {
                    params.put(name, nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
                }
            }
        }

        /**
         * Splits the body at the boundary; each part is its headers, a blank line and its content.
         */
        private void parseMultipart(byte[] bytes, String contentType) {
            // The boundary may be quoted or bare; without one no parts are read.
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!boundary.find()) {
                return;
            }
            // ISO-8859-1 maps each character to one byte, matching the raw body bytes.
            byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            // The first delimiter has no line break before it.
            int position = indexOf(bytes, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
            // Example: boundary "XYZ" makes the delimiter "\r\n--XYZ", 7 bytes; "--XYZ" found at 0
            // puts start at 5, the line break that opens the first part's headers.
            int start = position < 0 ? -1 : position + delimiter.length - 2;
            // A '-' at start means the closing "--" after the last boundary, which ends the loop.
            while (start >= 0 && start + 2 <= bytes.length && bytes[start] != '-') {
                int next = indexOf(bytes, delimiter, start);
                int headersEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                // A missing next delimiter, or a header block that runs past it, stops parsing and
                // keeps the parts found so far.
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    return;
                }
                String headers = new String(bytes, start, headersEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\"").matcher(headers);
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(headers);
                // A part without a name is skipped, and a later part with the same name replaces
                // the earlier one.
                if (name.find()) {
                    parts.put(name.group(1), new Part(type.find() ? type.group(1).trim() : "application/octet-stream",
                            Arrays.copyOfRange(bytes, headersEnd + 4, next)));
                }
                // Skipping the delimiter leaves start on either the line break of the next part or
                // the closing "--".
                start = next + delimiter.length;
            }
        }

        /**
         * Plain byte-by-byte search; returns -1 when target is longer than what is left after
         * from.
         */
        private static int indexOf(byte[] bytes, byte[] target, int from) {
            outer:
            for (int i = Math.max(0, from); i <= bytes.length - target.length; i++) {
                for (int j = 0; j < target.length; j++) {
                    if (bytes[i + j] != target[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
