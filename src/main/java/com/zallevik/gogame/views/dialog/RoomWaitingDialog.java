/*
 * Waiting-room dialog that shows the room number and reports the back button to an optional
 * listener. It also shares the number as plain text through the system chooser. The number is read
 * into the view only in onCreate, so setRoomNum must be called before the dialog is first shown
 * for the number to appear. Later calls change only the shared text.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;

public class RoomWaitingDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private RoomWaitingDialogListener listener;
    /**
     * Null until setRoomNum is called, and in that case the text view keeps its layout content.
     */
    private String roomNum = null;

    public RoomWaitingDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
        this.context = context;
    }



    public interface RoomWaitingDialogListener {
        void onBackClicked();
    }

    public void setListener(RoomWaitingDialogListener listener) {
        this.listener = listener;
    }


    public void setRoomNum(String num){
        this.roomNum = num;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back2) {

            if (listener != null) {
                listener.onBackClicked();
            }

        } else if (id == R.id.iv_ok) {

        }else if(id == R.id.iv_share){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // String concatenation turns a null roomNum into the word null in the shared text.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "房间号："+roomNum);
            // The chooser is started from the context saved in the constructor, not from the
            // dialog.
            context.startActivity(Intent.createChooser(sendIntent,"分享"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roomwaiting_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.iv_back2).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        if(roomNum!=null){
            ((TextView)findViewById(R.id.tv_roomnum)).setText(roomNum);
        }
    }


}
