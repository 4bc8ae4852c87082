/*
 * Numbers threads from 1 per factory; the atomic counter keeps the numbers unique when several
 * pool threads ask at once.
 */
package ybad;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Daemon threads named prefix-1, prefix-2, ... at the given priority. */
class NamedThreadFactory implements ThreadFactory {
  private final String namePrefix;
  private final int priority;
  private final AtomicInteger count = new AtomicInteger();

  NamedThreadFactory(String namePrefix, int priority) {
    this.namePrefix = namePrefix;
    this.priority = priority;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread thread = new Thread(r, namePrefix + "-" + count.incrementAndGet());
    thread.setDaemon(true);
    // Throws IllegalArgumentException unless priority lies between Thread.MIN_PRIORITY (1) and
    // Thread.MAX_PRIORITY (10).
    thread.setPriority(priority);
    return thread;
  }
}
