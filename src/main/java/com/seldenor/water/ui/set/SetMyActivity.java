/*
 * Builds a read-only profile screen from values kept in SharedPreferencesUtils and shows them in a
 * ListView through SetMyAdspter. The job title code is turned into a label with the
 * "profess_title" dictionary, and the area level code is mapped to a level name. Five rows are
 * shown, numbered 1 to 5.
 */
package com.seldenor.water.ui.set;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.business.system.service.SysDictService;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SetMyActivity extends AppCompatActivity {


    private TblNotice tblNotice; //通知对象
    /**
     * Set when the activity object is constructed, so x.app() must already return the running
     * MyApplication; any other application class would fail the cast with a ClassCastException.
     */
    private SysDictService sysDictService = ((MyApplication)x.app()).getSysDictService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_normal);
        TitleBar.getTitleBar(this, getResources().getString(R.string.set_grxx));
        ListView listView = findViewById(R.id.list);
        List<SetMyAdspter.SetEntity> listDatas = new ArrayList<>();
        listDatas.add(new SetMyAdspter.SetEntity(1, "姓名", SharedPreferencesUtils.getName()));
        listDatas.add(new SetMyAdspter.SetEntity(2, "账号", SharedPreferencesUtils.getUserName()));
        // Looks up the label whose value matches the stored job title in the "profess_title"
        // dictionary list.
        String jobtitle = SysDictService.getSysDictLable(sysDictService.findList("profess_title"), SharedPreferencesUtils.getJobtitle());
        listDatas.add(new SetMyAdspter.SetEntity(3, "河长职务", jobtitle));
        listDatas.add(new SetMyAdspter.SetEntity(4, "行政机构", SharedPreferencesUtils.getAreaName()));
        String areaLevel = SharedPreferencesUtils.getAreaLevel();
        String areaLevelName = "";
        // getAreaLevel() must return a non-null string here, since equals is called on it.
        if(areaLevel.equals(DictValues.AREA_LEVEL_1)){
            areaLevelName = "自治区";
        } else if(areaLevel.equals(DictValues.AREA_LEVEL_2)) {
            areaLevelName = "盟市";
        } else if(areaLevel.equals(DictValues.AREA_LEVEL_3)) {
            areaLevelName = "旗县";
        } else if(areaLevel.equals(DictValues.AREA_LEVEL_4)) {
            areaLevelName = "苏木";
        } else {
            // Any code that matches none of the four constants, including an empty string, is
            // shown as this lowest level.
            areaLevelName = "嘎查";
        }
        listDatas.add(new SetMyAdspter.SetEntity(5, "行政级别", areaLevelName));
        SetMyAdspter setAdspter = new SetMyAdspter(this, listDatas);
        listView.setAdapter(setAdspter);
    }

}
