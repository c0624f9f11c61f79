/*
 * Lets the user change their mobile number. It shows the number kept in shared preferences and
 * validates the new entry locally. Only a valid entry is sent through the system controller's
 * updateMobile, and the screen closes once that call reports success.
 */
package com.seldenor.water.ui.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import org.xutils.x;

public class MobileNoActivity extends AppCompatActivity {
    /**
     * Parsed from the NOTICE_JSON extra when the screen opens.
     */
    private TblNotice tblNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_no);
        String tblNoticeJson = getIntent().getStringExtra("NOTICE_JSON");
        tblNotice = JSON.parseObject(tblNoticeJson,TblNotice.class);
        TitleBar.getTitleBar(this,getResources().getString(R.string.set_xg_sjh));
        TextView mobileNo = findViewById(R.id.mobileNo);
        mobileNo.setText(getString(R.string.set_sjh) + SharedPreferencesUtils.getMobileNo());
        EditText value = findViewById(R.id.value);
        Button setXg = findViewById(R.id.setXg);
        setXg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input and a malformed number get the same error toast, and neither sends a
                // request. Only a value that passes AccountValidatorUtil.isMobile reaches
                // updateMobile.
                if (!TextUtils.isEmpty(value.getText().toString())) {
                    if (AccountValidatorUtil.isMobile(value.getText().toString())) {
                        ((MyApplication) x.app()).getSystemController().updateMobile(MobileNoActivity.this,
                                value.getText().toString(), new StringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // Only the success path is handled here: a toast is shown, then
                                // the screen closes.
                                RestUtils.showToast("手机号码更新成功！");
                                finish();
                            }
                        });
                    } else {
                        RestUtils.showErrorToast(new MyException("手机号更新失败，手机号格式不正确！"));
                    }
                } else {
                    RestUtils.showErrorToast(new MyException("手机号更新失败，手机号格式不正确！"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
