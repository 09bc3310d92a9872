/*
 * Follows a new user who joins as a person. The analysis and IM tabs first show their not-joined
 * views. The person application, with key 0, finishes on its own after next, and the server's
 * rights become "2". The workspace then shows the experience-version title and the joined layout,
 * analysis shows content, and the account tab offers leaving the experience version.
 */
package com.bradero.dsd.mvp.main.im.applyjoinus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.mvp.main.workspace.IWorkspaceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CompanyOrPersonApplyForJoinUsActivityTest extends AppTestBase {

    @Test
    public void joiningAsPersonOpensTheExperienceVersion() {
        signIn("13800000002", "token-new", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Showing the analysis tab's not-joined view first means the later switch to its content
        // proves that it reloaded after joining.
        main.findViewById(R.id.main_analysis).performClick();
        waitFor(() -> shown(main, R.id.module_analysis_no_join));
        main.findViewById(R.id.main_im).performClick();
        waitFor(() -> shown(main, R.id.un_join_us_layout));

        main.findViewById(R.id.image_person).performClick();
        Intent apply = waitForStarted(main);
        assertEquals(0, apply.getIntExtra("key", -1));
        Activity activity = open(apply).get();
        activity.findViewById(R.id.btn_apply_next).performClick();
        waitFor(activity::isFinishing);

        assertEquals("2", server.user("13800000002").get("rights").getAsString());
        IWorkspaceFragment workspace = (IWorkspaceFragment) main.getSupportFragmentManager().findFragmentByTag("workspaceFragment");
        assertEquals("智能制造体验版", workspace.getmNavigationBar().getNavTitle());
        assertEquals(View.VISIBLE, workspace.getmHadJoinUsLayout().getVisibility());
        waitFor(() -> shown(main, R.id.module_analysis_context));
        main.findViewById(R.id.main_account).performClick();
        waitFor(() -> shown(main, R.id.ll_exit_experience_version));
    }

    /**
     * A view not yet inflated counts as hidden instead of failing, so waitFor can poll before a
     * tab's fragment exists.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
