/*
 * Holds the five parts of a merge as untyped fields with plain getters and setters. Nothing here
 * checks that a part has the form of the merged value, so callers cast each result to the list,
 * set, map or array type they merged.
 */
package atg.diff.merge;

/**
 * The parts of a three-way merge of a multi-valued value: what was added,
 * changed, removed, kept in a new order and kept as it was. Each part has the
 * form of the merged value (a list, set, map or array), or is null.
 */
public class MergeResult
{
  private Object mAdded;
  private Object mChanged;
  private Object mRemoved;
  private Object mReordered;
  private Object mUnchanged;

  public Object getAdded() { return mAdded; }
  public void setAdded(Object pAdded) { mAdded = pAdded; }

  public Object getChanged() { return mChanged; }
  public void setChanged(Object pChanged) { mChanged = pChanged; }

  public Object getRemoved() { return mRemoved; }
  public void setRemoved(Object pRemoved) { mRemoved = pRemoved; }

  public Object getReordered() { return mReordered; }
  public void setReordered(Object pReordered) { mReordered = pReordered; }

  public Object getUnchanged() { return mUnchanged; }
  public void setUnchanged(Object pUnchanged) { mUnchanged = pUnchanged; }
}
