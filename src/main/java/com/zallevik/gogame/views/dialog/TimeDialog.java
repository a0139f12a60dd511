/*
 * Difficulty dialog with two seek bars, time and depth, whose positions are mirrored into int
 * fields and text labels as they move. onCreate loads TIME and DEPTH through SPUtils, defaulting
 * to 2 and 20. OK closes the dialog, saves both values and reports them. Close dismisses the
 * dialog and reports a cancel without saving.
 */
package com.zallevik.gogame.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;
import com.zallevik.gogame.utils.SPUtils;

public class TimeDialog extends BaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private Context context;

    private TimeDialogListener listener;
    private TextView dialogTvTitle;
    private SeekBar timeSb;
    private TextView timeTv;
    private SeekBar depthSb;
    private TextView depthTv;

    /**
     * Placeholder values that onCreate replaces with the stored ones before any slider can move.
     */
    private int time = 1;
    private int depth= 1;

    public TimeDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
        this.context = context;
    }

    public interface TimeDialogListener {
        void onCancel(Dialog dialog);
        void onConfirmed(Dialog dialog, int time, int depth);
    }

    public void setListener(TimeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Either id closes the dialog without saving the slider values.
        if (id == R.id.iv_cancle || id == R.id.iv_close) {
            dismiss();
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (id == R.id.iv_ok) {
            dismiss();
            if (listener != null) {

                // Values are written only on OK and only when a listener is set, so moving the
                // sliders alone stores nothing.
                SPUtils.putPreference(context,"TIME",time);
                SPUtils.putPreference(context,"DEPTH",depth);

                listener.onConfirmed(this,time,depth);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        dialogTvTitle = findViewById(R.id.dialog_tv_title);
        dialogTvTitle.setText("难度设置");

        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        timeSb = findViewById(R.id.sb_time);
        timeSb.setOnSeekBarChangeListener(this);
        timeTv = findViewById(R.id.tv_time);

        depthSb = findViewById(R.id.sb_depth);
        depthSb.setOnSeekBarChangeListener(this);
        depthTv = findViewById(R.id.tv_depth);

        // The stored values are cast to Integer, so these keys must hold ints.
        time = (Integer) SPUtils.getPreference(context, "TIME", 2);
        depth = (Integer) SPUtils.getPreference(context, "DEPTH", 20);

        // The seek bar listener is already attached, so if setProgress changes the bar, the change
        // passes through onProgressChanged and sets time again to the bar's value.
        timeSb.setProgress(time);
        timeTv.setText(time + "");

        depthSb.setProgress(depth);
        depthTv.setText(depth + "");

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();

        // Both bars share this handler and are told apart by view id. Any move, from the user or
        // from code, updates the field and its label: dragging depth to 15 sets depth to 15 and
        // shows 15.
        if (id == R.id.sb_time) {
            time = progress;
            timeTv.setText(progress+"");
        } else if (id == R.id.sb_depth) {
            depth = progress;
            depthTv.setText(progress + "");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
