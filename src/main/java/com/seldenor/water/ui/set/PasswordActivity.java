/*
 * Lets the user change their password after four local checks, run in a fixed order. All three
 * fields must be filled, and the old password must match the copy stored in shared preferences.
 * The new password must pass AccountValidatorUtil.isLetterDigit, and the confirmation must equal
 * it. Only when every check passes are the old and new passwords sent through the system
 * controller, and the screen closes on success.
 */
package com.seldenor.water.ui.set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.AccountValidatorUtil;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.StringUtil;

import org.xutils.x;

public class PasswordActivity extends AppCompatActivity {
    /**
     * Parsed from the NOTICE_JSON extra when the screen opens.
     */
    private TblNotice tblNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        String tblNoticeJson = getIntent().getStringExtra("NOTICE_JSON");
        tblNotice = JSON.parseObject(tblNoticeJson,TblNotice.class);
        TitleBar.getTitleBar(this,getResources().getString(R.string.set_xg_mm));
        EditText oldPassword = findViewById(R.id.value0);
        EditText newPassword = findViewById(R.id.value1);
        EditText confirmPassword = findViewById(R.id.value2);
        Button setXg = findViewById(R.id.setXg);
        setXg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each failed check shows its own error toast and stops there, so the first
                // failing check wins. For example, a wrong old password is reported even if the
                // two new passwords also differ.
                if(!StringUtil.isEmpty(oldPassword.getText().toString(),
                        newPassword.getText().toString(),
                        confirmPassword.getText().toString())) {
                    // The old password is compared with the locally stored copy, so a wrong one is
                    // rejected before any request is made.
                    if(oldPassword.getText().toString().equals(SharedPreferencesUtils.getPassword())) {
                        if(AccountValidatorUtil.isLetterDigit(newPassword.getText().toString())) {
                            // For example, a new password "abc123" with confirmation "abc124"
                            // fails here with the mismatch toast, and no update is sent.
                            if(newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                                ((MyApplication) x.app()).getSystemController().updatePassword(PasswordActivity.this,
                                        oldPassword.getText().toString(),newPassword.getText().toString(),new StringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // Success shows a toast and closes the screen.
                                RestUtils.showToast("密码更新成功！");
                                finish();
                            }
                        });
                            }else {
                                RestUtils.showErrorToast(new MyException("更新失败，两次输入的更新密码不一致！"));
                            }
                        }else {
                            RestUtils.showErrorToast(new MyException("更新失败，更新密码必须包含6-12位数字和字母！"));
                        }
                    }else {
                        RestUtils.showErrorToast(new MyException("更新失败，原始密码不正确！"));
                    }
                }else {
                    RestUtils.showErrorToast(new MyException("更新失败，请填写密码！"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
