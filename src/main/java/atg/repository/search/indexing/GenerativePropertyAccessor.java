/*
 * Base for accessors that expand one configured property into a map of output property names and
 * values. Subclasses supply one method, and a flag selects whether meta or text properties are
 * wanted. The two public methods only fix that flag and return the subclass's map, which may be
 * null when nothing is generated.
 */
package atg.repository.search.indexing;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.util.Map;

/**
 * A property accessor that makes, for one configured property, any number of
 * output properties: names mapped to values. The loaders output each entry of
 * the map under its own name.
 */
public abstract class GenerativePropertyAccessor extends PropertyAccessorImpl
{
  /** @return the generated output property names and their values; null for none */
  protected abstract Map<String, Object> getPropertyNamesAndValues(Context pContext,
                                                                   RepositoryItem pItem,
                                                                   String pPropertyName,
                                                                   PropertyTypeEnum pType,
                                                                   boolean pIsMeta);

  /** @return the meta properties generated for pPropertyName of pItem */
  public Map<String, Object> getGeneratedMetaProperties(Context pContext, RepositoryItem pItem,
                                                        String pPropertyName, PropertyTypeEnum pType)
  {
    // Asks the subclass for meta properties by passing true as pIsMeta.
    return getPropertyNamesAndValues(pContext, pItem, pPropertyName, pType, true);
  }

  /** @return the text properties generated for pPropertyName of pItem */
  public Map<String, Object> getGeneratedTextProperties(Context pContext, RepositoryItem pItem,
                                                        String pPropertyName, PropertyTypeEnum pType)
  {
    // The same call with pIsMeta false, for properties indexed as text.
    return getPropertyNamesAndValues(pContext, pItem, pPropertyName, pType, false);
  }
}
