/*
 * Drives SDK account login by one of two paths and, after a service login succeeds, refreshes
 * membership data and a real-name check. startLogin tags the attempt with a fresh uploadIndex,
 * resets the session and clears the cached account. It then picks the account-page path
 * (startAccountPageLogin) or the service path (loginByService), and both do their work on the
 * executor from com.xiaomi.gamecenter.sdk.utils.a.b(). Each path ends by calling
 * AccountCallback.onAccountInfo with a result code and an account or null, where failures on the
 * service path pass -102. Every method first offers its call to PatchProxy and returns early when
 * the proxy reports it as supported.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SdkAccountAdapter;
import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录服务
 */
public class LoginManager {

    /**
     * Login serial number, written by startLogin before any login path runs and read by the
     * account-page path, which copies it into the page's request bundle under "uploadindex".
     */
    public static String uploadIndex;
    /**
     * Handed to every PatchProxy.proxy call in this class; the anonymous classes below each
     * declare their own field of the same name for their own proxy calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entry point for a login attempt; the adapter's b() is tested before c(), so when both hold
     * only the account-page path runs, and when neither holds no path starts and the callback is
     * never called from here.
     */
    public static void startLogin(
            final Activity activity,
            final AccountCallback callback,
            final LoginType type,
            final String accountType,
            final long startTime
    ) {
        if (PatchProxy.proxy(new Object[]{activity, callback, type, accountType, new Long(startTime)}, null, changeQuickRedirect, true, 272, new Class[]{Activity.class, AccountCallback.class, LoginType.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //生成唯一登录流水号
        uploadIndex = IdGenerator.generate();
        try {
            // A failure while tracking this first event is swallowed so that analytics can never
            // stop the login from starting.
            Analytics.track(new StatEvent.Builder().setEventId(1).build());
        } catch (Exception e) {
        }
        SdkAccountAdapter sdkAccountAdapter = com.xiaomi.gamecenter.sdk.a.E().A();
        // The session and the cached account are cleared before either path starts, so the chosen
        // path never sees a previous login's result.
        SessionManager.getInstance().reset();
        //强制清缓存
        com.xiaomi.gamecenter.sdk.a.E().G().C(null);
        if (sdkAccountAdapter.b()) {
            Logger.info("执行本地登录");
            // The shared b_3 field gets 6 here and 7 on the service path, so it shows which branch
            // this attempt took.
            com.xiaomi.gamecenter.sdk.a.E().b_3 = 6;
            startAccountPageLogin(activity, false, callback);
        } else if (sdkAccountAdapter.c()) {
            Logger.info("执行游戏服务登录");
            com.xiaomi.gamecenter.sdk.a.E().b_3 = 7;
            loginByService(activity, callback, type, accountType, startTime);
        }
    }

    /**
     * Opens the login account page and reports its outcome through the callback. The caller's
     * thread only submits a task; the worker thread then blocks until the page answers, so the
     * activity thread itself never waits.
     */
    public static void startAccountPageLogin(
            final Activity activity,
            final boolean isLogout,
            final AccountCallback callback
    ) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isLogout ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 277, new Class[]{Activity.class, Boolean.TYPE, AccountCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug(Logger.TAG, "LocalOAuthLogin_Begin");
        Analytics.track(new StatEvent.Builder().setEventId(2044).build());
        // Everything below runs on the executor thread, which can be blocked by the wait further
        // down without freezing the UI.
        com.xiaomi.gamecenter.sdk.utils.a.b().submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 283, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                com.xiaomi.gamecenter.sdk.a.E().b_3 = 13;
                // The shared flag o is cleared before the page opens and set to true again only
                // when an account comes back.
                com.xiaomi.gamecenter.sdk.a.o = false;
                // A zero-length byte array works as a private monitor shared by this runnable and
                // the page callback.
                final Object lock = new byte[0];
                // A one-element array lets the anonymous callback set a flag that this runnable
                // reads. The flag stops a notify that comes before the wait from being lost.
                final boolean[] reported = new boolean[1];
                final ActionTransfor.DataAction action = new ActionTransfor.DataAction();
                // The page reads its inputs from this bundle: whether the call comes from a
                // logout, plus this attempt's serial number.
                action.c.putBoolean("islogout", isLogout);
                action.c.putString("uploadindex", LoginManager.uploadIndex);
                Logger.log("MiGameSDK", "open_login_account_page");
                PageTracker.onPageOpen(PageIds.LOGIN_ACCOUNT);
                // The callback passed here copies the page's result into action and then wakes the
                // waiting worker; action.c and action.d are read only after that wake-up.
                com.xiaomi.gamecenter.sdk.ui.a.b(activity, PageIds.LOGIN_ACCOUNT, action, new ActionTransfor.a() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void a(ActionTransfor.DataAction dataAction) {
                        if (PatchProxy.proxy(new Object[]{dataAction}, this, changeQuickRedirect, false, 284, new Class[]{ActionTransfor.DataAction.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        com.xiaomi.gamecenter.sdk.a.E().b_3 = 14;
                        // The result is merged into action before the flag is set, so the worker
                        // never reads a half-filled action.
                        action.a(dataAction);
                        synchronized (lock) {
                            reported[0] = true;
                            lock.notifyAll();
                        }
                    }
                }, true);
                // wait until the account page reports its result, unless it already has
                synchronized (lock) {
                    try {
                        while (!reported[0]) lock.wait();
                    } catch (Exception e) {
                    }
                }
                PageTracker.onPageClose(PageIds.LOGIN_ACCOUNT);
                // The page puts its results into the same bundle under "account", "accountType"
                // and "uid"; the error code comes from action.d.
                MiAccountInfo account = (MiAccountInfo) action.c.getParcelable("account");
                int accountType = action.c.getInt("accountType");
                long uid = action.c.getLong("uid");
                Logger.log("MiGameSDK", "end_login_account_page_info=" + account + "|accountType=" + accountType + "|errcode=" + action.d);
                int errorCode;
                // With no account, codes -15, -16 and -17 each hand off to the SDK's X method with
                // a different channel argument (two strings and null) and return at once, so the
                // callback is not called on those codes.
                if (account == null) {
                    errorCode = action.d;
                    if (errorCode == -15) {
                        com.xiaomi.gamecenter.sdk.a.E().b_3 = 0;
                        com.xiaomi.gamecenter.sdk.a.E().X(activity, com.xiaomi.gamecenter.sdk.a.j, "wechat");
                        return;
                    } else if (errorCode == -16) {
                        com.xiaomi.gamecenter.sdk.a.E().b_3 = 0;
                        com.xiaomi.gamecenter.sdk.a.E().X(activity, com.xiaomi.gamecenter.sdk.a.j, "weibo");
                        return;
                    } else if (errorCode == -17) {
                        com.xiaomi.gamecenter.sdk.a.E().b_3 = 0;
                        com.xiaomi.gamecenter.sdk.a.E().X(activity, com.xiaomi.gamecenter.sdk.a.j, null);
                        return;
                    } else {
                        Analytics.track(new StatEvent.Builder().setEventId(2047).build());
                    }
                } else {
                    // An account that comes back with code 0 counts as success: it is stored as
                    // the cached account, the VIP snapshot is cleared so it will be fetched again,
                    // and o is set to true.
                    errorCode = action.d;
                    if (errorCode == 0) {
                        Logger.log("MiGameSDK", "pkgName:" + activity.getPackageName() + ",code:" + action.d);
                        Analytics.track(new StatEvent.Builder().setEventId(20).setAccount(String.valueOf(accountType)).setUid(String.valueOf(uid)).build());
                        Analytics.track(new StatEvent.Builder().setEventId(2045).build());
                        Analytics.track(new StatEvent.Builder().setEventId(2100).build());
                        com.xiaomi.gamecenter.sdk.a.E().G().C(account);
                        SessionManager.getInstance().setVipSnapshot(null);
                        com.xiaomi.gamecenter.sdk.a.o = true;
                        com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.a.F().O();
                    } else if (errorCode == -12) {
                        Analytics.track(new StatEvent.Builder().setEventId(10).build());
                    } else {
                        Analytics.track(new StatEvent.Builder().setEventId(2046).build());
                    }
                }
                // The failure text is the default and is replaced only when an account came back,
                // whatever action.d holds.
                String loginLog = "Login_failed:MiAccountInfo_is_null";
                if (account == null) {
                    com.xiaomi.gamecenter.sdk.a.o = false;
                } else {
                    com.xiaomi.gamecenter.sdk.a.o = true;
                    loginLog = "Login_success";
                }
                Logger.log("MIO-LoginInfo", loginLog);
                // The callback always gets the page's raw code and the account, which may be null,
                // on every path that does not return early above.
                callback.onAccountInfo(action.d, account);
            }
        });
    }

    /**
     * Runs the service login again with the caller's arguments; loginByService uses it as its
     * retry once the activity is usable again.
     */
    public static void restartServiceLogin(
            final Activity activity,
            final AccountCallback callback,
            final LoginType type,
            final String accountType,
            final long startTime
    ) {
        if (PatchProxy.proxy(new Object[]{activity, callback, type, accountType, new Long(startTime)}, null, changeQuickRedirect, true, 282, new Class[]{Activity.class, AccountCallback.class, LoginType.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        loginByService(activity, callback, type, accountType, startTime);
    }

    /**
     * Logs in through the bound game service on the executor. It connects, calls miLogin, caches
     * the returned account, then splits on the result code. Connection failure, a null result,
     * code -18008 or an exception mostly end with code -102 and a null account; any other result
     * passes its own code on.
     */
    public static void loginByService(
            final Activity activity,
            final AccountCallback callback,
            final LoginType loginType,
            final String accountType,
            final long startTime
    ) {
        if (PatchProxy.proxy(new Object[]{activity, callback, loginType, accountType, new Long(startTime)}, null, changeQuickRedirect, true, 278, new Class[]{Activity.class, AccountCallback.class, LoginType.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.log(Logger.TAG, "MiAccountLogin_Begin");
        Analytics.track(new StatEvent.Builder().setEventId(2300).build());
        com.xiaomi.gamecenter.sdk.utils.a.b().submit(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    com.xiaomi.gamecenter.sdk.a sdk = com.xiaomi.gamecenter.sdk.a.E();
                    sdk.b_3 = 8;
                    Logger.debug(Logger.TAG, "start_login_by_service");
                    // This one timestamp measures the connection time and is also sent to the
                    // service as "startTime". The overall login duration uses the startTime
                    // parameter instead.
                    long currentTimeMillis = System.currentTimeMillis();
                    com.xiaomi.gamecenter.sdk.a.o = false;
                    OSUtils.ROM rom = OSUtils.a();
                    // The explicit connect call SDKConnection.g is skipped only when the ROM name
                    // equals, ignoring case, one of the two names tested here; n() is checked
                    // after it either way.
                    if (!"MIUI".equalsIgnoreCase(rom.name()) && !"ColorOS".equalsIgnoreCase(rom.name())) {
                        SDKConnection.g(activity);
                    }
                    sdk.b_3 = 9;
                    // A non-zero n() after the connect step ends the login with -102 and the
                    // floating window's M(), and the connect time goes with the failure event.
                    if (SDKConnection.n() != 0) {
                        long connectTimeCost = System.currentTimeMillis() - currentTimeMillis;
                        Logger.log(Logger.TAG, "MiAccountLogin_fail_cause_of_checkAndConnect connectTimeCost=" + connectTimeCost);
                        Analytics.track(new StatEvent.Builder().setEventId(4010).setDuration(String.valueOf(connectTimeCost)).build());
                        callback.onAccountInfo(-102, null);
                        com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.a.F().M();
                        return;
                    }
                    sdk.b_3 = 10;
                    long connectTimeCost = System.currentTimeMillis() - currentTimeMillis;
                    Analytics.track(new StatEvent.Builder().setEventId(2011).setDuration(String.valueOf(connectTimeCost)).build());
                    Logger.log(Logger.TAG, "connect is ok connectTimeCost=" + connectTimeCost);
                    MiAccountInfo accountInfo = null;
                    boolean platformAccountNull = false;
                    boolean accountNull = false;
                    Bundle bundle = new Bundle();
                    // The bundle carries the login type as text, the account type only when it is
                    // non-empty, a fixed SDK version string and this run's start time.
                    bundle.putString("loginType", loginType.toString());
                    if (!TextUtils.isEmpty(accountType)) {
                        bundle.putString("accountType", accountType);
                    }
                    bundle.putString("sdkVersion", "SDK_MI_SP_3.4.6");
                    bundle.putLong("startTime", currentTimeMillis);
                    LoginResult loginResult;
                    String token;
                    // Locking the shared a.l object makes the miLogin call and the cache write one
                    // step, so this block never overlaps any other code that locks the same
                    // object.
                    synchronized (com.xiaomi.gamecenter.sdk.a.l) {
                        sdk.b_3 = 11;
                        String tag = com.xiaomi.gamecenter.sdk.a.h;
                        Logger.debug(tag, "start_miLogin");
                        loginResult = SDKConnection.r().miLogin(sdk.I(), null, bundle);
                        Logger.debug(tag, "end_miLogin");
                        sdk.b_3 = 12;
                        // The account is cached only when a result exists and its code is not
                        // -116; a -116 result leaves accountInfo null and is answered later with
                        // the SDK's F() account.
                        if (loginResult != null && loginResult.r() != -116) {
                            accountInfo = loginResult.q();
                            if (accountInfo != null) {
                                sdk.G().C(accountInfo);
                            }
                        }
                    }
                    Logger.trace("MiAccountLogin_LoginResult:" + loginResult);
                    // The result is stored in the session before any branching, so even a failed
                    // or null result replaces the previous one.
                    SessionManager.getInstance().setLoginResult(loginResult);
                    Analytics.track(new StatEvent.Builder().setEventId(2012).build());
                    if (loginResult != null) {
                        // Code -18008 calls the SDK's h0(), reports -102 and returns, so nothing
                        // further runs for this result.
                        if (loginResult.r() == -18008) {
                            sdk.h0();
                            Analytics.track(new StatEvent.Builder().setEventId(4011).build());
                            callback.onAccountInfo(-102, null);
                            com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.a.F().M();
                            return;
                        } else if (loginResult.r() == 0) {
                            // On code 0 the token from D() is also taken as the numeric uid:
                            // "12345" stores 12345, while an empty token or one that is not a
                            // number, such as "abc" which fails parseLong, stores 0.
                            token = sdk.D();
                            LoginNotifier.getInstance().onLoginSuccess();
                            Analytics.setUserId(token);
                            try {
                                if (!TextUtils.isEmpty(token)) {
                                    UidStore.save(Long.parseLong(token));
                                } else {
                                    UidStore.save(0L);
                                }
                            } catch (Exception parseError) {
                                UidStore.save(0L);
                            }
                            // The duration counts from the startTime argument, so a retry from
                            // restartServiceLogin measures only from when that retry started.
                            long loginCost = System.currentTimeMillis() - startTime;
                            Analytics.track(new StatEvent.Builder().setEventId(20).setAccount(getLoginToken(loginResult)).setUid(token).setDuration(String.valueOf(loginCost)).build());
                            Analytics.track(new StatEvent.Builder().setEventId(2100).setAccount(getLoginToken(loginResult)).setUid(token).build());
                        } else {
                            Analytics.track(new StatEvent.Builder().setEventId(4012).build());
                            com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.a.F().M();
                        }
                        String logTag;
                        // For any code other than -116 the callback gets the result's own code and
                        // account; for -116 it gets the account held by the SDK's F().
                        if (loginResult.r() != -116) {
                            if (accountInfo != null) {
                                SessionManager.getInstance().setVipSnapshot(null);
                                MilinkAccountProps milinkAccountProps = sdk.H();
                                if (milinkAccountProps != null) {
                                    SessionManager.getInstance().setMilinkAccountProps(milinkAccountProps);
                                }
                                final MiAccountInfo miAccountInfo = accountInfo;
                                // VIP refresh and the real-name check do network work, so they run
                                // as a separate task and the callback below is not held up by
                                // them. Both read the MilinkAccountProps stored just above.
                                com.xiaomi.gamecenter.sdk.utils.a.b().submit(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 286, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        refreshVipAndMember(activity);
                                        checkRealNameVerify(activity, miAccountInfo);
                                    }
                                });
                                updateFloatWindowState();
                                com.xiaomi.gamecenter.sdk.a.o = true;
                                com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.a.F().O();
                            }
                            logTag = "MIO-LoginInfo";
                            StringBuilder builder = new StringBuilder().append("code").append(loginResult.r()).append("account_is_null:");
                            if (loginResult.q() == null) {
                                accountNull = true;
                            }
                            Logger.log(logTag, builder.append(accountNull).toString());
                            // The callback gets loginResult.q() and not accountInfo; the two are
                            // the same object here because code -116 is excluded on this branch.
                            callback.onAccountInfo(loginResult.r(), loginResult.q());
                            return;
                        }
                        logTag = "MIO-LoginInfo";
                        StringBuilder builder2 = new StringBuilder().append("code").append(loginResult.r()).append("platform_account_is_null:");
                        if (sdk.F() == null) {
                            platformAccountNull = true;
                        }
                        Logger.log(logTag, builder2.append(platformAccountNull).toString());
                        callback.onAccountInfo(loginResult.r(), sdk.F());
                        return;
                    } else {
                        Analytics.track(new StatEvent.Builder().setEventId(4015).build());
                        callback.onAccountInfo(-102, null);
                        com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.a.F().M();
                        return;
                    }
                } catch (Exception exception) {
                    Logger.error(Logger.TAG, "login_by_service_fail_cause_of:" + Logger.getStackTrace(exception));
                    // Each exception type gets its own event: DeadObjectException is tested before
                    // RemoteException because it is a subclass of it, and any other exception
                    // falls to the last branch.
                    if (exception instanceof DeadObjectException) {
                        Analytics.track(new StatEvent.Builder().setEventId(2301).build());
                    } else if (exception instanceof RemoteException) {
                        Analytics.track(new StatEvent.Builder().setEventId(2302).setError(Logger.getStackTrace(exception)).build());
                    } else {
                        Analytics.track(new StatEvent.Builder().setEventId(2303).setError(Logger.getStackTrace(exception)).build());
                    }
                    // When P(activity) already holds, no retry is made and the code falls through
                    // to the -102 report at the end.
                    if (com.xiaomi.gamecenter.sdk.a.P(activity)) {
                        Analytics.track(new StatEvent.Builder().setEventId(4013).setError(Logger.getStackTrace(exception)).build());
                    } else {
                        try {
                            // wait for the activity to regain focus before retrying
                            while (!activity.hasWindowFocus()) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException interrupted) {
                                }
                            }
                            // Once focus returns and P(activity) holds, a new login starts with a
                            // fresh start time and this run ends; otherwise -102 is reported and
                            // this run returns.
                            if (com.xiaomi.gamecenter.sdk.a.P(activity)) {
                                Analytics.track(new StatEvent.Builder().setEventId(2010).build());
                                restartServiceLogin(activity, callback, loginType, accountType, System.currentTimeMillis());
                                return;
                            }
                            Analytics.track(new StatEvent.Builder().setEventId(4014).build());
                            callback.onAccountInfo(-102, null);
                            com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.a.F().M();
                            return;
                        } catch (Exception retryError) {
                        }
                    }
                    // Reached when P(activity) held at first, or when the retry block threw;
                    // either way the caller gets -102.
                    callback.onAccountInfo(-102, null);
                    com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.a.F().M();
                }
            }

        });
    }

    /**
     * Asks the service whether the floating window should show and maps the answer to
     * UrlOpener.floatWindowState. For example 0 gives 0, 1, 2 or 5 give 2, and 3 or 4 give 1. Any
     * other value leaves the state as it was, and any throwable is swallowed.
     */
    public static void updateFloatWindowState() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 275, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            int result = SDKConnection.l(true).setFloatWindowShow(com.xiaomi.gamecenter.sdk.a.k.r(), com.xiaomi.gamecenter.sdk.a.E().I(), UrlOpener.floatWindowUrl);
            if (result == 0) {
                UrlOpener.floatWindowState = 0;
            } else if (result == 1 || result == 2 || result == 5) {
                UrlOpener.floatWindowState = 2;
            } else if (result == 3 || result == 4) {
                UrlOpener.floatWindowState = 1;
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Gets level and membership info for the current account and stores it as the session's VIP
     * snapshot. A service login takes the uid and code from the stored MilinkAccountProps. Other
     * logins read them from LocalAccountInfo, built from the value of a.k.r(), with its token as
     * the code.
     */
    public static void refreshVipAndMember(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 273, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.verbose("start refreshVipAndMember");
        try {
            boolean serviceLogin = com.xiaomi.gamecenter.sdk.a.E().A().c();
            long fuid;
            String fcode;
            if (!serviceLogin) {
                LocalAccountInfo localAccount = LocalAccountInfo.from(com.xiaomi.gamecenter.sdk.a.k.r());
                String token = localAccount.getToken();
                fuid = localAccount.getFuid();
                fcode = token;
            } else {
                MilinkAccountProps milinkAccountProps = SessionManager.getInstance().getMilinkAccountProps();
                // Without stored props a service login has no credentials, so the snapshot is
                // cleared and no request is made.
                if (milinkAccountProps == null) {
                    Logger.info("no milinkAccountProps found");
                    SessionManager.getInstance().setVipSnapshot(null);
                    return;
                }
                fcode = milinkAccountProps.r();
                fuid = milinkAccountProps.q();
            }
            UserLevelInfo userLevelInfo = VipLevelFetcher.fetchLevel(context, fuid, fcode);
            Logger.trace(userLevelInfo != null ? "userLevelInfo:" + userLevelInfo.toString() : "userLevelInfo is null");
            MemberInfo memInfo = VipInfoFetcher.fetchVipInfo(context, fuid, fcode);
            Logger.trace(memInfo != null ? "memInfo:" + memInfo.toString() : "memInfo is null");
            Logger.info("end refreshVipAndMember request");
            // The two fetches can take time, so the uid is checked again against
            // getCurrentAccountUid; if a different account is now current the results are dropped
            // instead of stored under the wrong user.
            if (fuid != getCurrentAccountUid()) {
                Logger.info("user changed, ignore");
                return;
            }
            SessionManager.getInstance().setVipSnapshot(new VipSnapshot(fuid, serviceLogin, userLevelInfo, memInfo));
            // Listeners are told only after the new snapshot is stored, so a listener that reads
            // it sees the fresh data.
            VipStateNotifier.getInstance().notifyChanged();
        } catch (Exception e) {
            Logger.info("refreshVipAndMember error " + e.getMessage());
        }
    }

    /**
     * Runs a "login" real-name verification for the account and may queue a dialog. It returns at
     * once when the version code for the context is 7600000 or more, or when no props or no
     * positive uid are stored. It takes the account's s() and r() values for the request and the
     * dialog data.
     */
    public static void checkRealNameVerify(Context context, MiAccountInfo account) {
        if (PatchProxy.proxy(new Object[]{context, account}, null, changeQuickRedirect, true, 274, new Class[]{Context.class, MiAccountInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (DeviceInfo.getVersionCode(context) >= 7600000) {
            return;
        }
        MilinkAccountProps milinkAccountProps = SessionManager.getInstance().getMilinkAccountProps();
        if (milinkAccountProps == null) {
            Logger.info("no milinkAccountProps found");
            SessionManager.getInstance().setVipSnapshot(null);
            return;
        }
        long fuid = milinkAccountProps.q();
        if (fuid <= 0) {
            Logger.info("no serviceToken found in service");
            return;
        }
        VerifyRequest request = new VerifyRequest(
                context,
                "login",
                com.xiaomi.gamecenter.sdk.a.k.r(),
                String.valueOf(fuid),
                String.valueOf(account.s()),
                account.r()
        );
        String response = request.execute();
        Logger.verbose(response);
        boolean isAdult;
        int errorCode;
        String pi;
        // An empty response is read as error code -1, which fails the errorCode > 0 test, so
        // nothing is shown; a body that is not valid JSON returns silently.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                errorCode = json.optInt("errorCode");
                isAdult = json.optBoolean("isAdult");
                pi = json.optString("pi");
                Logger.error("verify errcode=====", String.valueOf(errorCode));
            } catch (JSONException e) {
                return;
            }
        } else {
            errorCode = -1;
            pi = "";
            isAdult = false;
        }
        if (errorCode > 0) {
            // Every positive code sends an error event whose flag is true only for 404, before any
            // dialog is chosen.
            RealNameNotifier.notifyError(new RealNameErrorEvent(com.xiaomi.gamecenter.sdk.a.k.r(), context.getPackageName(), errorCode == 404, false));
            VerifyDialogData verifyDialogData = new VerifyDialogData(String.valueOf(fuid), String.valueOf(account.s()), account.r());
            verifyDialogData.setPi(pi);
            // Dialogs are tested in order: isAdult first, then code 407, then code 404 only when
            // Config.realNameEnabled is true. For example 404 with isAdult false and the switch on
            // queues a dialog marked as needing verification, while 500 with isAdult false queues
            // none.
            if (isAdult) {
                verifyDialogData.setAdult(true);
                RealNameNotifier.showDialog(verifyDialogData);
            } else if (errorCode == 407) {
                verifyDialogData.setAdult(false);
                RealNameNotifier.showDialog(verifyDialogData);
            } else if (errorCode == 404 && Config.realNameEnabled) {
                verifyDialogData.setNeedVerify(true);
                RealNameNotifier.showDialog(verifyDialogData);
            }
            // The flush runs for every positive code, even when no dialog was queued above.
            RealNameNotifier.flush(context.getPackageName());
        }
    }

    /**
     * Returns the uid of the current account: from LocalAccountInfo when the adapter's c() is
     * false, otherwise from the stored props. It returns -1 when a service login has no props, and
     * also clears the VIP snapshot in that case.
     */
    public static long getCurrentAccountUid() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 276, new Class[0], Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        boolean serviceLogin = com.xiaomi.gamecenter.sdk.a.E().A().c();
        if (!serviceLogin) {
            return LocalAccountInfo.from(com.xiaomi.gamecenter.sdk.a.k.r()).getFuid();
        }
        if (!serviceLogin) {
            return -1;
        }
        MilinkAccountProps milinkAccountProps = SessionManager.getInstance().getMilinkAccountProps();
        if (milinkAccountProps != null) {
            return milinkAccountProps.q();
        }
        Logger.info("no milinkAccountProps found");
        SessionManager.getInstance().setVipSnapshot(null);
        return -1;
    }

    /**
     * Does the same lookup as getCurrentAccountUid but returns a Long, catches exceptions and
     * returns -1 for them, and does not clear the snapshot when props are missing.
     */
    public static Long getCurrentAccountFuid() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 280, new Class[0], Long.class);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        Logger.info("start getCurrentAccountFuid");
        long fuid = -1L;
        try {
            if (!com.xiaomi.gamecenter.sdk.a.E().A().c()) {
                fuid = LocalAccountInfo.from(com.xiaomi.gamecenter.sdk.a.k.r()).getFuid();
            } else {
                MilinkAccountProps milinkAccountProps = SessionManager.getInstance().getMilinkAccountProps();
                if (milinkAccountProps == null) {
                    Logger.info("no milinkAccountProps found");
                    return -1L;
                }
                fuid = milinkAccountProps.q();
            }
        } catch (Exception e) {
            Logger.info("getCurrentAccountFuid error " + e.getMessage());
        }
        return fuid;
    }

    /**
     * Passes straight on to getAccountToken; the service login uses its value as the account field
     * of the success events.
     */
    public static String getLoginToken(LoginResult loginResult) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{loginResult}, null, changeQuickRedirect, true, 281, new Class[]{LoginResult.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return getAccountToken(loginResult);
    }

    /**
     * Returns the s() value of the result's account, or an empty string when the result or its
     * account is null, so callers never get null from the non-proxied path.
     */
    public static String getAccountToken(LoginResult loginResult) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{loginResult}, null, changeQuickRedirect, true, 279, new Class[]{LoginResult.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else if (loginResult == null || loginResult.q() == null) {
            return "";
        } else {
            return loginResult.q().s();
        }
    }
}
