/*
 * Login screen. It pre-fills the last saved user name and shows an underlined privacy-policy link
 * that opens WebViewActivity. Sign-in is allowed only after the privacy checkbox is ticked, and
 * ticking the box also starts the runtime permission request. The login goes through the
 * application's system controller with the typed name and password. Only its success callback
 * moves on to MainActivity and closes this screen.
 */
package com.seldenor.water.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.ui.web.WebViewActivity;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.SystemUtils;

import org.xutils.x;

public class LoginActivity extends AppCompatActivity {

    private Button btOk;
    /**
     * Read inside the button's click listener when the button is pressed, so the gate follows the
     * box's current state.
     */
    private CheckBox read;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截图
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_loging);
        btOk = findViewById(R.id.bt_ok_id);
        read = findViewById(R.id.read);
        EditText et_psd_id = findViewById(R.id.et_psd_id);
        EditText et_name_id = findViewById(R.id.et_name_id);
        if (SharedPreferencesUtils.getUserName() != null) {
            et_name_id.setText(SharedPreferencesUtils.getUserName());

        }
        TextView yszc = findViewById(R.id.yszc);
        // The policy text comes from a string resource and is wrapped in u tags, so Html.fromHtml
        // renders it underlined to mark it as a link.
        String html = "<u>" + x.app().getString(R.string.set_yszc) + "</u>";
        yszc.setText(Html.fromHtml(html));

        // Opens the policy page in WebViewActivity, passing its address as the "webUrl" extra.
        yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("webUrl", "http://203.0.113.10:9011/yszc.html");
                startActivity(intent);
            }
        });


        read.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only ticking the box sends a request; unticking does nothing. A null array from
                // SystemUtils.getPermission means no request is made.
                if (isChecked) {
                    String[] pers = SystemUtils.getPermission(LoginActivity.this);
                    if (pers != null) {
                        ActivityCompat.requestPermissions(LoginActivity.this, pers, 101);
                    }

                }
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // 判断是否隐私的勾选
                                        if (!LoginActivity.this.read.isChecked()) {
                                            RestUtils.showToast("请先阅读并勾选隐私政策！");
                                            return;
                                        }
                                        ((MyApplication) x.app()).getSystemController().login(LoginActivity.this, true, et_name_id.getText().toString(), et_psd_id.getText().toString(), new StringCallback() {
                                            @Override
                                            public void onSuccess(String entity) {
                                                startMain();
                                            }
                                        });


                                    }
                                }
        );

    }

    /**
     * 跳转首页
     */
    private void startMain() {
        // finish() after startActivity removes the login screen from the back stack, so Back on
        // the main screen does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
