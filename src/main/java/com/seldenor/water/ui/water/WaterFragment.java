/*
 * Lists the current user's patrol plans in a pull-to-refresh list and opens the patrol map for a
 * tapped plan, unless its status equals DictValues.TASK_STATUS_0. Each onStart builds a fresh
 * adapter and loads page 0 again, so returning to the fragment resets the list rather than
 * appending to the old one. Further pages come in through loadData when the list asks for them.
 */
package com.seldenor.water.ui.water;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.service.TblTaskService;
import com.seldenor.water.databinding.FragmentWaterBinding;
import com.seldenor.water.ui.control.PullToRefreshListView;
import com.seldenor.water.ui.login.MainActivity;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.ui.patrol.BaiduPatrolActivity;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.values.ApplicationValues;
import com.seldenor.water.values.DictValues;

import java.util.List;

import org.xutils.x;

public class WaterFragment extends Fragment implements PullToRefreshListView.OnLoad {

    /**
     * 巡河计划数据
     */
    private TblTaskService tblTaskService = ((MyApplication) x.app()).getTblTaskService();
    /**
     * 适配器
     */
    private WaterListAdspter waterListAdspter;
    private FragmentWaterBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = FragmentWaterBinding.inflate(inflater, container, false);

        TitleBar.getTitleBarNoBack(this.getActivity(), getString(R.string.title_water));

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called here rather than in onCreateView so the plans reload each time the fragment
        // starts; it uses binding, which exists from onCreateView until onDestroyView.
        initListView();

    }

    /**
     * 初始化list
     */
    private void initListView() {
        PullToRefreshListView list = binding.list;
        waterListAdspter = new WaterListAdspter(getContext());
        list.setAdapter(waterListAdspter);
        list.setOnLoad(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getStatus must be non-null here because equals is called on it; plans matching
                // TASK_STATUS_0 only get a toast.
                if (((TblTask) parent.getAdapter().getItem(position)).getStatus().equals(DictValues.TASK_STATUS_0)) {
                    RestUtils.showToast("该业务已经作废，无法正常巡河！");
                } else {
                    Intent intent = new Intent(WaterFragment.this.getContext(), BaiduPatrolActivity.class);
                    // The plan goes to the patrol screen as JSON under TBL_TASK, the same key
                    // MasterFragment uses, and the result returns to the host activity under
                    // ACTIVITY_TAG.
                    intent.putExtra("TBL_TASK", JSON.toJSONString(parent.getAdapter().getItem(position)));
                    WaterFragment.this.getActivity().startActivityForResult(intent, MainActivity.ACTIVITY_TAG);
                }
            }
        });
        loadData(0, null);
    }

    @Override
    public void loadData(int page, final ProgressBar footer) {
        // Loads synchronously; on failure nothing is appended and only an error toast shows.
        try {
            // Each page of up to 10 plans is appended.
            List<TblTask> tblTasks = tblTaskService.findListByCurUser(page, ApplicationValues.PAGE_SIZE);
            waterListAdspter.addItemList(tblTasks);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
