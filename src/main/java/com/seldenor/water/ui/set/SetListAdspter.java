/*
 * Adapter for the settings list that turns each SetEntity into a row with icon, name and value. A
 * view holder kept in each row's tag lets recycled rows skip findViewById. A null value hides the
 * value text.
 */
package com.seldenor.water.ui.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldenor.water.R;

import java.util.List;

/**
 * 设置页的功能列表：图标、名称和可选的值
 */
public class SetListAdspter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<SetEntity> data;

    public SetListAdspter(Context context, List<SetEntity> data) {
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
        // Returns the position as the row id, not SetEntity.id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item root's layout_ attributes are not applied.
            convertView = layoutInflater.inflate(R.layout.item_set_list, null);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.name = convertView.findViewById(R.id.name);
            holder.value = convertView.findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder that was set in its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        SetEntity setEntity = data.get(position);
        holder.icon.setImageResource(setEntity.iconRes);
        holder.name.setText(setEntity.name);
        holder.value.setText(setEntity.value);
        // Visibility is set on every bind because a recycled row may have been hidden by an
        // earlier item with a null value.
        holder.value.setVisibility(setEntity.value == null ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private final class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView value;
    }

    public static class SetEntity {
        private int id;
        private String name;
        private String value;
        private int iconRes;

        /**
         * id is readable through getId, and iconRes is passed to setImageResource as a drawable
         * resource id.
         */
        public SetEntity(int id, String name, String value, int iconRes) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.iconRes = iconRes;
        }

        public int getId() {
            return id;
        }
    }
}
