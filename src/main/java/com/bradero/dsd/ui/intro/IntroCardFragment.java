/*
 * Builds one intro card: a fragment showing an icon, a title and a message. newInstance packs the
 * three values into the argument bundle, and onCreateView reads them back to fill the inflated
 * layout.
 */
package com.bradero.dsd.ui.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.R;

public class IntroCardFragment extends Fragment {

    public static IntroCardFragment newInstance(int position, String title, String message, int iconRes) {
        IntroCardFragment fragment = new IntroCardFragment();
        // The values go into the arguments bundle rather than fields, so they are still present
        // when the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("icon", iconRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_card, container, false);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        Bundle args = getArguments();
        ((ImageView) view.findViewById(R.id.iv_intro_icon)).setImageResource(args.getInt("icon"));
        ((TextView) view.findViewById(R.id.tv_intro_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.tv_intro_message)).setText(args.getString("message"));
        return view;
    }
}
