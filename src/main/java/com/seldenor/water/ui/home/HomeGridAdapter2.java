/*
 * Renders the home shortcut grid from a list of TaskEntity items: each tile shows an icon and a
 * title, with the click listener on the icon. It has no badge view, so the count and badge
 * background of each entity are ignored. Tile views are reused through a holder kept in the view's
 * tag.
 */
package com.seldenor.water.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldenor.water.R;

import java.util.List;

/**
 * 自定义的网格调配器
 */
public class HomeGridAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so the caller's list is what gets rendered.
     */
    private List<TaskEntity> data;
    private LayoutInflater layoutInflater;

    /**
     * 构造方法
     * @param context 上下文
     * @param data    网格数据
     */
    public HomeGridAdapter2(Context context, List<TaskEntity> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    // 网格的项目过程
    @Override
    public int getCount() {
        return data.size();
    }

    // 获取调配器的项目
    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    // 每个网格内的显示
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Task task = null;
        // A null view means no recycled tile, so one is inflated and its two children are looked
        // up once; otherwise the holder comes from the tag.
        if (view == null) {
            task = new Task();
            // 初始化列表行视图
            view = layoutInflater.inflate(R.layout.item_home_grid2, null);
            // 各个组件的查找
            task.live_im = view.findViewById(R.id.live_iv);
            task.live_tv = view.findViewById(R.id.live_tv);
            // 将组件存储到view中
            view.setTag(task);
        } else {
            task = (Task) view.getTag();
        }
        // 图片
        task.live_im.setImageResource(data.get(i).getLiveIm());
        // Only the icon receives the listener, so the rest of the tile does not respond to it.
        task.live_im.setOnClickListener(data.get(i).getOnClickListener());

        // 文字
        task.live_tv.setText(data.get(i).getLiveTv());

        // 是否可用 不可用则颜色变灰
        if(!data.get(i).isEnable()){
            // A disabled entity turns the title grey; this branch does nothing for enabled
            // entities.
            task.live_tv.setTextColor(ContextCompat.getColor(context, R.color.grey));
        }

        return view;
    }

    // 自定义的任务
    private final class Task {
        public ImageView live_im;
        public TextView live_tv;
    }


}
