/*
 * Keeps the path from a document's top item down to the item being output, as a list whose end is
 * the top. The loader pushes an entry before it outputs an item and pops it afterwards.
 */
package atg.repository.search.indexing;

import java.util.ArrayList;
import java.util.List;

/**
 * The path of items walked while indexing: the document's item at the
 * bottom, then each parent item above it. The ancestors are the entries
 * below the top one; ancestor 0 is the nearest.
 */
public class ItemAndSpecifierStack
{
  List<ItemAndSpecifier> mParents = new ArrayList<ItemAndSpecifier>();

  public void push(ItemAndSpecifier pItemAndSpecifier)
  {
    mParents.add(pItemAndSpecifier);
  }

  public ItemAndSpecifier pop()
  {
    return mParents.isEmpty() ? null : mParents.remove(mParents.size() - 1);
  }

  public ItemAndSpecifier peek()
  {
    return mParents.isEmpty() ? null : mParents.get(mParents.size() - 1);
  }

  /** @return the number of entries below the top one */
  public int getAncestorCount()
  {
    // Math.max keeps an empty stack at 0 rather than -1.
    return Math.max(0, mParents.size() - 1);
  }

  /** @return the ancestor pN levels below the top (0 = the nearest) */
  public ItemAndSpecifier getNthAncestorItemAndSpecifier(int pN)
  {
    // For entries [doc, parent, current], size 3 and pN 0 give index 1, the parent. A pN at or
    // beyond getAncestorCount throws IndexOutOfBoundsException.
    return mParents.get(mParents.size() - 2 - pN);
  }

  /** Copies the entries of pItemAndSpecifierStack into this stack. */
  public void copyFrom(ItemAndSpecifierStack pItemAndSpecifierStack)
  {
    // Takes a new list, so later pushes on either stack do not affect the other; the entries
    // themselves are shared.
    mParents = new ArrayList<ItemAndSpecifier>(pItemAndSpecifierStack.mParents);
  }
}
