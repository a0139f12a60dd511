/*
 * A non-cancelable form with two text fields, a name and a card number. The current text of both
 * fields is passed to the listener when OK is tapped.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevik.gogame.R;

public class FcmDialog extends BaseDialog implements View.OnClickListener {
    private TextView dialogTvTitle;
    private EditText etName;
    private EditText etCardNum;
    private FcmDialogListener listener;
    private Context context;

    /**
     * Neither button dismisses the dialog, so closing it is left to the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                if (listener != null)
                    listener.onCancel();

                break;
            case R.id.iv_ok:
                if (listener != null) {
                    // Both fields are read raw at click time, and empty strings are passed through
                    // without any check here.
                    String name = etName.getText().toString();
                    String cardNum = etCardNum.getText().toString();
                    listener.onConfirm(name,cardNum);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fcm_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        dialogTvTitle = findViewById(R.id.dialog_tv_title);
        // The name field uses the content id in this layout, while the card number has its own id.
        etName = findViewById(R.id.dialog_tv_content);
        etCardNum = findViewById(R.id.dialog_tv_card);
        findViewById(R.id.iv_ok).setOnClickListener(FcmDialog.this);
        findViewById(R.id.iv_cancle).setOnClickListener(FcmDialog.this);

    }

    public FcmDialog(Context context) {
        super(context, R.style.InfoDialog);
        this.context = context;
    }

    public void setListener(FcmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods must be implemented, and onCancel also leaves the dialog open.
     */
    public interface FcmDialogListener {
        public void onCancel();

        public void onConfirm(String name,String cardNum);
    }
}
