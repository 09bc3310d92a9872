// Stand-in for the media picker's selection builder. Only the selection cap and the listener
// matter: forResult opens the platform image picker (ACTION_GET_CONTENT image/*, several files when
// more than one may be chosen) from a headless fragment, which tells the listener the choice and
// then hands the result to the activity's onActivityResult with the caller's request code.
package com.zhihu.matisse;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.lang.reflect.Method;

public final class SelectionCreator {

    private final Activity activity;
    private int maxSelectable = 1;
    private OnSelectedListener listener;

    SelectionCreator(Activity activity) {
        this.activity = activity;
    }

    /**
     * These setters ignore their argument here, while Matisse applies each one to the picker it
     * shows.
     */
    public SelectionCreator showSingleMediaType(boolean b) { return this; }
    public SelectionCreator countable(boolean b) { return this; }
    public SelectionCreator capture(boolean b) { return this; }
    public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }
    public SelectionCreator isCrop(boolean b) { return this; }
    public SelectionCreator isFastSelect(boolean b) { return this; }
    public SelectionCreator addFilter(Filter filter) { return this; }
    public SelectionCreator gridExpectedSize(int size) { return this; }
    public SelectionCreator restrictOrientation(int orientation) { return this; }
    public SelectionCreator originalEnable(boolean b) { return this; }
    public SelectionCreator maxOriginalSize(int size) { return this; }
    public SelectionCreator thumbnailScale(float scale) { return this; }
    public SelectionCreator imageEngine(GlideEngine engine) { return this; }

    /**
     * Values below one are taken here without the IllegalArgumentException that Matisse throws.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * The listener is called once, after the platform picker returns OK, rather than on each
     * selection change as in Matisse.
     */
    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // The platform picker takes no count, so more files than maxSelectable may come back.
        if (maxSelectable > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        PickFragment fragment = new PickFragment();
        fragment.intent = intent;
        fragment.requestCode = requestCode;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, "matisse").commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
    }

    public static class PickFragment extends Fragment {
        Intent intent;
        int requestCode;
        OnSelectedListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int code, int resultCode, Intent data) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (activity == null) return;
            if (resultCode == Activity.RESULT_OK && listener != null) {
                listener.onSelected(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
            }
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
