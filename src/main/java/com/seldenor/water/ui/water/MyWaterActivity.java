/*
 * Shows the current user's patrol batch records in a pull-to-refresh list; it loads the first page
 * on creation and each further page when the list asks through the OnLoad callback.
 */
package com.seldenor.water.ui.water;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.ui.control.PullToRefreshListView;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.values.ApplicationValues;

import java.util.List;

import org.xutils.x;

/**
 * 我的巡河记录界面
 */
public class MyWaterActivity extends AppCompatActivity implements PullToRefreshListView.OnLoad {

    private MyWaterListAdspter waterListAdspter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_water);
        TitleBar.getTitleBar(MyWaterActivity.this, "我的巡河");
        initListView();
    }

    /**
     * 初始化任务list
     */
    private void initListView() {
        PullToRefreshListView list = findViewById(R.id.list);
        waterListAdspter = new MyWaterListAdspter(MyWaterActivity.this);
        list.setAdapter(waterListAdspter);
        // The list calls loadData back with a page and its footer progress bar; this first call
        // passes page 0 and no footer.
        list.setOnLoad(this);
        loadData(0, null);
    }

    @Override
    public void loadData(int page, final ProgressBar footer) {
        try {
            // Runs synchronously on the calling thread; on failure the adapter stays unchanged and
            // only an error toast shows.
            List<TblTaskBatch> tblTaskBatchs = ((MyApplication) x.app()).getTblTaskBatchService().findListByCurUser(page, ApplicationValues.PAGE_SIZE, true);
            // Pages are appended and never cleared, so each load adds up to 10 more records.
            waterListAdspter.addItemList(tblTaskBatchs);
            waterListAdspter.notifyDataSetChanged();
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
        // 成功或失败都隐藏底部的进度条
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
    }
}
