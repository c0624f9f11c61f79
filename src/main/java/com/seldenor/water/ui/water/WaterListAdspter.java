/*
 * Shows a list of patrol tasks, one row per TblTask, in the item_water_list layout. addItemList
 * only appends to the internal list and does not call notifyDataSetChanged itself. getView reuses
 * row views through a Task holder kept in the view tag. Each text field is a label string followed
 * by its value wrapped in a blue font tag and parsed by Html.fromHtml. Start and end dates are
 * formatted as yyyy/MM/dd, so both must be non-null. A status badge is then chosen from the
 * counts, the status and the current time.
 */
package com.seldenor.water.ui.water;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenor.water.R;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.xutils.x;

public class WaterListAdspter extends BaseAdapter {

	private LayoutInflater layoutInflater;

	/**
	 * Holds the seven child views of one inflated row, so findViewById runs only when a row is
	 * first inflated and not each time it is reused.
	 */
	private final class Task {
		public TextView name;
		public TextView number1;
		public TextView time1;
		public TextView number2;
		public TextView number3;
		public TextView time2;
		public ImageView type;
	}

	private Context context;

	private List<TblTask> data;

	public WaterListAdspter(Context context) {
		this.context = context;
		data = new ArrayList<TblTask>();
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 追加列表项
	 *
	 * @param list
	 * @return
	 */
	public boolean addItemList(List<TblTask> list) {
		// Returns ArrayList.addAll's result, which is true when the argument held at least one
		// item; a null list throws.
		return data.addAll(list);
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
		// The id is just the position, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Task task = null;

		if (convertView == null) {
			task = new Task();
			// Inflated with a null parent, so the root layout parameters from the XML are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.item_water_list, null);
			task.name = convertView.findViewById(R.id.name);
			task.number1 = convertView.findViewById(R.id.number1);
			task.time1 = convertView.findViewById(R.id.time1);
			task.number2 = convertView.findViewById(R.id.number2);
			task.number3 = convertView.findViewById(R.id.number3);
			task.time2 = convertView.findViewById(R.id.time2);
			task.type = convertView.findViewById(R.id.type);
			convertView.setTag(task);
		} else {
			// A reused row already carries its holder, which was set when the row was inflated.
			task = (Task) convertView.getTag();
		}

		// 河道名称
		task.name.setText(Html.fromHtml(x.app().getString(R.string.water_xhdx) + "<font color='"
				+ x.app().getColor(R.color.blue) + "'>" + data.get(position).getRiverName() + "</font>"));
		// 要求巡河次数
		task.number1.setText(Html.fromHtml(x.app().getString(R.string.water_xhcs)
				+ "<font color='" + x.app().getColor(R.color.blue) + "'>" + data.get(position).getTimes() + "</font>"));
		// 起始日期
		task.time1.setText(Html.fromHtml(x.app().getString(R.string.water_c)
				+ "<font color='" + x.app().getColor(R.color.blue) + "'>"
				+ DateFormatUtils.format(data.get(position).getStartDate().getTime(), "yyyy/MM/dd") + "</font>"));
		// 已进行巡河操作次数
		task.number2.setText(Html.fromHtml(x.app().getString(R.string.water_yxhcs) + "<font color='"
				+ x.app().getColor(R.color.blue) + "'>" + data.get(position).getFinishedTimes() + "</font>"));
		// 合格次数
		task.number3.setText(Html.fromHtml(x.app().getString(R.string.water_hgcs) + "<font color='"
				+ x.app().getColor(R.color.blue) + "'>" + data.get(position).getRightTimes() + "</font>"));
		// 结束日期
		task.time2.setText(Html.fromHtml(x.app().getString(R.string.water_d)
				+ "<font color='" + x.app().getColor(R.color.blue) + "'>"
				+ DateFormatUtils.format(data.get(position).getEndDate().getTime(), "yyyy/MM/dd") + "</font>"));

		// 复用的视图可能已被隐藏，先恢复可见
		task.type.setVisibility(View.VISIBLE);
		// 反显工单类型
		if (data.get(position).getFinishedTimes() >= data.get(position).getTimes()) {
			// Once the required count is reached, no badge shows whatever the status; with times 4
			// and finished 4 the badge is hidden.
			task.type.setVisibility(View.GONE);
		} else {
			// The order of checks decides the badge: unpublished wins first, then expired, then
			// alert. When the current time is past both the end and alert dates, the expired
			// drawable is used. The status must be non-null or equals throws.
			if (data.get(position).getStatus().equals(DictValues.TASK_STATUS_0)) {
				// 未发布
				task.type.setBackground(x.app().getDrawable(R.drawable.water_item_0));
			} else if (new Date().getTime() > data.get(position).getEndDate().getTime()) {
				// 过期
				task.type.setBackground(x.app().getDrawable(R.drawable.water_item_1));
			} else if (new Date().getTime() > data.get(position).getAlertDate().getTime()) {
				// 预警
				task.type.setBackground(x.app().getDrawable(R.drawable.water_item_2));
			} else {
				// Published, not finished and before the alert date: no badge.
				task.type.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
