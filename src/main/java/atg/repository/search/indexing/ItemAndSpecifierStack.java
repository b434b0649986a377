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
  private List<ItemAndSpecifier> mStack = new ArrayList<ItemAndSpecifier>();

  public void push(ItemAndSpecifier pItemAndSpecifier)
  {
    mStack.add(pItemAndSpecifier);
  }

  public ItemAndSpecifier pop()
  {
    return mStack.isEmpty() ? null : mStack.remove(mStack.size() - 1);
  }

  public ItemAndSpecifier peek()
  {
    return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
  }

  /** @return the number of entries below the top one */
  public int getAncestorCount()
  {
    return Math.max(0, mStack.size() - 1);
  }

  /** @return the ancestor pN levels below the top (0 = the nearest) */
  public ItemAndSpecifier getNthAncestorItemAndSpecifier(int pN)
  {
    return mStack.get(mStack.size() - 2 - pN);
  }

  /** Copies the entries of pItemAndSpecifierStack into this stack. */
  public void copyFrom(ItemAndSpecifierStack pItemAndSpecifierStack)
  {
    mStack = new ArrayList<ItemAndSpecifier>(pItemAndSpecifierStack.mStack);
  }
}
