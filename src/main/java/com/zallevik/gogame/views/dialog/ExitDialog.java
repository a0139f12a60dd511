/*
 * A non-cancelable exit confirmation with a fixed title. Each button click plays the button sound,
 * closes the dialog, and then tells the listener which choice was made.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;
import com.zallevik.gogame.views.board.SoundManager;

public class ExitDialog extends BaseDialog implements View.OnClickListener {
    private TextView dialogTvTitle;
    private InfoDialogListener listener;
    /**
     * Kept because the sound manager needs a Context on each click.
     */
    private Context context;

    public ExitDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
        this.context = context;
    }

    public void setListener(InfoDialogListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Sound and dismiss run before the switch, so by the time the listener is called the
        // dialog is already dismissed.
        SoundManager.getInstance().playButtonSound(context);
        dismiss();
        switch (v.getId()) {
            case R.id.iv_cancle:
                if (listener != null)
                    listener.onCancel();

                break;
            case R.id.iv_ok:
                if (listener != null)
                    listener.onConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        dialogTvTitle = findViewById(R.id.dialog_tv_title);
        // The title is set only here, in onCreate, and nothing in the class changes it later.
        dialogTvTitle.setText("退出游戏");
        findViewById(R.id.iv_ok).setOnClickListener(ExitDialog.this);
        findViewById(R.id.iv_cancle).setOnClickListener(ExitDialog.this);

    }

    public interface InfoDialogListener {
        public void onConfirm();

        public void onCancel();
    }
}
