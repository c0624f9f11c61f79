/*
 * Home screen with bottom navigation, built from one of two layouts depending on whether the saved
 * user is a job master. On creation it sends a user still on the initial password to
 * PasswordActivity. It then either resumes a stored patrol task in BaiduPatrolActivity or syncs
 * common data followed by business data. When the patrol activity returns RESULT_OK, business data
 * is synced again. Back presses go through a two-press exit guard built on a Timer and the isExit
 * flag.
 */
package com.seldenor.water.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.ui.patrol.BaiduPatrolActivity;
import com.seldenor.water.ui.set.PasswordActivity;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.SystemUtils;
import com.seldenor.water.values.DictValues;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code for BaiduPatrolActivity, matched in onActivityResult to recognise its result.
     */
    public final static int ACTIVITY_TAG = 10;
    /**
     * Its task clears isExit once the two-second window ends; it is cancelled and replaced on each
     * first press.
     */
    private Timer tExit;
    private boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same isJobMaster check picks the nav host id below. Both must come from the same
        // branch, because findNavController looks the id up in the layout just set.
        if (SharedPreferencesUtils.isJobMaster()) {
            setContentView(R.layout.activity_main_master);
        } else {
            setContentView(R.layout.activity_main);
        }

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        NavController navController;
        if (SharedPreferencesUtils.isJobMaster()) {
            navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main_master);
        } else {
            navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        }

        NavigationUI.setupWithNavController(navView, navController);
        // A saved password equal to DictValues.INIT_PASSWORD opens PasswordActivity on top of this
        // screen, and the rest of onCreate still runs.
        if (SharedPreferencesUtils.getPassword().equals(DictValues.INIT_PASSWORD)) {
            Intent pswIntent = new Intent(this, PasswordActivity.class);
            startActivity(pswIntent);
        }

        // The patrol resumes only when both a task batch and a task are saved. In that case the
        // sync is left to onActivityResult.
        if (SharedPreferencesUtils.getCurTaskBatch() != null && SharedPreferencesUtils.getCurTask() != null) {
            Intent baiduPatrol = new Intent(MainActivity.this, BaiduPatrolActivity.class);
            startActivityForResult(baiduPatrol, ACTIVITY_TAG);
        } else {
            ((MyApplication) x.app()).getSystemController().synCommonData(this, new StringCallback() {
                @Override
                public void onSuccess(String entity) {
                    ((MyApplication) x.app()).getSystemController().synBusinessData(MainActivity.this, new StringCallback() {
                        @Override
                        public void onSuccess(String entity) {
                            RestUtils.showToast("同步成功！");
                        }
                    });
                }
            });

        }
        SystemUtils.gotoSet(this);
        MapUtils.openGPS(this);
        String[] pers = SystemUtils.getPermission(this);
        if (pers != null) {
            ActivityCompat.requestPermissions(this, pers, 101);
        }
    }

    // 退出程序
    public void exit() {
        // Worked case: the first Back sets isExit, shows the toast and schedules a reset in 2000
        // ms. A second Back within that time finds isExit true and finishes. After 2000 ms the
        // Timer thread sets isExit back to false, so the next press starts over.
        if (!isExit) {
            isExit = true;

            if (tExit != null) {
                // Cancelling the earlier Timer ends its background thread before a new one is
                // created.
                tExit.cancel();
            }
            tExit = new Timer();
            TimerTask tTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
            tExit.schedule(tTask, 2000);

        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as a patrol that returns without RESULT_OK, skips
        // the sync.
        if (requestCode == ACTIVITY_TAG && resultCode == Activity.RESULT_OK) {
            ((MyApplication) x.app()).getSystemController().synBusinessData(MainActivity.this, new StringCallback() {
                @Override
                public void onSuccess(String entity) {
                    RestUtils.showToast("同步成功！");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
