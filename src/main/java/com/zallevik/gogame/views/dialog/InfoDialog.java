/*
 * A general non-cancelable message dialog with a title, content text, and OK and cancel buttons.
 * Callers set the text before showing it, and the buttons only notify the listener.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;

public class InfoDialog extends BaseDialog implements View.OnClickListener {
    private TextView dialogTvTitle;
    private TextView dialogTvContent;
    private InfoDialogListener listener;
    private String titleStr;
    private String contentStr;

    public InfoDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
    }

    /**
     * Null fields are skipped so the layout's own text stays. It uses the views found in onCreate,
     * so call it only after creation.
     */
    public final void updateViews() {
        if (titleStr != null)
            dialogTvTitle.setText(titleStr);
        if (contentStr != null)
            dialogTvContent.setText(contentStr);

    }

    /**
     * Text set after the dialog has been shown appears only after another updateViews call.
     */
    public void setContent(String content) {
        this.contentStr = content;

    }

    public void setListener(InfoDialogListener listener) {
        this.listener = listener;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence), and String arguments resolve here, so the
     * window title is left alone.
     */
    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }


    @Override
    public void onClick(View v) {
        // No branch dismisses the dialog, so the listener has to close it.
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
        setContentView(R.layout.dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        dialogTvTitle = findViewById(R.id.dialog_tv_title);
        dialogTvContent = findViewById(R.id.dialog_tv_content);
        findViewById(R.id.iv_ok).setOnClickListener(InfoDialog.this);
        findViewById(R.id.iv_cancle).setOnClickListener(InfoDialog.this);
        updateViews();

    }

    public interface InfoDialogListener {
        public void onConfirm();

        public void onCancel();
    }
}
