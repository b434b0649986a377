/*
 * Keeps entries in a list with an index to the current one; the index is -1 while the history is
 * empty.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A back/forward history, like a browser's: adding an entry drops the
 * entries after the current one.
 */
public class History
{
  //-------------------------------------
  List<Object> mEntries = new ArrayList<Object>();
  int mCurrent = -1;

  //-------------------------------------
  /** Adds the entry after the current one and makes it current */
  public void add(Object pEntry)
  {
    // Everything after the current entry is dropped first: with entries A, B and C and the current
    // entry moved back to A, adding D leaves A and D, with D current.
    while (mEntries.size() > mCurrent + 1)
      mEntries.remove(mEntries.size() - 1);
    mEntries.add(pEntry);
    mCurrent = mEntries.size() - 1;
  }

  //-------------------------------------
  public boolean canGoBack() { return mCurrent > 0; }
  public boolean canGoForward() { return mCurrent < mEntries.size() - 1; }

  //-------------------------------------
  /** Steps back and returns the entry, or null if there is none */
  public Object back()
  {
    if (!canGoBack())
      return null;
    return mEntries.get(--mCurrent);
  }

  //-------------------------------------
  /** Steps forward and returns the entry, or null if there is none */
  public Object forward()
  {
    if (!canGoForward())
      return null;
    return mEntries.get(++mCurrent);
  }

  //-------------------------------------
  /** The current entry, or null */
  public Object current()
  {
    return (mCurrent < 0) ? null : mEntries.get(mCurrent);
  }
}
