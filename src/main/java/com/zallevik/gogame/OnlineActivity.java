/*
 * Runs a two-player online Go game over a socket relay, building on PlayingActivity with a typed
 * message protocol between the two devices. Local actions (moves, readiness, undo requests, score
 * proposals, resignation) become models sent through sendToOpponent. onSocketReceive handles the
 * peer's models on the main thread by switching on their type code. A game starts only after a
 * ready handshake in the begin dialog. Every ending (timeout, agreed score, resignation by either
 * side) bumps the WIN or LOSE counter in preferences and offers a rematch or exit, while
 * oppUserModel, shared by all of these, stays null until an opponent is known.
 */
package com.zallevik.gogame;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.zallevik.gogame.model.BaseModel;
import com.zallevik.gogame.model.UserModel;
import com.zallevik.gogame.socket.GoGameManager;
import com.zallevik.gogame.utils.AnimTool;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.utils.Tools;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.SoundManager;
import com.zallevik.gogame.views.dialog.BeginDialog;
import com.zallevik.gogame.views.dialog.GameOverDialog;
import com.zallevik.gogame.views.dialog.InfoDialog;
import com.zallevik.gogame.views.dialog.RoomWaitingDialog;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnlineActivity extends PlayingActivity {

    /**
     * Used only on the hosting side while no opponent has joined; the join message (101) dismisses
     * it.
     */
    private RoomWaitingDialog roomWaitingDialog = null;
    /**
     * Non-null while a begin dialog is pending; the 103 and 112 handlers use it as a guard, and
     * onBothReady clears it, so a ready message arriving after the game has started is ignored.
     */
    private BeginDialog beginDialog = null;
    /**
     * Set from the launch intent when joining a room, or from the 101 join message when hosting;
     * onReady returns early while it is still null.
     */
    private UserModel oppUserModel;

    @Override
    public void stopTimers() {
        super.stopTimers();

        final GameOverDialog dialog = new GameOverDialog(this);
        // The lead is cut, not rounded, to one decimal: komi = -3.57 gives abs × 10 = 35.7, cast
        // to 35, divided by 10.0 to show 3.5, and black is named because komi is not positive.
        dialog.setTitle("棋局：" + (komi > 0 ? "白棋" : "黑棋") + "领先" + (int) (Math.abs(komi * 10)) / 10.0 + "目，" + (komi > 0 ? "白棋" : "黑棋") + "获胜");
        // A positive komi means white leads, and the player wins when holding the leading colour;
        // a komi of exactly 0 matches neither branch, so it is recorded as a loss for either
        // colour.
        if ((myChessBlack == true && komi < 0) || (myChessBlack == false && komi > 0)) {//输赢
            dialog.setContent("输赢：恭喜您获胜！");

            // The tallies live in preferences and default to 0 when absent, so the first win
            // stores 1.
            Integer win = (Integer) SPUtils.getPreference(this, "WIN", 0);
            win ++;
            SPUtils.putPreference(this, "WIN", win);
        } else {
            dialog.setContent("输赢：败北，再来一局吧！");

            Integer lose = (Integer) SPUtils.getPreference(this, "LOSE", 0);
            lose ++;
            SPUtils.putPreference(this, "LOSE", lose);
        }
        dialog.setListener(new GameOverDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                dialog.dismiss();
                // Confirm means a rematch: the board is reset and the ready handshake starts over
                // in a fresh begin dialog.
                resetGame();

                showBeginDialog();
            }

            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);

                // Leaving unregisters from EventBus before finishing so no further socket messages
                // reach this activity, and stops the running clock.
                EventBus.getDefault().unregister(OnlineActivity.this);
                cancelCountDown();
                finish();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds a new begin dialog on every call and keeps it in beginDialog so the handshake cases
     * in onSocketReceive can mark each side ready.
     */
    public final void showBeginDialog() {
        beginDialog = new BeginDialog(this);
        beginDialog.setListener(new BeginDialog.BeginDialogListener() {
            @Override
            public void onReady() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);

                // With no opponent there is no one to address, so the ready tap is dropped.
                if (oppUserModel == null) {
                    return;
                }

                BaseModel baseModel = new BaseModel();
                // Ready signal; the peer answers with 112 only while its own begin dialog is open,
                // and that answer is what marks this side ready.
                baseModel.type = 103;
                sendToOpponent(baseModel);
                if (beginDialog != null){
                    MToast.makeTextShort(OnlineActivity.this, "消息已发送");
                }
            }

            @Override
            public void onBothReady() {
                // Clearing the reference turns later 103 and 112 messages into no-ops before
                // black's clock starts.
                beginDialog = null;
                startBlackTurn();
            }

            @Override
            public void onBack() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);

                EventBus.getDefault().unregister(OnlineActivity.this);
                finish();
            }
        });
        if (!isFinishing()) {
            beginDialog.show();
        }
    }

    /**
     * Hands a message to the relay for the opponent, as LoginActivity sends its join.
     */
    private void sendToOpponent(BaseModel model) {
        GoGameManager.getInstance().send(oppUserModel.id, JSON.toJSONString(model), model.type);
    }

    @Override
    public void sendMoveToEngine(int x, int y) {
        // The local move is forwarded to the opponent as a 104 message rather than to an engine;
        // the opponent replays it through its own playEngineMove path.
        UserModel userModel = new UserModel();
        userModel.moveX = x;
        userModel.moveY = y;
        userModel.type = 104;
        sendToOpponent(userModel);
    }

    @Override
    public void onCountDownFinish(boolean isBlackTimer) {
        super.onCountDownFinish(isBlackTimer);

        final GameOverDialog dialog = new GameOverDialog(this);
        // The expired clock is the player's own when its colour matches myChessBlack: black's
        // timer running out while playing black is a loss; otherwise the opponent ran out of time
        // and this player wins.
        if (isBlackTimer == myChessBlack) {
            dialog.setTitle("游戏结束");
            dialog.setContent("超时，游戏结束");

            int lose = (Integer) SPUtils.getPreference(this, "LOSE", 0);
            lose ++;
            SPUtils.putPreference(this, "LOSE", lose);
        } else {
            dialog.setTitle("游戏结束");
            dialog.setContent("对方长时间未下，恭喜您获得胜利！");

            int win = (Integer) SPUtils.getPreference(this, "WIN", 0);
            win ++;
            SPUtils.putPreference(this, "WIN", win);
        }

        dialog.setListener(new GameOverDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                dialog.dismiss();
                OnlineActivity.this.resetGame();

                showBeginDialog();
            }

            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);

                EventBus.getDefault().unregister(OnlineActivity.this);
                cancelCountDown();
                OnlineActivity.this.finish();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A joiner is launched with the opponent in a USERMODEL bundle; a host gets none and waits
        // for a 101 message.
        Bundle bundle = getIntent().getBundleExtra("USERMODEL");
        if (bundle != null) {
            oppUserModel = (UserModel) bundle.getSerializable("USERMODEL");
        }

        // The player's own name comes from the NAME preference, falling back to the device model;
        // the opposite colour shows the opponent's name or a waiting label.
        if (myChessBlack) {
            mTvNameBlack.setText((String) SPUtils.getPreference(this, "NAME", Tools.getDeviceModel()));
            if (oppUserModel != null) {
                mTvNameWhite.setText(oppUserModel.name);
            } else {
                mTvNameWhite.setText("等待加入");
            }
        } else {
            mTvNameWhite.setText((String) SPUtils.getPreference(this, "NAME", Tools.getDeviceModel()));
            if (oppUserModel != null) {
                mTvNameBlack.setText(oppUserModel.name);
            } else {
                mTvNameBlack.setText("等待加入");
            }
        }

        // The host shows its own USERID as the room number to share; a joiner goes straight to the
        // ready handshake.
        if (oppUserModel == null) {
            roomWaitingDialog = new RoomWaitingDialog(this);
            roomWaitingDialog.setRoomNum("" + SPUtils.getPreference(this, "USERID", ""));
            roomWaitingDialog.setListener(new RoomWaitingDialog.RoomWaitingDialogListener() {
                @Override
                public void onBackClicked() {
                    SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                    finish();
                }
            });
            roomWaitingDialog.show();
        } else {
            showBeginDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The undo button only sends a 105 request after confirmation; the board changes later,
        // when the opponent's approval (106) arrives.
        if (v.getId() == R.id.iv_failback) {
            InfoDialog dialog = new InfoDialog(OnlineActivity.this);
            dialog.setTitle("悔棋");
            dialog.setContent("请求悔棋？");
            dialog.setListener(new InfoDialog.InfoDialogListener() {
                @Override
                public void onConfirm() {
                    SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                    dialog.dismiss();

                    BaseModel baseModel = new BaseModel();
                    baseModel.type = 105;
                    sendToOpponent(baseModel);
                    if (oppUserModel != null) {
                        MToast.makeTextShort(OnlineActivity.this, "发送成功");
                    }
                }

                @Override
                public void onCancel() {
                    SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                    dialog.dismiss();
                }
            });
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Delivered on the main thread, so dialogs and views are touched directly; each incoming
     * message first dismisses any progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketReceive(final BaseModel baseModel) {
        MProgressDialog.dismissProgress();
        switch (baseModel.type) {
            // Host side: the joiner becomes the opponent and its name fills the opposite colour's
            // label. A 102 reply then tells it the host's name, id, board size and colour before
            // the begin dialog opens.
            case 101:    //收到加入房间的消息
                if (roomWaitingDialog != null) {
                    roomWaitingDialog.dismiss();
                }

                oppUserModel = (UserModel) baseModel;
                if (myChessBlack) {
                    mTvNameWhite.setText(oppUserModel.name);
                } else {
                    mTvNameBlack.setText(oppUserModel.name);
                }

                UserModel userModel = new UserModel();
                userModel.name = (String) SPUtils.getPreference(OnlineActivity.this, "NAME", "");
                userModel.id = (String) SPUtils.getPreference(OnlineActivity.this, "USERID", "");
                userModel.boardSize = boardSize;
                userModel.black = myChessBlack;
                userModel.type = 102;
                sendToOpponent(userModel);

                showBeginDialog();
                break;
            case 104:    //走棋的消息
                UserModel movedModel = (UserModel) baseModel;
                Intersection move = new Intersection(movedModel.moveX, movedModel.moveY);
                move.scoreLead = komiNomal;

                // A moveY of -1 marks a pass, handled by pass(true) instead of placing a stone, so
                // the method returns before playEngineMove.
                if (movedModel.moveY == -1) {
                    pass(true);
                    return;
                }

                playEngineMove(move);
                break;
            case 105:   //悔棋的消息
                final InfoDialog failBackDialog = new InfoDialog(this);
                failBackDialog.setTitle("悔棋");
                failBackDialog.setContent("对方请求悔棋，是否同意？");
                failBackDialog.setListener(new InfoDialog.InfoDialogListener() {
                    @Override
                    public void onConfirm() {
                        SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                        failBackDialog.dismiss();

                        // Approving replies 106 and undoes locally, so both boards step back
                        // together; refusing replies 107 and leaves the board unchanged.
                        BaseModel baseModel = new BaseModel();
                        baseModel.type = 106;
                        sendToOpponent(baseModel);
                        if (oppUserModel != null) {
                            undo();
                            MToast.makeTextShort(OnlineActivity.this, "发送成功");
                        }
                    }

                    @Override
                    public void onCancel() {
                        SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                        failBackDialog.dismiss();

                        BaseModel baseModel = new BaseModel();
                        baseModel.type = 107;
                        sendToOpponent(baseModel);
                        if (oppUserModel != null) {
                            MToast.makeTextShort(OnlineActivity.this, "发送成功");
                        }
                    }
                });
                if (!isFinishing()) {
                    failBackDialog.show();
                }
                break;
            case 106:
                MToast.makeTextLong(this, "对方同意悔棋");
                // The peer approved this side's request, so the same undo runs here.
                undo();
                break;
            case 107:
                MToast.makeTextLong(this, "对方拒绝悔棋");
                break;
            case 108:     //确认认输，也就是对方提前认输了
                // The opponent resigned (their admitDefeat sent 108); cleanUp records the win and
                // shows the result.
                this.cleanUp();
                break;
            case 103:    //开始下棋的消息
                // The peer's ready is answered only while the begin dialog is open: mark the
                // opponent ready, then confirm with 112, which the peer takes as its own readiness
                // acknowledged.
                if (beginDialog != null) {
                    beginDialog.markOppReady();

                    BaseModel confirmModel = new BaseModel();
                    confirmModel.type = 112;
                    sendToOpponent(confirmModel);
                }
                break;
            case 112:    //开始下棋了
                if (beginDialog != null) {
                    beginDialog.markMyReady();
                }
                break;
            case 109:    //开始点目了
                // The proposer's komi replaces the local one so both sides judge the same lead;
                // accepting sends 110 and ends the game through stopTimers, which decides the
                // winner from that komi.
                UserModel model = (UserModel) baseModel;
                komi = model.komi;

                final InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.setTitle("对方申请点目");
                infoDialog.setContent((komi > 0 ? "白棋" : "黑棋") + "领先" + (int) (Math.abs(komi * 10)) / 10.0 + "目，判断" + (komi > 0 ? "白棋" : "黑棋") + "获胜？");
                infoDialog.setListener(new InfoDialog.InfoDialogListener() {
                    @Override
                    public void onConfirm() {
                        SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                        infoDialog.dismiss();

                        BaseModel baseModel = new BaseModel();
                        baseModel.type = 110;
                        sendToOpponent(baseModel);
                        stopTimers();
                    }

                    @Override
                    public void onCancel() {
                        SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                        infoDialog.dismiss();

                        BaseModel baseModel = new BaseModel();
                        baseModel.type = 111;
                        sendToOpponent(baseModel);
                    }
                });
                if (!isFinishing()) {
                    infoDialog.show();
                }
                break;
            case 110:    //同意点目了
                // The peer accepted this side's score proposal; stopTimers shows the result and
                // updates the tally.
                stopTimers();
                break;
            case 111:    //拒绝点目了
                MToast.makeTextLong(this, "对方拒绝点目");
                break;
            default:
                break;
        }
    }

    @Override
    public void onScoreResult() {
        final InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.setTitle((komi > 0 ? "白棋" : "黑棋") + "领先");
        infoDialog.setContent((komi > 0 ? "白棋" : "黑棋") + "领先" + (int) (Math.abs(komi * 10)) / 10.0 + "目，判断" + (komi > 0 ? "白棋" : "黑棋") + "获胜，是否邀请对方点目？");
        infoDialog.setListener(new InfoDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                infoDialog.dismiss();

                UserModel userModel = new UserModel();
                userModel.komi = komi;
                userModel.type = 109;
                sendToOpponent(userModel);
            }

            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                infoDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            infoDialog.show();
        }
    }

    @Override
    public void cleanUp() {
        super.cleanUp();

        final GameOverDialog dialog = new GameOverDialog(this);
        dialog.setTitle("对方认输");
        dialog.setContent("对方认输了，恭喜获得胜利！");

        // Reached when the opponent resigns, so it always counts as a win.
        Integer win = (Integer) SPUtils.getPreference(this, "WIN", 0);
        win ++;
        SPUtils.putPreference(this, "WIN", win);
        dialog.setListener(new GameOverDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                dialog.dismiss();
                OnlineActivity.this.resetGame();

                showBeginDialog();
            }

            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);

                EventBus.getDefault().unregister(OnlineActivity.this);
                cancelCountDown();
                finish();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Black always moves first: its icon pulses and its clock starts, and the move buttons are
     * enabled only for the player holding black.
     */
    public void startBlackTurn() {
        AnimTool.pulseView(this, ivBlack);
        startCountDown(mTvBlackTime, true);
        if (!myChessBlack) {
            setButtonsEnabled(false);
        } else {
            setButtonsEnabled(true);
        }
    }

    @Override
    public void admitDefeat() {
        super.admitDefeat();

        // The resignation goes out as 108 before the local loss is recorded; the opponent's
        // cleanUp then shows them the win.
        BaseModel baseModel = new BaseModel();
        baseModel.type = 108;
        sendToOpponent(baseModel);
        final GameOverDialog dialog = new GameOverDialog(this);
        dialog.setTitle("认输");
        dialog.setContent("您认输了，再来一次吧！");

        Integer lose = (Integer) SPUtils.getPreference(this, "LOSE", 0);
        lose ++;
        SPUtils.putPreference(this, "LOSE", lose);
        dialog.setListener(new GameOverDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);
                dialog.dismiss();
                OnlineActivity.this.resetGame();

                showBeginDialog();
            }

            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(OnlineActivity.this);

                EventBus.getDefault().unregister(OnlineActivity.this);
                OnlineActivity.this.finish();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
