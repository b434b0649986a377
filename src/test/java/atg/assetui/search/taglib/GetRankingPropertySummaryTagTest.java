/*
 * Calls GetRankingPropertySummaryTag's private sortValueRanks by reflection with a map of value to
 * rank, a null default rank, an enum MetaProperty and a bundle holding the ALL_OTHER_VALUES text,
 * then checks the order and size of the returned list.
 */
package atg.assetui.search.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.search.MetaProperty;

import java.lang.reflect.Method;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * The ranked values of an enumerated property, which has no default rank, are sorted for its
 * summary.
 */
public class GetRankingPropertySummaryTagTest {

  @Test
  void ranksWithoutADefaultRankAreSorted() throws Exception {
    // sortValueRanks is not public, so it is found by its parameter types and made accessible.
    Method sort = GetRankingPropertySummaryTag.class.getDeclaredMethod("sortValueRanks", Map.class, Integer.class, MetaProperty.class, ResourceBundle.class);
    sort.setAccessible(true);
    ResourceBundle bundle = new ListResourceBundle() {
      protected Object[][] getContents() { return new Object[][] { { GetRankingPropertySummaryTag.ALL_OTHER_VALUES, "All other values" } }; }
    };
    // Example: red has rank 2 and blue rank 1; blue comes first, and with no default rank the list
    // holds only these two entries.
    List ranks = (List) sort.invoke(new GetRankingPropertySummaryTag(), Map.of("red", 2, "blue", 1), null,
                                    new MetaProperty(new DynamicPropertyDescriptor("color"), "enum"), bundle);
    assertEquals("blue", ((GetRankingPropertySummaryTag.ValueRank) ranks.get(0)).getDisplayValue());
    assertEquals(2, ranks.size());
  }
}
