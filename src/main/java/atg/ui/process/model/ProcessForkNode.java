/*
 * Adds three independent flags to a fork; the parser sets each from an attribute equal to "true",
 * and the builder writes each back only when it is set.
 */
package atg.ui.process.model;

import atg.ui.seqeditor.model.ForkNode;

/**
 * A fork in a process. A plain fork follows all its branches; an exclusive fork only the first
 * branch that matches; a synchronized fork goes on once all branches are done; a randomized
 * fork follows one branch chosen at random.
 */
public class ProcessForkNode
  extends ForkNode
{
  private boolean mExclusive;
  private boolean mSynchronized;
  private boolean mRandomized;

  public boolean isExclusive()
  {
    return mExclusive;
  }

  public void setExclusive(boolean pExclusive)
  {
    mExclusive = pExclusive;
  }

  public boolean isSynchronized()
  {
    return mSynchronized;
  }

  public void setSynchronized(boolean pSynchronized)
  {
    mSynchronized = pSynchronized;
  }

  public boolean isRandomized()
  {
    return mRandomized;
  }

  public void setRandomized(boolean pRandomized)
  {
    mRandomized = pRandomized;
  }
}
