package com.seldenor.water;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app in its host, Robolectric: `mvn -B test -Dtest=Start`. The stand-in server runs as
 * the JVM's HTTP proxy, the Application is the manifest's, the launcher activity is started
 * and followed to the screen it hands on to, and that screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class Start {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void start() {
        System.out.println(describe(launch()));
    }

    /** Launches the manifest's launcher activity and follows the activities it starts. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = build(intent);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private static Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity's name and the texts and hints of its visible views, in layout order. */
    public static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        texts(activity.getWindow().getDecorView(), screen);
        return screen.toString();
    }

    private static void texts(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                screen.append("  ").append(view.getClass().getSimpleName()).append(": ").append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                screen.append("  ").append(view.getClass().getSimpleName()).append(" (hint): ").append(text.getHint()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
