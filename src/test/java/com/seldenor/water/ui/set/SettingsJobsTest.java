/*
 * Checks the settings tab of the main screen after a patroller logs in: the user header and its
 * five rows, the profile screen, the run-in-background page and its JavaScript bridge, the
 * watermark switch, and log-off. settings switches to the tab and checks its title. clickRow first
 * drains earlier started activities, then clicks a row and returns the intent that the click
 * started, which the tests open through MainScreenJobsTest.open.
 */
package com.seldenor.water.ui.set;

import static com.seldenor.water.ui.MainScreenJobsTest.open;
import static com.seldenor.water.StandInRule.startMain;
import static com.seldenor.water.ui.MainScreenJobsTest.tab;
import static com.seldenor.water.ui.MainScreenJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.ui.MainScreenJobsTest;
import com.seldenor.water.ui.login.LoginActivity;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.ui.web.JSInterface;
import com.seldenor.water.ui.web.WebTitleActivity;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private static ListView settings(MainActivity main) {
        // The list is looked up in the tab fragment's view, not the activity's, so a list
        // elsewhere on the screen cannot be picked up.
        ListView list = tab(main, R.id.navigation_set).getView().findViewById(R.id.list);
        assertEquals("设置", title(main));
        return list;
    }

    private static Intent clickRow(MainActivity main, ListView list, int position) {
        // Draining the queue makes the intent returned below the one the row started rather than
        // an earlier start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's permission request
        }
        // The click passes a null view and uses the position as id, so the row listener must work
        // from the position alone.
        list.performItemClick(null, position, position);
        // Null if the row started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheUserAndOpenProfileMobileAndPassword() {
        MainActivity main = startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        ListView list = settings(main);
        // The header sits in the decor view, outside the settings list.
        assertEquals("王巡河", text(main.getWindow().getDecorView(), R.id.name));
        assertEquals("账号：patroller", text(main.getWindow().getDecorView(), R.id.userName));
        String[] names = {"修改手机号", "修改密码", "关于", "允许后台运行", "通用设置"};
        // Exactly five rows, in the order of names.
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.name));
        }
        // the server's appVersion 1.2.6 differs from the app's
        assertEquals("版本号：1.2.5（待更新）", text(list.getAdapter().getView(2, null, list), R.id.value));

        main.findViewById(R.id.myInfo).performClick();
        // The profile header starts SetMyActivity.
        SetMyActivity profile = open(shadowOf(main).getNextStartedActivity(), SetMyActivity.class);
        assertEquals("个人信息", title(profile));
        ListView rows = profile.findViewById(R.id.list);
        // Five label and value pairs are checked in row order.
        String[][] expected = {{"姓名", "王巡河"}, {"账号", "patroller"}, {"河长职务", "河道巡查员"},
                {"行政机构", "赛罕区金河镇"}, {"行政级别", "苏木"}};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(expected[i][0], text(row, R.id.name));
            assertEquals(expected[i][1], text(row, R.id.value));
        }

        assertEquals(MobileNoActivity.class.getName(), clickRow(main, list, 0).getComponent().getClassName());
        assertEquals(PasswordActivity.class.getName(), clickRow(main, list, 1).getComponent().getClassName());
    }

    @Test
    public void runInBackgroundPageOpensThePhonesAutoStartManager() throws Exception {
        MainActivity main = startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // Row 3 opens a WebTitleActivity.
        WebTitleActivity page = open(clickRow(main, settings(main), 3), WebTitleActivity.class);
        assertEquals("允许后台运行", title(page));
        // The page is a local asset, loaded through a file URL.
        assertEquals("file:android_asset/yxht.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.id_web)).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("yxht.html")) {
            // The asset's button calls toStartManagerSetting on the bridge named android, which
            // ties the page to the direct call below.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("onclick=\"android.toStartManagerSetting()\""));
        }
        // The page's button calls the bridge; the host resolves the first maker's manager it tries.
        JSInterface bridge = (JSInterface) shadowOf((android.webkit.WebView) page.findViewById(R.id.id_web)).getJavascriptInterface("android");
        bridge.toStartManagerSetting();
        // The start goes through the application context, so it is the application's shadow that
        // records the intent; its component is the first maker's auto-start manager that the host
        // tries.
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }

    @Test
    public void generalSettingKeepsTheWatermarkSwitch() {
        MainActivity main = startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // The intent is kept so that a second SetNormalActivity can be built from it below.
        Intent general = clickRow(main, settings(main), 4);
        SetNormalActivity normal = open(general, SetNormalActivity.class);
        assertEquals("通用设置", title(normal));
        Switch watermark = normal.findViewById(R.id.xjsy);
        // The watermark switch is off by default.
        assertFalse(watermark.isChecked());
        watermark.performClick();
        // Clicking the switch writes the preference at once, without any save step.
        assertTrue(SharedPreferencesUtils.getSetOpenXjsy());
        // A new screen built from the same intent reads the saved value back.
        assertTrue(((Switch) open(general, SetNormalActivity.class).findViewById(R.id.xjsy)).isChecked());
    }

    @Test
    public void logOffAsksThenClearsTheLoginAndReturnsToLogin() {
        MainActivity main = startMain(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        settings(main);
        main.findViewById(R.id.logoff).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否注销？", shadowOf(dialog).getMessage().toString());
        // The neutral button only closes the dialog: the user id stays saved and the main screen
        // keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the tasks posted to the main looper so the dialog's dismissal takes effect.
        MainScreenJobsTest.idle();
        assertFalse(dialog.isShowing());
        assertEquals("10001", SharedPreferencesUtils.getUserId());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.logoff).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's permission request
        }
        // The positive button clears the saved user id and password, starts LoginActivity and
        // finishes the main screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenJobsTest.idle();
        assertNull(SharedPreferencesUtils.getUserId());
        assertNull(SharedPreferencesUtils.getPassword());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
