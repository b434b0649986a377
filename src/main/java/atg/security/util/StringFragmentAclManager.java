/*
 * Overrides the text hooks of StringAclManager. Writing splits the list text into consecutive
 * pieces of at most mMaxFragmentSize characters and stores them as a String array. Reading joins
 * the pieces back in order.
 */
package atg.security.util;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps an item's access control list as text split into fragments of at most maxFragmentSize
 * characters, in an array (or list) property: for columns too short for a whole list.
 */
public class StringFragmentAclManager extends StringAclManager
{
  int mMaxFragmentSize;

  public StringFragmentAclManager(String pPropertyName, int pMaxFragmentSize, boolean pOptimize)
  {
    super(pPropertyName, pOptimize);
    // A size of zero or less would stop the split loop from advancing, so it is refused up front.
    if (pMaxFragmentSize <= 0)
      throw new IllegalArgumentException("maxFragmentSize " + pMaxFragmentSize);
    mMaxFragmentSize = pMaxFragmentSize;
  }

  protected String readAclString(RepositoryItem pItem)
  {
    Object value = pItem.getPropertyValue(getPropertyName());
    // Accepts a Collection or an object array. Any other value, including a single String, reads
    // as no list.
    Object[] fragments = (value instanceof Collection) ? ((Collection) value).toArray()
      : (value instanceof Object[]) ? (Object[]) value : null;
    if (fragments == null || fragments.length == 0)
      return null;
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < fragments.length; i++) {
      // Null pieces are skipped, so they do not add the text "null" to the list.
      if (fragments[i] != null)
        text.append(fragments[i]);
    }
    return text.toString();
  }

  protected void writeAclString(MutableRepositoryItem pItem, String pAcl)
  {
    List fragments = new ArrayList();
    // Example: 25 characters with size 10 give the pieces [0,10), [10,20) and [20,25). Null text
    // gives an empty array, which reads back as null.
    for (int i = 0; pAcl != null && i < pAcl.length(); i += mMaxFragmentSize)
      fragments.add(pAcl.substring(i, Math.min(pAcl.length(), i + mMaxFragmentSize)));
    pItem.setPropertyValue(getPropertyName(), (String[]) fragments.toArray(new String[fragments.size()]));
  }
}
