/*
 * Duplicates a book through the bulk operation service, on the server and connection held by
 * RepositoryOperationRemotingTest, whose start, stop, call, addBook and messages it reuses. The
 * test adds a book through the asset editor and sets its pages and status inside the server. It
 * then duplicates the book together with a missing URI and reads the copy's values back inside the
 * server. A second duplicate checks that the copy's name is numbered once the first name is taken.
 */
package atg.remote.assetmanager.operations.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Duplicates books of the test repository with one call to the started
 * server's message broker, as the rich client's duplicate operation does: the
 * copies are named after item-clone-config (unique names for books), keep the
 * values but not the excluded ones, and an asset that does not exist is reported.
 */
public class DuplicateRemotingTest
{
  @BeforeAll
  static void start() throws Exception {
    // The server lives in RepositoryOperationRemotingTest's static fields, which every helper
    // called here uses.
    RepositoryOperationRemotingTest.start();
  }

  @AfterAll
  static void stop() throws Exception {
    RepositoryOperationRemotingTest.stop();
  }

  static String book(String pURI, String pProperty) throws Exception {
    // Reduces the asset URI to the id after the last '/': "atgrep:/TestRepository/book/b7" becomes
    // "b7", which the fixture uses to look up the book.
    return fixture("bookValue", pURI.substring(pURI.lastIndexOf('/') + 1), pProperty);
  }

  static String fixture(String pMethod, String pFirst, String pSecond) throws Exception {
    // Every fixture used here takes two string arguments; the result is cast to String.
    return (String) RepositoryOperationRemotingTest.sServer.run(OperationFixture.class, pMethod, pFirst, pSecond);
  }

  @Test
  void duplicatesTheBookUnderANewNameAndReportsTheMissingOne() throws Exception {
    String atlas = RepositoryOperationRemotingTest.addBook("Atlas");
    String missing = "atgrep:/TestRepository/book/no-such-book";
    // setPages also sets status to "published", which the status assertions below rely on.
    fixture("setPages", atlas.substring(atlas.lastIndexOf('/') + 1), "321");

    RepositoryOperationResultState first = RepositoryOperationRemotingTest.call("duplicateItems",
        new ArrayList<String>(List.of(atlas, missing)));
    List<String> texts = RepositoryOperationRemotingTest.messages(first);
    assertTrue(texts.contains("No such asset.: " + missing), texts.toString());
    // The missing URI gets no change entry, so the only key is the new copy's URI.
    assertEquals(1, first.getRefreshInfo().getAssetChangeDetailsMap().size());
    String copy = first.getRefreshInfo().getAssetChangeDetailsMap().keySet().iterator().next();
    assertTrue(texts.contains("Duplicated.: " + copy), texts.toString());
    assertTrue(first.getRefreshInfo().getAssetChangeDetailsMap().get(copy).getIsCreated());
    // The copy has its own URI, not the source book's.
    assertTrue(!copy.equals(atlas));
    assertEquals("Copy of Atlas", book(copy, "title"));
    assertEquals("321", book(copy, "pages"));
    // status is excluded from copies: the copy starts as a draft
    assertEquals("published", book(atlas, "status"));
    assertEquals("draft", book(copy, "status"));

    // the name is taken now: the next copy is numbered
    RepositoryOperationResultState second = RepositoryOperationRemotingTest.call("duplicateItems",
        new ArrayList<String>(List.of(atlas)));
    // Only the source book is sent this time, so the single change entry is the second copy.
    String copy2 = second.getRefreshInfo().getAssetChangeDetailsMap().keySet().iterator().next();
    assertEquals("Copy 2 of Atlas", book(copy2, "title"));
    // Duplicating leaves the source book's title unchanged.
    assertEquals("Atlas", book(atlas, "title"));
  }
}
