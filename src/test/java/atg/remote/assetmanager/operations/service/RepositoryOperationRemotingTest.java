/*
 * Starts one server without the versioned layer and shares its static fields and helpers with
 * DuplicateRemotingTest. Books are made through the asset editor, with createAsset followed by
 * addAsset. The books and a missing URI are then deleted in one deleteItems call, and the result's
 * messages and refresh info are checked. A second delete of the same books checks that they are
 * really gone.
 */
package atg.remote.assetmanager.operations.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.common.model.DetailMessageState;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Deletes several books of the test repository in one call to the started
 * server's message broker, as the rich client's delete operation does; an
 * asset that does not exist is reported and the others are still deleted.
 */
public class RepositoryOperationRemotingTest
{
  /**
   * Destination of the bulk repository operations, named by its Nucleus path.
   */
  static final String SERVICE = "/atg/remote/assetmanager/operations/service/RepositoryOperationService";
  /**
   * Package-visible static so DuplicateRemotingTest can run its fixtures on this same server.
   */
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    // Config layers without src/main/config-versioned, so operations here run without a project.
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  /**
   * Wraps the URIs as the subject assets of one invocation and casts the broker's answer to the
   * result type.
   */
  static RepositoryOperationResultState call(String pOperation, List<String> pURIs) throws Exception {
    RepositoryOperationInvocationState state = new RepositoryOperationInvocationState();
    state.setSubjectAssetURIs(pURIs);
    return (RepositoryOperationResultState) sConnection.remote(SERVICE, pOperation, state);
  }

  static Object callEditor(String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote("/atg/remote/assetmanager/editor/service/AssetEditorService", pOperation, pArgs);
  }

  /** Adds a book through the asset editor and returns its asset URI. */
  static String addBook(String pTitle) throws Exception {
    // The same first argument, the title, is passed to createAsset and then to addAsset.
    callEditor("createAsset", pTitle, "/atg/repository/test/TestRepository", "book", null, null, Boolean.FALSE);
    PropertyUpdate title = new PropertyUpdate();
    title.setPropertyName("title");
    title.setPropertyValue(pTitle);
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    // The title update goes in the view with id "general".
    view.setId("general");
    view.setPropertyUpdates(new ArrayList<PropertyUpdate>(List.of(title)));
    AssetEditorReturnState added = (AssetEditorReturnState) callEditor("addAsset", pTitle, new ArrayList<Object>(List.of(view)));
    // The new book's asset URI is read from the editor state that addAsset returns.
    return added.getAssetEditorState().getAsset().getAssetURI();
  }

  /**
   * Flattens each message to "message: details"; a message covering several assets lists their
   * URIs in details, one per line.
   */
  static List<String> messages(RepositoryOperationResultState pResult) {
    List<String> texts = new ArrayList<String>();
    for (DetailMessageState m : pResult.getMessages())
      texts.add(m.getMessage() + ": " + m.getDetails());
    return texts;
  }

  @Test
  void deletesTheBooksAndReportsTheOneThatIsMissing() throws Exception {
    List<String> uris = new ArrayList<String>(List.of(addBook("Doomed One"), addBook("Doomed Two")));
    // The missing URI goes last, so uris holds the two real books at indexes 0 and 1.
    uris.add("atgrep:/TestRepository/book/no-such-book");

    RepositoryOperationResultState result = call("deleteItems", uris);

    List<String> texts = messages(result);
    assertTrue(texts.contains("No such asset.: atgrep:/TestRepository/book/no-such-book"), texts.toString());
    // Both deleted books share one message, in request order, separated by a newline.
    assertTrue(texts.contains("Deleted.: " + uris.get(0) + "\n" + uris.get(1)), texts.toString());
    assertTrue(result.getRefreshInfo().getAssetChangeDetailsMap().get(uris.get(0)).getIsDeleted());
    // Only the two real books get change entries, and neither of them is marked as failed.
    assertEquals(2, result.getRefreshInfo().getAssetChangeDetailsMap().size());
    assertTrue(!result.isFailure());

    // the books are gone: deleting them again finds neither
    List<String> again = messages(call("deleteItems", uris.subList(0, 2)));
    assertEquals(List.of("No such asset.: " + uris.get(0) + "\n" + uris.get(1)), again);
  }
}
