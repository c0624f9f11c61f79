package com.seldenor.water;

import android.app.Application;

import androidx.core.content.FileProvider;

import org.xutils.x;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The tests' Application (robolectric.properties): Robolectric runs every test in one process,
 * where xUtils keeps the first test's Application and open database, FileProvider the first
 * test's storage folders, and Thread the last test's uncaught-exception handler. This gives each
 * test what a new process has, then boots MyApplication as the manifest names it.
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
            Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
            fileProviderRoots.setAccessible(true);
            ((Map<?, ?>) fileProviderRoots.get(null)).clear();
            Thread.setDefaultUncaughtExceptionHandler(null);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
