/*
 * Holds the three values of a three-way merge plus the duplicate rule that MergeHandler reads.
 */
package atg.diff.merge;

/**
 * The three values of a three-way merge: the original (common ancestor), the
 * local version and the head version.
 */
public class MergeContext
{
  private final Object mOriginal;
  private final Object mLocal;
  private final Object mHead;
  /**
   * Only consulted when lists or arrays are merged.
   */
  private boolean mProhibitDuplicates;

  public MergeContext(Object pOriginal, Object pLocal, Object pHead)
  {
    mOriginal = pOriginal;
    mLocal = pLocal;
    mHead = pHead;
  }

  public Object getOriginal() { return mOriginal; }

  public Object getLocal() { return mLocal; }

  public Object getHead() { return mHead; }

  /** @return true when the merged list may hold each element only once */
  public boolean isProhibitDuplicates() { return mProhibitDuplicates; }

  public void setProhibitDuplicates(boolean pProhibitDuplicates) { mProhibitDuplicates = pProhibitDuplicates; }

  /** @return the first of local, head and original that is not null */
  public Object getAnyValue()
  {
    // MergeHandler uses the kind of this value to choose how all three values are merged.
    return (mLocal != null) ? mLocal : (mHead != null) ? mHead : mOriginal;
  }
}
