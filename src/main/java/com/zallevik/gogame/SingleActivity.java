/*
 * Runs a single-player Go game in which the user plays one colour against the KataGo analysis
 * engine, with the board, clocks, undo and moves inherited from PlayingActivity. startTurn gives
 * the side to move its clock; when that side is the engine's, it locks the buttons and calls
 * requestAnalysis. The engine's answers come back through onEvent and are played on the board.
 * Each ending (counted result, resignation or timeout) raises the WIN or LOSE preference counter
 * and shows a dialog whose confirm resets the game and calls startTurn again.
 */
package com.zallevik.gogame;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.kongzue.dbv3.DB;
import com.kongzue.dbv3.data.DBData;
import com.zallevik.gogame.model.EventMessage;
import com.zallevik.gogame.utils.AnimTool;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.utils.SgfUtils;
import com.zallevik.gogame.utils.Tools;
import com.zallevik.gogame.views.board.BoardUtil;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.SoundManager;
import com.zallevik.gogame.views.dialog.GameOverDialog;
import com.zallevik.gogame.views.dialog.InfoDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ActivityStack;
import unnamed.InterstitialAdManager;
import unnamed.RewardVideoManager;

public class SingleActivity extends PlayingActivity implements RewardVideoManager.RewardCallback {

    /**
     * Search depth passed to every engine query; onCreate replaces it with the DEPTH preference,
     * which also defaults to 20.
     */
    private int depth = 20;

    /**
     * Ends a counted game. A positive komi means white leads, so komi 0 is reported as a black win
     * and counted as a loss for the user on either colour.
     */
    @Override
    public void stopTimers() {
        super.stopTimers();

        GameOverDialog dialog = new GameOverDialog(SingleActivity.this);
        // The lead is cut to one decimal without rounding: komi -3.47 gives abs 34.7, int 34,
        // shown as 3.4 with black as the leader.
        dialog.setTitle("棋局：" + (komi > 0 ? "白棋" : "黑棋") + "领先" + ((int) Math.abs(komi * 10) / 10d) + "目，" + (komi > 0 ? "白棋" : "黑棋") + "获胜");
        // Records the game in history before the dialog is built, with the same sign rule giving
        // "w" or "b".
        onGameEnd(komi > 0 ? "w" : "b");
        if ((myChessBlack && komi < 0)
                || (!myChessBlack && komi > 0)) {
            dialog.setContent("恭喜您获胜！");
            SPUtils.putPreference(this, "WIN", (Integer) SPUtils.getPreference(this, "WIN", 0) + 1);
        } else {
            dialog.setContent("败北，再来一局吧！");
            SPUtils.putPreference(this, "LOSE", (Integer) SPUtils.getPreference(this, "LOSE", 0) + 1);
        }
        // Cancel leaves the activity, stopping the countdown first; confirm clears animations,
        // resets the board and hands the first turn out again through startTurn.
        dialog.setListener(new GameOverDialog.InfoDialogListener() {
            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(SingleActivity.this);
                ActivityStack.getInstance().removeActivity(SingleActivity.this);
                cancelCountDown();
                finish();
            }

            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(SingleActivity.this);
                dialog.dismiss();
                clearAnimations();
                resetGame();
                startTurn();
            }
        });
        // Skips showing the dialog once the activity is closing, since the window may already be
        // gone.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Attached only as the show listener of the resignation dialog, so the interstitial ad appears
     * when that dialog opens.
     */
    private void onDialogShown(DialogInterface dialogInterface) {
        InterstitialAdManager.getInstance().showAd(this);
    }

    /**
     * Sends the whole position (stones, board size, komiNomal, depth and the move list) to the
     * engine on a new thread, off the UI thread. The reply arrives later through onEvent.
     */
    public final void requestAnalysis() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                KataGoAnalysisEngine.INSTANCE.sendQuery(mBoardView.getmStoneList(), boardSize, komiNomal,
                        false, "100", depth, moves);
            }
        }.start();
    }

    /**
     * The side to move gets the pulse and the clock: black in a new game, the colour after the
     * last stone in a position from the editor. When that side is the engine's, the buttons are
     * locked and the engine is asked for its move.
     */
    public final void startTurn() {
        AnimTool.pulseView(this, mIsCurrentBlack ? ivBlack : ivWhite);
        startCountDown(mIsCurrentBlack ? mTvBlackTime : mTvWhiteTime, mIsCurrentBlack);
        if (mIsCurrentBlack != myChessBlack) {
            setButtonsEnabled(false);
            requestAnalysis();
        } else {
            setButtonsEnabled(true);
        }
    }

    /**
     * Runs once the reward video is watched. It takes back the move and restarts the user's clock,
     * which onClick stopped before offering the video.
     */
    @Override
    public void onReward() {
        undo();
        startCountDown(myChessBlack ? mTvBlackTime : mTvWhiteTime, myChessBlack);
    }

    /**
     * Same clock restart as onReward, but without the undo, so a failed video leaves the position
     * unchanged.
     */
    @Override
    public void onFail() {
        Toast.makeText(this, "视频加载失败，请稍后再试～", Toast.LENGTH_SHORT).show();
        startCountDown(myChessBlack ? mTvBlackTime : mTvWhiteTime, myChessBlack);
    }

    @Override
    public void showForceQuitDialog() {
        super.showForceQuitDialog();
    }

    /**
     * Shows the counted lead and asks whether to end the game on it. Cancel only closes the dialog
     * and play goes on.
     */
    @Override
    public void onScoreResult() {
        InfoDialog dialog = new InfoDialog(SingleActivity.this);
        dialog.setTitle((komi > 0 ? "白棋" : "黑棋") + "领先");
        dialog.setContent((komi > 0 ? "白棋" : "黑棋") + "领先" + ((int) Math.abs(komi * 10) / 10d) + "目，"
                + "判断" + (komi > 0 ? "白棋" : "黑棋") + "获胜？");
        dialog.setListener(new InfoDialog.InfoDialogListener() {
            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(SingleActivity.this);
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(SingleActivity.this);
                dialog.dismiss();
                // Confirming goes through stopTimers, which records the result and shows the
                // game-over dialog.
                stopTimers();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The undo button takes back a move for free when no reward video is ready. Otherwise the move
     * is taken back only after the user agrees to watch the video.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_failback) {
            if (RewardVideoManager.getInstance().isReady()) {
                // Pauses the user's clock while the question is open; both answers lead to
                // startCountDown again, through cancel here or through onReward or onFail.
                mCountDownTimer.cancel();

                InfoDialog dialog = new InfoDialog(SingleActivity.this);
                dialog.setTitle("悔棋");
                dialog.setContent("观看一段视频广告，然后悔棋？");
                dialog.setListener(new InfoDialog.InfoDialogListener() {
                    @Override
                    public void onCancel() {
                        SoundManager.getInstance().playButtonSound(SingleActivity.this);
                        dialog.dismiss();
                        startCountDown(myChessBlack ? mTvBlackTime : mTvWhiteTime, myChessBlack);
                    }

                    @Override
                    public void onConfirm() {
                        SoundManager.getInstance().playButtonSound(SingleActivity.this);
                        dialog.dismiss();
                        // This activity is passed as the reward callback, so the ad's outcome
                        // arrives in onReward or onFail.
                        RewardVideoManager.getInstance().show(SingleActivity.this, SingleActivity.this);
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                undo();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TIME is stored in minutes: the default 2 gives 2 × 60 × 1000 = 120000 ms per side.
        timeMs = (Integer) SPUtils.getPreference(this, "TIME", 2) * 60 * 1000;
        depth = (Integer) SPUtils.getPreference(this, "DEPTH", 20);
        // The user's side shows the NAME preference, or the device model if that is unset; the
        // engine's side shows a fixed label.
        if (myChessBlack) {
            mTvNameBlack.setText((String) SPUtils.getPreference(this, "NAME", Tools.getDeviceModel()));
            mTvNameWhite.setText("围棋Go");
        } else {
            mTvNameWhite.setText((String) SPUtils.getPreference(this, "NAME", Tools.getDeviceModel()));
            mTvNameBlack.setText("围棋Go");
        }
        // Starts play as soon as the screen is built, so when the user holds white the engine is
        // asked for black's first move at once.
        startTurn();
    }

    /**
     * Event types other than 100 and 102 are left to the superclass.
     */
    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        switch (event.type) {
            case 100:
                // Uses only the first entry of moveInfos. Its move text is converted to a board
                // point for this board size, and its scoreLead is stored on that point before the
                // move is played.
                Intersection intersection = BoardUtil.toIntersection(event.data.moveInfos.get(0).move, boardSize);
                intersection.scoreLead = event.data.moveInfos.get(0).scoreLead;
                playEngineMove(intersection);
                break;
            // Type 102 makes the engine pass.
            case 102:
                pass(true);
                break;
        }
    }

    /**
     * Resignation always counts as a loss for the user. The result dialog offers leaving or a new
     * game.
     */
    @Override
    public void admitDefeat() {
        super.admitDefeat();
        GameOverDialog dialog = new GameOverDialog(SingleActivity.this);
        dialog.setTitle("认输");
        dialog.setContent("您认输了，再来一次吧！");
        SPUtils.putPreference(this, "LOSE", (Integer) SPUtils.getPreference(this, "LOSE", 0) + 1);
        dialog.setListener(new GameOverDialog.InfoDialogListener() {
            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(SingleActivity.this);
                ActivityStack.getInstance().removeActivity(SingleActivity.this);
                finish();
            }

            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(SingleActivity.this);
                dialog.dismiss();
                resetGame();
                startTurn();
            }
        });
        dialog.setOnShowListener(this::onDialogShown);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The coordinates are not used, because requestAnalysis sends the full position and move list
     * instead.
     */
    @Override
    public void sendMoveToEngine(int x, int y) {
        // When jumpNext is 2 or more, the engine is not asked for a reply.
        if (jumpNext >= 2) {
            return;
        }
        requestAnalysis();
    }

    /**
     * The flag tells which side's clock ran out; if it is the user's side, the user loses on time,
     * otherwise the user wins.
     */
    @Override
    public void onCountDownFinish(boolean black) {
        super.onCountDownFinish(black);
        GameOverDialog dialog = new GameOverDialog(SingleActivity.this);
        if (black == myChessBlack) {
            dialog.setTitle("游戏结束");
            dialog.setContent("超时，游戏结束");
            SPUtils.putPreference(this, "LOSE", (Integer) SPUtils.getPreference(this, "LOSE", 0) + 1);
        } else {
            dialog.setTitle("游戏结束");
            dialog.setContent("对方长时间未下，恭喜您获得胜利！");
            SPUtils.putPreference(this, "WIN", (Integer) SPUtils.getPreference(this, "WIN", 0) + 1);
        }
        dialog.setListener(new GameOverDialog.InfoDialogListener() {
            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(SingleActivity.this);
                ActivityStack.getInstance().removeActivity(SingleActivity.this);
                cancelCountDown();
                finish();
            }

            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(SingleActivity.this);
                dialog.dismiss();
                clearAnimations();
                resetGame();
                startTurn();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Saves the finished game as a row in the history table: local time to the minute, board size,
     * handNum, both player names, the winner code and an SGF built from the move list.
     */
    @Override
    public void onGameEnd(String winner) {
        super.onGameEnd(winner);

        Date dNow = new Date();
        // The pattern is formatted in the device's default locale.
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm", Locale.getDefault());
        String date = ft.format(dNow);

        // The user's side takes the NAME preference, falling back to the device model.
        String black = "围棋Go", white = "围棋Go";
        if (myChessBlack) {
            black = (String) SPUtils.getPreference(this, "NAME", Tools.getDeviceModel());
        } else {
            white = (String) SPUtils.getPreference(this, "NAME", Tools.getDeviceModel());
        }

        DB.getTable("history")
                .setAllowDuplicate(true)
                .add(new DBData()
                        .set("time", date)
                        .set("boardSize", boardSize)
                        .set("handNum", handNum)
                        .set("blackName", black)
                        .set("whiteName", white)
                        .set("gameWin", winner)
                        .set("sgf", SgfUtils.buildSgfFromMoves(moves, boardSize))
                );
    }
}
