/*
 * Creates books through the asset editor service, then gives them one value in a multi-edit and
 * polls for its report, because the edit runs in the background. All calls share one connection,
 * so the session state that createAsset sets up carries into the addAsset and later calls.
 * multiEdit polls getMultiEditReport up to 100 times at 100 ms intervals, about ten seconds, and
 * fails the test if no report appears. ids turns report details into sorted id lists so the
 * comparison does not depend on the order in which books were processed. pages reads a book's
 * stored value back to show what the edit actually wrote.
 */
package atg.remote.assetmanager.editor.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.multiedit.model.MultiEditReport;
import atg.remote.assetmanager.multiedit.model.MultiEditReportAssetDetailState;
import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Gives several books of the test repository the same new value in one
 * multi-edit, through the started server's message broker: the books are
 * changed in the background and the report lists the changed books and the
 * one that does not exist; a value of the wrong type fails every book.
 */
public class MultiEditRemotingTest
{
  /**
   * Path of the editor service, the only remote destination used here.
   */
  static final String SERVICE = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  /**
   * Repository path given to createAsset and multiEdit; asset URIs use the shorter form
   * "atgrep:/TestRepository/...".
   */
  static final String REPOSITORY = "/atg/repository/test/TestRepository";
  /**
   * Shared by all tests: started once in start and closed in stop.
   */
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    // The same layers as the other remoting tests, without a publishing or upsell layer.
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

  static Object call(String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(SERVICE, pOperation, pArgs);
  }

  /**
   * Wraps one property update in a view update with id "general"; both lists are mutable ArrayList
   * copies of the immutable List.of results.
   */
  static List<Object> updates(String pName, String pValue) {
    PropertyUpdate update = new PropertyUpdate();
    update.setPropertyName(pName);
    update.setPropertyValue(pValue);
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    view.setId("general");
    view.setPropertyUpdates(new ArrayList<PropertyUpdate>(List.of(update)));
    return new ArrayList<Object>(List.of(view));
  }

  static AssetState asset(String pURI) {
    // The display name is set to the URI as well.
    AssetState asset = new AssetState();
    asset.setAssetURI(pURI);
    asset.setDisplayName(pURI);
    return asset;
  }

  static String addBook(String pTitle) throws Exception {
    // Opens a new book under the title as its id; the addAsset call that follows uses the same id
    // to save it with its title.
    call("createAsset", pTitle, REPOSITORY, "book", null, null, Boolean.FALSE);
    AssetEditorReturnState added = (AssetEditorReturnState) call("addAsset", pTitle, updates("title", pTitle));
    // The URI the server assigned; its last path segment is the repository id that id extracts.
    return added.getAssetEditorState().getAsset().getAssetURI();
  }

  static Object pages(String pURI) throws Exception {
    AssetEditorReturnState read = (AssetEditorReturnState) call("getAsset", "check", pURI);
    PropertyCategoryAssetViewState view = (PropertyCategoryAssetViewState) read.getAssetEditorState().getCurrentAssetView();
    // Looks only in the first property category and returns null when pages is not there.
    for (PropertyState ps : view.getPropertyCategoryStates().get(0).getPropertyStates())
      if ("pages".equals(ps.getDescriptor().getPropertyName()))
        return ps.getValue();
    return null;
  }

  /** Starts a multi-edit and waits for its report. */
  static MultiEditReport multiEdit(String pTile, List<String> pURIs, String pPages) throws Exception {
    List<Object> assets = new ArrayList<Object>();
    for (String uri : pURIs)
      assets.add(asset(uri));
    call("multiEdit", "multi-" + pTile, REPOSITORY, "book", pTile, assets, updates("pages", pPages));
    for (int i = 0; i < 100; i++) {
      MultiEditReport report = (MultiEditReport) call("getMultiEditReport", pTile);
      // A null report means the background edit has not finished yet.
      if (report != null)
        return report;
      Thread.sleep(100);
    }
    // Reached after 100 empty polls.
    throw new AssertionError("the multi-edit of " + pTile + " did not end");
  }

  static List<String> ids(List<MultiEditReportAssetDetailState> pDetails) {
    List<String> ids = new ArrayList<String>();
    // A null detail list gives an empty list, so the test can assert "no assets" without a null
    // check.
    if (pDetails != null)
      for (MultiEditReportAssetDetailState d : pDetails)
        ids.add(d.getAssetId());
    java.util.Collections.sort(ids);
    return ids;
  }

  static String id(String pURI) {
    // For example, "atgrep:/TestRepository/book/no-such-book" gives "no-such-book"; a URI with no
    // slash is returned whole, since lastIndexOf gives -1 and the substring then starts at 0.
    return pURI.substring(pURI.lastIndexOf('/') + 1);
  }

  @Test
  void givesSeveralBooksTheSameValue() throws Exception {
    String first = addBook("Multi One");
    String second = addBook("Multi Two");

    // Two real books and one URI that names no book.
    MultiEditReport report = multiEdit("tile-1", List.of(first, second, "atgrep:/TestRepository/book/no-such-book"), "300");

    // The total counts the missing book too: 3, not 2.
    assertEquals(3, report.getNumberTotal());
    List<String> updated = new ArrayList<String>(List.of(id(first), id(second)));
    java.util.Collections.sort(updated);
    assertEquals(updated, ids(report.getUpdatedAssets()));
    assertEquals(List.of("no-such-book"), ids(report.getFailedAssets()));
    // The string "300" is stored as the Integer 300, so the edit converted the value to the
    // property's type.
    assertEquals(Integer.valueOf(300), pages(first));
    assertEquals(Integer.valueOf(300), pages(second));

    // a value that is no whole number changes no book, and says why
    MultiEditReport refused = multiEdit("tile-2", List.of(first), "lots");
    assertEquals(List.of(id(first)), ids(refused.getFailedAssets()));
    // The reason comes from the first report detail of the only failed book.
    String message = refused.getFailedAssets().get(0).getReportDetails().get(0).getMessage();
    assertNotNull(message);
    assertTrue(message.contains("whole number"), message);
    // The failed edit left the value written by the first multi-edit in place.
    assertEquals(Integer.valueOf(300), pages(first));
  }
}
