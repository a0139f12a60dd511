/*
 * A non-cancelable dialog with a title and an editable text field, prefilled from the stored NAME
 * preference. The field's text goes to the listener when OK is tapped.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;
import com.zallevik.gogame.utils.SPUtils;

public class EditDialog extends BaseDialog implements View.OnClickListener {
    private TextView dialogTvTitle;
    private EditText dialogTvContent;
    private InfoDialogListener listener;
    private String titleStr;
    private String contentStr;
    private Context context;

    public EditDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
        this.context = context;
    }

    /**
     * Writes only non-null fields and uses the views found in onCreate, so it can only be called
     * once the dialog has been created.
     */
    public final void updateViews() {
        if (titleStr != null)
            dialogTvTitle.setText(titleStr);
        if (contentStr != null)
            dialogTvContent.setText(contentStr);

    }

    public void setListener(InfoDialogListener listener) {
        this.listener = listener;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence), and String arguments resolve here, so it only
     * stores the text. The text reaches the screen at onCreate or on a later updateViews call.
     */
    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                if (listener != null)
                    listener.onCancel();

                break;
            case R.id.iv_ok:
                if (listener != null) {
                    // The text is read at click time and sent as is. Nothing here trims it or
                    // checks for empty, and the dialog stays open.
                    String name = dialogTvContent.getText().toString();
                    listener.onConfirm(name);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        dialogTvTitle = findViewById(R.id.dialog_tv_title);
        dialogTvContent = findViewById(R.id.dialog_tv_content);
        // The prefill uses an empty default. updateViews runs after it, so a non-null contentStr
        // would replace the prefill.
        String name = (String) SPUtils.getPreference(context,"NAME","");
        dialogTvContent.setText(name);
        findViewById(R.id.iv_ok).setOnClickListener(EditDialog.this);
        findViewById(R.id.iv_cancle).setOnClickListener(EditDialog.this);
        updateViews();
    }

    public interface InfoDialogListener {
        public void onCancel();

        public void onConfirm(String name);
    }
}
