/*
 * Dialog for joining a room by number: the user types or pastes a number, and the buttons pass it,
 * or an OK signal, to an optional listener. Back presses and outside taps cannot cancel it, and
 * within this class only iv_close dismisses it.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;
import com.zallevik.gogame.utils.Tools;

public class RoomDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Bound in onCreate, and onClick reads it, so clicks are only handled once the dialog has been
     * created.
     */
    private EditText mEtNum;

    private RoomDialogListener listener;

    public RoomDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
    }

    public interface RoomDialogListener {
        void onOkClicked();
        void onRoomNumberEntered(String roomNumber);
    }

    public void setListener(RoomDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cancle) {
            if (listener != null) {
                // The trimmed text may be empty and is passed on even then.
                String num = mEtNum.getText().toString().trim();
                listener.onRoomNumberEntered(num);
            }
        } else if (id == R.id.iv_ok) {
            if (listener != null) {
                listener.onOkClicked();
            }
        }else if(id== R.id.iv_close){
            dismiss();
        }else if(id == R.id.tv_parse){
            // Replaces the field's whole content with the clipboard text.
            mEtNum.setText( Tools.getClipboardText());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mEtNum = findViewById(R.id.dialog_tv_content);

        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_cancle).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_parse).setOnClickListener(this);
    }


}
