/*
 * Holds four shared executors behind a lazily created singleton: a single-thread executor, a fixed
 * pool of three threads, a main-thread executor and a cached pool. Only the cached executor has a
 * getter; the others are reached through their public final fields. The four-argument constructor
 * lets callers supply their own executors instead of the defaults.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static ThreadPoolManager instance;
  public final Executor cachedExecutor;
  public final ExecutorService fixedThreadPool;
  public final Executor mainExecutor;
  public final Executor singleThreadExecutor;

  public static ThreadPoolManager getInstance() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1110, new Class[0], ThreadPoolManager.class);
    if (patchProxyResult.isSupported) {
      return (ThreadPoolManager) patchProxyResult.result;
    }
    // The second check inside the lock makes two threads racing here still create only one
    // instance.
    if (instance == null) {
      synchronized (ThreadPoolManager.class) {
        if (instance == null) {
          instance = new ThreadPoolManager();
        }
      }
    }
    return instance;
  }

  /** Runs submitted tasks on the main thread. */
  public static class MainThreadExecutor implements Executor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override // java.util.concurrent.Executor
    public void execute(Runnable command) {
      if (PatchProxy.proxy(new Object[]{command}, this, changeQuickRedirect, false, 1112, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
        return;
      }
      // Posting always queues the task, even when execute is called on the main thread, so a task
      // never runs inline.
      this.handler.post(command);
    }
  }

  public ThreadPoolManager() {
    // By default, tasks on the single thread run one at a time in submission order, and the fixed
    // pool runs at most three at once.
    this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3), new MainThreadExecutor(), Executors.newCachedThreadPool());
  }

  public Executor getCachedExecutor() {
    return this.cachedExecutor;
  }

  public ThreadPoolManager(ExecutorService singleThreadExecutor, ExecutorService fixedThreadPool, Executor mainExecutor, Executor cachedExecutor) {
    this.singleThreadExecutor = singleThreadExecutor;
    this.fixedThreadPool = fixedThreadPool;
    this.mainExecutor = mainExecutor;
    this.cachedExecutor = cachedExecutor;
  }
}
