/*
 * Supplies the four fragments of the intro pager. Each page index selects a title and message
 * string and an icon, which are passed to IntroCardFragment.newInstance. The state adapter can
 * destroy pages that are off screen and call getItem again for them, so every call builds a new
 * fragment from the position alone.
 */
package com.bradero.dsd.ui.intro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradero.dsd.R;

public class ViewPagerAdatper extends FragmentStatePagerAdapter {
    private Context context;
    public final static int ID_INTRO_1 = 0;
    public final static int ID_INTRO_2 = 1;
    public final static int ID_INTRO_3 = 2;
    public final static int ID_INTRO_4 = 3;

    public ViewPagerAdatper(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    @SuppressLint("ResourceType")
    public Fragment getItem(int position) {
        // The icons are indexed directly by position, so their order must match the ID_INTRO
        // constants 0 to 3 and the count of 4.
        int[] Icons = {R.drawable.icon_intro_1, R.drawable.icon_intro_2, R.drawable.icon_intro_3, R.drawable.icon_intro_4};
        String CardTitle = null;
        String CardMessage = null;

        // The pager only requests positions 0 to getCount()-1. A position outside that range would
        // leave both strings null and then fail on the Icons lookup.
        switch (position) {
            case ID_INTRO_1:
                CardTitle = context.getString(R.string.PageTitle1);
                CardMessage = context.getString(R.string.Page1Message);
                break;
            case ID_INTRO_2:
                CardTitle = context.getString(R.string.PageTitle2);
                CardMessage = context.getString(R.string.Page2Message);
                break;
            case ID_INTRO_3:
                CardTitle = context.getString(R.string.PageTitle3);
                CardMessage = context.getString(R.string.Page3Message);
                break;
            case ID_INTRO_4:
                CardTitle = context.getString(R.string.PageTitle4);
                CardMessage = context.getString(R.string.Page4Message);
                break;
            default:
                break;
        }

        // For example, position 2 gives PageTitle3, Page3Message and icon_intro_3.
        IntroCardFragment cardFragment = IntroCardFragment.newInstance(position, CardTitle, CardMessage, Icons[position]);
        return cardFragment;
    }


    @Override
    public int getCount() {
        // Must stay equal to the number of icons and switch cases above.
        return 4;
    }

}
