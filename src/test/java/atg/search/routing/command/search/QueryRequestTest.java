package atg.search.routing.command.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The answer to a query hands back its results as query results, also those added to it.
 */
public class QueryRequestTest {

  @Test
  public void addedResultIsReadAsQueryResult() {
    QueryRequest.Response response = new QueryRequest.Response(null);
    response.addResult(new Result("/p/1", "/p/1.html", 2.0, "One"));
    QueryRequest.Result result = response.getResults().get(0);
    assertEquals("/p/1", result.getId());
  }
}
