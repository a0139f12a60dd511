/*
 * A non-cancelable pre-game dialog with back and ready buttons and two indicator images. Its
 * clicks only notify the listener, while the caller drives the ready state through the mark
 * methods.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;

/**
 * Ready handshake: {@link #markMyReady()} marks our side ready; {@link #markOppReady()}
 * marks the opponent ready. When both are true, dismisses the dialog and calls
 * {@link BeginDialogListener#onBothReady()}.
 */
public class BeginDialog extends BaseDialog implements View.OnClickListener {
    private BeginDialogListener listener;
    private ImageView iVOppReady;
    private ImageView iVMyReady;

    /**
     * Both flags start false, and nothing in this class sets them back to false.
     */
    private boolean oppReady = false;
    private boolean myReady = false;

    public BeginDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
    }

    public void setListener(BeginDialogListener listener) {
        this.listener = listener;
    }

    public void markMyReady() {
        // The image is null until onCreate runs, so a mark made before the dialog is first shown
        // only records the flag.
        if (iVMyReady != null) iVMyReady.setVisibility(View.VISIBLE);
        myReady = true;
        dismissIfBothReady();
    }

    public void markOppReady() {
        if (iVOppReady != null) iVOppReady.setVisibility(View.VISIBLE);
        oppReady = true;
        dismissIfBothReady();
    }

    /**
     * Each mark calls this. Once both flags are true, every later call dismisses again and fires
     * onBothReady again.
     */
    public final void dismissIfBothReady() {
        if (oppReady && myReady) {
            dismiss();
            if (listener != null) listener.onBothReady();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back2) {
            if (listener != null) listener.onBack();
        } else if (id == R.id.iv_ready) {
            // The ready button does not set myReady itself; the listener has to call markMyReady
            // for the handshake to advance.
            if (listener != null) listener.onReady();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.begin_dialog);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it, so it closes only through dismiss
        // calls.
        setCancelable(false);

        findViewById(R.id.iv_back2).setOnClickListener(this);
        iVOppReady = findViewById(R.id.iv_oppready);
        iVMyReady = findViewById(R.id.iv_myready);
        findViewById(R.id.iv_ready).setOnClickListener(this);
    }

    public interface BeginDialogListener {
        void onReady();

        /** Called when both sides are ready; dialog already dismissed. */
        void onBothReady();

        void onBack();
    }
}
