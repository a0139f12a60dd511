/*
 * Runs one Go game on screen. Taps place the local side's stones after a legality check, and every
 * move is recorded twice: as a board snapshot in history and as a colour and coordinate pair in
 * moves. The turn then passes to the other side through changePlayer. The shared fields
 * mIsCurrentBlack, handNum, komi and jumpNext carry the game state between the touch handler,
 * playEngineMove, pass, undo and resetGame. Analysis and score requests go to the analysis engine
 * on worker threads with a string tag, and the results come back on the main thread through
 * onEvent under the matching numeric type. The hooks admitDefeat, cleanUp, stopTimers and
 * onCountDownFinish here only stop animations and the countdown.
 */
package com.zallevik.gogame;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.zallevik.gogame.model.EventMessage;
import com.zallevik.gogame.model.HistoryModel;
import com.zallevik.gogame.utils.AnimTool;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.utils.SgfUtils;
import com.zallevik.gogame.utils.ScreenUtils;
import com.zallevik.gogame.utils.Tools;
import com.zallevik.gogame.views.board.BoardUtil;
import com.zallevik.gogame.views.board.BoardView;
import com.zallevik.gogame.views.board.Intersection;
import com.zallevik.gogame.views.board.SoundManager;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;
import com.zallevik.gogame.views.dialog.InfoDialog;
import com.zallevik.gogame.views.dialog.SettingDialog;
import com.zallevik.gogame.views.rule.control.CheckPiece;
import com.zallevik.gogame.views.rule.model.Board;
import com.zallevik.gogame.views.rule.model.Piece;
import com.zallevik.gogame.views.rule.model.PieceStatus;
import com.zallevik.milibrary.AfujiaBanner;
import com.zallevik.milibrary.AfujiaInterstitialFull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen for one Go game. The local player places stones by touch. Subclasses supply the
 * opponent's reply through sendMoveToEngine and deliver it back through playEngineMove. They also
 * supply onScoreResult. Two consecutive passes end the game with a count.
 */
public abstract class PlayingActivity extends BaseActivity implements View.OnClickListener, CheckPiece.DieListener {
    /****
     * 黑方轮到走棋
     * *****/
    protected boolean mIsCurrentBlack = true;
    /****
     * 棋盘
     * *****/
    protected BoardView mBoardView;
    /****
     * 计时器
     * *****/
    protected CountDownTimer mCountDownTimer;
    /****
     * 黑方用时
     * *****/
    protected int blackTime = 120;
    /****
     * 白方用时
     * *****/
    protected int whiteTime = 120;
    Random random = new Random();
    /*****
     * 自己的棋子，true--黑方
     * *****/
    protected boolean myChessBlack = true;
    /*****
     * 手数
     * *****/
    protected int handNum = 0;
    /*****
     * 当前贴目
     * *****/
    protected float komi = 6.5f;
    /*****
     * 正常贴目
     * *****/
    protected float komiNomal = 6.5f;
    /*****
     * 棋盘大小
     * *****/
    protected int boardSize = 13;
    /*****
     * 历史记录
     * *****/
    protected List<HistoryModel> history = new ArrayList<>();
    /*****
     * 着手记录
     * *****/
    protected List<List<String>> moves = new ArrayList<>();
    /*****
     * 连续过棋
     * *****/
    protected int jumpNext = 0;
    /*****
     * 比赛时长，毫秒
     * *****/
    protected int timeMs = 5 * 60 * 1000;
    protected ImageView ivFail;
    protected ImageView ivFailBack;
    protected ImageView ivDianMu;
    protected ImageView ivXingshi;
    protected ImageView ivJump;
    protected TextView mTvNameBlack;
    protected TextView mTvNameWhite;
    protected ImageView ivBlack;
    protected ImageView ivWhite;
    protected TextView mTvBlackTime;
    protected TextView mTvWhiteTime;
    protected TextView mTvTitle;
    protected RelativeLayout mRelativeLayout;
    protected AfujiaBanner mAfujiaBanner;
    protected ViewGroup bannerContainer;

    /**
     * Turns the five game-menu icons on or off together. Settings and back are not included, so
     * they stay usable while the opponent is to move.
     */
    protected void setButtonsEnabled(Boolean enabled) {
        ivFail.setEnabled(enabled);
        ivFailBack.setEnabled(enabled);
        ivDianMu.setEnabled(enabled);
        ivXingshi.setEnabled(enabled);
        ivJump.setEnabled(enabled);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.setNavbarColor(this, Color.parseColor("#d8c8a3"));


        setContentView(R.layout.activity_playing);
        // This registration is what lets engine results posted on the event bus reach onEvent.
        // onDestroy and the force-quit dialog unregister it again.
        EventBus.getDefault().register(this);
        ivFail = findViewById(R.id.iv_fail);
        ivFailBack = findViewById(R.id.iv_failback);
        ivDianMu = findViewById(R.id.iv_dianmu);
        ivXingshi = findViewById(R.id.iv_situation);
        ivJump = findViewById(R.id.iv_jump);
        mTvNameBlack = findViewById(R.id.tv_name_black);
        mTvNameWhite = findViewById(R.id.tv_name_white);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ivFail.setOnClickListener(this);
        ivFailBack.setOnClickListener(this);
        ivJump.setOnClickListener(this);
        ivBlack = findViewById(R.id.iv_light);
        ivWhite = findViewById(R.id.iv_white);
        mTvBlackTime = findViewById(R.id.tv_blacktime);
        mTvWhiteTime = findViewById(R.id.tv_whitetime);
        mTvTitle = findViewById(R.id.tv_title);
        mRelativeLayout = findViewById(R.id.fl_board);


        findViewById(R.id.iv_situation).setOnClickListener(this);
        findViewById(R.id.iv_dianmu).setOnClickListener(this);

        mBoardView = findViewById(R.id.board);
        mBoardView.setmRelativeLayout(mRelativeLayout);
        bannerContainer = findViewById(R.id.banner_container);
        final View rlView = findViewById(R.id.rl_view);

        // Whether the banner fits depends on real measured positions, so the check waits for the
        // first layout pass.
        rlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenH = ScreenUtils.getAvailableScreenHeight(PlayingActivity.this) + 10;
                Rect rect = new Rect();
                rlView.getGlobalVisibleRect(rect);
                int bottom = rlView.getBottom();


                Log.d("AAAA", "screenH:" + screenH + "---getBottom：" + bottom);

                // The banner is created only when the bottom of rlView lies within the available
                // screen height plus 10 pixels. For example, with screenH 1930 a bottom of 1950
                // skips the banner and a bottom of 1900 creates it.
                if (!(bottom > screenH)) {
                    mAfujiaBanner = new AfujiaBanner(bannerContainer, PlayingActivity.this);
                }

                // Removing the listener makes the check run once; otherwise every later layout
                // pass would create another banner.
                rlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        boardSize = getIntent().getIntExtra("BOARD_SIZE", 13);
        myChessBlack = getIntent().getBooleanExtra("DARK_CHESS", true);
        // A 9x9 board gets 5.5 komi and any other size 6.5. komi is the working value that scoring
        // overwrites, while komiNomal stays fixed for the title and engine queries.
        if (boardSize == 9) {
            komi = 5.5f;
            komiNomal = 5.5f;
        } else {
            komi = 6.5f;
            komiNomal = 6.5f;
        }
        mBoardView.setBoardSize(boardSize);
        mBoardView.setChessColorBlack(myChessBlack);
        // The saved "HANDNUM" preference picks style 2 (numbers drawn on stones) or 0 (no
        // numbers). The settings dialog later switches between the same two values.
        mBoardView.setDrawNumberStyle((boolean) SPUtils.getPreference(this, "HANDNUM", false) ? 2 : 0);
        mBoardView.setShowCoordinate((boolean) SPUtils.getPreference(this, "POSITION", false));
        KataGoAnalysisEngine.INSTANCE.setBoardSize(boardSize);
        // One checker serves the whole game, so whatever state it keeps between moves lasts until
        // reset is called.
        cp = new CheckPiece(boardSize);
        cp.setDieListener(this);

        // Placing a stone takes two taps: the first highlights an intersection, and a second tap
        // on that same highlighted point commits the stone. Touches that map to no intersection
        // are ignored.
        mBoardView.setOnTouchListener((v, event) -> {
            // 获取事件关联的交叉点
            Intersection intersection
                    = mBoardView.getIntersectionAt(event.getX(), event.getY());

            if (intersection != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Taps do nothing while the opponent is to move, so the local player can
                        // never place a stone for the other side.
                        if (mIsCurrentBlack == myChessBlack) {
                            Intersection highlightIt = mBoardView.getHighlightIntersection();
                            if (intersection.equals(highlightIt)) {
                                Board board = Board.fromStones(mBoardView.getmStoneList(), boardSize);

                                // Colour code 1 is black and 2 is white. If the check refuses,
                                // nothing changes and the highlight stays. Captured stones are
                                // removed through the removeDeadStones callback.
                                if (cp.isLegalMove(board, highlightIt.x, highlightIt.y, mIsCurrentBlack ? 1 : 2)) {
                                    jumpNext = 0;
                                    mBoardView.clearAnalysis();
                                    Stone stone = new Stone();
                                    stone.color = mIsCurrentBlack
                                            ? StoneColor.BLACK : StoneColor.WHITE;
                                    stone.intersection = highlightIt;
                                    mBoardView.addStone(stone);
                                    addMove(stone.color==StoneColor.BLACK?"B":"W",stone.intersection);

                                    mBoardView.setHighlightIntersection(null);

                                    SoundManager.getInstance().playSound(PlayingActivity.this, mBoardView.getGoTheme().mSoundEffect.mMove);
                                    // handNum is raised before addHistory so the snapshot stores
                                    // the hand count that includes this stone.
                                    handNum++;
                                    addHistory(stone.intersection);
                                    mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");


                                    // 切换玩家
                                    changePlayer();
                                    // 等待对方落子时禁用菜单按钮

                                    setButtonsEnabled(false);

                                    // Menus stay disabled until the reply comes back through
                                    // playEngineMove.
                                    sendMoveToEngine(highlightIt.x, highlightIt.y);

                                }
                            } else {
                                // 交叉点高亮显示
                                mBoardView.setHighlightIntersection(intersection);
                            }
                        }
                        break;

                    // Dragging moves an existing highlight under the finger but never creates one,
                    // so a new highlight always starts with ACTION_DOWN.
                    case MotionEvent.ACTION_MOVE:
                        // 获取之前高亮显示的交叉点，如果不为空就用新的交叉点替换旧交叉点
                        if (mBoardView.getHighlightIntersection() != null) {
                            mBoardView.setHighlightIntersection(intersection);
                        }
                }
            }
            // Returning true consumes every touch, which is what keeps the ACTION_MOVE events
            // after a down arriving here.
            return true;
        });
        // A position handed on as "SGF" (from the editor) is where the game starts: its stones
        // are on the board and in the moves, and the side after the last stone moves next.
        for (Stone s : SgfUtils.parseStones(getIntent().getStringExtra("SGF"))) {
            mBoardView.addStone(s);
            addMove(s.color == StoneColor.BLACK ? "B" : "W", s.intersection);
            handNum++;
            mIsCurrentBlack = s.color == StoneColor.WHITE;
        }
        // No countdown runs yet; the first one starts when changePlayer runs after the first move.
        mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");
        // History is seeded with the starting board, marked (-1,-1), so undo has a base entry and
        // never goes back past it. resetGame seeds it the same way with the empty board.
        addHistory(new Intersection(-1, -1));
    }

    /**
     * Stops the pulse on both side icons and cancels the running countdown.
     */
    protected void clearAnimations() {
        ivWhite.clearAnimation();
        ivBlack.clearAnimation();
        cancelCountDown();
    }

    /**
     * This hook and the three that follow only call clearAnimations here; subclasses override them
     * to add their own end-of-game handling.
     */
    protected void admitDefeat() {
        clearAnimations();

    }

    protected void cleanUp() {
        clearAnimations();


    }

    protected void stopTimers() {
        clearAnimations();

    }

    protected void onCountDownFinish(boolean isBlack) {
        clearAnimations();
    }

    /**
     * Called once a game ends on the score; winner is "b" or "w".
     */
    protected void onGameEnd(String winner) {
    }

    /**
     * Each call starts a fresh countdown of timeMs (5 minutes) with a tick every second.
     * changePlayer restarts it each turn, so the limit applies per move. isBlack is true for
     * black and is passed on to onCountDownFinish.
     */
    protected void startCountDown(TextView textView, boolean isBlack) {

        // timeMs is read on every call, so a subclass that changes it affects the limit from the
        // next turn on.
        mCountDownTimer = new CountDownTimer(timeMs, 1000) {
            public void onTick(long millisUntilFinished) {
                // Minutes and seconds come from the whole seconds left. For example, 125000 ms
                // gives 125 s, which is shown as "02:05".
                String remaining = String.format("%02d", (millisUntilFinished / 1000) / 60);
                remaining += ":" + String.format("%02d", (millisUntilFinished / 1000) % 60);
                textView.setText(remaining);
            }

            public void onFinish() {
                onCountDownFinish(isBlack);
            }
        }.start();
    }




    CheckPiece cp;

    @Override
    public void onClick(View v) {

        // Every click plays the button sound first, whichever view was tapped.
        SoundManager.getInstance().playButtonSound(this);

        switch (v.getId()) {
            case R.id.iv_back:
                showForceQuitDialog();
                break;
            case R.id.iv_dianmu:
                 dianmu();

                break;
            case R.id.iv_fail:
                InfoDialog dialog = new InfoDialog(this);
                dialog.setTitle("认输");
                dialog.setContent("确定认输吗？");
                dialog.setListener(new InfoDialog.InfoDialogListener() {
                    @Override
                    public void onConfirm() {
                        SoundManager.getInstance().playButtonSound(PlayingActivity.this);
                        dialog.dismiss();
                        admitDefeat();
                    }

                    @Override
                    public void onCancel() {
                        SoundManager.getInstance().playButtonSound(PlayingActivity.this);
                        dialog.dismiss();
                    }
                });

                // The dialog is shown only while the activity is not finishing, since a finishing
                // activity has no usable window to attach it to.
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            case R.id.iv_jump:
                pass(false);

                break;
            case R.id.iv_setting:
                SettingDialog settingDialog = new SettingDialog(PlayingActivity.this);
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
                // The same icon toggles. If ownership is shown, it is cleared; otherwise an
                // ownership analysis is requested, and its result returns through onEvent type
                // 101.
                if (mBoardView.isAnalysisShow()) {
                    mBoardView.clearAnalysis();
                } else {
                    MProgressDialog.showProgress(this, "计算中，请稍后...");

                    // The query runs off the main thread. The progress dialog stays up until
                    // onAnalysis dismisses it.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            KataGoAnalysisEngine.INSTANCE.sendQuery(mBoardView.getmStoneList(), boardSize, komiNomal, true, "101", 20, moves);
                        }
                    }.start();
                }


                break;

        }
    }

    private void dianmu() {
        // Counting needs at least 12 hands: at handNum 11 only the toast appears, and at 12 the
        // query is sent.
        if (handNum<12){
            MToast.makeTextShort(this, "12手后才能进行点目");
        }else {
            MProgressDialog.showProgress(this, "点目计算中，请稍后...");

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The "103" tag pairs with case 103 in onEvent, which calls onScoreResult.
                    KataGoAnalysisEngine.INSTANCE.sendQuery(mBoardView.getmStoneList(), boardSize, komiNomal, false, "103", 20, moves);
                }
            }.start();
        }

    }

    /**
     * This is the count after two consecutive passes. There is no 12-hand minimum, and tag "104"
     * ends the game through stopTimers.
     */
    private void passDianmu() {

        MProgressDialog.showProgress(this, "点目计算中，请稍后...");

        new Thread() {
            @Override
            public void run() {
                super.run();
                KataGoAnalysisEngine.INSTANCE.sendQuery(mBoardView.getmStoneList(), boardSize, komiNomal, false, "104", 20, moves);
            }
        }.start();
    }
    /**
     * Takes back two moves, the local one and the reply, so the same side is to move afterwards
     * and mIsCurrentBlack is left unchanged.
     */
    protected void undo() {
        // At least three entries are needed, the seed plus two moves, so the seed is never
        // removed. For example, [seed, m1, m2] restores the seed's board and leaves [seed].
        if (history.size() >= 3) {
            // The third entry from the end is the position before the last two moves. Its komi,
            // hand count and last-move point are restored along with the board.
            HistoryModel historyModel = history.get(history.size() - 3);

            komi = historyModel.komi;
            handNum = historyModel.hand;

            mBoardView.failback(historyModel.board);
            // The ko point of an undone capture no longer holds, as in a new game.
            cp.reset();
            mBoardView.setStoneHight(historyModel.intersection);

            mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");

            // Dropping the last two entries leaves the restored snapshot at the end, so the next
            // undo steps back another two moves.
            history.remove(history.size() - 1);
            history.remove(history.size() - 1);

            // Every history entry after the seed was added together with one moves entry. So moves
            // holds at least two items here, and both lists stay in step.
            moves.remove(moves.size() - 1);
            moves.remove(moves.size() - 1);
        }
    }
    protected abstract void onScoreResult();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {

        // Types match the string tags given to sendQuery. ThreadMode.MAIN delivers each event on
        // the main thread, so views can be updated directly.
        switch (event.type) {
            case 101:    // 指令101执行后
                // The ownership values go to the board, and onAnalysis also closes the progress
                // dialog opened by the analysis button.
                onAnalysis(event.data.ownership);
                AfujiaInterstitialFull.getInstance().showInterstitialFull(PlayingActivity.this);
                break;

            case 103:    // 指令103执行后

                MProgressDialog.dismissProgress();
                // The engine's score lead replaces the working komi, which onScoreResult and the
                // game-over dialog then read. komiNomal is untouched.
                komi = event.data.rootInfo.scoreLead;
                onScoreResult();


                break;
            case 104:    // 指令104执行后

                // Type 104 is the count after two passes. It stores the score lead as 103 does,
                // but then runs stopTimers instead of onScoreResult.
                MProgressDialog.dismissProgress();
                komi = event.data.rootInfo.scoreLead;
                stopTimers();
                break;



        }
    }

    protected abstract void sendMoveToEngine(int x,int y);

    /**
     * Places the opponent's stone. changePlayer has already run after the local move, so
     * mIsCurrentBlack names the opponent's colour.
     */
    protected void playEngineMove(Intersection loc){
        Log.d("kataEngine","playEngineMove");
        // A placed stone ends a pass streak, so one earlier pass no longer counts towards the two
        // that end the game.
        jumpNext = 0;
        // 清除现有的分析结果
        mBoardView.clearAnalysis();
        Stone stone = new Stone();
        stone.color = mIsCurrentBlack
                ? StoneColor.BLACK : StoneColor.WHITE;
        stone.intersection = loc;
        addMove(stone.color==StoneColor.BLACK?"B":"W",stone.intersection);
        // The board is built before addStone, so the checker sees the position without the new
        // stone.
        Board board = Board.fromStones(mBoardView.getmStoneList(),boardSize);
        // The check result is ignored, so the incoming move is placed either way. The call still
        // runs so that captures reach removeDeadStones.
        cp.reset();
        cp.isLegalMove(board,stone.intersection.x,stone.intersection.y,stone.color==StoneColor.BLACK?1:2);
        mBoardView.addStone(stone);
        mBoardView.setHighlightIntersection(null);

        handNum++;
        mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");
        addHistory(stone.intersection);

        SoundManager.getInstance().playSound(PlayingActivity.this, mBoardView.getGoTheme().mSoundEffect.mMove);
        // 切换玩家
        changePlayer();
        // Switches the menus back on after they were disabled when the local move or pass was
        // sent.
        setButtonsEnabled(true);
    }
    protected void onAnalysis(List<Float> output) {
        mBoardView.showOwnership(output);
        MProgressDialog.dismissProgress();
    }

    /**
     * Appends one pair to moves: "B" or "W" plus the board coordinate of loc. Every engine query
     * is sent this list.
     */
    protected void addMove(String color, Intersection loc){
        List<String> move = new ArrayList<>();
        move.add(color);
        move.add(BoardUtil.toCoordinate(loc, boardSize));
        moves.add(move);
        Log.d("111222111","addMove");
    }

    /**
     * Snapshots the current board together with handNum, the working komi and the last-move point.
     * undo later restores these and highlights that point.
     */
    protected void addHistory(Intersection loc){
        HistoryModel h = new HistoryModel();
        h.hand = handNum;
        h.komi = komi;

        h.board = Board.fromStones(mBoardView.getmStoneList(), boardSize).toStateGrid();
        h.intersection = loc;
        history.add(h);
    }

    /**
     * Flips the side to move and moves the pulse to that side's icon. It then restarts the
     * countdown on that side's time label, cancelling the old timer first so only one runs.
     */
    protected void changePlayer() {
        mIsCurrentBlack = !mIsCurrentBlack;
        if (mIsCurrentBlack) {
            ivWhite.clearAnimation();
            AnimTool.pulseView(this, ivBlack);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            startCountDown(mTvBlackTime, true);
        } else {
            ivBlack.clearAnimation();
            AnimTool.pulseView(this, ivWhite);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            startCountDown(mTvWhiteTime, false);
        }

    }

    /**
     * After a cancel the field is null, so a second call does nothing.
     */
    protected void cancelCountDown() {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The banner is destroyed only if the layout check created one.
        cancelCountDown();
        bannerContainer.removeAllViews();
        if(mAfujiaBanner!=null){
            mAfujiaBanner.destroy();
        }


    }

    /****
     * 移除被提掉的棋子
     * ****/
    @Override
    public void removeDeadStones(Map<Piece, PieceStatus> map) {
        // Only entries marked PieceStatus.FALSE are taken off. Each one is matched to a board
        // stone by its x and y.
        for (Piece p : map.keySet()) {
            if (map.get(p) == PieceStatus.FALSE) {
                int x = p.getX();
                int y = p.getY();
                List<Stone> list = mBoardView.getmStoneList();
                for (int i = 0; i < list.size(); i++) {
                    Intersection dot = list.get(i).intersection;
                    if (x == dot.x && y == dot.y) {
                        mBoardView.removeStone(list.get(i), true);
                    }

                }
                Log.d("board:", "x:" + x + " y:" + y);
            }
        }

    }


    /**
     * Starts a new game in place: working komi goes back to komiNomal, the counters are zeroed,
     * the checker is reset and black is to move. Timers and menu state are not touched.
     */
    protected void resetGame() {
        komi = komiNomal;
        handNum = 0;
        jumpNext = 0;
        cp.reset();
        mIsCurrentBlack = true;
        mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");


        history.clear();

        moves.clear();

        mBoardView.reset();
        addHistory(new Intersection(-1, -1));

    }

    protected void showForceQuitDialog(){
        InfoDialog dialog = new InfoDialog(PlayingActivity.this);
        dialog.setTitle("强制退出");
        dialog.setContent("确定强制退出，结束该游戏吗？");
        dialog.setListener(new InfoDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {
                SoundManager.getInstance().playButtonSound(PlayingActivity.this);
                dialog.dismiss();
                // Unregistering and cancelling before finish means no engine result or timer tick
                // arrives while the activity closes.
                EventBus.getDefault().unregister(PlayingActivity.this);
                cancelCountDown();
                finish();
            }

            @Override
            public void onCancel() {
                SoundManager.getInstance().playButtonSound(PlayingActivity.this);
                dialog.dismiss();
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * byOpponent is false for a pass by the local player. Menus then stay off and the opponent is
     * asked to reply. When it is true, the menus come back on and no reply is requested.
     */
    protected void pass(boolean byOpponent) {
        MToast.makeTextLong(this, "过一手");
        mBoardView.setHighlightIntersection(null);
        // A pass counts as a hand. It is recorded as (-1,-1) in both moves and history, so undo
        // takes it back like a stone.
        handNum++;
        mTvTitle.setText("第" + handNum + "手/贴" + komiNomal + "目");
        Intersection loc = new Intersection(-1,-1);
        addMove(mIsCurrentBlack?"B":"W",loc);
        addHistory(loc);

        // jumpNext counts consecutive passes. For example, a local pass makes it 1; if the
        // opponent then passes, it becomes 2 and the final count starts instead of a player
        // change.
        jumpNext ++;
        if (jumpNext >=2){
            passDianmu();
        }else {
            changePlayer();
            setButtonsEnabled(byOpponent);
        }
        // A local pass is sent on as (-1,-1), even when it is the second pass that starts the
        // count.
        if (!byOpponent){
            sendMoveToEngine(-1,-1);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // The back key never reaches the default handling. While the opponent is to move it is
       // ignored; otherwise it opens the force-quit dialog.
       if (keyCode == KeyEvent.KEYCODE_BACK){
           if (mIsCurrentBlack != myChessBlack)return false;
           showForceQuitDialog();
           return false;
       }
        return super.onKeyDown(keyCode, event);
    }




}
