package atg.ui.process.model;

import atg.ui.seqeditor.model.ForkNode;

/**
 * A fork in a process; an exclusive fork follows only the first branch that matches.
 */
public class ProcessForkNode
  extends ForkNode
{
  private boolean mExclusive = true;

  public boolean isExclusive()
  {
    return mExclusive;
  }

  public void setExclusive(boolean pExclusive)
  {
    mExclusive = pExclusive;
  }
}
