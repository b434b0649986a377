package atg.repository.search.indexing;

import atg.repository.search.indexing.specifier.OutputProperty;

/**
 * A property accessor that outputs properties of its own, whose names are
 * made at indexing time from the name of the configured property.
 */
public interface AdditionalPropertiesMapPropertyAccessor extends PropertyAccessor
{
  /** @return true if pOutputPropertyName is one of the names this accessor makes for pOutputProperty */
  public boolean ownsDynamicPropertyName(String pOutputPropertyName,
                                         IndexingOutputConfig pConfig,
                                         OutputProperty pOutputProperty);
}
