/*
 * Backs both notice lists with its own list, which starts empty and only grows through addItem and
 * addItemList. Each row shows the title after a square mark, then a label followed by the release
 * date. Callers that add items after the adapter is attached must call notifyDataSetChanged
 * themselves, as HomeNoticeActivity does.
 */
package com.seldenor.water.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldenor.water.R;
import com.seldenor.water.business.system.entity.TblNotice;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 通知公告的列表
 */
public class NoticeListAdapter extends BaseAdapter {
    public static final String NOTICE_JSON = "NOTICE_JSON";
    private Context context;
    private List<TblNotice> data;
    private LayoutInflater layoutInflater;

    /**
     * 构造方法
     * @param context 上下文
     */
    public NoticeListAdapter(Context context) {
        this.context = context;
        // The adapter uses its own list, so the elements are copied in and it never shares storage
        // with the caller's query results.
        this.data = new ArrayList<TblNotice>();
        this.layoutInflater = LayoutInflater.from(context);
    }

    // 数据项目总数
    @Override
    public int getCount() {
        return data.size();
    }

    // 获取对象
    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    /**
     * 添加一个数据
     * @param e 数据
     * @return 是否添加成功
     */
    public boolean addItem(TblNotice e) {
        return data.add(e);
    }

    /**
     * 添加一个数据集合
     * @param e 数据集合
     * @return 是否添加成功
     */
    public boolean addItemList(List<TblNotice> e) {
        // Appends in order and never clears, so the same page added twice appears twice. A null
        // list makes addAll throw a NullPointerException.
        return data.addAll(e);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // 每个格子内所显示的内容
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View newView = view;
        Task task = null;
        // A null view means there is no recycled row, so one is inflated and its children are
        // looked up once.
        if (newView == null) {
            task = new Task();
            // 初始化列表行视图
            newView = layoutInflater.inflate(R.layout.item_home_list, null);
            // 各个组件的查找
            task.name = newView.findViewById(R.id.name);
            task.time = newView.findViewById(R.id.time);

            // 将组件存储到view中
            newView.setTag(task);
        } else {
            // From here, new and recycled rows are filled the same way.
            task = (Task) newView.getTag();
        }

        // 标题
        task.name.setText("■" + data.get(i).getTitle());
        // 发布时间
        task.time.setText(context.getString(R.string.water_fbsj) + DateFormatUtils.format(data.get(i).getReleaseTime().getTime(), "yyyy/MM/dd"));

        // The date comes from DateFormatUtils with the pattern yyyy/MM/dd applied to the release
        // time in milliseconds, so a notice with no release time would throw on getTime.
        return newView;
    }

    // 自定义的任务
    private final class Task {
        public TextView name;
        public TextView time;
    }


}
