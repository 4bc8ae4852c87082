/*
 * Configures the player scheduler's executor with a bounded queue, named normal-priority threads
 * and a drop-oldest rejection policy.
 */
package ybad;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

final class PlayerExecutorSetup extends ExecutorBase {
  PlayerExecutorSetup() {
  }

  @Override
  public void configure() {
    super.configure();

    // 2^7 gives a queue capacity of 128 waiting tasks.
    final int QUEUE_SIZE = (int) Math.pow(2, 7);
    workQueue = new LinkedBlockingQueue<>(QUEUE_SIZE);
    threadFactory = new NamedThreadFactory("ssp_player scheduler", Thread.NORM_PRIORITY);
    // Once 128 tasks are waiting, the oldest is dropped to make room for the new one.
    rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
  }
}
