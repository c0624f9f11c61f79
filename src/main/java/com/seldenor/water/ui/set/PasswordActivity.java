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
    private TblNotice tblNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        String tblNoticeJson = getIntent().getStringExtra("NOTICE_JSON");
        tblNotice = JSON.parseObject(tblNoticeJson,TblNotice.class);
        TitleBar.getTitleBar(this,getResources().getString(R.string.set_xg_mm));
        EditText value0 = findViewById(R.id.value0);
        EditText value1 = findViewById(R.id.value1);
        EditText value2 = findViewById(R.id.value2);
        Button setXg = findViewById(R.id.setXg);
        setXg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!StringUtil.isEmpty(value0.getText().toString(),
                        value1.getText().toString(),
                        value2.getText().toString())) {
                    if(value0.getText().toString().equals(SharedPreferencesUtils.getPassword())) {
                        if(AccountValidatorUtil.isLetterDigit(value1.getText().toString())) {
                            if(value1.getText().toString().equals(value2.getText().toString())) {
                                ((MyApplication) x.app()).getSystemController().updatePassword(PasswordActivity.this,
                                        value0.getText().toString(),value1.getText().toString(),new StringCallback() {
                            @Override
                            public void onSuccess(String token) {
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
