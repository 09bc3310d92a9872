/*
 * Shows the light app being opened along with the users picked for it, and supplies their phone
 * numbers as the order's user info, while ordering and payment come from the inherited renewal
 * screen. The user list arrives as a serializable intent extra in onCreate and is kept in a field.
 * It is read again when orderUserInfo builds the order.
 */
package com.bradero.dsd.mvp.main.workspace.appsubmit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.adapter.AddAppAdminAdapter;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.LightAppUserBean;
import com.bradero.dsd.model.params.AppOrderUserInfo;
import com.bradero.dsd.mvp.main.workspace.renewapp.ReNewAppSubmitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通轻应用：显示应用和选中的使用人员，下单与支付同续费流程
 */
public class AppSubmitActivity extends ReNewAppSubmitActivity {
    /**
     * Users passed in under the extra "key". When the extra is absent this is null: no list is
     * shown and the order carries no phones.
     */
    private List<LightAppUserBean.ListBean> users;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_app_submit;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the extra must hold a list of LightAppUserBean.ListBean. Any other list
        // type only fails later, when an element is used.
        users = (List<LightAppUserBean.ListBean>) getIntent().getSerializableExtra("key");
        ((TextView) findViewById(R.id.tv_app_des)).setText(getIntent().getStringExtra(Constant.APPSTORE_DES));
        if (users != null) {
            RecyclerView recyclerView = findViewById(R.id.rv_app_users);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            AddAppAdminAdapter adapter = new AddAppAdminAdapter(this, users);
            // Check boxes are hidden so the list only displays the chosen users and cannot change
            // them.
            adapter.setShowCheckBox(false);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected AppOrderUserInfo orderUserInfo() {
        // One phone per user, in list order, and a user with a null phone adds a null entry. Two
        // users give [phone1, phone2]; a null user list gives an empty list, never null.
        List<String> phones = new ArrayList<>();
        if (users != null) {
            for (LightAppUserBean.ListBean user : users) {
                phones.add(user.getPhone());
            }
        }
        AppOrderUserInfo info = new AppOrderUserInfo();
        info.setUsers(phones);
        return info;
    }
}
