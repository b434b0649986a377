/*
 * Calls SuggestionHandler directly with a plain MergeHandlerFactory, passing each property's
 * local, head and original values in that order. It then turns list and map results into suggested
 * values with the suggestion builders.
 */
package atg.remote.assetmanager.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.beans.DynamicPropertyDescriptor;
import atg.diff.merge.MergeHandlerFactory;
import atg.diff.merge.MergeResult;
import atg.remote.assetmanager.diff.suggestionbuilder.ListSuggestionBuilder;
import atg.remote.assetmanager.diff.suggestionbuilder.MapSuggestionBuilder;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Builds merge suggestions for multi-valued properties changed on both sides
 * (local and head) of an original, as the diff screen does.
 */
public class SuggestionHandlerTest
{
  @Test
  void suggestsTheThreeWayMergeOfListsAndMaps() throws Exception {
    SuggestionHandler handler = new SuggestionHandler();
    handler.setMergeHandlerFactory(new MergeHandlerFactory());

    DynamicPropertyDescriptor tags = new DynamicPropertyDescriptor("tags", List.class);
    MergeResult lists = handler.getPropertySuggestion(tags,
      List.of("a", "b", "local"), List.of("a", "c", "head"), List.of("a", "b", "c"));
    // Head dropped "b" and local dropped "c" from the original, so both are removed.
    assertEquals(List.of("b", "c"), lists.getRemoved());
    // The suggestion lists local's addition, then head's, then the kept "a".
    assertEquals(List.of("local", "head", "a"), new ListSuggestionBuilder().build(lists));

    DynamicPropertyDescriptor prices = new DynamicPropertyDescriptor("prices", Map.class);
    MergeResult maps = handler.getPropertySuggestion(prices,
      Map.of("x", 1, "y", 5), Map.of("x", 1, "y", 2, "z", 3), Map.of("x", 1, "y", 2));
    // y changed only locally (2 to 5) and z was added only at head, so the suggestion keeps both.
    assertEquals(Map.of("x", 1, "y", 5, "z", 3), new MapSuggestionBuilder().build(maps));

    DynamicPropertyDescriptor title = new DynamicPropertyDescriptor("title", String.class);
    // A single-valued String property gets no suggestion.
    assertNull(handler.getPropertySuggestion(title, "l", "h", "o"));
  }
}
