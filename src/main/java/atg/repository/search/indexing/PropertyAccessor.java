package atg.repository.search.indexing;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

/** Reads the value of a property of an item for the indexed document. */
public interface PropertyAccessor
{
  /** @return the value of pPropertyName of pItem, output as a meta property */
  public Object getMetaPropertyValue(Context pContext, RepositoryItem pItem,
                                     String pPropertyName, PropertyTypeEnum pType);

  /** @return the value of pPropertyName of pItem, output as text */
  public Object getTextPropertyValue(Context pContext, RepositoryItem pItem, String pPropertyName);
}
