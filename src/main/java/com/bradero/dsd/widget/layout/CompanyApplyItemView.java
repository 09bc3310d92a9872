package com.bradero.dsd.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.dsd.R;

/**
 * One row of the join application form: a label (app:applyTitle) and an input (app:applyHint).
 * Given an OnItemClickListener the row becomes a picker: the input takes no typing and a tap
 * anywhere on the row calls the listener.
 */
public class CompanyApplyItemView extends LinearLayout {
    private final EditText mEditText;

    public interface OnItemClickListener {
        void onClick();
    }

    public CompanyApplyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        inflate(context, R.layout.layout_company_apply_item, this);
        mEditText = findViewById(R.id.company_apply_item_edit);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompanyApplyItemView);
        ((TextView) findViewById(R.id.company_apply_item_title)).setText(a.getString(R.styleable.CompanyApplyItemView_applyTitle));
        mEditText.setHint(a.getString(R.styleable.CompanyApplyItemView_applyHint));
        a.recycle();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setEditTextText(String text) {
        mEditText.setText(text);
    }

    public void setOnClickListener(OnItemClickListener listener) {
        OnClickListener click = v -> listener.onClick();
        mEditText.setFocusable(false);
        mEditText.setOnClickListener(click);
        setOnClickListener(click);
    }
}
