/*
 * Startup router shown at launch. It first checks that the application's database manager exists,
 * and if it does not, it blocks with a dialog whose only choice is to exit. Otherwise a stored
 * password decides the next screen: with one, it sends a background login with the saved
 * credentials and opens MainActivity; without one, it opens LoginActivity. Either way this
 * activity finishes after starting the next screen, so it does not stay on the back stack.
 */
package com.seldenor.water.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.databinding.ActivityMainBinding;
import com.seldenor.water.utils.DialogUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;

import org.xutils.x;

public class InitActivity extends AppCompatActivity {
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity closes
        // before setting a layout, so the routing in login() runs only on a fresh launch.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_init);
        // 跳转方法
        this.login();

    }

    private void login() {
        // A null database manager stops startup here. The dialog cannot be dismissed by Back or by
        // an outside touch, so its single button, which ends the process, is the only way out.
        if (((MyApplication) x.app()).getDbManager() == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("初始化数据库失败！");
            dialog.setMessage("数据库加载异常，请先退出程序后再进！");
            dialog.setPositiveButton("退出程序", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
            DialogUtils.setAlertNormalStyle(alertDialog);
            return;
        }

        boolean isLogin = false;
        // isLogin reflects only whether a password is saved. The callback passed to login is
        // empty, so the request's outcome does not change the route.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getPassword())) {
            ((MyApplication) x.app()).getSystemController().login(this, false, SharedPreferencesUtils.getUserName(), SharedPreferencesUtils.getPassword(), new StringCallback() {
                @Override
                public void onSuccess(String entity) {

                }
            });


            isLogin = true;
        }
        // 存在登录信息进入主页面
        if (isLogin) {
            startMain();
        } else {
            startLogin();
        }
    }

    /**
     * 跳转首页
     */
    private void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转登陆页面
     */
    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
