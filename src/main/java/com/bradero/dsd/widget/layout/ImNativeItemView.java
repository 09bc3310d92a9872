/*
 * Builds a card view in code without being a View itself. The constructor inflates a layout, sets
 * the title for the type and fills the grid row by row with one cell per label, keeping each
 * cell's two TextViews. Callers add getView() to their layout and write values through
 * getItemTextView.
 */
package com.bradero.dsd.widget.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.dsd.R;

/**
 * One card of the manufacturing home screen: a title and a grid of cells, three per row, each with
 * a value (col 0) above a label (col 1). Types: 0 customers, 1 production, 2 materials,
 * 3 role management, 4 store. Tapping the card reports its type.
 */
public class ImNativeItemView {
    /**
     * Indexed by type, like LABELS; a type outside 0 to 4 makes the constructor throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] TITLES = {"客户", "生产", "物料", "角色管理", "库存管理"};
    /**
     * The label count per type sets the cell count: 3, 6, 6, 2 and 3 cells, so types 1 and 2 fill
     * two rows.
     */
    private static final String[][] LABELS = {
            {"客户总数", "本月新增", "本周新增"},
            {"", "", "", "", "", ""},
            {"", "", "", "", "", ""},
            {"管理员", "成员"},
            {"", "", ""}};

    private final View mView;
    private final TextView[][] mCells;
    private ImNativeInterface mListener;

    public interface ImNativeInterface {
        void clickType(int type);
    }

    public ImNativeItemView(Context context, int type) {
        // Inflated with a null parent, so the layout attributes on the XML root apply only once
        // the caller adds the view to a parent.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_im_native_item, null);
        ((TextView) mView.findViewById(R.id.im_native_item_title)).setText(TITLES[type]);
        LinearLayout grid = mView.findViewById(R.id.im_native_item_grid);
        String[] labels = LABELS[type];
        mCells = new TextView[labels.length][];
        LinearLayout row = null;
        for (int i = 0; i < labels.length; i++) {
            // A new row starts at every third cell; row is set on the first pass because i starts
            // at 0.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                // With a weight sum of 3 and weight 1 per cell, a row of two cells leaves a third
                // of its width empty instead of stretching.
                row.setWeightSum(3);
                grid.addView(row);
            }
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // Padding is in pixels, not dp.
            cell.setPadding(0, 12, 0, 12);
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The value starts empty; index i follows the label order, which getItemTextView
            // relies on.
            mCells[i] = new TextView[]{addText(cell, "", 16, 0xFF333333), addText(cell, labels[i], 12, 0xFF999999)};
        }
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clickType(type);
            }
        });
    }

    private static TextView addText(LinearLayout cell, String text, int sp, int color) {
        TextView tv = new TextView(cell.getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        cell.addView(tv);
        return tv;
    }

    public View getView() {
        return mView;
    }

    public void setOnClickImNaticeListener(ImNativeInterface listener) {
        mListener = listener;
    }

    /** index is the cell index; col 0 is the value, col 1 the label. */
    public TextView getItemTextView(int index, int col) {
        // index must be below the type's label count and col must be 0 or 1, or the array access
        // throws.
        return mCells[index][col];
    }
}
