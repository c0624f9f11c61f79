/*
 * Backs a photo grid tied to business-file records. Tapping a photo opens a full-screen viewer,
 * and in add mode a delete button removes the photo after confirmation. Two lists are kept in step
 * by index, the file records and their image URI strings; both are filled through addBusinessFile
 * and shrunk together in removeItem. getView binds each cell's image from the URI list and
 * attaches listeners that capture the cell's current position. Callers add photos with addItem and
 * read the resulting records back through getTblBusinessFiles.
 */
package com.seldenor.water.ui.patrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.controller.TblTaskProblemController;
import com.seldenor.water.business.patrol.entity.PhotoList;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.ui.view.ImageActivity;
import com.seldenor.water.utils.DialogUtils;
import com.seldenor.water.utils.RestUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class PhotoAdspter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * File records, index-aligned with uriList. Every add or remove touches both lists, so
     * position i means the same photo in each.
     */
    private List<TblBusinessFile> tblBusinessFiles;
    private List<String> uriList;
    private boolean isAdd;
    public static final String PHOTO_TAG = "相片";
    public List<TblBusinessFile> getTblBusinessFiles() {
        // Returns the live internal list rather than a copy, so it reflects adds and deletes made
        // through the grid.
        return tblBusinessFiles;
    }

    public PhotoAdspter(Context context,List<TblBusinessFile> list,boolean isAdd){
        this.context=context;
        // The given records are copied into new lists, so later adds and deletes here leave the
        // caller's list untouched.
        this.tblBusinessFiles = new ArrayList<>();
        this.uriList = new ArrayList<>();
        for(TblBusinessFile tblBusinessFile : list) {
            addBusinessFile(tblBusinessFile);
        }
        layoutInflater=LayoutInflater.from(context);
        this.isAdd = isAdd;
    }

    private void addBusinessFile(TblBusinessFile tblBusinessFile) {
        // The controller derives the URI from the record, and it is stored as a string for both
        // image binding and the viewer.
        Uri uri = TblTaskProblemController.getPhotoUri(tblBusinessFile);
        tblBusinessFiles.add(tblBusinessFile);
        uriList.add(uri.toString());
    }

    @Override
    public int getCount() {
        return tblBusinessFiles.size();
    }

    @Override
    public Object getItem(int i) {
        return tblBusinessFiles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void addItem(TblBusinessFile tblBusinessFile) {
        addBusinessFile(tblBusinessFile);
        notifyDataSetChanged();
    }

    /**
     * Removing from both lists at the same index keeps them aligned. notifyDataSetChanged then
     * rebinds every cell so its listeners capture the shifted positions.
     */
    private TblBusinessFile removeItem(int i) {
        TblBusinessFile tblBusinessFile = tblBusinessFiles.remove(i);
        uriList.remove(i);
        notifyDataSetChanged();
        return tblBusinessFile;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Task holder;
        View convertView;
        if(view==null){
            holder=new Task();
            convertView=layoutInflater.inflate(R.layout.item_photo,null);
            holder.add = convertView.findViewById(R.id.add);
            holder.sc = convertView.findViewById(R.id.sc);
            convertView.setTag(holder);
        }else{
            holder=(Task)view.getTag();
            convertView=view;
        }
        // Listeners are set again on every bind, because a recycled cell would otherwise keep a
        // listener pointing at its old position.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageActivity.class);
                // The viewer gets the whole URI list plus the tapped index so it can page through
                // the photos. For example, tapping the third of five photos sends all five URIs
                // with index 2.
                PhotoList photoList =new PhotoList(uriList,i);
                intent.putExtra("PHOTO_FILE_LIST",JSON.toJSONString(photoList));
                context.startActivity(intent);
            }
        });
        x.image().bind(holder.add, uriList.get(i));
        // The delete button is wired only in add mode; otherwise it is hidden.
        if(isAdd) {
            holder.sc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(x.app().getString(R.string.sczp));
                    builder.setMessage("是否删除？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Removal runs only on confirm, and a failure is reported as a
                                // toast instead of escaping the dialog callback.
                                removeItem(i);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                RestUtils.showErrorToast(e);
                            }
                        }
                    });
                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
                    });
                    AlertDialog alertDialog = builder.create();
                    // The dialog ignores back presses and outside taps, so only confirm or cancel
                    // closes it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    DialogUtils.setAlertNormalStyle(alertDialog);
                }
            });
        }else {
            holder.sc.setVisibility(View.GONE);
        }
        return convertView;
    }

    private final class Task{
        public ImageView add;
        public Button sc;
    }
}
