/*
 * Shows one river-patrol problem record in one of three modes, chosen by the IS_PROBLEM_TYPE
 * extra: add, edit or read-only view. onCreate parses the batch and problem from JSON intent
 * extras and loads the check-point and problem-type dictionaries. It then runs the init method for
 * the mode, which sets up the widgets and fills the shared tblTaskProblem field. The check-point
 * spinner rebuilds the problem-option spinner, and a chosen option sets the problem type. Photos
 * sit in a PhotoAdspter grid and are added from PhotoActivity results. save writes the photos and
 * the problem through the services, then finishes with a NEXT flag for the caller.
 */
package com.seldenor.water.ui.patrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.controller.TblTaskProblemController;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.entity.TblProblemOption;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.patrol.service.TblBusinessFileService;
import com.seldenor.water.business.patrol.service.TblProblemOptionService;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.business.system.service.SysDictService;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.common.ObjectCallback;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.ui.view.PhotoActivity;
import com.seldenor.water.utils.ChinaGisUtils;
import com.seldenor.water.utils.DialogUtils;
import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

/**
 * 功能描述：巡河问题
 */
public class PatrolProblemActivity extends AppCompatActivity {
    /**
     * 待添加照片
     */
    public static final int ADD_PHOTO = 10;
    /**
     * Tag passed with the error toast when deleting the problem and its photos fails.
     */
    private static final String DELETE_PHOTO_TAG = "删除照片";
    /**
     * The services and the controller are taken from the application object when this activity
     * instance is built, so the application must already be set up by then.
     */
    private TblTaskProblemService tblTaskProblemService = ((MyApplication) x.app()).getTblTaskProblemService();
    private TblBusinessFileService tblBusinessFileService = ((MyApplication) x.app()).getTblBusinessFileService();
    private TblProblemOptionService tblProblemOptionService = ((MyApplication) x.app()).getTblProblemOptionService();
    private SysDictService sysDictService = ((MyApplication) x.app()).getSysDictService();
    /**
     * 巡河问题Controller
     */
    public TblTaskProblemController tblTaskProblemController = ((MyApplication) x.app()).getTblTaskProblemController();
    /**
     * Parsed from the TBL_TASK_BATCH extra. Its river name becomes the screen title, and in add
     * mode it supplies the new problem's batch and river fields.
     */
    private TblTaskBatch tblTaskBatch;//当前批次
    /**
     * The one problem object that every listener and save write into. Add mode creates it new;
     * other modes parse it from TBL_TASK_PROBLEM.
     */
    private TblTaskProblem tblTaskProblem;//当前问题
    /**
     * Mode string from the intent: "1" adds, "2" edits, and anything else views. onCreate turns a
     * null or empty value into "3".
     */
    private String isProblemType;
    /**
     * Set asynchronously by the geocoder callback, so it is still null if no position was passed
     * or a photo is taken before the lookup returns.
     */
    private String patrolAddress;//巡河地址
    /**
     * Raw coordinates from the LNG and LAT extras, defaulting to 0. They go unchanged to
     * PhotoActivity and are passed through DoubleUtils.getDouble before being stored on a new
     * problem.
     */
    private double patrolLng;//经度
    private double patrolLat;//纬度
    /**
     * Created only in initList, possibly later from the controller callback. save and
     * onActivityResult both read it.
     */
    private PhotoAdspter photoAdspter;//添加照片列表
    private List<SysDict> jcbwList;//检查部位
    private List<SysDict> wtlxList;//问题类型
    /**
     * Options for the currently selected check point. It is replaced on each check-point
     * selection, so spinner positions in the option listener index into this list.
     */
    private List<TblProblemOption> tblProblemOptionList;//问题选项

    /**
     * Widgets bound in findView. The spinners are used for editing, and the paired TextViews show
     * read-only labels in view mode.
     */
    private Switch lxlg;
    private TextView lxlgTv;
    private Button sc;
    private Button bc;
    private Button jxtj;
    private Button pszp;
    private Button cxcxz;
    private GridView photo;
    private Spinner jcbw;
    private TextView jcbwTv;
    private Spinner wtxx;
    private TextView wtxxTv;
    private TextView wtlx;
    private EditText qtsm;

    @Override
    public void onBackPressed() {
        // In view mode nothing can change, so back leaves at once. Otherwise a dialog that cannot
        // be dismissed offers saving or leaving without saving.
        if (isProblemType.equals("3")) {//查看
            super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(Html.fromHtml("选择（继续退出）将不会保存数据！"));

            builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // save finishes the activity only when validation passes. On a missing
                        // field it shows a toast and returns, and since the dialog has already
                        // closed, the user stays on the form.
                        save(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.setNeutralButton("继续退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Calls the superclass back handling directly, because calling this class's
                    // onBackPressed would open the dialog again.
                    PatrolProblemActivity.super.onBackPressed();
                }
            });
            AlertDialog dialog = builder.create();
            // Neither an outside touch nor the back key closes the dialog, so one of the buttons
            // must be pressed.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            DialogUtils.setAlertNormalStyle(dialog);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras arrive as JSON strings parsed with fastjson. View mode later validates the
        // parsed batch and problem with checkNull before use.
        tblTaskBatch = JSON.parseObject(this.getIntent().getStringExtra("TBL_TASK_BATCH"), TblTaskBatch.class);
        isProblemType = this.getIntent().getStringExtra("IS_PROBLEM_TYPE");
        // The dictionaries are loaded before the layout so that initText and initJcbw can map
        // stored codes to labels.
        wtlxList = sysDictService.findList("problemType");
        jcbwList = sysDictService.findList("checkPoint");
        patrolLng = this.getIntent().getDoubleExtra("LNG", 0);
        patrolLat = this.getIntent().getDoubleExtra("LAT", 0);
        // Reverse geocoding runs only when both coordinates are non-zero. The WGS84 position is
        // first converted to GCJ-02 and each part is passed through DoubleUtils.getDouble with
        // GPS_SIZE_2.
        if (patrolLng != 0 && patrolLat != 0) {
            //获取巡河地址
            double[] gcj = ChinaGisUtils.transformWGS84ToGCJ02(patrolLng, patrolLat);
            // LatLng takes latitude first, while the transform was called with longitude first;
            // the indexes are swapped to match.
            LatLng bdLatLng = new LatLng(DoubleUtils.getDouble(gcj[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(gcj[0], DictValues.GPS_SIZE_2));
            MapUtils.getBaiduGeoCoder(bdLatLng, new StringCallback() {
                @Override
                public void onSuccess(String address) {
                    patrolAddress = address;
                }
            });
        }
        // The default is applied before any mode check, so a missing mode opens the record
        // read-only.
        if (TextUtils.isEmpty(isProblemType)) {
            isProblemType = "3";
        }
        // The layout must be inflated before findView. Listeners are attached before the mode
        // init, so setChecked in initEdit runs through the switch listener and writes the same
        // value back.
        setContentView(R.layout.activity_patrol_problem);
        findView();
        initButton();
        try {
            // Add mode builds a fresh problem. Other modes parse TBL_TASK_PROBLEM, and only view
            // mode runs the null checks on both entities.
            if (isProblemType.equals("1")) {//添加
                initAdd();
            } else {
                tblTaskProblem = JSON.parseObject(this.getIntent().getStringExtra("TBL_TASK_PROBLEM"), TblTaskProblem.class);
                if (isProblemType.equals("3")) {//查看
                    MyException.checkNull(TblTaskBatch.class, tblTaskBatch);//使用公共实体类进行数据校验
                    tblTaskBatch.checkNull();
                    MyException.checkNull(TblTaskProblem.class, tblTaskProblem);
                    tblTaskProblem.checkNull();
                }
                if (isProblemType.equals("2")) {//编辑
                    initEdit();
                } else {//查看
                    initView();
                }
            }
            // The title is set only when the mode init returns normally. If anything throws, the
            // title is skipped and an error toast is shown while the activity stays open.
            TitleBar.getTitleBar(this, tblTaskBatch.getRiverName());
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
    }

    /**
     * Binds every widget field. It must run before initButton and before any init method, since
     * they dereference these fields.
     */
    private void findView() {
        lxlg = findViewById(R.id.lxlg);//立即整改
        lxlgTv = findViewById(R.id.lxlgTv);
        sc = findViewById(R.id.sc);
        bc = findViewById(R.id.bc);
        jxtj = findViewById(R.id.jxtj);
        pszp = findViewById(R.id.pszp);
        cxcxz = findViewById(R.id.cxcxz);
        photo = findViewById(R.id.photo);
        jcbw = findViewById(R.id.jcbw);
        jcbwTv = findViewById(R.id.jcbwTv);
        wtxx = findViewById(R.id.wtxx);
        wtxxTv = findViewById(R.id.wtxxTv);
        wtlx = findViewById(R.id.wtlx);
        qtsm = findViewById(R.id.qtsm);
    }

    /**
     * 查看或者其他状态
     */
    private void initView() throws Throwable {
        // View mode hides every editing control and swaps each spinner for its TextView, so only
        // the labels filled by initText are visible.
        jxtj.setVisibility(View.GONE);
        jcbw.setVisibility(View.GONE);
        jcbwTv.setVisibility(View.VISIBLE);
        wtxx.setVisibility(View.GONE);
        wtxxTv.setVisibility(View.VISIBLE);
        qtsm.setEnabled(false);
        qtsm.setBackground(x.app().getDrawable(R.color.nullCol));
        sc.setVisibility(View.GONE);
        bc.setVisibility(View.GONE);
        pszp.setVisibility(View.GONE);
        cxcxz.setVisibility(View.GONE);
        lxlg.setVisibility(View.GONE);
        // A value of 0 shows the "no" label; any other value shows "yes".
        if (tblTaskProblem.getImmediateRectification() == 0) {
            lxlgTv.setText("否");
        } else {
            lxlgTv.setText("是");
        }
        initText();
        // Passing false lets initAddPhoto fetch photos from the server when none are stored
        // locally.
        initAddPhoto(false);
    }

    /**
     * Fills the read-only labels from the problem's codes. initJcbw and initWtxx later match these
     * label texts to preselect spinner rows, so this must run first.
     */
    private void initText() throws Throwable {
        jcbwTv.setText(SysDictService.getSysDictLable(jcbwList, tblTaskProblem.getPositionTypeCode()));
        if (tblTaskProblem.getProblemOptionId() != null) {
            // The option is looked up by id. If no row is found, the label keeps its layout text.
            TblProblemOption tblProblemOption = tblProblemOptionService.findById(TblProblemOption.class, tblTaskProblem.getProblemOptionId());
            if (tblProblemOption != null) {
                wtxxTv.setText(tblProblemOption.getName());
            }
        }
        if (tblTaskProblem.getProblemTypeCode() != null) {
            wtlx.setText(SysDictService.getSysDictLable(wtlxList, tblTaskProblem.getProblemTypeCode()));
        }
        qtsm.setText(tblTaskProblem.getOtherRemark());
    }

    /**
     * 编辑
     */
    private void initEdit() throws Throwable {
        // Edit mode keeps save and photo capture, hides continue-adding, and shows delete.
        jxtj.setVisibility(View.GONE);
        sc.setVisibility(View.VISIBLE);
        if (tblTaskProblem.getImmediateRectification() == 0) {
            lxlg.setChecked(false);
        } else {
            lxlg.setChecked(true);
        }
        // Order matters here: initText sets jcbwTv and wtxxTv, and initJcbw compares them with the
        // dictionary labels to select the stored check point.
        initText();
        initJcbw();
        initAddPhoto(true);
    }


    /**
     * Builds the new problem from the batch, the task, the location and user preferences before
     * the spinners and photo grid are set up.
     */
    private void initAdd() throws Throwable {
        tblTaskProblem = new TblTaskProblem();
        tblTaskProblem.preInsert();
        tblTaskProblem.setBatchNo(tblTaskBatch.getBatchNo());
        tblTaskProblem.setRiverName(tblTaskBatch.getRiverName());
        tblTaskProblem.setRiverId(tblTaskBatch.getRiverId());
        tblTaskProblem.setReportTime(new Date());
        tblTaskProblem.setImmediateRectification(0);//是否立即整改
        tblTaskProblem.setIsProblem(1);//是否有问题
        tblTaskProblem.setIsRectification(2);//是否下发整改
        tblTaskProblem.setProblemProcessStatus(DictValues.PROBLEM_PROCESS_STATUS_4);//未整改
        tblTaskProblem.setLat(DoubleUtils.getDouble(patrolLat, DictValues.GPS_SIZE_2));//定位纬度
        tblTaskProblem.setLng(DoubleUtils.getDouble(patrolLng, DictValues.GPS_SIZE_2));//定位经度
        tblTaskProblem.setProblemSource(DictValues.PROBLEM_SOURCE_TYPE_2);//问题来源
        tblTaskProblem.setBelongToArea(SharedPreferencesUtils.getAreaId());//所属区域
        // TBL_TASK is read only in add mode, and only for the patrol start and end dates.
        TblTask tblTask = JSON.parseObject(this.getIntent().getStringExtra("TBL_TASK"), TblTask.class);
        tblTaskProblem.setStartPatrolTime(tblTask.getStartDate());//开始时间
        tblTaskProblem.setEndPatrolTime(tblTask.getEndDate());//结束时间
        tblTaskProblem.setPatrolPeople(SharedPreferencesUtils.getName());//巡防人
        // An empty check-point list aborts add mode with a message. onCreate catches it and shows
        // it as a toast, before the spinner and photo grid are initialised.
        if (jcbwList.isEmpty()) {
            throw new MyException("数据加载中，请稍后再试！");
        }
        initJcbw();
        initAddPhoto(true);
    }

    /**
     * Each listener reads tblTaskProblem when it fires, not when it is attached, so the field may
     * still be null at this point.
     */
    private void initButton() {
        lxlg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked maps to 1 and unchecked to 0. save reads this flag to choose the handle
                // source and the user ids.
                if (isChecked) {
                    tblTaskProblem.setImmediateRectification(1);
                } else {
                    tblTaskProblem.setImmediateRectification(0);
                }
            }
        });
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });
        //拍摄照片
        pszp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current address, the raw coordinates and the problem id so the new
                // file is tied to this problem. The file comes back through onActivityResult.
                Intent intent = new Intent(PatrolProblemActivity.this, PhotoActivity.class);
                intent.putExtra("PHOTO_TYPE", ADD_PHOTO);
                intent.putExtra("address", patrolAddress);
                intent.putExtra("lng", patrolLng);
                intent.putExtra("lat", patrolLat);
                intent.putExtra("BUSINESS_TYPE", DictValues.BUSINESS_TYPE_PROBLEM_S);
                intent.putExtra("BUSINESS_ID", tblTaskProblem.getId());
                startActivityForResult(intent, ADD_PHOTO);
            }
        });
        //保存
        bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    save(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                    RestUtils.showErrorToast(e);
                }
            }
        });
        //继续添加
        jxtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PatrolProblemActivity.this);
                builder.setMessage(Html.fromHtml("是否保存当前问题并创建新的巡河问题？"));
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // save(true) puts NEXT=true in the result so the caller can open another
                        // problem.
                        try {
                            save(true);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            RestUtils.showErrorToast(e);
                        }
                    }
                });

                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                DialogUtils.setAlertNormalStyle(dialog);
            }
        });
        //查看现场
        cxcxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses CHOOSE_PHOTO with the same ADD_PHOTO request code, so a returned file is
                // appended to the grid exactly like a captured one.
                Intent intent = new Intent(PatrolProblemActivity.this, PhotoActivity.class);
                intent.putExtra("PHOTO_TYPE", PhotoActivity.CHOOSE_PHOTO);
                intent.putExtra("BUSINESS_TYPE", DictValues.BUSINESS_TYPE_PROBLEM_S);
                intent.putExtra("BUSINESS_ID", tblTaskProblem.getId());
                startActivityForResult(intent, ADD_PHOTO);
            }
        });
    }

    /**
     * 点击删除
     */
    private void delete() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(PatrolProblemActivity.this);
        builder.setMessage("是否删除当前的巡河问题？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    //直接删除照片和问题
                    tblBusinessFileService.deleteByBusiness(tblTaskProblem.getId());
                    tblTaskProblemService.deleteById(TblTaskProblem.class, tblTaskProblem.getId());
                    RestUtils.showToast("删除问题成功！");
                    finish();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, DELETE_PHOTO_TAG);
                }
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        DialogUtils.setAlertNormalStyle(dialog);
    }

    /**
     * 点击保存按钮
     *
     * @param next 是否继续
     */
    private void save(boolean next) throws Throwable {
        //检查部位
        if (tblTaskProblem.getPositionTypeCode() == null) {
            // The three checks run in order and stop at the first missing field. Nothing is saved
            // and the activity does not finish. Picking a new check point clears option and type,
            // so both must then be picked again.
            RestUtils.showToast("保存失败，检查部位不能为空！");
            return;
        }
        //问题选项
        if (tblTaskProblem.getProblemOptionId() == null) {
            RestUtils.showToast("保存失败，问题选项不能为空！");
            return;
        }
        //问题类型
        if (tblTaskProblem.getProblemTypeCode() == null) {
            RestUtils.showToast("保存失败，问题类型不能为空！");
            return;
        }
        //保存照片
        List<TblBusinessFile> list = photoAdspter.getTblBusinessFiles();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOrderNo(i);//删除与保存排序
            list.get(i).setNoUpload(1);
        }
        tblBusinessFileService.deleteByBusiness(tblTaskProblem.getId());
        tblBusinessFileService.save(list);
        //其他说明
        tblTaskProblem.setOtherRemark(qtsm.getText().toString());
        // With immediate rectification, the current user becomes both rectifier and flow user.
        // Otherwise only the handle source changes, and any user ids already on the problem stay
        // as they were.
        if (tblTaskProblem.getImmediateRectification() == 1) {//立即整改
            tblTaskProblem.setRectificationPeopleId(SharedPreferencesUtils.getUserId());//整改人
            tblTaskProblem.setHandleSource(DictValues.HANDLE_SOURCE_1);//立即整改
            tblTaskProblem.setFlowUserId(SharedPreferencesUtils.getUserId());//流转人
        } else {
            tblTaskProblem.setHandleSource(DictValues.HANDLE_SOURCE_0);//非立即整改
        }
        tblTaskProblem.setNoUpload(1);//需要上传
        // initSave runs before saveOrUpdate, and the same path is used for new and edited
        // problems.
        tblTaskProblemService.initSave(tblTaskProblem);
        tblTaskProblemService.saveOrUpdate(tblTaskProblem);
        RestUtils.showToast("保存问题成功！");
        // The caller receives RESULT_OK, and NEXT tells it whether to start another problem.
        Intent intent = new Intent();
        intent.putExtra("NEXT", next);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 照片赋值，本地无照片且仅查看时从服务端获取
     */
    private void initAddPhoto(final boolean isAdd) throws Throwable {
        // Local files are used when adding or editing, or when any exist. Only a read-only view
        // with no local files asks the controller. In that case the grid is built in the callback,
        // so photoAdspter stays null until the callback runs.
        List<TblBusinessFile> list = tblBusinessFileService.findList(tblTaskProblem.getId(), DictValues.BUSINESS_TYPE_PROBLEM_S);
        if (isAdd || !list.isEmpty()) {//数据库存在数据或者新增
            initList(isAdd, list);
        } else {
            tblTaskProblemController.getBusinessFile(this, tblTaskProblem.getId(), new ObjectCallback<List<TblBusinessFile>>() {
                @Override
                public void onSuccess(List<TblBusinessFile> tblBusinessFiles) {
                    initList(isAdd, tblBusinessFiles);
                }
            });
        }
    }

    private void initList(boolean isAdd, List<TblBusinessFile> list) {
        // isAdd goes to the adapter: true in add and edit mode, false in view mode.
        photoAdspter = new PhotoAdspter(this, list, isAdd);
        photo.setAdapter(photoAdspter);
    }

    /**
     * 初始化检查部位
     */
    private void initJcbw() {
        // Spinner rows follow jcbwList order, so a selected position indexes straight into
        // jcbwList.
        List<String> labels = new ArrayList<>();
        for (SysDict sysDict : jcbwList) {
            labels.add(sysDict.getLabel());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_spinner_item, labels);
        //设置样式
        arrayAdapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown_item);
        //加载适配器
        jcbw.setAdapter(arrayAdapter);
        //获取一个监听器
        jcbw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    //将选择变更id赋值，需要做特殊处理便于反显
                    tblTaskProblem.setPositionTypeCode(jcbwList.get(position).getValue());
                    tblTaskProblem.setProblemOptionId(null);
                    tblTaskProblem.setProblemTypeCode(null);
                    initWtxx(jcbwList.get(position).getValue());
                } catch (Throwable e) {
                    e.printStackTrace();
                    RestUtils.showErrorToast(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //未选中时候的处理
            }
        });
        // A row is preselected when its label equals the jcbwTv text that initText filled in. For
        // example, a stored label equal to the third entry selects index 2. With no match, the
        // spinner keeps its default row.
        for (int i = 0; i < jcbwList.size(); i++) {
            //编辑和查看时，初始化下拉
            if (jcbwTv.getText().toString().equals(jcbwList.get(i).getLabel())) {
                jcbw.setSelection(i);
                break;
            }
        }
    }

    /**
     * 初始化问题选项
     */
    private void initWtxx(String code) throws Throwable {
        // Clears the type label so it never shows the type of an option from the previous check
        // point.
        wtlx.setText("");
        // The option list is replaced before the adapter is built, so listener positions stay
        // aligned with it.
        tblProblemOptionList = tblProblemOptionService.findListByCode(code);
        List<String> names = new ArrayList<>();
        for (TblProblemOption tblProblemOption : tblProblemOptionList) {
            names.add(tblProblemOption.getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_spinner_item, names);
        //设置样式
        arrayAdapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown_item);
        //加载适配器
        wtxx.setAdapter(arrayAdapter);
        //获取一个监听器
        wtxx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //将选择变更id赋值
                tblTaskProblem.setProblemOptionId(tblProblemOptionList.get(position).getId());
                String problemTypeCode = tblProblemOptionList.get(position).getProblemTypeCode();
                tblTaskProblem.setProblemTypeCode(problemTypeCode);//本地反显
                wtlx.setText(SysDictService.getSysDictLable(wtlxList, problemTypeCode));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //未选中时候的处理
            }
        });
        // Uses the same label matching as initJcbw, this time against the option name in wtxxTv.
        for (int i = 0; i < tblProblemOptionList.size(); i++) {
            //编辑和查看时，初始化下拉
            if (wtxxTv.getText().toString().equals(tblProblemOptionList.get(i).getName())) {
                wtxx.setSelection(i);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both photo buttons use ADD_PHOTO as the request code. The returned BUSINESS_FILE JSON is
        // parsed and appended to the grid, and any error is shown as a toast.
        if (requestCode == ADD_PHOTO && resultCode == RESULT_OK) {
            //照片添加
            try {
                TblBusinessFile tblBusinessFile = JSON.parseObject(data.getStringExtra("BUSINESS_FILE"), TblBusinessFile.class);
                photoAdspter.addItem(tblBusinessFile);
            } catch (Throwable e) {
                e.printStackTrace();
                RestUtils.showErrorToast(e);
            }
        }
    }
}
