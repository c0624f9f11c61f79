/*
 * Shows an in-memory list of file records in a ListView, one row per record with its tag and a
 * delete button. The list is the caller's object, kept by reference, so addItem and row deletions
 * change what the caller later reads through getData.
 */
package com.seldenor.water.ui.patrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.seldenor.water.R;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;

import java.util.List;

public class PatrolFileListAdspter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<TblBusinessFile> data;

    public PatrolFileListAdspter(Context context, List<TblBusinessFile> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the same list the adapter edits, so callers see rows removed by the delete buttons.
     */
    public List<TblBusinessFile> getData() {
        return data;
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
        // Ids are positions, so they shift when an earlier row is deleted.
        return position;
    }

    public boolean addItem(TblBusinessFile tblBusinessFile) {
        return data.add(tblBusinessFile);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and its views cached in a ViewHolder only when no recycled convertView
        // is given.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_patrol_file_list, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.sc = convertView.findViewById(R.id.sc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(data.get(position).getTag());

        // The listener is set again on every bind, so a recycled row deletes the position it now
        // shows; notifyDataSetChanged then redraws the shifted rows.
        holder.sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    private final class ViewHolder {
        public TextView name;
        public Button sc;
    }
}
