/*
 * Keeps one skip mark per index in a BitSet beside the list's elements and keeps the marks lined
 * up with the elements when an element is removed by index.
 */
package atg.repository.servlet;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * The form values of a multi-valued property; an element marked skipped is left out when the
 * values are stored.
 */
public class RepositoryFormList extends ArrayList<Object>
{
  BitSet mSkip = new BitSet();

  public void setSkip(int pIndex, boolean pSkip) {
    mSkip.set(pIndex, pSkip);
  }

  public boolean isSkip(int pIndex) {
    return mSkip.get(pIndex);
  }

  public Object remove(int pIndex) {
    // the skip marks after the removed element move down with their elements
    BitSet shifted = new BitSet();
    // Example: marks {1, 3} and remove(1): mark 1 is dropped with its element and mark 3 moves
    // down to 2, giving {2}.
    for (int i = mSkip.nextSetBit(0); i >= 0; i = mSkip.nextSetBit(i + 1))
      if (i != pIndex)
        shifted.set(i > pIndex ? i - 1 : i);
    mSkip = shifted;
    return super.remove(pIndex);
  }
}
