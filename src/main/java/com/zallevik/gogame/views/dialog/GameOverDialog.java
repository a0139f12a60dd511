/*
 * A non-cancelable end-of-game dialog showing a title and content text. Its OK and cancel buttons
 * only notify the listener and leave the dialog open.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;

public class GameOverDialog extends BaseDialog implements View.OnClickListener {
    private TextView dialogTvTitle;
    private TextView dialogTvContent;

    private InfoDialogListener listener;
    private String strTitle;
    private String strContent;

    public GameOverDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
    }

    /**
     * Unlike the other dialogs, this writes both fields even when they are null, and it needs the
     * views found in onCreate.
     */
    public final void updateViews() {
        dialogTvTitle.setText(strTitle);
        dialogTvContent.setText(strContent);
    }

    public void setListener(InfoDialogListener listener) {
        this.listener = listener;
    }


    /**
     * Only stores the text, which appears when onCreate runs or when updateViews is called again.
     */
    public void setContent(String content) {
        this.strContent = content;

    }

    /**
     * This String overload is chosen over Dialog.setTitle(CharSequence) for String arguments, so
     * the window title itself is not set.
     */
    public void setTitle(String strTitle) {
        this.strTitle = strTitle;
    }


    @Override
    public void onClick(View v) {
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
        setContentView(R.layout.gameover_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The title view here is tv_title, unlike dialog_tv_title in the other dialogs.
        dialogTvTitle = findViewById(R.id.tv_title);
        dialogTvContent = findViewById(R.id.dialog_tv_content);
        findViewById(R.id.iv_ok).setOnClickListener(GameOverDialog.this);
        findViewById(R.id.iv_cancle).setOnClickListener(GameOverDialog.this);
        updateViews();

    }

    public interface InfoDialogListener {
        public void onConfirm();

        public void onCancel();
    }
}
