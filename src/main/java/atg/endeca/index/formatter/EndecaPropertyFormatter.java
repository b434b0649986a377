/*
 * Turns a property value into the string a record holds, testing its type in a fixed order; null
 * stays null and any unmatched type falls back to toString.
 */
package atg.endeca.index.formatter;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.PropertyFormatter;
import atg.repository.search.indexing.specifier.OutputProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Formats values for records: items as their ids, dates as milliseconds,
 * numbers in plain notation (no exponent), booleans as "true"/"false".
 */
public class EndecaPropertyFormatter implements PropertyFormatter
{
  public String formatValue(OutputProperty pProperty, Object pValue)
  {
    if (pValue == null)
      return null;
    if (pValue instanceof RepositoryItem)
      return ((RepositoryItem)pValue).getRepositoryId();
    if (pValue instanceof Date)
      return Long.toString(((Date)pValue).getTime());
    // Going through the decimal string of the double avoids binary artifacts and exponents. For
    // example, the double 1.50 gives "1.5", and 1.0E7 gives "10000000".
    if (pValue instanceof Double || pValue instanceof Float)
      return new BigDecimal(pValue.toString()).stripTrailingZeros().toPlainString();
    if (pValue instanceof BigDecimal)
      return ((BigDecimal)pValue).toPlainString();
    return pValue.toString();
  }
}
