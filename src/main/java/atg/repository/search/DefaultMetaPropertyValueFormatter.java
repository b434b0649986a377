/*
 * Maps one indexed string through the property's map of indexed values to its display text for a
 * locale, falling back to the indexed string itself.
 */
package atg.repository.search;

import java.util.Locale;
import java.util.Map;

/**
 * Shows an indexed value of a meta property as the display value the property
 * assigns to it (resolved for the locale); a value the property has no display
 * value for is shown as it was indexed.
 */
public class DefaultMetaPropertyValueFormatter implements MetaPropertyValueFormatter {

  public String formatDisplayValue(MetaProperty pProperty, Locale pLocale, String pIndexedString) {
    Map<String, MetaProperty.MetaPropertyValue> values = pProperty.getIndexedValuesMap();
    // A null map or indexed string, or a string missing from the map, skips the lookup and returns
    // pIndexedString, null included.
    if (values != null && pIndexedString != null) {
      MetaProperty.MetaPropertyValue value = values.get(pIndexedString);
      if (value != null)
        return value.getDisplayValue(pLocale);
    }
    return pIndexedString;
  }
}
