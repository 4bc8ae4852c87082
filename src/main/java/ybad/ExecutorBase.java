/*
 * Creates a ThreadPoolExecutor from package-private fields: build first runs configure, which a
 * subclass can override to set other values, then hands every field to the constructor.
 */
package ybad;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Builds a thread pool from the fields that configure() sets; subclasses change them. */
class ExecutorBase {
  int corePoolSize;
  int maximumPoolSize;
  long keepAliveSeconds;
  BlockingQueue<Runnable> workQueue;
  ThreadFactory threadFactory;
  RejectedExecutionHandler rejectedHandler;

  /**
   * These defaults give one thread and an unbounded queue, so maximumPoolSize has no effect: a
   * pool only adds threads past the core size when the queue refuses a task.
   */
  public void configure() {
    corePoolSize = 1;
    maximumPoolSize = 1;
    keepAliveSeconds = 60;
    workQueue = new LinkedBlockingQueue<>();
    threadFactory = Executors.defaultThreadFactory();
    rejectedHandler = new ThreadPoolExecutor.AbortPolicy();
  }

  ThreadPoolExecutor build() {
    configure();
    return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
        workQueue, threadFactory, rejectedHandler);
  }
}
