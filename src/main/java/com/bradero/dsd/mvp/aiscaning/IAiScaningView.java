/*
 * Exposes the screen's widgets so the presenter can wire them up in one pass and switch between
 * the selection, scanning and result layouts.
 */
package com.bradero.dsd.mvp.aiscaning;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradero.dsd.mvp.base.BaseViewImpl;
import com.bradero.dsd.widget.scanview.ScanView;

public interface IAiScaningView extends BaseViewImpl {
    RelativeLayout getSelectLayout();

    RelativeLayout getScaningLayout();

    ScanView getScanView();

    ImageView getImageView();

    Button getButtonOpenGallery();

    TextView getTvScaningStatus();

    TextView getTvScaningTextName();

    TextView getTvScaningTextAccuracy();

    LinearLayout getScaningResultLayout();

    LinearLayout getScaningResultTextLayout();

    /**
     * These two buttons give the user's verdict on a result; the presenter's dialogHintMessage
     * takes 1 for wrong and 0 for correct.
     */
    Button getBtnScaningResult_No();

    Button getBtnScaningResult_Ok();
}
