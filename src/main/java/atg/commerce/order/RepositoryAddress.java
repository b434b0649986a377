/*
 * Wraps a MutableRepositoryItem and hands the same reference back from getRepositoryItem; the
 * constructor only stores it, without reading its values or checking for null.
 */
package atg.commerce.order;

import atg.core.util.Address;
import atg.repository.MutableRepositoryItem;

/**
 * An address whose values are those of an order repository item, so that the order object
 * holding it saves it with itself instead of copying it.
 */
public class RepositoryAddress extends Address
{
  private MutableRepositoryItem mRepositoryItem;

  public RepositoryAddress(MutableRepositoryItem pRepositoryItem) {
    mRepositoryItem = pRepositoryItem;
  }

  public MutableRepositoryItem getRepositoryItem() { return mRepositoryItem; }
}
