/*
 * Adds no behaviour to Queue: both constructors pass straight through, so putting, waiting and
 * taking work exactly as in Queue.
 */
package atg.core.util;

/**
 * A Queue handed between a dispatching thread and worker threads; a
 * subclass may override get to set up the taking thread's thread-local
 * state for the element it takes.
 */
public class ThreadLocalAwareQueue extends Queue
{
  public ThreadLocalAwareQueue()
  {
    super();
  }

  public ThreadLocalAwareQueue(int pInitialSize)
  {
    super(pInitialSize);
  }
}
