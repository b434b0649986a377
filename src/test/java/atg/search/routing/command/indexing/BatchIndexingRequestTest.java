/*
 * Builds InsertItem and DeleteItem commands and hands lists of them to
 * BatchIndexingRequest.createBatchIndexingRequest. A list of inserts yields a BatchInsertItem with
 * the insert request code and a content size in bytes; a mixed list is refused with a
 * RoutingCommandException.
 */
package atg.search.routing.command.indexing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.search.routing.command.RoutingCommandException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Live indexing batches the item commands it sends to an engine: one batch holds
 * commands of one kind, and its size is the content of all of them.
 */
public class BatchIndexingRequestTest {

  /**
   * An insert command carrying one metadata entry, whose name and content it takes from the
   * arguments.
   */
  static InsertItem insert(String pId, String pName, String pContent) {
    InsertItem item = new InsertItem();
    item.setItemId(pId);
    item.addMetadata(new Metadata(pName, pContent));
    return item;
  }

  @Test
  public void batchOfInsertsAddsTheirContent() throws Exception {
    List<IndexingRequest> requests = new ArrayList<IndexingRequest>();
    requests.add(insert("1", "title", "Hello"));
    requests.add(insert("2", "color", "red"));
    // With 10 passed as the second argument, the expected size is 10 + 8, the 8 being the content
    // lengths "Hello" (5) plus "red" (3).
    BatchIndexingRequest batch = BatchIndexingRequest.createBatchIndexingRequest(requests, 10);
    assertTrue(batch instanceof BatchInsertItem);
    assertEquals(RequestTagType.INSERT_ITEM.getCode(), batch.getRequestCode());
    assertEquals(10 + 8, batch.getContentBytes());
    // Each metadata entry is written as a meta element inside an HTML head within DocContents.
    assertTrue(requests.get(0).toXML().contains("<DocContents><html><head><meta name=\"title\" content=\"Hello\"/></head></html></DocContents>"),
      requests.get(0).toXML());
  }

  @Test
  public void mixedKindsAreRefused() throws Exception {
    List<IndexingRequest> requests = new ArrayList<IndexingRequest>();
    requests.add(insert("1", "title", "Hello"));
    DeleteItem delete = new DeleteItem();
    delete.setItemId("2");
    requests.add(delete);
    // An insert followed by a delete is refused, and the message contains "must be same type".
    RoutingCommandException e = assertThrows(RoutingCommandException.class,
      () -> BatchIndexingRequest.createBatchIndexingRequest(requests, 10));
    assertTrue(e.getMessage().contains("must be same type"), e.getMessage());
  }
}
