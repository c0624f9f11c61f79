package com.seldenor.water;

import android.app.Application;

import org.xutils.x;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The tests' Application (robolectric.properties): Robolectric runs every test in one process,
 * where xUtils keeps the first test's Application and open database. This gives each test what a
 * new process has, then boots MyApplication as the manifest names it.
 */
public class FreshProcessApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            Application earlier = (Application) app.get(null);
            if (earlier instanceof InitBusinessApp && ((InitBusinessApp) earlier).getDbManager() != null) {
                ((InitBusinessApp) earlier).getDbManager().close();
            }
            app.set(null, null);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
