/*
 * Builds an ATGLocaleStringMap from a hand-made DescriptionSet, looks texts up by locale, and
 * copies the map from itself to check that the DisplayNames it yields rebuild it.
 */
package atg.portal.portletstandard.om.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.pluto.om.common.Description;
import org.apache.pluto.om.common.DescriptionSet;
import org.apache.pluto.om.common.DisplayName;

import org.junit.jupiter.api.Test;

/**
 * The map keeps the text of each locale, and as a DisplayNameSet gives that text back as
 * DisplayNames.
 */
public class ATGLocaleStringMapTest
{
  @Test
  void givesDisplayNamesForStoredText() {
    final List<Description> descriptions =
      List.of(new ATGDescription("Hello", Locale.ENGLISH), new ATGDescription("Hallo", Locale.GERMAN));
    // The set's get always returns null, so the lookups below can succeed only because the
    // constructor copied each description's text while iterating.
    ATGLocaleStringMap map = new ATGLocaleStringMap(new DescriptionSet() {
      public Iterator iterator() { return descriptions.iterator(); }
      public Description get(Locale pLocale) { return null; }
    });
    // The cast selects the Map.get(Object) overload, which returns the stored String; get(Locale)
    // returns a DisplayName instead.
    assertEquals("Hallo", map.get((Object) Locale.GERMAN));
    assertEquals("Hallo", map.get(Locale.GERMAN).getDisplayName());
    assertEquals(Locale.GERMAN, map.get(Locale.GERMAN).getLocale());
    // A locale with no text gives null, with no fallback to another locale.
    assertNull(map.get(Locale.FRENCH));

    // The names the iterator yields rebuild the same map.
    ATGLocaleStringMap copy = new ATGLocaleStringMap(map);
    assertEquals(map, copy);
    Set<String> names = new HashSet<String>();
    // The raw iterator yields DisplayName objects, hence the cast; collecting them in a set makes
    // the comparison ignore order.
    for (Iterator iter = copy.iterator(); iter.hasNext();) {
      names.add(((DisplayName) iter.next()).getDisplayName());
    }
    assertEquals(Set.of("Hello", "Hallo"), names);
  }
}
