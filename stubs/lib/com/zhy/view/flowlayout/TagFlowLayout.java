// Stand-in for the tag flow layout: shows the adapter's views, each wrapped in a TagView, in
// wrapping rows. A tap toggles the tag's checked state, one tag checked at most (checking a tag
// unchecks the others), and then calls the click listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            tagView.setLayoutParams(lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            child.setDuplicateParentStateEnabled(true);
            tagView.addView(child);
            final int position = i;
            tagView.setOnClickListener(v -> {
                select(tagView);
                if (onTagClickListener != null) onTagClickListener.onTagClick(tagView, position, this);
            });
            addView(tagView);
        }
    }

    private void select(TagView tagView) {
        boolean check = !tagView.isChecked();
        for (int i = 0; i < getChildCount(); i++) ((TagView) getChildAt(i)).setChecked(false);
        tagView.setChecked(check);
    }
}
