/*
 * Shows a settings screen with one switch that mirrors a stored boolean from
 * SharedPreferencesUtils. Each toggle writes the new value back at once, with no save step.
 * PhotoActivity reads the same flag to decide whether to draw a text watermark on camera photos.
 */
package com.seldenor.water.ui.set;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.seldenor.water.R;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.utils.SharedPreferencesUtils;

public class SetNormalActivity extends AppCompatActivity {


    private TblNotice tblNotice; //通知对象
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_normal);
        TitleBar.getTitleBar(this, getResources().getString(R.string.set_ty));

        Switch xjsy = findViewById(R.id.xjsy);
        boolean setOpenXjsy = SharedPreferencesUtils.getSetOpenXjsy();
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not trigger a write.
        if(setOpenXjsy == true){
            xjsy.setChecked(true);
        } else {
            xjsy.setChecked(false);
        }
        xjsy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Persisted on every change, so the flag is current even if the user leaves
                // without any other action.
                SharedPreferencesUtils.setSetOpenXjsy(isChecked);

            }
        });
    }

}
