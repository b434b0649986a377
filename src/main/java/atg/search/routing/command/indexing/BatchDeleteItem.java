package atg.search.routing.command.indexing;

import atg.search.routing.command.SearchEngineResponse;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * This command allows the combination of multiple DeleteItem requests together as one.
 */
public class BatchDeleteItem extends BatchIndexingRequest
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/BatchDeleteItem.java#2 $$Change: 768669 $";

  /**
   * Protected constructor so that createBatchIndexingRequest chooses which class to use.
   */
  protected BatchDeleteItem(List<IndexingRequest> pIndexingRequests)
  {
    // Layer, type, request tag, lock size and byte count are set by createBatchIndexingRequest,
    // not here.
    super(pIndexingRequests);
  }

  /**
   * Parsing of the hdoc list happens in the base response. IO, parser setup and SAX exceptions
   * reach the caller unwrapped.
   */
  public static class Response extends BatchIndexingRequest.Response
  {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/BatchDeleteItem.java#2 $$Change: 768669 $";

    public Response(SearchEngineResponse response) throws IOException, ParserConfigurationException, SAXException {
      super(response);
    }
  }                            
}
