/*
 * Shows the patrol problems of one task batch and opens a problem's detail screen on tap. onCreate
 * parses the batch JSON from the intent and requires its task id, river name and batch number,
 * closing the screen with an error toast if any is missing. onStart reloads the list each time the
 * screen becomes visible. It first reads the batch's problems from local storage, and only for
 * problem type "3" with nothing stored does it fetch them from the server instead. The chosen list
 * goes to PatrolProblemListAdspter, and a tapped row is passed on as JSON together with the batch
 * and the type.
 */
package com.seldenor.water.ui.patrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.common.ObjectCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.RestUtils;

import java.util.List;

import org.xutils.x;

public class PatrolProblemListActivity extends AppCompatActivity {
    /**
     * Batch parsed from the TBL_TASK_BATCH extra; its batch number keys both the local lookup and
     * the server lookup.
     */
    private TblTaskBatch tblTaskBatch;
    /**
     * Problem-type string from the IS_PROBLEM_TYPE extra, passed unchanged to the adapter and to
     * the detail screen.
     */
    private String isProblemType;
    private TblTaskProblemService tblTaskProblemService = ((MyApplication) x.app()).getTblTaskProblemService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_problem_list);
        try {
            String json = getIntent().getStringExtra("TBL_TASK_BATCH");
            isProblemType = getIntent().getStringExtra("IS_PROBLEM_TYPE");
            tblTaskBatch = JSON.parseObject(json,TblTaskBatch.class);
            MyException.checkNull(TblTaskBatch.class,tblTaskBatch);
            if(tblTaskBatch.getTaskId() == null) {
                throw new MyException("tblTaskBatch.getTaskId()核验失败，传入参数不能为空！");
            }
            if(tblTaskBatch.getRiverName() == null) {
                throw new MyException("tblTaskBatch.getRiverName()核验失败，传入参数不能为空！");
            }
            if(tblTaskBatch.getBatchNo() == null) {
                throw new MyException("tblTaskBatch.getBatchNo()核验失败，传入参数不能为空！");
            }
            TitleBar.getTitleBar(this,tblTaskBatch.getRiverName());
        }catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate rebuilds the list every time the screen comes back
        // into view, such as after returning from the problem screen. A failure only shows a toast
        // and keeps the screen open.
        try {
            initListView();
        }catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
    }

    private void initListView() throws Throwable{
        ListView listView = findViewById(R.id.list);
        // The local store is always read first, and its result decides whether a server request is
        // needed.
        List<TblTaskProblem> list = tblTaskProblemService.findByBatch(tblTaskBatch.getBatchNo());
        if(isProblemType.equals("3") && list.isEmpty()) {
            /**
             * 类型为3且手机未缓存问题到本地时，从服务器获取巡查问题列表
             */
            ((MyApplication) x.app()).getTblTaskProblemController().getProblemListByBatchNo(this,tblTaskBatch.getBatchNo(), new ObjectCallback<List<TblTaskProblem>>() {
                @Override
                public void onSuccess(List<TblTaskProblem> datas) {
                    // Runs asynchronously once the request returns; until then the list view has
                    // no adapter.
                    initList(listView,datas);
                }
            });
        }else {
            initList(listView,list);
        }
    }

    private void initList(ListView listView,List<TblTaskProblem> list) {
        // A new adapter and click listener are attached on every load, replacing the previous
        // ones.
        listView.setAdapter(new PatrolProblemListAdspter(this,list,isProblemType));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(PatrolProblemListActivity.this, PatrolProblemActivity.class);
                intent.putExtra("TBL_TASK_BATCH", JSON.toJSONString(tblTaskBatch));
                // The adapter's item at the tapped position is the TblTaskProblem itself,
                // serialized whole for the detail screen.
                intent.putExtra("TBL_TASK_PROBLEM",JSON.toJSONString(adapterView.getAdapter().getItem(position)));
                intent.putExtra("IS_PROBLEM_TYPE",isProblemType);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty intent, so a caller waiting for a result
        // receives OK rather than the default canceled result.
        setResult(Activity.RESULT_OK,new Intent());
        finish();
    }
}
