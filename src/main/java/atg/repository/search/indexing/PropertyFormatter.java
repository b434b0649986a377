package atg.repository.search.indexing;

import atg.repository.search.indexing.specifier.OutputProperty;

/** Turns one value of an output property into the text written to the document. */
public interface PropertyFormatter
{
  /** @return pValue of pProperty as text; null for no value */
  public String formatValue(OutputProperty pProperty, Object pValue);
}
