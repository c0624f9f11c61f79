/*
 * Builds the settings tab: a header with the stored name and account, a menu of settings entries,
 * and buttons for the profile screen and for logging off. onCreateView inflates the view binding,
 * fills a list of SetEntity rows each tagged with a numeric id, and wires up the list and the
 * buttons. Taps are dispatched by that id rather than by row position, so a row can be left out
 * without breaking the others. Logging off clears shared preferences and hands control back to the
 * login screen.
 */
package com.seldenor.water.ui.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.databinding.FragmentSetBinding;
import com.seldenor.water.ui.login.LoginActivity;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.ui.set.SetListAdspter.SetEntity;
import com.seldenor.water.ui.web.WebTitleActivity;
import com.seldenor.water.utils.AppUtils;
import com.seldenor.water.utils.DialogUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SetFragment extends Fragment {
    /**
     * View binding, valid only between onCreateView and onDestroyView; initList and initButton
     * rely on it being set first.
     */
    private FragmentSetBinding binding;
    public static final String TAG = "设置";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSetBinding.inflate(inflater, container, false);
        // Sets the host activity's title bar, with no back button.
        TitleBar.getTitleBarNoBack(getActivity(),getString(R.string.title_set));
        binding.name.setText(SharedPreferencesUtils.getName());
        binding.userName.setText(getString(R.string.set_zh) + SharedPreferencesUtils.getUserName());
        ListView list = binding.list;
        List<SetEntity> data = new ArrayList<>();
        data.add(new SetEntity(1,getString(R.string.set_xg_sjh),null,R.drawable.ic_baseline_confirmation_number_24));
        data.add(new SetEntity(2,x.app().getString(R.string.set_xg_mm),null,R.drawable.ic_baseline_lock_24));
        // The update note is computed once, when the view is built, and does not change until the
        // view is recreated.
        String updateNote = SystemUtils.isApkNeedUpdate() ? "（待更新）" : "";
        // The about row, id 3, appears only when a version name is known. Its subtitle is a
        // version label plus the pending-update note when isApkNeedUpdate is true. Without a
        // version name the list has four rows, yet ids 4 and 5 still route correctly.
        if(((MyApplication) x.app()).getVersionName()!=null) {
            data.add(new SetEntity(3,getString(R.string.set_gy),
                    "版本号：" + ((MyApplication) x.app()).getVersionName() + updateNote,R.drawable.ic_baseline_system_update_24));
        }
        data.add(new SetEntity(4,x.app().getString(R.string.set_run_back),null,R.drawable.ic_baseline_admin_panel_settings_24));
        data.add(new SetEntity(5,x.app().getString(R.string.set_ty),null,R.drawable.ic_baseline_settings_24));
        initList(list,data);
        initButton();
        return binding.getRoot();
    }

    private void initList(ListView listView, List<SetEntity> data) {
        listView.setAdapter(new SetListAdspter(getActivity(),data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The entity is read back from the adapter and matched on its id, so the row's
                // position does not matter.
                SetEntity setEntity = (SetEntity) adapterView.getAdapter().getItem(position);
                if (setEntity.getId() == 1) {
                    Intent intent = new Intent(getContext(), MobileNoActivity.class);
                    getContext().startActivity(intent);
                }else if(setEntity.getId() == 2) {
                    Intent intent = new Intent(getContext(), PasswordActivity.class);
                    getContext().startActivity(intent);
                }else if(setEntity.getId() == 3) {
                    // Tapping the about row downloads the app file only when an update is pending;
                    // otherwise the tap does nothing.
                    if (SystemUtils.isApkNeedUpdate()) {
                        AppUtils.downAppFile(getActivity());
                    }
                }else if(setEntity.getId() == 4) {
                    Intent intent = new Intent(getActivity(), WebTitleActivity.class);
                    // Id 4 opens a bundled asset page in the web screen, titled with the same
                    // string as its row.
                    intent.putExtra("webUrl","file:android_asset/yxht.html");
                    intent.putExtra("TITLE_NAME",getActivity().getResources().getString(R.string.set_run_back));
                    startActivity(intent);
                }else if(setEntity.getId() == 5) {
                    Intent intent = new Intent(getContext(), SetNormalActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void onPause() {
        super.onPause();
    }

    private void initButton() {
        binding.myInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SetMyActivity.class);
                startActivity(intent);
            }
        });
        binding.logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(x.app().getString(R.string.set_logoff));
                builder.setMessage("是否注销？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored preferences, including the name and account shown in the header,
                        // are wiped first. The login screen is started before the host activity
                        // finishes, so the user lands on login.
                        SharedPreferencesUtils.clear();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view tree, because the fragment can outlive its view.
        binding = null;
    }
}
