package atg.endeca.index.schema;

import atg.repository.search.indexing.specifier.OutputProperty;

/**
 * Names the dimension an output property is exported as; the schema exporter
 * asks its providers in turn and takes the first name that is not null.
 */
public interface DimensionNameProvider
{
  /** @return the dimension name of pProperty; null if this provider does not name it */
  public String getDimensionNameForProperty(OutputProperty pProperty);
}
