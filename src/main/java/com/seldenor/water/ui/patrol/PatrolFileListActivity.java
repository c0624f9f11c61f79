/*
 * Lets the user view, add and remove file attachments for one task batch, then store them.
 * onCreate decodes the batch from the launching intent's JSON extra and loads its stored file
 * records into the adapter. From then on, this class and the adapter both edit that one list in
 * place. Picked files arrive through onActivityResult and are only held in memory. save, reached
 * from the save button or the back dialog, replaces the batch's stored records with the list in
 * its current order, and back is intercepted so leaving passes through a save-or-leave choice.
 */
package com.seldenor.water.ui.patrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.service.TblBusinessFileService;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.DialogUtils;
import com.seldenor.water.utils.FileUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.values.DictValues;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class PatrolFileListActivity extends AppCompatActivity {
    private TblBusinessFileService tblBusinessFileService;
    private PatrolFileListAdspter patrolFileListAdspter;
    /**
     * Decoded in onCreate; its batch number is the business key for loading the list, for new
     * records and for the delete-then-save in save.
     */
    private TblTaskBatch tblTaskBatch;

    /**
     * Request code that onActivityResult matches to recognise the result of the picker started by
     * the add button.
     */
    public static final int CHOOSE_WRQ_FILE = 20;

    public PatrolFileListActivity() {
        // The service is taken from the application object at construction, before onCreate, so it
        // is ready when initListView runs.
        tblBusinessFileService = ((MyApplication) x.app()).getTblBusinessFileService();
    }

    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (requestCode == CHOOSE_WRQ_FILE && resultCode == RESULT_OK) {
            // FileUtils turns the returned intent into a filesystem path; a null path is reported
            // to the user as lacking access to the file.
            String path = FileUtils.getFilePath(data);
            if (path == null) {
                RestUtils.showToast("您没有该文件的获取权限！");
            } else {
                String name = new File(path).getName();
                // Text after the last dot, upper-cased: "report.final.pdf" gives "PDF". A name
                // without a dot has lastIndexOf -1, so the whole name, e.g. "README", becomes the
                // suffix and is rejected.
                String suffix = name.substring(name.lastIndexOf(".") + 1, name.length()).toUpperCase();
                // Matched as a whole entry between bars, so "OC" or "" is not taken for "DOC".
                if (suffix == null || !"|JPG|JPEG|PNG|DOC|DOCX|XLS|XLSX|PPT|PPTX|PDF|".contains("|" + suffix + "|")) {
                    RestUtils.showToast("您只能上传JPG|JPEG|PNG|DOC|DOCX|XLS|XLSX|PPT|PPTX|PDF的文件");
                    return;
                }
                File file = new File(path);
                // The record is only added to the adapter's list here; nothing reaches the service
                // until save runs, so leaving through "继续退出" drops it.
                TblBusinessFile tblBusinessFile = new TblBusinessFile();
                tblBusinessFile.preInsert();
                tblBusinessFile.setBusinessId(tblTaskBatch.getBatchNo());
                tblBusinessFile.setAddress(path);
                tblBusinessFile.setBusinessType(DictValues.BUSINESS_TYPE_TASK_BATCH);
                tblBusinessFile.setTag(file.getName());
                patrolFileListAdspter.addItem(tblBusinessFile);
                // Makes the ListView redraw so the new row appears.
                patrolFileListAdspter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 改写物理按键——返回的逻辑
     */
    public void onBackPressed() {
        // super is not called, so the activity closes only through one of the dialog's buttons;
        // the dialog is also made non-cancelable, so back or an outside touch cannot skip the
        // choice.
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
        alertdialogbuilder.setMessage(Html.fromHtml("保存此次编辑？"));
        alertdialogbuilder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // save finishes the activity on success; if it throws, the error is only
                    // printed and the user stays on this screen.
                    PatrolFileListActivity.this.save();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        alertdialogbuilder.setNeutralButton("继续退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alertdialog = alertdialogbuilder.create();
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.setCancelable(false);
        alertdialog.show();
        DialogUtils.setAlertNormalStyle(alertdialog);
    }

    private void save() throws Throwable {
        // Every stored record for the batch is deleted first and each row in the list is then
        // saved again, so rows removed in the adapter also disappear from storage.
        tblBusinessFileService.deleteByBusiness(tblTaskBatch.getBatchNo());
        List<TblBusinessFile> tblBusinessFiles = patrolFileListAdspter.getData();
        int orderNo = 0;
        for (TblBusinessFile tblBusinessFile : tblBusinessFiles) {
            // Order numbers follow list order starting at 1: three rows get 1, 2 and 3.
            orderNo += 1;
            tblBusinessFile.setOrderNo(orderNo);
            tblBusinessFileService.saveOrUpdate(tblBusinessFile);
        }
        RestUtils.showToast("保存附件成功！");
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_file_list);
        String tblTaskBatchStr = getIntent().getStringExtra("TBL_TASK_BATCH");
        // The caller must pass the batch as JSON under "TBL_TASK_BATCH", since loading, adding and
        // saving all read its batch number.
        tblTaskBatch = JSON.parseObject(tblTaskBatchStr, TblTaskBatch.class);
        TitleBar.getTitleBar(this, x.app().getString(R.string.scfj));
        try {
            initListView();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            RestUtils.showErrorToast(throwable);
        }
    }

    private void initListView() throws Throwable {
        ListView listView = findViewById(R.id.list);
        List<TblBusinessFile> tblBusinessFiles = tblBusinessFileService.findList(tblTaskBatch.getBatchNo());
        // The adapter keeps the same list object the service returned, so its add and delete calls
        // change the list that save later reads.
        patrolFileListAdspter = new PatrolFileListAdspter(this, tblBusinessFiles);
        listView.setAdapter(patrolFileListAdspter);
        Button xz = findViewById(R.id.xz);
        xz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                FileUtils.setFileIntent(intent);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as
                // a stream; FileUtils prepares the intent, and the result comes back to
                // onActivityResult under CHOOSE_WRQ_FILE.
                startActivityForResult(intent, CHOOSE_WRQ_FILE);
            }
        });
        Button bc = findViewById(R.id.bc);
        bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Unlike the back-dialog path, a failure here is also shown to the user as a
                    // toast.
                    PatrolFileListActivity.this.save();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable);
                }
            }
        });
    }
}
