/*
 * Exercises the account actions reached from settings: changing the mobile number, changing the
 * password after a first login with the default password, a password change the server refuses,
 * the update check, and the update download with its install intent. settingsAfterLogin logs in
 * and shows the settings tab. clickItem clicks one of its rows. started consumes started intents
 * until one matches, so permission requests started earlier are passed over. click fills one or
 * three text fields and presses the save button. What the screens write is checked against the
 * rule's server rows and the saved preferences.
 */
package com.seldenor.water.ui.set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.StandInRule;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.ui.login.LoginActivity;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.StringUtil;
import com.seldenor.water.utils.SystemUtils;
import com.seldenor.water.values.ApplicationValues;
import com.seldenor.water.values.DictValues;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    /** Logs in, opens MainActivity, waits for its sync and opens the settings tab. */
    private MainActivity settingsAfterLogin(String user, String password) {
        MainActivity main = StandInRule.startMain(user, password);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_set);
        // The settings fragment's list only exists once the tab's view has been built.
        StandInRule.waitUntil("the settings", () -> main.findViewById(R.id.list) != null);
        return main;
    }

    private static void clickItem(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // populateItems makes the ListView create its child views so getChildAt returns a real row
        // rather than null.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    /** The next activity the given one starts that matches, skipping others (permission requests). */
    private static Intent started(Activity activity, Predicate<Intent> match) {
        // The AtomicReference carries the matching intent out of the polling lambda.
        AtomicReference<Intent> found = new AtomicReference<>();
        StandInRule.waitUntil("a started activity", () -> {
            // Each poll consumes the queue, so non-matching intents are discarded and cannot be
            // seen by a later call.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (match.test(next)) {
                    found.set(next);
                    return true;
                }
            }
            // Returning false keeps waitUntil polling until a matching start arrives.
            return false;
        });
        return found.get();
    }

    private static Predicate<Intent> component(Class<?> type) {
        // Intents without a component, such as action-only ones, never match.
        return intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName());
    }

    private static void click(Activity activity, String... values) {
        // Screens with three fields use these ids in order; with two values only the first two are
        // filled.
        int[] ids = {R.id.value0, R.id.value1, R.id.value2};
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.findViewById(values.length == 1 ? R.id.value : ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.setXg).performClick();
    }

    @Test
    public void mobileNumberChangeRefusesABadNumber() {
        MainActivity main = settingsAfterLogin(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // Row 0 of the settings list is the mobile-number change.
        clickItem(main, 0);
        // Robolectric records started activities without launching them, so the test builds the
        // screen from the intent the settings row started.
        Activity mobile = Robolectric.buildActivity(MobileNoActivity.class, started(main, component(MobileNoActivity.class)))
                .setup().get();
        // An empty number and a ten-digit number are both refused with the same format message.
        click(mobile, "");
        assertEquals("异常，手机号更新失败，手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts ensures the next assertion reads a toast raised by the second
        // attempt, not the first one again.
        ShadowToast.reset();
        click(mobile, "1380000111");
        assertEquals("异常，手机号更新失败，手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        // After the refusals the server still holds the patroller's original number in the first
        // users row.
        assertEquals("13904710001", standIn.server().rows("users").get(0).getString("mobileNo"));

        click(mobile, "13800001111");
        // The screen finishing marks that the server accepted the change.
        StandInRule.waitUntil("the change", mobile::isFinishing);
        assertEquals("手机号码更新成功！", ShadowToast.getTextOfLatestToast());
        // A successful change is saved both in preferences and on the server.
        assertEquals("13800001111", SharedPreferencesUtils.getMobileNo());
        assertEquals("13800001111", standIn.server().rows("users").get(0).getString("mobileNo"));
    }

    @Test
    public void firstLoginWithTheDefaultPasswordLeadsToItsChange() {
        StandInRule.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), StandInRule.CHIEF, StandInRule.CHIEF_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast is polled because the sync finishes off the test thread.
        StandInRule.waitUntil("the sync", () -> "同步成功！".equals(ShadowToast.getTextOfLatestToast()));
        // the chief's sync also keeps the rivers he is responsible for
        assertTrue(SharedPreferencesUtils.getMasterRiverJson().matches(".*150105000001.*150105000002.*"));
        // After the chief's sync, MainActivity itself starts the password screen because the
        // default password is still in use.
        Activity password = Robolectric.buildActivity(PasswordActivity.class, started(main, component(PasswordActivity.class)))
                .setup().get();
        // Values are the old password, the new one and its confirmation; this call leaves the new
        // one empty.
        click(password, "8888", "", "abc1234");
        assertEquals("异常，更新失败，请填写密码！", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused before the new one is checked.
        click(password, "8889", "abc1234", "abc1234");
        assertEquals("异常，更新失败，原始密码不正确！", ShadowToast.getTextOfLatestToast());
        // Letters alone fail the rule of 6 to 12 characters mixing digits and letters.
        click(password, "8888", "abcdefg", "abcdefg");
        assertEquals("异常，更新失败，更新密码必须包含6-12位数字和字母！", ShadowToast.getTextOfLatestToast());
        // Passwords that pass the rule but differ between the two fields are refused.
        click(password, "8888", "abc1234", "abc1235");
        assertEquals("异常，更新失败，两次输入的更新密码不一致！", ShadowToast.getTextOfLatestToast());
        // Five characters fail the length part of the same rule.
        click(password, "8888", "abc12", "abc12");
        assertEquals("异常，更新失败，更新密码必须包含6-12位数字和字母！", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server: the chief's row, the second users row,
        // still holds the encoded default password.
        assertEquals(StringUtil.getEnAuth("8888"), standIn.server().rows("users").get(1).getString("password"));

        click(password, "8888", "abc1234", "abc1234");
        StandInRule.waitUntil("the change", password::isFinishing);
        assertEquals("密码更新成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("abc1234", SharedPreferencesUtils.getPassword());
        // The server stores the password through StringUtil.getEnAuth, while preferences keep it
        // as typed.
        assertEquals(StringUtil.getEnAuth("abc1234"), standIn.server().rows("users").get(1).getString("password"));
    }

    @Test
    public void passwordChangeRefusedByTheServerKeepsTheSavedPassword() {
        StandInRule.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), StandInRule.CHIEF, StandInRule.CHIEF_PASSWORD);
        // meanwhile changed on another device
        standIn.server().rows("users").get(1).put("password", StringUtil.getEnAuth("other1"));
        Activity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        click(password, "8888", "abc1234", "abc1234");
        // String.valueOf turns a missing toast into "null" so endsWith can be polled safely before
        // any toast is shown.
        StandInRule.waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("修改密码失败，旧密码错误！"));
        // The refused change leaves the saved password and the screen as they were.
        assertEquals("8888", SharedPreferencesUtils.getPassword());
        assertFalse(password.isFinishing());
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServersVersionDiffers() throws Throwable {
        MyApplication app = (MyApplication) x.app();
        // With no dictionary rows there is no server version, and no update is offered.
        app.getSysDictService().delete(SysDict.class);
        assertFalse(SystemUtils.isApkNeedUpdate());
        SysDict version = new SysDict();
        version.setId("d03");
        version.setType(DictValues.appVersion);
        // A server version equal to the app's own version name offers no update.
        version.setValue(app.getVersionName());
        version.setLabel(app.getVersionName());
        app.getSysDictService().saveOrUpdate(version);
        assertFalse(SystemUtils.isApkNeedUpdate());
        // Only the value changes here; the label keeps the app's version, so the check reads the
        // value.
        version.setValue("1.2.6");
        app.getSysDictService().saveOrUpdate(version);
        assertTrue(SystemUtils.isApkNeedUpdate());
    }

    @Test
    public void updateItemDownloadsTheApkAndStartsTheInstaller() throws Exception {
        // as on a device, the public Download folder lies in the external storage root
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        MainActivity main = settingsAfterLogin(StandInRule.PATROLLER, StandInRule.PATROLLER_PASSWORD);
        // Row 2 is the About row, which carries the update.
        clickItem(main, 2);
        // Confirming the dialog starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The installer is recognised by its ACTION_VIEW action; other starts are passed over.
        Intent install = started(main, intent -> Intent.ACTION_VIEW.equals(intent.getAction()));

        Uri uri = install.getData();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a FileProvider content URI with a read grant, so the installer
        // can open a file private to the app.
        assertEquals("com.seldenor.water.fileprovider", uri.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String name = uri.getLastPathSegment();
        assertTrue(name, name.matches("app-release-\\d+\\.apk"));
        // Strips the prefix and the four characters of ".apk" to leave the digits; for example
        // "app-release-42.apk" gives "42", which getAppUpdateTempFile maps back to the saved file.
        File apk = ApplicationValues.getAppUpdateTempFile(name.substring("app-release-".length(), name.length() - 4));
        // The saved file must be byte-for-byte the APK the server serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/app-release.apk")), Files.readAllBytes(apk.toPath()));
    }
}
