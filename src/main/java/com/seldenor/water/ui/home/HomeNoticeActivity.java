/*
 * Shows the paged notice list. On creation it builds one NoticeListAdapter, registers itself as
 * the PullToRefreshListView load callback and loads page 0. Each loadData call appends that page's
 * notices to the same adapter, refreshes the list, and then hides the given progress bar. Tapping
 * a notice opens NoticeActivity with the notice as JSON.
 */
package com.seldenor.water.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.business.system.service.TblNoticeService;
import com.seldenor.water.ui.control.PullToRefreshListView;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.values.ApplicationValues;

import java.util.List;

import org.xutils.x;

/**
 * 通知公告
 */
public class HomeNoticeActivity extends AppCompatActivity implements PullToRefreshListView.OnLoad{

    /**
     * Created once in initList and shared by every loadData call, so the pages pile up in it.
     */
    private NoticeListAdapter noticeListAdapter;

    // 通知公告服务
    private TblNoticeService tblNoticeService = ((MyApplication) x.app()).getTblNoticeService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_notice);

        TitleBar.getTitleBar(this, getString(R.string.title_notice));

        // 初始化列表
        initList();
    }

    /**
     * 初始化列表
     */
    public void initList(){
        PullToRefreshListView listView = findViewById(R.id.list);

        noticeListAdapter = new NoticeListAdapter(HomeNoticeActivity.this);
        listView.setAdapter(noticeListAdapter);

        // Registers this activity's loadData as the list's load callback.
        listView.setOnLoad(this);

        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TblNotice notice = (TblNotice) parent.getAdapter().getItem(position);
                // 跳转详情
                Intent intent = new Intent(HomeNoticeActivity.this, NoticeActivity.class);
                intent.putExtra("TBL_NOTICE", JSON.toJSONString(notice));
                startActivity(intent);
            }
        });

        // The first page loads directly with no progress bar, which loadData allows by checking
        // for null.
        loadData(0, null);
    }

    @Override
    public void loadData(int page, ProgressBar progressBar) {
        // 加载数据
        List<TblNotice> items = null;
        // The page number comes from the caller; the page size is fixed by
        // ApplicationValues.PAGE_SIZE.
        try {
            // 查询通知公告
            items = tblNoticeService.findList(page, ApplicationValues.PAGE_SIZE, true);

            // 适配器
            noticeListAdapter.addItemList(items);

            // Needed here, unlike in HomeFragment, because the adapter is already attached when
            // the items arrive.
            noticeListAdapter.notifyDataSetChanged();

        } catch (Throwable e) {
            e.printStackTrace();
            // A failed query leaves the earlier pages in the adapter untouched.
            RestUtils.showErrorToast(e);
        }
        // 成功或失败都隐藏底部的进度条
        if(progressBar != null) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }

}
