/*
 * Runs the main menu of a Go game: it shows the saved nickname and win/loss tally, registers the
 * player with a web service when no user id is stored, and launches single-player or online play.
 * Offline play is chosen in two steps, a board dialog and then a time dialog, with boardSize and
 * dark carried between them. Online play logs in through the socket manager; the success notice
 * comes back as a BaseModel on the EventBus, and onSocketReceive then opens the room dialog, where
 * a room is either created or joined. Each wait uses a progress dialog and a 6-second runnable on
 * the shared handler, which a reply cancels.
 */
package com.zallevik.gogame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.zallevik.gogame.model.BaseModel;
import com.zallevik.gogame.model.UserModel;
import com.zallevik.gogame.socket.GoGameManager;
import com.zallevik.gogame.socket.IMClientManager;
import com.zallevik.gogame.utils.SPUtils;
import com.zallevik.gogame.utils.Tools;
import com.zallevik.gogame.views.board.SoundManager;
import com.zallevik.gogame.views.dialog.EditDialog;
import com.zallevik.gogame.views.dialog.ExitDialog;
import com.zallevik.gogame.views.dialog.FcmDialog;
import com.zallevik.gogame.views.dialog.GameDialog;
import com.zallevik.gogame.views.dialog.InfoDialog;
import com.zallevik.gogame.views.dialog.RoomDialog;
import com.zallevik.gogame.views.dialog.SettingDialog;
import com.zallevik.gogame.views.dialog.TimeDialog;
import com.zallevik.milibrary.AfujiaInterstitialFull;
import com.zallevik.milibrary.AfujiaReward;
import com.zallevik.milibrary.Config;
import com.zallevik.milibrary.MiLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, GameDialog.GameDialogListener, TimeDialog.TimeDialogListener {

    private FcmDialog dialog;
    /**
     * Built by initForLogin and handed to the IM client on every login attempt; stays null until
     * initForLogin has run in onCreate.
     */
    private Observer onLoginSucessObserver = null;
    private TextView tvName, tvWinLose;
    /**
     * Main-thread handler that holds the pending loginTimeout and joinTimeout runnables, so
     * replies and onDestroy can cancel them.
     */
    private Handler handler = new Handler();
    private MiLogin mMiLogin;

    /**
     * Board size and stone colour from the first offline dialog, kept until the time dialog
     * confirms and onConfirmed reads them.
     */
    private int boardSize = 9;
    private boolean dark = true;


    private String appid = "1000";

    private long firstTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Tools.setNavbarColor(this, Color.parseColor("#e9e0c7"));
        setContentView(R.layout.activity_login);
        // Registration is paired with the unregister in onDestroy; without it onSocketReceive
        // never gets socket events.
        EventBus.getDefault().register(this);

        findViewById(R.id.iv_login).setOnClickListener(this);
        findViewById(R.id.iv_online).setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        tvName.setOnClickListener(this);
        tvName.setText("" + SPUtils.getPreference(this, "NAME", ""));
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.iv_reduce).setOnClickListener(this);
        findViewById(R.id.iv_ranking).setOnClickListener(this);
        findViewById(R.id.iv_exit).setOnClickListener(this);
        findViewById(R.id.iv_privice).setOnClickListener(this);
        findViewById(R.id.iv_shiling).setOnClickListener(this);


        tvWinLose = findViewById(R.id.tv_winlose);


        // With no stored user id the player must first be created on the server, since online play
        // and updateUser both need USERID.
        if ("".equals(SPUtils.getPreference(this, "USERID", ""))) {
            setUser();
        }

        initForLogin();

        //登录米加的账号
        mMiLogin = new MiLogin();
        // The callback may arrive off the main thread, which is why the label update is posted
        // with runOnUiThread; the empty name and the default-account name are ignored, so they
        // never overwrite the saved nickname.
        mMiLogin.miLogin(this, new MiLogin.LoginSuccessListener() {
            @Override
            public void onSuccess(String name) {
                //保存登录返回的用户名
                if (!TextUtils.isEmpty(name) && !"默认帐号".equals(name)) {
                    SPUtils.putPreference(LoginActivity.this, "NAME", name);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvName.setText(name);
                        }
                    });

                    // Pushes the new name to the server at once, with the stored user id and
                    // win/loss counters.
                    updateUser();
                }
            }
        });

        AfujiaInterstitialFull.getInstance().load(this);
        AfujiaReward.getInstance().loadReward(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the WIN and LOSE counters, each defaulting to 0; three wins and one loss show as
        // "3胜1负". Runs on every resume, so results recorded elsewhere appear on return.
        tvWinLose.setText(SPUtils.getPreference(this, "WIN", 0) + "胜" + SPUtils.getPreference(this, "LOSE", 0) + "负");

        // Also syncs the current counters to the server each time the menu returns to the
        // foreground.
        updateUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null drops every pending runnable, so neither timeout can show a dialog or toast
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        AfujiaInterstitialFull.getInstance().destroy();
        AfujiaReward.getInstance().destroy();
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playButtonSound(this);
        switch (v.getId()) {
            case R.id.iv_login:
                GameDialog dialog = new GameDialog(this);
                dialog.setListener(this);
                if (!isFinishing())
                    dialog.show();
                break;
            // Three cases: with no user id the player is registered first and must tap again; an
            // existing socket session goes straight to the room dialog; otherwise a login is
            // started, and its success event opens the room dialog later.
            case R.id.iv_online:
                if ("".equals(SPUtils.getPreference(this, "USERID", ""))) {
                    MToast.makeTextShort(this, "初始化，请重新登录");
                    setUser();
                } else {
                    if (GoGameManager.getInstance().isLogin()) {
                        createRoom();
                    } else {
                        doLoginImpl();
                    }
                }
                break;
            case R.id.iv_setting:

                SettingDialog settingdialog = new SettingDialog(this);

                if (!isFinishing())
                    settingdialog.show();
                break;
            case R.id.iv_reduce:
                //游戏说明
                startActivity(new Intent(this, WebViewActivity.class));
                break;
            case R.id.iv_exit:
                ExitDialog mExitDialog = new ExitDialog(this);
                mExitDialog.setListener(new ExitDialog.InfoDialogListener() {
                    @Override
                    public void onConfirm() {

                        // Ends the whole process, not just this activity.
                        System.exit(0);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                if (!isFinishing())
                    mExitDialog.show();
                break;
            case R.id.iv_ranking:
                startActivity(new Intent(this, RankingActivity.class));
                break;
            case R.id.iv_privice:
                Intent intent = new Intent(this, com.zallevik.milibrary.WebViewActivity.class);
                intent.putExtra("URL", Config.PRIVACY);
                startActivity(intent);

                break;
            case R.id.iv_shiling:

                InfoDialog mInfoDialog = new InfoDialog(this);
                mInfoDialog.setTitle("适龄提示");
                mInfoDialog.setContent("1.本游戏是一款围棋类游戏，适用于年满12周岁及以上的用户，建议未成年人在家长监护下适用本游戏；\n2.游戏无付费系统，无法充值。");
                mInfoDialog.show();
                // The listener is attached after show(), which still works because the callbacks
                // only run on a later button tap.
                mInfoDialog.setListener(new InfoDialog.InfoDialogListener() {
                    @Override
                    public void onConfirm() {
                        mInfoDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        mInfoDialog.dismiss();
                    }
                });

                break;
            case R.id.tv_name:
                //修改名字

                final EditDialog mEditDialog = new EditDialog(this);
                mEditDialog.setTitle("设置昵称");
                mEditDialog.setListener(new EditDialog.InfoDialogListener() {
                    @Override
                    public void onConfirm(String name) {
                        mEditDialog.dismiss();
                        // An empty entry is dropped without any message; a non-empty one only
                        // takes effect after the remote word check in checkName accepts it.
                        if (name != null && name.length() > 0) {
                            checkName(name);
                        }
                    }

                    @Override
                    public void onCancel() {
                        mEditDialog.dismiss();
                    }
                });
                if (!isFinishing())
                    mEditDialog.show();
                break;
        }
    }

    private void initForLogin() {
        // Turns the IM client's login result into an EventBus event, so the reply is handled on
        // the main thread by onSocketReceive. The argument must be an Integer; status 0 means
        // success and any other value posts nothing, leaving loginTimeout to report the failure.
        onLoginSucessObserver = new Observer() {

            @Override
            public void update(Observable o, Object arg) {
                int status = (int) arg;
                if (status == 0) {
                    BaseModel base = new BaseModel();
                    base.type = 100;
                    EventBus.getDefault().post(base);
                }
            }
        };
    }

    @Override
    public void onConfirm(Dialog dialog, int boardSize, boolean dark) {
        SoundManager.getInstance().playButtonSound(this);
        dialog.dismiss();
        this.boardSize = boardSize;
        this.dark = dark;

        TimeDialog mTimeDialog = new TimeDialog(this);
        mTimeDialog.setListener(this);
        if (!isFinishing())
            mTimeDialog.show();
    }

    @Override
    public void onConfirmed(Dialog dialog, int time, int depth) {
        //单机战
        Intent intent = new Intent(LoginActivity.this, SingleActivity.class);
        intent.putExtra("BOARD_SIZE", boardSize);
        intent.putExtra("DARK_CHESS", dark);

        startActivity(intent);
    }

    @Override
    public void onCancel(Dialog dialog) {
        SoundManager.getInstance().playButtonSound(this);
        dialog.dismiss();
    }

    /**
     * Host path: the player picks board size and colour here, and OnlineActivity is started with
     * them but without a USERMODEL extra, unlike the join path in onSocketReceive.
     */
    private void roomBegin() {
        GameDialog gameDialog = new GameDialog(this);
        gameDialog.setListener(new GameDialog.GameDialogListener() {
            @Override
            public void onConfirm(Dialog dialog, int boardSize, boolean dark) {
                SoundManager.getInstance().playButtonSound(LoginActivity.this);
                Intent intent = new Intent(LoginActivity.this, OnlineActivity.class);

                intent.putExtra("BOARD_SIZE", boardSize);
                intent.putExtra("DARK_CHESS", dark);
                startActivity(intent);

                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                SoundManager.getInstance().playButtonSound(LoginActivity.this);
            }
        });
        if (!isFinishing())
            gameDialog.show();
    }


    private void createRoom() {
        final RoomDialog roomdialog = new RoomDialog(this);
        roomdialog.setListener(new RoomDialog.RoomDialogListener() {
            @Override
            public void onOkClicked() {
                SoundManager.getInstance().playButtonSound(LoginActivity.this);

                roomBegin();

                roomdialog.dismiss();
            }

            // Join path: sends the player's id and name as JSON to the entered room with message
            // type 101, then waits up to 6 seconds for a type 102 reply before joinTimeout reports
            // failure.
            @Override
            public void onRoomNumberEntered(String content) {

                SoundManager.getInstance().playButtonSound(LoginActivity.this);
                if (content == null || content.length() == 0) {
                    Toast.makeText(LoginActivity.this, "房间号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    UserModel user = new UserModel();
                    user.id = (String) SPUtils.getPreference(LoginActivity.this, "USERID", "");
                    user.name = (String) SPUtils.getPreference(LoginActivity.this, "NAME", "");

                    GoGameManager.getInstance().send(content, JSON.toJSONString(user), 101);

                    MProgressDialog.showProgress(LoginActivity.this);
                    handler.postDelayed(joinTimeout, 6000);
                }

            }
        });
        roomdialog.show();
    }

    /**
     * Fires only if no type 102 reply removes it within 6 seconds of the join request.
     */
    private Runnable joinTimeout = new Runnable() {
        @Override
        public void run() {
            MProgressDialog.dismissProgress();
            MToast.makeTextShort(LoginActivity.this, "加入房间失败");
        }
    };

    /**
     * The observer is attached before login is called so that the result cannot be missed.
     * Removing loginTimeout before posting it again keeps only one timeout pending when a retry
     * from the timeout dialog calls this again.
     */
    private void doLoginImpl() {
        IMClientManager.getInstance(this).getBaseEventListener().setLoginOkForLaunchObserver(onLoginSucessObserver);
        MProgressDialog.showProgress(this);
        handler.removeCallbacks(loginTimeout);
        handler.postDelayed(loginTimeout, 6000);
        GoGameManager.getInstance().login((String) SPUtils.getPreference(this, "USERID", ""), (String) SPUtils.getPreference(this, "NAME", ""));
    }

    /**
     * Every socket event first closes any progress dialog, whatever its type. Type 100 is the
     * local login-success event posted by the observer, 102 is a successful room join, and 1001
     * carries a server error code; other types change nothing further.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketReceive(BaseModel base) {
        MProgressDialog.dismissProgress();
        switch (base.type) {
            case 100:
                //登录成功
                handler.removeCallbacks(loginTimeout);
                MProgressDialog.dismissProgress();
                //显示创建房间
                createRoom();
                break;
            case 102:
                //加入成功
                MProgressDialog.dismissProgress();
                handler.removeCallbacks(joinTimeout);
                // A type 102 event must be a UserModel instance, or this cast throws. The board
                // size comes from the received model, and the colour flag is the inverse of its
                // black field.
                UserModel user = (UserModel) base;
                Intent intent = new Intent(this, OnlineActivity.class);

                intent.putExtra("BOARD_SIZE", user.boardSize);
                intent.putExtra("DARK_CHESS", !user.black);
                // The whole model is wrapped in a Bundle under USERMODEL so that OnlineActivity
                // receives the room state.
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("USERMODEL", user);
                intent.putExtra("USERMODEL", mBundle);

                startActivity(intent);
                break;
            case 1001:
                //系统报错
                handler.removeCallbacks(loginTimeout);
                MProgressDialog.dismissProgress();
                MToast.makeTextShort(this, "出现错误，错误码：" + base.code);
                break;
        }
    }

    /**
     * Shown when no type 100 or 1001 event cancels it within 6 seconds; confirming starts a new
     * login, which arms a new timeout.
     */
    private Runnable loginTimeout = new Runnable() {
        @Override
        public void run() {
            MProgressDialog.dismissProgress();

            InfoDialog dialog = new InfoDialog(LoginActivity.this);
            dialog.setTitle("登录失败");
            dialog.setContent("登录超时，是否重新登录");
            dialog.setListener(new InfoDialog.InfoDialogListener() {
                @Override
                public void onConfirm() {
                    SoundManager.getInstance().playButtonSound(LoginActivity.this);
                    dialog.dismiss();
                    doLoginImpl();
                }

                @Override
                public void onCancel() {
                    SoundManager.getInstance().playButtonSound(LoginActivity.this);
                    dialog.dismiss();
                }
            });
            if (!isFinishing())
                dialog.show();
        }
    };

    /**
     * Creates the server-side user from the stored nickname and saves the returned id as USERID.
     * Errors are only logged, so USERID stays empty and the next online tap tries again.
     */
    private void setUser() {
        OkHttpUtils.get()
                .url("http://api.example:8099")
                .addParams("username", (String) SPUtils.getPreference(this, "NAME", ""))
                .addParams("action", "createruser")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserModel user = JSON.parseObject(response, UserModel.class);
                        SPUtils.putPreference(LoginActivity.this, "USERID", "" + user.id);
                    }
                });
    }

    /**
     * Returns without a request until registration has stored a user id. The response is ignored
     * and failures are only logged, so the server tally can lag the local one until the next call.
     */
    private void updateUser() {
        if ("".equals(SPUtils.getPreference(this, "USERID", "")))
            return;

        OkHttpUtils.get()
                .url("http://api.example:8099")
                .addParams("username", (String) SPUtils.getPreference(this, "NAME", ""))
                .addParams("action", "updateuser")
                .addParams("userid", (String) SPUtils.getPreference(this, "USERID", ""))
                .addParams("win", SPUtils.getPreference(this, "WIN", 0) + "")
                .addParams("fail", SPUtils.getPreference(this, "LOSE", 0) + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    /**
     * Target type for the name-check JSON reply; only its islegal flag is read.
     */
    private static class Data {
        public boolean islegal;
    }

    /**
     * Sends the URL-encoded nickname to a remote word check. The name is stored, shown and synced
     * only when the reply's islegal flag is false; a network error only closes the progress dialog
     * and keeps the old name.
     */
    private void checkName(final String name) {
        MProgressDialog.showProgress(this);
        OkHttpUtils.get()
                .url("http://filter.example/index.php/Detective/Api/checkshow?content=" + URLEncoder.encode(name))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        MProgressDialog.dismissProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MProgressDialog.dismissProgress();
                        Data d = JSON.parseObject(response, Data.class);
                        if (d.islegal)
                            MToast.makeTextShort(LoginActivity.this, "修改失败，昵称包含敏感词");
                        else {
                            SPUtils.putPreference(LoginActivity.this, "NAME", name);

                            tvName.setText(name);
                            updateUser();
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A back press calls the login helper's logout and returns false without calling the
        // superclass; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mMiLogin.loginout(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
