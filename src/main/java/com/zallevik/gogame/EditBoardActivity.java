/*
 * Lets the user set up a Go position stone by stone, step back and forth through it, ask the
 * analysis engine for territory ownership or a score lead, and then start a game from the position
 * in SingleActivity. The history list holds one snapshot per move: hand number, komi, the SGF of
 * the stones on the board, and the last intersection. handNum indexes into that list, and the back
 * and forward buttons, the seek bar and applyHistoryState all move the index and redraw the board
 * from the stored SGF. Analysis runs on a background thread, and its results come back through
 * EventBus to onEvent on the main thread. Starting a game chains GameDialog, then onConfirm, then
 * TimeDialog, then onConfirmed.
 */
package com.zallevik.gogame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.maning.mndialoglibrary.MProgressDialog;
import com.zallevik.gogame.model.EventMessage;
import com.zallevik.gogame.model.HistoryModel;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.utils.SgfUtils;
import com.zallevik.gogame.views.board.BoardView;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.SoundManager;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;
import com.zallevik.gogame.views.dialog.GameDialog;
import com.zallevik.gogame.views.dialog.InfoDialog;
import com.zallevik.gogame.views.dialog.PopupWindowUtils;
import com.zallevik.gogame.views.dialog.SettingDialog;
import com.zallevik.gogame.views.dialog.TimeDialog;
import com.zallevik.gogame.views.rule.control.CheckPiece;
import com.zallevik.gogame.views.rule.model.Board;
import com.zallevik.gogame.views.rule.model.Piece;
import com.zallevik.gogame.views.rule.model.PieceStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BannerAdController;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.InterstitialAdManager;

public class EditBoardActivity extends BaseActivity implements CheckPiece.DieListener, View.OnClickListener, GameDialog.GameDialogListener, TimeDialog.TimeDialogListener {

    private ViewGroup bannerContainer;
    /**
     * Taken from the BOARD_SIZE extra in onCreate, with a default of 19, and replaced by the size
     * picked in GameDialog before the game is launched.
     */
    private int boardSize = 19;
    private String sgf;
    protected RelativeLayout mRelativeLayout;
    protected BoardView mBoardView;
    /**
     * Entry i is the state after i moves; entry 0 is the empty-board entry added in onCreate. The
     * code keeps handNum no larger than history.size() - 1.
     */
    protected List<HistoryModel> history = new ArrayList<>();
    /**
     * Current index into history, also shown in the title, the seek bar and the progress label.
     */
    private int handNum = 0;
    CheckPiece checkPiece;
    private TextView mTvTitle;
    private SeekBar progressSb;
    private TextView progressTv;
    private BannerAdController mAfujiaBanner;
    /**
     * Restored from each history snapshot and overwritten with the engine's score lead on event
     * 103; showLeadDialog reads it.
     */
    protected float komi = 6.5f;
    private boolean dark = true;
    /**
     * Fixed komi for the board size (5.5 for 9x9, otherwise 6.5); it is the value sent to the
     * engine and shown in the title.
     */
    private float komiNomal = 6.5f;


    public static int getBoardSize(EditBoardActivity activity) {
        return activity.boardSize;
    }

    /**
     * A first press highlights the touched intersection, and a second press on the same
     * intersection opens the stone popup. Dragging after a press moves the highlight with the
     * finger. Returning true consumes every event, so the view keeps receiving the move events
     * that follow a press.
     */
    private boolean onBoardTouch(View v, MotionEvent event) {
        if (mBoardView.hasHighlight()) {
            mBoardView.clearHighlight();
        }
        Intersection intersection = mBoardView.getIntersectionAt(event.getX(), event.getY());
        if (intersection != null) {
            switch (event.getAction()) {
                // Both branches break, so a press never falls into the move case.
                case MotionEvent.ACTION_DOWN:
                    if (!intersection.equals(mBoardView.getHighlightIntersection())) {
                        mBoardView.setHighlightIntersection(intersection);
                        mBoardView.setHighlightIntersectionAll(intersection);
                        break;
                    } else {
                        //显示弹出图标
                        PopupWindowUtils.showPopupMenu(this, event.getRawX(), event.getRawY(),
                                mBoardView, intersection, checkPiece, new PopupWindowUtils.OnItemClickListener() {
                                    @Override
                                    public void onStoneSelected(Stone stone) {
                                        SoundManager.getInstance().playButtonSound(EditBoardActivity.this);
                                        // Drops any forward history before appending. For example,
                                        // at handNum 3 with 6 entries, entries 4 and 5 are
                                        // discarded, handNum becomes 4, and the new snapshot
                                        // becomes entry 4. The copy detaches the list from the
                                        // subList view, and handNum is raised first because
                                        // addHistory stores it.
                                        history = new ArrayList<>(history.subList(0, handNum + 1));
                                        handNum++;
                                        addHistory(stone.intersection);//添加历史
                                        mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");
                                        progressSb.setMax(handNum);
                                        progressTv.setText(handNum + "");
                                        progressSb.setProgress(handNum);
                                    }
                                });
                        break;
                    }
                // Dragging moves the highlight only after a first press has set one.
                case MotionEvent.ACTION_MOVE:
                    if (mBoardView.getHighlightIntersection() != null) {
                        mBoardView.setHighlightIntersectionAll(intersection);
                        break;
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public void onCancel(Dialog dialog) {
        SoundManager.getInstance().playButtonSound(this);
        dialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog, int selectSize, boolean isBlack) {
        SoundManager.getInstance().playButtonSound(this);
        dialog.dismiss();
        boardSize = selectSize;
        dark = isBlack;
        TimeDialog timeDialog = new TimeDialog(this);
        timeDialog.setListener(this);
        if (!isFinishing()) {
            timeDialog.show();
        }
    }

    @Override
    public void removeDeadStones(Map<Piece, PieceStatus> map) {
        for (Piece p : map.keySet()) {
            if (map.get(p) == PieceStatus.FALSE) {
                int px = p.getX();
                int py = p.getY();
                List<Stone> stones = mBoardView.getmStoneList();
                for (int i = 0; i < stones.size(); i++) {
                    Intersection in = stones.get(i).intersection;
                    if (px == in.x && py == in.y) {
                        mBoardView.removeStone(stones.get(i), true);
                    }
                }
            }
        }
    }


    @Override
    public void onConfirmed(Dialog dialog, int time, int depth) {
        SoundManager.getInstance().playButtonSound(this);
        Intent intent = new Intent(EditBoardActivity.this, SingleActivity.class);
        intent.putExtra("BOARD_SIZE", boardSize);
        intent.putExtra("DARK_CHESS", dark);
        intent.putExtra("SGF", SgfUtils.toSgfString(mBoardView.getmStoneList(), boardSize));
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance().playButtonSound(this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_start:
                GameDialog gameDialog = new GameDialog(this);
                gameDialog.setBoardSize(boardSize);
                gameDialog.setSizeLeftVisible(false);
                gameDialog.setSizeRightVisible(false);
                gameDialog.setListener(this);
                if (!isFinishing()) {
                    gameDialog.show();
                }
                break;
            //落子返回
            case R.id.iv_up:
                // Steps back one move; the guard keeps the index at 0 or above.
                if (handNum > 0) {
                    handNum--;
                    applyHistoryState();
                    progressSb.setProgress(handNum);
                }
                break;
            //落子继续
            case R.id.iv_dwon:
                // Steps forward only while a later snapshot exists; for example, with 5 entries
                // handNum can reach at most 4.
                if ((history.size() - 1) > handNum) {
                    handNum++;
                    applyHistoryState();
                    progressSb.setProgress(handNum);
                }
                break;
            case R.id.iv_setting:
                SettingDialog settingDialog = new SettingDialog(this);
                settingDialog.setListener(new SettingDialog.InfoDialogListener() {
                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onOkClicked() {

                    }

                    @Override
                    public void onHandNumChanged(boolean num) {
                        mBoardView.setDrawNumberStyle(num ? 2 : 0);
                    }

                    @Override
                    public void onPositionChanged(boolean position) {
                        mBoardView.setShowCoordinate(position);
                    }
                });
                if (!isFinishing()) {
                    settingDialog.show();
                }
                break;
            case R.id.iv_situation:
                // If a highlight is showing, this tap only clears it and no analysis starts.
                if (mBoardView.hasHighlight()) {
                    mBoardView.clearHighlight();
                    return;
                }
                MProgressDialog.showProgress(EditBoardActivity.this, "计算中，请稍后...");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Runs off the main thread. The tag "101" matches the onEvent case that
                        // draws ownership and closes the progress dialog.
                        KataGoAnalysisEngine.INSTANCE.analyzeStones(mBoardView.getmStoneList(), boardSize, komiNomal, true, "101", 20);
                    }
                }.start();

                break;
            case R.id.iv_dianmu:
                if (mBoardView.hasHighlight()) {
                    mBoardView.clearHighlight();
                }
                countScore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editboard);
        // Registered here and unregistered in onDestroy so that onEvent only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
        InterstitialAdManager.getInstance().loadAd(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_up).setOnClickListener(this);
        findViewById(R.id.iv_dwon).setOnClickListener(this);
        findViewById(R.id.iv_situation).setOnClickListener(this);
        findViewById(R.id.iv_dianmu).setOnClickListener(this);
        findViewById(R.id.iv_start).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        bannerContainer =findViewById(R.id.banner_container);
        mAfujiaBanner =new BannerAdController(bannerContainer,this);
        mTvTitle = findViewById(R.id.tv_title);
        progressSb = findViewById(R.id.sb_progress);
        progressTv = findViewById(R.id.tv_progress);
        mRelativeLayout = findViewById(R.id.fl_board);
        mBoardView = findViewById(R.id.board);
        mBoardView.setmRelativeLayout(mRelativeLayout);
        // Read before the board view and CheckPiece are sized, since both take this value.
        boardSize = getIntent().getIntExtra("BOARD_SIZE", 19);
        mBoardView.setBoardSize(boardSize);
        mBoardView.setChessColorBlack(true);
        mBoardView.setDrawNumberStyle((boolean) SPUtils.getPreference(this, "HANDNUM", false) ? 2 : 0);
        mBoardView.setShowCoordinate((boolean) SPUtils.getPreference(this, "POSITION", false));
        checkPiece = new CheckPiece(boardSize);
        checkPiece.setDieListener(this);

        // 9x9 boards use 5.5 komi; every other size uses 6.5.
        if (boardSize == 9) {
            komi = 5.5f;
            komiNomal = 5.5f;
        } else {
            komi = 6.5f;
            komiNomal = 6.5f;
        }
        // Entry 0, the empty board, is recorded with handNum 0 and an off-board intersection, so
        // that each history index equals its move number.
        addHistory(new Intersection(-1, -1));
        sgf = getIntent().getStringExtra("SGF");
        if (sgf != null) {
            List<Stone> stones = SgfUtils.parseStones(sgf);
            // Replays the SGF stones in order. Each stone is checked against a Board rebuilt from
            // the stones placed so far, with checkPiece reset first. Illegal stones are skipped
            // and do not advance handNum, so the move count can be lower than the SGF stone count.
            for (int i = 0; i < stones.size(); i++) {
                Board board = Board.fromStones(mBoardView.getmStoneList(), boardSize);
                checkPiece.reset();
                boolean isLegal = checkPiece.isLegalMove(board, stones.get(i).intersection.x, stones.get(i).intersection.y, stones.get(i).color == StoneColor.BLACK ? 1 : 2);
                if (isLegal) {
                    mBoardView.addStone(stones.get(i));
                    handNum++;
                    addHistory(stones.get(i).intersection);
                }
            }
        }
        mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");
        mBoardView.setOnTouchListener((v, event) -> onBoardTouch(v, event));

        // setMin exists only from API 26; on older versions the minimum is already 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) progressSb.setMin(0);
        // The seek bar range is 0..handNum, matching the valid history indices.
        progressSb.setMax(handNum);
        progressSb.setProgress(handNum);
        progressTv.setText(handNum + "");
        progressSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are handled; the setProgress calls made by the buttons
                // report fromUser as false and are ignored.
                if (fromUser) {
                    handNum = progress;
                    applyHistoryState();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        bannerContainer.removeAllViews();
        if (mAfujiaBanner !=null){
            mAfujiaBanner.destroy();
        }
    }

    /**
     * Delivered on the main thread, so the view updates here need no thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        switch (msg.type) {
            case 101:
                showOwnership(msg.data.ownership);
                InterstitialAdManager.getInstance().showAd(EditBoardActivity.this);
                break;
            case 103:
                MProgressDialog.dismissProgress();
                // Case 103 answers countScore; the score lead replaces komi, and showLeadDialog
                // reads it.
                komi = msg.data.rootInfo.scoreLead;
                showLeadDialog();
                InterstitialAdManager.getInstance().showAd(EditBoardActivity.this);

                break;
            default:
                break;
        }
    }

    //添加历史落子
    public void addHistory(Intersection intersection) {
        HistoryModel h = new HistoryModel();
        h.hand = handNum;
        h.komi = komi;
        h.sgf = SgfUtils.toSgfString(mBoardView.getmStoneList(), boardSize);
        h.intersection = intersection;
        history.add(h);
    }

    /**
     * Same engine call as the analysis button, but with false instead of true and the tag "103",
     * which onEvent routes to the lead dialog.
     */
    public final void countScore() {
        MProgressDialog.showProgress(EditBoardActivity.this, "点目计算中，请稍后...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                KataGoAnalysisEngine.INSTANCE.analyzeStones(mBoardView.getmStoneList(), boardSize, komiNomal, false, "103", 20);
            }
        }.start();
    }


    /**
     * A positive komi means white leads. The amount is truncated to one decimal place, so -3.47
     * becomes (int) 34.7 = 34, and 34 / 10.0 gives "black leads 3.4". Both buttons only close the
     * dialog.
     */
    public void showLeadDialog() {
        InfoDialog leadDialog = new InfoDialog(this);
        leadDialog.setTitle((komi > 0 ? "白棋" : "黑棋") + "领先");
        leadDialog.setContent((komi > 0 ? "白棋" : "黑棋") + "领先" + ((int) (Math.abs(komi) * 10)) / 10.0 + "目，判断" + (!(komi > 0) ? "黑棋" : "白棋") + "获胜？");
        leadDialog.setListener(new InfoDialog.InfoDialogListener() {
            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(EditBoardActivity.this);
                leadDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(EditBoardActivity.this);
                leadDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            leadDialog.show();
        }
    }

    /**
     * Redraws the board from the snapshot's SGF and highlights that snapshot's last intersection.
     * Only the lower bound is checked, so callers keep handNum within the list. The title keeps
     * showing komiNomal, not the restored komi.
     */
    public void applyHistoryState() {
        if (history.size() <= 0 || handNum < 0) {
            return;
        }
        final HistoryModel h = history.get(handNum);
        komi = h.komi;
        handNum = h.hand;
        mBoardView.setBoardBySGF(h.sgf);
        if (h.intersection != null) {
            mBoardView.setStoneHight(h.intersection);
        }
        mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");
        progressTv.setText(handNum + "");
    }

    /**
     * Also closes the progress dialog opened by the analysis button.
     */
    public void showOwnership(final List<Float> owns) {
        mBoardView.showOwnership(owns);
        MProgressDialog.dismissProgress();
    }

}
