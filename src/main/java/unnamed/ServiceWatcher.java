/*
 * Watches app foreground and background changes through ActivityTracker and forwards them, on a
 * dedicated thread, to the listener returned by getListener(). The constructor registers the
 * callback at once, but the handler is created only in initialize(). initialize() must therefore
 * run before any such event is delivered, since every notification is posted through that handler.
 * foregroundName is updated on the calling thread. The listener receives (name, null) for
 * background and (null, name) for foreground, on the service_watcher thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ServiceWatcher extends BaseWatcher {
  public static ChangeQuickRedirect changeQuickRedirect;
  public AppStateListener lifecycleCallback;
  public HandlerThread watcherThread;
  public Handler watcherHandler;

  public ServiceWatcher(Context context) {
    super(context);
    // Reports foreground/background changes on the watcher thread.
    this.lifecycleCallback = new AppStateListener() {
      ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onBackground(String activityName) {
        if (PatchProxy.proxy(new Object[]{activityName}, this, changeQuickRedirect, false, 444, new Class[]{String.class}, Void.TYPE).isSupported) {
          return;
        }
        // The field is cleared at once on the calling thread; only the listener notification is
        // deferred to the watcher thread.
        ServiceWatcher.this.foregroundName = null;
        ServiceWatcher.getHandler(ServiceWatcher.this).post(new Runnable() {
          ChangeQuickRedirect changeQuickRedirect;

          @Override // java.lang.Runnable
          public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 447, new Class[0], Void.TYPE).isSupported) {
              return;
            }
            Logger.debug("MiAntiSDK", activityName + " go background");
            ServiceWatcher.this.getListener().onAppStateChanged(activityName, null);
          }
        });
      }

      @Override
      public void onActivitiesCleared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 445, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // Resets the tracker whenever this callback fires.
        ActivityTracker.getInstance().reset();
      }

      // Per-activity events are ignored; only app-level foreground and background changes are
      // reported.
      @Override
      public void onActivityBackground(Activity activity) {
      }

      @Override
      public void onActivityForeground(Activity activity) {
      }

      @Override
      public void onForeground(String activityName) {
        if (PatchProxy.proxy(new Object[]{activityName}, this, changeQuickRedirect, false, 443, new Class[]{String.class}, Void.TYPE).isSupported) {
          return;
        }
        // As in onBackground, the posted task reports the captured name, which a quick
        // onBackground clearing the field does not touch.
        ServiceWatcher.this.foregroundName = activityName;
        ServiceWatcher.getHandler(ServiceWatcher.this).post(new Runnable() {
          ChangeQuickRedirect changeQuickRedirect;

          @Override // java.lang.Runnable
          public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE).isSupported) {
              return;
            }
            Logger.debug("MiAntiSDK", activityName + " go foreground");
            ServiceWatcher.this.getListener().onAppStateChanged(null, activityName);
          }
        });
      }
    };
    // Registering here means events may arrive before initialize() has created the handler.
    ActivityTracker.getInstance().addListener(this.lifecycleCallback);
  }

  @Override
  public Activity getTopActivity() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], Activity.class);
    return patchProxyResult.isSupported ? (Activity) patchProxyResult.result : ActivityTracker.getInstance().getTopActivity();
  }

  public static Handler getHandler(ServiceWatcher serviceWatcher) {
    // Static accessor used by the anonymous callbacks; it returns null until initialize() has run.
    return serviceWatcher.watcherHandler;
  }

  @Override
  public boolean initialize() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 440, new Class[0], Boolean.TYPE);
    if (patchProxyResult.isSupported) {
      return (Boolean) patchProxyResult.result;
    }
    // The thread is started before its looper is requested, because HandlerThread.getLooper()
    // returns null for a thread that was never started; calling initialize() again starts another
    // thread and replaces the handler.
    this.watcherThread = new HandlerThread("service_watcher");
    this.watcherThread.start();
    this.watcherHandler = new Handler(this.watcherThread.getLooper());
    return true;
  }

  @Override
  public void finishAllActivities() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Finishes every tracked activity, then empties the tracker's list so that it no longer holds
    // them.
    for (Activity activity : ActivityTracker.getInstance().activities) {
      activity.finish();
    }
    ActivityTracker.getInstance().activities.clear();
  }
}
