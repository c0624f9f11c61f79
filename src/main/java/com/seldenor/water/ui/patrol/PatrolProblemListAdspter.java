/*
 * Renders each patrol problem as a row showing a label built from dictionary lookups, an action
 * word and the report time. The constructor loads the "problemType" and "checkPoint" dictionaries
 * once, and getView maps each problem's codes through them. The type string decides whether the
 * action reads as view or edit. Rows reuse recycled views through a holder kept in the view's tag.
 */
package com.seldenor.water.ui.patrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.business.system.service.SysDictService;
import com.seldenor.water.utils.DateUtils;

import java.util.List;

import org.xutils.x;

public class PatrolProblemListAdspter extends BaseAdapter {
    private String isProblemType;
    private Context context;
    private List<TblTaskProblem> data;
    private LayoutInflater layoutInflater;
    private SysDictService sysDictService = ((MyApplication) x.app()).getSysDictService();
    /**
     * Dictionary lists fetched once in the constructor, so dictionary changes are not seen until a
     * new adapter is built.
     */
    private List<SysDict> wtlxList;
    private List<SysDict> jcbwList;

    public PatrolProblemListAdspter(Context context,List<TblTaskProblem> data,String isProblemType){
        this.context=context;
        this.data=data;
        this.isProblemType = isProblemType;
        layoutInflater=LayoutInflater.from(context);
        this.wtlxList = sysDictService.findList("problemType");
        this.jcbwList = sysDictService.findList("checkPoint");
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, since the items carry no separate stable id here.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Task holder;
        View convertView;
        // A fresh row is inflated and its three text views are cached in the tag. A recycled row
        // reuses the cached holder and skips the findViewById calls.
        if(view==null){
            holder=new Task();
            convertView=layoutInflater.inflate(R.layout.item_patrol_problem_list,null);
            holder.name = convertView.findViewById(R.id.name);
            holder.type = convertView.findViewById(R.id.type);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        }else{
            holder=(Task)view.getTag();
            convertView=view;
        }
        String jcbwCode = data.get(i).getPositionTypeCode();
        String name = SysDictService.getSysDictLable(jcbwList,jcbwCode);
        // The checkpoint label always leads, and the problem-type label is appended after a colon
        // only when a type code exists. For example, labels A and B give "A:B", while a null type
        // code leaves just "A".
        if(data.get(i).getProblemTypeCode() != null) {
            String wtlx = data.get(i).getProblemTypeCode();
            name = name + ":" + SysDictService.getSysDictLable(wtlxList,wtlx);
        }
        holder.name.setText(name);
        // Type "3" rows read 查看 (view) in green, and all others read 编辑 (edit) in dark blue. Both
        // branches set the text and the color, so a recycled row never keeps the other style.
        if(isProblemType.equals("3")) {
            holder.type.setText("查看");
            holder.type.setTextColor(x.app().getColor(R.color.green));
        }else {
            holder.type.setText("编辑");
            holder.type.setTextColor(x.app().getColor(R.color.dark_blue));
        }
        holder.time.setText(DateUtils.formatDateTime(data.get(i).getReportTime()));
        return convertView;
    }

    private final class Task{
        public TextView name;
        public TextView type;
        public TextView time;
    }
}
