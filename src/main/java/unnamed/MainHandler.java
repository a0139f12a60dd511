/*
 * Lazily creates one Handler bound to the main looper, so tasks posted through it run on the main
 * thread whoever posts them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class MainHandler extends Handler {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static volatile MainHandler instance;

  public MainHandler() {
    super(Looper.getMainLooper());
  }

  public static MainHandler getInstance() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1113, new Class[0], MainHandler.class);
    if (patchProxyResult.isSupported) {
      return (MainHandler) patchProxyResult.result;
    }
    // Double-checked locking: the volatile field makes the instance built inside the lock visible
    // to threads that take the lock-free path.
    if (instance == null) {
      synchronized (MainHandler.class) {
        if (instance == null) {
          instance = new MainHandler();
        }
      }
    }
    return instance;
  }
}
