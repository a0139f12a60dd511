/*
 * Settings dialog with three checkboxes for effects, hand numbers and position. Each is kept in
 * SharedPreferences through SPUtils under EFFECT, HANDNUM and POSITION. onCreate loads the saved
 * states with defaults true, false and false, then attaches listeners that save each change at
 * once. For HANDNUM and POSITION those listeners also notify the optional listener. The OK and
 * cancel buttons play a sound, close the dialog and report which one was pressed, and they do not
 * undo checkbox changes already saved.
 */
package com.zallevik.gogame.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.views.board.SoundManager;

public class SettingDialog extends BaseDialog implements View.OnClickListener {

    private InfoDialogListener listener;
    private TextView dialogTvTitle;
    private CheckBox cbPosition;
    private CheckBox cbEffect;
    private CheckBox cbHand;

    private Context context;

    public SettingDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
        this.context = context;
    }

    public interface InfoDialogListener {
        void onCancelClicked();
        void onOkClicked();
        void onHandNumChanged(boolean isChecked);
        void onPositionChanged(boolean isChecked);
    }

    public void setListener(InfoDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Every handled click plays the button sound and dismisses the dialog before the listener
        // runs, so the callbacks see a closed dialog.
        SoundManager.getInstance().playButtonSound(context);

        this.dismiss();

        int id = view.getId();
        if (id == R.id.iv_cancle) {
            if (listener != null) {
                listener.onCancelClicked();
            }
        } else if (id == R.id.iv_ok) {
            if (listener != null) {
                listener.onOkClicked();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        dialogTvTitle = findViewById(R.id.dialog_tv_title);
        dialogTvTitle.setText("设置");

        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_cancle).setOnClickListener(this);

        cbPosition = findViewById(R.id.cb_position);
        cbEffect = findViewById(R.id.cb_effect);
        cbHand = findViewById(R.id.cb_hand);

        // The stored values are cast to Boolean, so these keys must hold booleans. The states are
        // set before the listeners are attached, so loading them neither writes preferences nor
        // fires callbacks.
        cbEffect.setChecked((Boolean) SPUtils.getPreference(context, "EFFECT", true));
        cbHand.setChecked((Boolean) SPUtils.getPreference(context, "HANDNUM", false));
        cbPosition.setChecked((Boolean) SPUtils.getPreference(context, "POSITION", false));

        // Effect changes are only saved, with no listener callback for them.
        cbEffect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Save the state of the switch in SharedPreferences
                SPUtils.putPreference(context, "EFFECT", isChecked);
            }
        });

        cbHand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is saved first, so a listener that reads the preference sees the new
                // value.
                SPUtils.putPreference(context, "HANDNUM", isChecked);
                if( listener != null)
                    listener.onHandNumChanged(isChecked);
            }
        });

        cbPosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.putPreference(context, "POSITION", isChecked);

                if( listener != null)
                    listener.onPositionChanged(isChecked);

            }
        });


    }


}
