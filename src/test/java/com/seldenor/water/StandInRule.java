package com.seldenor.water;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.seldenor.water.common.StringCallback;
import com.seldenor.water.ui.login.LoginActivity;
import com.seldenor.water.ui.login.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Starts the stand-in server of stubs/ for one test on a free port and makes it the JVM's HTTP
 * proxy, so the app's own URLs reach it; helpers to wait for the app's background work.
 */
public class StandInRule extends ExternalResource {
    public static final String PATROLLER = "patroller";
    public static final String PATROLLER_PASSWORD = "abc123";
    public static final String CHIEF = "chief";
    public static final String CHIEF_PASSWORD = "8888";

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public StandInServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Logs in as LoginActivity does, opens MainActivity and waits for the sync it starts. */
    public static MainActivity startMain(String username, String password) {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), username, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("sync", () -> ShadowToast.showedToast("同步成功！"));
        return main;
    }

    /** Logs in through the app's SystemController, as LoginActivity and InitActivity do. */
    public static void login(Activity activity, String username, String password) {
        AtomicBoolean done = new AtomicBoolean();
        ((MyApplication) x.app()).getSystemController().login(activity, false, username, password,
                new StringCallback() {
                    @Override
                    public void onSuccess(String entity) {
                        done.set(true);
                    }
                });
        waitUntil("login", done::get);
    }
}
