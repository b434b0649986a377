/*
 * Reads a value by walking a dotted path of property names from the item, one token per step, and
 * returns the last value reached. Meta and text reads share this one walk, and the walk never uses
 * the type that meta reads pass.
 */
package atg.repository.search.indexing;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.util.StringTokenizer;

/**
 * The default property accessor: reads a property, or a dotted path of
 * properties through item-valued properties, from the item.
 */
public class PropertyAccessorImpl extends GenericService implements PropertyAccessor
{
  public Object getMetaPropertyValue(Context pContext, RepositoryItem pItem,
                                     String pPropertyName, PropertyTypeEnum pType)
  {
    return getTextOrMetaPropertyValue(pContext, pItem, pPropertyName, pType);
  }

  public Object getTextPropertyValue(Context pContext, RepositoryItem pItem, String pPropertyName)
  {
    // A text read passes no type. The result is the same as a meta read of the same name.
    return getTextOrMetaPropertyValue(pContext, pItem, pPropertyName, null);
  }

  /**
   * Follows the dotted path pPropertyName from pItem; null if a step is null
   * or is not an item.
   */
  protected Object getTextOrMetaPropertyValue(Context pContext, RepositoryItem pItem,
                                              String pPropertyName, PropertyTypeEnum pType)
  {
    if (pItem == null || pPropertyName == null)
      return null;
    Object value = pItem;
    // A name with no tokens, such as an empty string, skips the loop, so the item itself is
    // returned.
    StringTokenizer st = new StringTokenizer(pPropertyName, ".");
    while (st.hasMoreTokens()) {
      // For "brand.name" where brand is null, the second token finds null here and the walk
      // returns null.
      if (!(value instanceof RepositoryItem))
        return null;
      value = ((RepositoryItem)value).getPropertyValue(st.nextToken());
    }
    return value;
  }
}
