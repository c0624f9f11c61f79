/*
 * Adapter for the personal info list that turns each SetEntity into a name and value row. A view
 * holder kept in each row's tag lets recycled rows skip findViewById.
 */
package com.seldenor.water.ui.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldenor.water.R;

import java.util.List;

/**
 * 个人信息列表：名称和值
 */
public class SetMyAdspter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<SetEntity> data;

    public SetMyAdspter(Context context, List<SetEntity> data) {
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item root's layout_ attributes are not applied.
            convertView = layoutInflater.inflate(R.layout.item_set_my, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.value = convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unlike the settings list, the value view is never hidden. Both texts are set on every
        // bind, so a recycled row shows the current item.
        holder.name.setText(data.get(position).name);
        holder.value.setText(data.get(position).value);
        return convertView;
    }

    private final class ViewHolder {
        public TextView name;
        public TextView value;
    }

    /**
     * The enclosing adapter reads name and value directly; Java allows this for private fields of
     * a nested class.
     */
    public static class SetEntity {
        private int id;
        private String name;
        private String value;

        public SetEntity(int id, String name, String value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }
    }
}
