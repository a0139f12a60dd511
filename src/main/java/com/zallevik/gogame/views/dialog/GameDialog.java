/*
 * A non-cancelable game-setup dialog where the player picks a board size of 9, 13 or 19 and a
 * stone colour, then confirms or closes. The visibility setters and setBoardSize must be called
 * before the first show, because onCreate reads them once to hide arrows or the colour row and to
 * write the size label. Each arrow click steps or toggles the state and rewrites its label.
 * Confirm passes the dialog itself along with the chosen values.
 */
package com.zallevik.gogame.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zallevik.gogame.R;
import com.zallevik.gogame.views.board.SoundManager;

public class GameDialog extends BaseDialog implements View.OnClickListener {
    private TextView dialogTvTitle;
    private GameDialogListener listener;
    private TextView mTvSize, mTvChess;

    /**
     * Only 9, 13 and 19 are handled by the arrow switches; with any other value, both size arrows
     * do nothing.
     */
    private int boardSize = 19;
    /**
     * True means black. Either colour arrow flips it, and it reaches the listener as isBlack.
     */
    private boolean darkChess = true;

    private boolean sizeLeftVisible = true;
    private boolean sizeRightVisible = true;
    private boolean pieceVisible = true;
    private Context context;

    public GameDialog(@NonNull Context context) {
        super(context, R.style.InfoDialog);
        this.context = context;
    }

    public void setBoardSize(int boardSize) {
        this.boardSize = boardSize;
    }

    public void setListener(GameDialogListener listener) {
        this.listener = listener;
    }

    public void setPieceVisible(boolean pieceVisible) {
        this.pieceVisible = pieceVisible;
    }

    public void setSizeLeftVisible(boolean sizeLeftVisible) {
        this.sizeLeftVisible = sizeLeftVisible;
    }

    public void setSizeRightVisible(boolean sizeRightVisible) {
        this.sizeRightVisible = sizeRightVisible;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
            // Close and cancel share this branch, and here the dialog is dismissed before the
            // listener runs.
            case R.id.iv_close:
                dismiss();
                if (listener != null)
                    listener.onCancel(this);

                break;
            case R.id.iv_ok:
                // Confirm does not dismiss. The listener gets the dialog so it can close it after
                // using the size and colour.
                if (listener != null)
                    listener.onConfirm(this, boardSize, darkChess);
                break;
            case R.id.iv_chess_left:
            case R.id.iv_chess_right:
                SoundManager.getInstance().playButtonSound(context);
                // With only two values, the left and right colour arrows both just flip it, so
                // they act the same.
                darkChess = !darkChess;
                if (darkChess) {
                    mTvChess.setText("黑棋");
                } else {
                    mTvChess.setText("白棋");
                }
                break;

            case R.id.iv_size_left:
                SoundManager.getInstance().playButtonSound(context);
                // Steps down from 19 to 13 to 9, and at 9 it only rewrites the label. For example,
                // starting at 19, two taps give 13 and then 9, and a third tap stays at 9.
                switch (boardSize) {
                    case 9:
                        mTvSize.setText(boardSize + "路");
                        break;
                    case 13:
                        boardSize = 9;
                        mTvSize.setText(boardSize + "路");
                        break;
                    case 19:
                        boardSize = 13;
                        mTvSize.setText(boardSize + "路");
                        break;
                }
                break;
            case R.id.iv_size_right:
                SoundManager.getInstance().playButtonSound(context);
                // Mirror of the left arrow: it steps from 9 to 13 to 19 and holds at 19.
                switch (boardSize) {
                    case 9:
                        boardSize = 13;
                        mTvSize.setText(boardSize + "路");
                        break;
                    case 13:
                        boardSize = 19;
                        mTvSize.setText(boardSize + "路");
                        break;
                    case 19:
                        mTvSize.setText(boardSize + "路");
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        dialogTvTitle = findViewById(R.id.dialog_tv_title);
        dialogTvTitle.setText("开局设置");
        findViewById(R.id.iv_chess_left).setOnClickListener(GameDialog.this);
        findViewById(R.id.iv_chess_right).setOnClickListener(GameDialog.this);

        findViewById(R.id.iv_size_left).setOnClickListener(GameDialog.this);
        findViewById(R.id.iv_size_right).setOnClickListener(GameDialog.this);

        findViewById(R.id.iv_ok).setOnClickListener(GameDialog.this);
        findViewById(R.id.iv_close).setOnClickListener(GameDialog.this);

        mTvSize = findViewById(R.id.tv_size);
        mTvChess = findViewById(R.id.tv_chess);

        // These visibility flags are applied only here, so changing them after the dialog is
        // created has no effect on screen.
        findViewById(R.id.iv_size_left).setVisibility(sizeLeftVisible ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_size_right).setVisibility(sizeRightVisible ? View.VISIBLE : View.GONE);

        findViewById(R.id.game_dialog_ll_piece).setVisibility(pieceVisible ? View.VISIBLE : View.GONE);

        mTvSize.setText(boardSize + "路");
    }

    public interface GameDialogListener {
        public void onConfirm(Dialog dialog, int size, boolean isBlack);

        public void onCancel(Dialog dialog);
    }
}
