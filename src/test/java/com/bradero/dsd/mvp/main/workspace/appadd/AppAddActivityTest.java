/*
 * Checks the user-choosing step of adding a store app. The activity gets the app's id, name, icon,
 * description and DSD price as extras and lists the company's users, with the signed-in user
 * preselected. It forwards the chosen users to AppSubmitActivity. A row click toggles its
 * checkbox, and only checked users go into the serializable list under "key".
 */
package com.bradero.dsd.mvp.main.workspace.appadd;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.LightAppUserBean;
import com.bradero.dsd.mvp.main.workspace.appsubmit.AppSubmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppAddActivityTest extends AppTestBase {

    @Test
    public void chosenUsersGoToTheOrder() {
        signIn("13800000001", "token-member", "1");
        Intent intent = new Intent().putExtra(Constant.APPSTORE_ID, "a3").putExtra(Constant.APPSTORE_NAME, "客户管理")
                .putExtra(Constant.APPSTORE_ICON, "").putExtra(Constant.APPSTORE_DES, "客户资料集中管理")
                .putExtra(Constant.APPSTORE_DSD, "20");
        // The name comes straight from the extras, while the user list loads from the server, so
        // the test waits for its two rows.
        Activity add = Robolectric.buildActivity(AppAddActivity.class, intent).setup().get();
        assertEquals("客户管理", ((TextView) add.findViewById(R.id.tv_lightapp_name)).getText().toString());
        RecyclerView users = add.findViewById(R.id.recyclerview_app_admin);
        waitFor(() -> users.getChildCount() == 2);
        assertEquals("13800000001", ((TextView) users.getChildAt(0).findViewById(R.id.tv_app_admin_phone)).getText().toString());
        // The first row is the signed-in member and starts checked; the second starts unchecked.
        assertTrue(box(users, 0).isChecked());
        assertFalse(box(users, 1).isChecked());

        // Each row click flips its box, so these two clicks leave only the second user selected.
        users.getChildAt(0).performClick();
        users.getChildAt(1).performClick();
        assertFalse(box(users, 0).isChecked());
        assertTrue(box(users, 1).isChecked());
        add.findViewById(R.id.btn_app_next).performClick();
        Intent submit = waitForStarted(add);
        assertEquals(AppSubmitActivity.class.getName(), submit.getComponent().getClassName());
        // The id and DSD extras pass through unchanged to the submit step.
        assertEquals("a3", submit.getStringExtra(Constant.APPSTORE_ID));
        assertEquals("20", submit.getStringExtra(Constant.APPSTORE_DSD));
        @SuppressWarnings("unchecked")
        List<LightAppUserBean.ListBean> chosen = (List<LightAppUserBean.ListBean>) submit.getSerializableExtra("key");
        // Exactly one user, 13800000004, is sent, matching the final checkbox state.
        assertEquals(1, chosen.size());
        assertEquals("13800000004", chosen.get(0).getPhone());
    }

    private static CheckBox box(RecyclerView users, int row) {
        return users.getChildAt(row).findViewById(R.id.cb_app_admin);
    }
}
