/*
 * Builds the home screen on each start. It counts the current user's task problems for two groups
 * of handle sources and fills a four-tile task grid that shows those counts as badges. It then
 * fills a grid of four shortcut tiles and loads a short notice list. Each tile is a TaskEntity
 * carrying its icon, title, badge and click listener, which HomeGridAdapter1 or HomeGridAdapter2
 * renders. Most tiles open WebViewActivity on a page under the bundled web-ui assets. A tapped
 * notice reaches NoticeActivity as JSON under the TBL_NOTICE extra.
 */
package com.seldenor.water.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.business.system.service.TblNoticeService;
import com.seldenor.water.databinding.FragmentHomeBinding;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.ui.water.MyWaterActivity;
import com.seldenor.water.ui.web.WebViewActivity;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 主页
 */
public class HomeFragment extends Fragment {

    public static final String TITLE_WTZG = "问题整改";

    public static final String TITLE_LXLG = "立行立改";

    public static final String TITLE_WDXH = "我的巡河";

    public static final String TITLE_TZGG = "通知公告";

    /**
     * Base for the bundled web pages; appending a folder gives, for example,
     * file:android_asset/web-ui/wtzg/index.html for the TITLE_WTZG tile.
     */
    public static final String FILE_ANDROID_ASSET_WEB_UI = "file:android_asset/web-ui";

    /**
     * Set in onCreateView and cleared in onDestroyView; every init method reads it, so they may
     * only run while the view exists, which holds for onStart.
     */
    private FragmentHomeBinding binding;

    // 通知公告服务
    private TblNoticeService tblNoticeService = ((MyApplication) x.app()).getTblNoticeService();

    // 问题整改服务
    private TblTaskProblemService tblTaskProblemService = ((MyApplication) x.app()).getTblTaskProblemService();

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);

        TitleBar.getTitleBarNoBack(getActivity(), getString(R.string.title_home));

        return binding.getRoot();
    }

    /**
     * 初始化按钮
     */
    private void initButton() {
        // 更多
        binding.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same notice list as the TITLE_TZGG tile in initGrid1.
                Intent intent = new Intent(getActivity(), HomeNoticeActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        // All grids and the list are rebuilt on every start, so coming back from another screen
        // refreshes the counts and notices.
        super.onStart();

        // The counts default to 0, so if either query throws, the grid is still built and the
        // adapter hides each zero badge. tzggCount is never updated here, so the notice tile's
        // badge stays hidden.
        long wtzgCount = 0;
        long lxlgCount = 0;
        long tzggCount = 0;
        try {
            // 状态为1的问题
            List<TblTaskProblem> lxlgList = tblTaskProblemService.findTaskFlowList(DictValues.HANDLE_SOURCE_1,
                    SharedPreferencesUtils.getUserId());

            // 状态为3、5的问题
            List<Integer> handleSources = new ArrayList<>();
            handleSources.add(DictValues.HANDLE_SOURCE_3);
            handleSources.add(DictValues.HANDLE_SOURCE_5);
            List<TblTaskProblem> wtzgList = tblTaskProblemService.findTaskFlowList(handleSources,
                    SharedPreferencesUtils.getUserId());

            // Only the list sizes are used; for example, two matching problems put a badge of 2 on
            // the TITLE_LXLG tile.
            lxlgCount = lxlgList.size();
            wtzgCount = wtzgList.size();
        } catch (Throwable e) {
            e.printStackTrace();
            // MyException and any other failure from the service end here; the user gets a toast
            // through RestUtils.showErrorToast, and the counts keep their defaults.
            RestUtils.showErrorToast(e);
        }

        // 初始化任务
        initGrid1(wtzgCount, lxlgCount, tzggCount);

        // 功能列表2
        initGrid2();

        // 初始化按钮
        initButton();

        // 初始化列表
        initListView();
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // A new adapter is created on each call, so repeated starts replace the list instead of
        // appending to it.
        ListView list = binding.list;
        // 加载数据
        List<TblNotice> items = null;
        // The query asks for page 0 with size 3, the same argument order HomeNoticeActivity uses
        // with its page size.
        try {
            // 查询通知公告
            items = tblNoticeService.findList(0, 3, true);

            // 适配器
            NoticeListAdapter adapter = new NoticeListAdapter(getContext());
            // Items are added before setAdapter, so no notifyDataSetChanged is needed. A null
            // result would make addAll throw, which is caught below, and the list keeps whatever
            // adapter it had before.
            adapter.addItemList(items);
            // 设置数据
            list.setAdapter(adapter);
            // 点击事件
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the adapter, so the position maps straight into the
                    // notice list. It is serialized with fastjson because NoticeActivity parses it
                    // back from the TBL_NOTICE string extra.
                    TblNotice notice = (TblNotice) parent.getAdapter().getItem(position);
                    // 跳转详情
                    Intent intent = new Intent(getActivity(), NoticeActivity.class);
                    intent.putExtra("TBL_NOTICE", JSON.toJSONString(notice));
                    startActivity(intent);
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }

    }

    /**
     * Builds a grid-1 tile. Besides the icon, title, enable flag and listener, it sets the badge
     * count and the badge background drawable, and HomeGridAdapter1 skips either one when it is 0.
     */
    private void addGrid1(boolean enable, List<TaskEntity> taskEntities, int iconId, String title, long messageTip, int backDrawable, View.OnClickListener onClickListener) {
        TaskEntity taskEntity = new TaskEntity();
        taskEntity.setLiveIm(iconId);
        taskEntity.setLiveTv(title);
        taskEntity.setEnable(enable);
        taskEntity.setLiveTipTv(messageTip);
        taskEntity.setLiveTipTvBack(backDrawable);
        taskEntity.setOnClickListener(onClickListener);
        taskEntities.add(taskEntity);
    }

    /**
     * Builds a grid-2 tile. The badge count and background stay at their default 0 because
     * HomeGridAdapter2 has no badge view.
     */
    private void addGrid2(boolean enable, List<TaskEntity> taskEntities, int iconId, String title, View.OnClickListener onClickListener) {
        TaskEntity taskEntity = new TaskEntity();
        taskEntity.setLiveIm(iconId);
        taskEntity.setLiveTv(title);
        taskEntity.setEnable(enable);
        taskEntity.setOnClickListener(onClickListener);
        taskEntities.add(taskEntity);
    }

    /**
     * 初始化任务
     */
    private void initGrid1(long wtzgCount, long lxlgCount, long tzggCount) {
        GridView gridView1 = binding.gridView1;
        List<TaskEntity> taskEntities = new ArrayList<>();

        // The order of these calls is the order of the tiles on screen. This tile passes 0 as its
        // count, so it never shows a badge.
        addGrid1(true, taskEntities, R.drawable.home_2, TITLE_WDXH, 0, R.drawable.back_oval_blue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyWaterActivity.class);
                startActivity(intent);
            }
        });

        // The badge shows wtzgCount, the size of the list queried with HANDLE_SOURCE_3 and
        // HANDLE_SOURCE_5.
        addGrid1(true, taskEntities, R.drawable.home_1, TITLE_WTZG, wtzgCount, R.drawable.back_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The page address travels in the webUrl extra. The web tiles differ only in the
                // folder appended to FILE_ANDROID_ASSET_WEB_UI.
                intent.putExtra("webUrl", FILE_ANDROID_ASSET_WEB_UI+"/wtzg/index.html");
                startActivity(intent);
            }
        });

        addGrid1(true, taskEntities, R.drawable.home_4, TITLE_LXLG, lxlgCount, R.drawable.back_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webUrl", FILE_ANDROID_ASSET_WEB_UI+"/lxlg/index.html");
                startActivity(intent);
            }
        });

        // The badge value is tzggCount, which onStart leaves at 0.
        addGrid1(true, taskEntities, R.drawable.home_3, TITLE_TZGG, tzggCount, R.drawable.back_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomeNoticeActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // The adapter gets this list directly; because it is rebuilt on each start, the badges
        // match the latest queries.
        gridView1.setAdapter(new HomeGridAdapter1(getActivity(),taskEntities));
    }

    /**
     * 初始化功能列表2
     */
    private void initGrid2() {
        // These tiles carry no counts, and each opens a bundled web page.
        GridView gridView2 = binding.gridView2;
        List<TaskEntity> taskEntities = new ArrayList<>();

        addGrid2(true, taskEntities, R.drawable.home_5, "河长体系", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webUrl", FILE_ANDROID_ASSET_WEB_UI+"/hztx/index.html");
                startActivity(intent);
            }
        });

        addGrid2(true, taskEntities, R.drawable.home_6, "河湖档案", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webUrl", FILE_ANDROID_ASSET_WEB_UI+"/hhda/index.html");
                startActivity(intent);
            }
        });

        addGrid2(true, taskEntities, R.drawable.home_12, "巡河统计", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webUrl", FILE_ANDROID_ASSET_WEB_UI+"/xhtj/index.html");
                startActivity(intent);
            }
        });

        addGrid2(true, taskEntities, R.drawable.home_8, "巡河预警", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webUrl", FILE_ANDROID_ASSET_WEB_UI+"/xhyj/index.html");
                startActivity(intent);
            }
        });


        gridView2.setAdapter(new HomeGridAdapter2(getActivity(),taskEntities));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no reference to the destroyed view tree; nothing may touch
        // binding again until the next onCreateView.
        binding = null;
    }


}
