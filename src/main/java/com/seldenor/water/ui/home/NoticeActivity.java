/*
 * Shows one notice's title, release date and content, parsed with fastjson from the TBL_NOTICE
 * string extra that HomeFragment and HomeNoticeActivity fill.
 */
package com.seldenor.water.ui.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.R;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.DateUtils;

/**
 * 通知公告
 */
public class NoticeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice);

        // The extra key must match the one the senders use. The date uses the pattern yyyy-MM-dd,
        // while the list rows use yyyy/MM/dd.
        TitleBar.getTitleBar(this, getString(R.string.title_notice));

        // 显示数据
        TblNotice tblNotice = JSON.parseObject(getIntent().getStringExtra("TBL_NOTICE"), TblNotice.class);

        // 赋值
        ((TextView)findViewById(R.id.title)).setText(tblNotice.getTitle());
        ((TextView)findViewById(R.id.date)).setText(DateUtils.formatDate(tblNotice.getReleaseTime(), "yyyy-MM-dd"));
        ((TextView)findViewById(R.id.value)).setText(tblNotice.getContent());

    }
}
