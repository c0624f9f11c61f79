/*
 * Adapts a growing list of patrol batch records to rows showing the river name, date and time
 * span, distance in kilometres, duration and a status badge. Rows reuse their views through a
 * holder kept in the view tag. Two buttons per row send the record as JSON, one to the route
 * screen and one to the problem list.
 */
package com.seldenor.water.ui.water;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.R;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.ui.patrol.BaiduPatrolRouteActivity;
import com.seldenor.water.ui.patrol.PatrolProblemListActivity;
import com.seldenor.water.utils.DateUtils;
import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.xutils.x;

/**
 * 我的巡河记录list适配器
 */
public class MyWaterListAdspter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Only grows: addItemList appends and nothing here removes entries, so earlier positions stay
     * valid across pages.
     */
    private List<TblTaskBatch> data;

    public final static String LOCATION_JSON = "LOCATION_JSON";

    public MyWaterListAdspter(Context context) {
        this.context = context;
        data = new ArrayList<>();//创建一个空的list
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends without checking for duplicates and returns addAll's result, true when the list
     * grew; callers then call notifyDataSetChanged to refresh the rows.
     */
    public boolean addItemList(List<TblTaskBatch> taskList) {
        return this.data.addAll(taskList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Task holder = null;
        // A new row inflates the layout and caches its child views in a Task holder; a recycled
        // row reads the holder back from its tag.
        if (convertView == null) {
            holder = new Task();
            convertView = layoutInflater.inflate(R.layout.item_my_water_list, null);//此处应该是当前item布局
            holder.name = convertView.findViewById(R.id.name);
            holder.time = convertView.findViewById(R.id.time);
            holder.number1 = convertView.findViewById(R.id.number1);
            holder.number2 = convertView.findViewById(R.id.number2);
            holder.xhgj = convertView.findViewById(R.id.xhgj);
            holder.xhwt = convertView.findViewById(R.id.xhwt);
            holder.type = convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            holder = (Task) convertView.getTag();
        }
        //米转公里，保留两位小数
        double km = DoubleUtils.getDouble(data.get(position).getDistance() / 1000.0, 2);
        //时间转换
        String time = DateUtils.secToTime(data.get(position).getTotalTime());
        //赋值
        holder.name.setText(Html.fromHtml(x.app().getString(R.string.water_xhdx) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + data.get(position).getRiverName() + "</font>"));
        // Shows the start date, then the start and end clock times; the end time's own date is not
        // shown.
        holder.time.setText(Html.fromHtml(x.app().getString(R.string.water_xhsj) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + DateFormatUtils.format(data.get(position).getStartTime(), "yyyy/MM/dd") + " " + DateFormatUtils.format(data.get(position).getStartTime(), "HH:mm") + "-" + DateFormatUtils.format(data.get(position).getEndTime(), "HH:mm") + "</font>"));
        holder.number1.setText(Html.fromHtml(x.app().getString(R.string.water_xhlc) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + km + "</font> 公里"));
        holder.number2.setText(Html.fromHtml(x.app().getString(R.string.water_xhsc) + "<font color='" + x.app().getColor(R.color.blue) + "'>" + time + "</font>"));

        // Listeners are set again on every bind because recycled rows keep the previous row's
        // listeners; each new one captures this call's position.
        holder.xhgj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaiduPatrolRouteActivity.class);
                intent.putExtra("TBL_TASK_BATCH", JSON.toJSONString(data.get(position)));
                context.startActivity(intent);
            }
        });

        holder.xhwt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PatrolProblemListActivity.class);
                intent.putExtra("TBL_TASK_BATCH", JSON.toJSONString(data.get(position)));
                intent.putExtra("IS_PROBLEM_TYPE", "3");
                context.startActivity(intent);
            }
        });

        //赋值状态
        if (data.get(position).getStatus() == DictValues.PATROL_STATE_BAD) {
            holder.type.setBackground(x.app().getDrawable(R.drawable.water_item_4));
        } else if (data.get(position).getStatus() == DictValues.PATROL_STATUS_GOOD) {
            holder.type.setBackground(x.app().getDrawable(R.drawable.water_item_3));
        } else {
            holder.type.setBackground(x.app().getDrawable(R.drawable.water_item_4));
        }
        return convertView;
    }

    /**
     * View holder stored as each row's tag, so getView skips repeated findViewById lookups on
     * recycled rows.
     */
    private final class Task {
        public TextView name;
        public TextView time;
        public TextView number1;
        public TextView number2;
        public Button xhgj;
        public Button xhwt;
        public ImageView type;
    }
}
