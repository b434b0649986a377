package atg.repository.search.indexing;

import atg.repository.search.MetaProperty;
import atg.repository.search.MetaPropertyProvider;

import java.util.Locale;

/**
 * A provider of the meta properties of indexed items that can also name a
 * meta property for people, in a locale.
 */
public interface IndexingPropertyProvider extends MetaPropertyProvider
{
  /** @return the display name of pMetaProperty in pLocale */
  public String formatDisplayName(MetaProperty pMetaProperty, Locale pLocale);
}
