/*
 * Hands out shared, lazily created threads: two HandlerThread loopers, a callback executor and a
 * main-thread handler. Each getter is synchronized on the class, so concurrent first calls still
 * share one instance.
 */
package ybad;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The player's threads: a looper for MediaPlayer calls, one for timeouts, one callback thread. */
public final class ThreadManager {

  private static HandlerThread playerThread;
  private static HandlerThread timeoutThread;
  private static Executor callbackExecutor;
  private static Handler uiExecutor;

  private ThreadManager() {
  }

  /**
   * The thread is started on first use. Later calls reuse it while it is alive.
   */
  public static synchronized Looper getPlayerLooper() {
    playerThread = started(playerThread, "ssp_player");
    return playerThread.getLooper();
  }

  public static synchronized Looper getTimeoutLooper() {
    timeoutThread = started(timeoutThread, "ssp_player_timeout");
    return timeoutThread.getLooper();
  }

  /**
   * Returns the given thread while it is alive. A null or ended thread is replaced by a newly
   * started one, so a quit looper is rebuilt on the next call.
   */
  private static HandlerThread started(HandlerThread thread, String name) {
    if (thread == null || !thread.isAlive()) {
      thread = new HandlerThread(name);
      thread.start();
    }
    return thread;
  }

  /** One thread, so the player's state changes keep their order. */
  public static synchronized Executor getCallbackExecutor() {
    if (callbackExecutor == null) {
      callbackExecutor = new PlayerExecutorSetup().build();
    }
    return callbackExecutor;
  }

  public static synchronized Handler getUiExecutor() {
    if (uiExecutor == null) {
      // Posts to the main looper, so its runnables run on the UI thread.
      uiExecutor = new Handler(Looper.getMainLooper());
    }
    return uiExecutor;
  }
}
