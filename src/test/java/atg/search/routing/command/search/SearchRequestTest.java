/*
 * Merges two single-result partition responses, one of which carries a SearchEngineError, through
 * both a BrowseRequest and a QueryRequest. Each merged response must report exactly that one
 * error: not lost, not duplicated, and joined by no others.
 */
package atg.search.routing.command.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atg.search.routing.command.ErrorCategory;
import atg.search.routing.command.SearchEngineError;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The responses of several partitions merge into one that keeps the errors the partitions reported.
 */
public class SearchRequestTest {

  @Test
  public void mergeKeepsThePartitionsErrors() throws Exception {
    SearchResponse clean = new SearchResponse();
    clean.setXmlString("<results total=\"1\"><result id=\"/p/1\" score=\"2\"/></results>");
    SearchResponse failed = new SearchResponse();
    failed.setXmlString("<results total=\"1\"><result id=\"/p/2\" score=\"1\"/></results>");
    // Built from an error code, a category, the affected document id and a message.
    SearchEngineError error = new SearchEngineError("12", ErrorCategory.CONTENT_FAILURE, "/p/3", "unreadable");
    failed.addError(error);
    // Both request types merge the same two responses, and list equality rejects any extra or
    // repeated error.
    for (SearchRequest request : Arrays.asList(new BrowseRequest(), new QueryRequest()))
      assertEquals(Arrays.asList(error), request.merge(Arrays.asList(clean, failed)).getErrors());
  }
}
