/*
 * Three tests share one server and connection, making books and users through the asset editor's
 * createAsset and addAsset pair before searching them. A find context comes either from the
 * navigator state factory, given an asset selector, or from openFind, given a provider path or
 * null. findAssets then searches within that context by asset type, criterion name and text,
 * starting at result 0. Results are compared by display name. Faults arrive as
 * ServerStatusException, whose ErrorMessage faultString names the problem; the aliases registered
 * in start let its causes be read.
 */
package atg.remote.assetmanager.find.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.find.model.FindState;
import atg.remote.assetmanager.find.model.SearchResultItemState;
import atg.remote.assetmanager.find.model.SearchResultListPageState;
import atg.remote.assetmanager.selector.model.AssetSelectorConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.servlet.TestServer;

import flex.messaging.io.ClassAliasRegistry;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;
import flex.messaging.messages.ErrorMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Finds assets through the message broker of the started server as the rich
 * client does: makes books through the asset editor, opens the find tab of an
 * asset selector and searches the books by the filter-text and id-or-name
 * criteria of the find expression model.
 */
public class FindServiceRemotingTest
{
  static final String FIND = "/atg/remote/assetmanager/find/service/FindService";
  static final String NAV = "/atg/remote/assetmanager/find/service/FindNavStateFactory";
  static final String EDITOR = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static final String REPOSITORY = "/atg/repository/test/TestRepository";
  /**
   * Type id in the form of repository path, colon and item type, as the selector and findAssets
   * expect.
   */
  static final String BOOK = REPOSITORY + ":book";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
    // the fault's causes have no public no-argument constructor: read them as maps
    ClassAliasRegistry.getRegistry().registerAlias(FindException.class.getName(), "java.util.HashMap");
    ClassAliasRegistry.getRegistry().registerAlias("atg.flex.service.RemoteOperationException", "java.util.HashMap");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  static String makeBook(String pTitle) throws Exception {
    // Opens a new book under the title as its id; addAsset with the same id saves it.
    call(EDITOR, "createAsset", pTitle, REPOSITORY, "book", null, null, Boolean.FALSE);
    PropertyUpdate title = new PropertyUpdate();
    title.setPropertyName("title");
    title.setPropertyValue(pTitle);
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    view.setId("general");
    view.setPropertyUpdates(new ArrayList<PropertyUpdate>(List.of(title)));
    AssetEditorReturnState added = (AssetEditorReturnState) call(EDITOR, "addAsset", pTitle, new ArrayList<Object>(List.of(view)));
    return added.getAssetEditorState().getAsset().getAssetURI();
  }

  static List<String> names(SearchResultListPageState pPage) {
    // Display names in the order the service returned them.
    return pPage.getResultItems().stream().map(SearchResultItemState::getAssetDisplayName).collect(Collectors.toList());
  }

  @Test
  void findsTheBooksMadeByTheirNameOrId() throws Exception {
    makeBook("Find Me Quickly");
    String slow = makeBook("Find Me Slowly");
    makeBook("Unrelated");

    AssetSelectorConfiguration config = new AssetSelectorConfiguration();
    // Restricts the selector to books, so the find tab offers exactly one searchable type.
    config.setAssetTypes(new String[] { BOOK });
    AssetSelectorState selector = new AssetSelectorState();
    selector.setConfig(config);
    // The second argument is passed as null.
    FindState state = (FindState) call(NAV, "getAssetNavigatorState", selector, null);
    assertEquals(BOOK, state.getSelectedAssetTypeId());
    assertEquals(1, state.getSearchableTypes().size());
    // books may be created from the find tab of books
    assertEquals("book", state.getToolbarState().getCreateMenuState().getCreatableTypeStates().get(0).getTypeName());

    // The find context id ties the search to this selector's context; "find me" matches the first
    // two titles but not "Unrelated".
    SearchResultListPageState page = (SearchResultListPageState) call(FIND, "findAssets",
      state.getFindContextId(), BOOK, "filterText", "find me", 0);
    assertEquals(List.of("Find Me Quickly", "Find Me Slowly"), names(page));
    // The total count agrees with the two items on the page.
    assertEquals(2, page.getTotalCount());

    // The repository id is the last segment of the asset URI.
    String slowId = slow.substring(slow.lastIndexOf('/') + 1);
    // Two comma-separated terms: "unrel" matches Unrelated by name and slowId matches the slow
    // book by id. containsAll lets any other matching assets appear too.
    page = (SearchResultListPageState) call(FIND, "findAssets", state.getFindContextId(), BOOK, "idOrName", "unrel, " + slowId, 0);
    assertTrue(names(page).containsAll(List.of("Find Me Slowly", "Unrelated")), names(page).toString());
  }

  @Test
  void theProfileFindFiltersUsersByTheirLastNameOnly() throws Exception {
    String profiles = "/atg/userprofiling/ProfileAdapterRepository";
    // "brook" occurs in nadia's last name and in brooke's login, so the result shows which field
    // the filter searches.
    for (String[] user : new String[][] { { "nadia", "Brookfield" }, { "brooke", "Lamar" } }) {
      call(EDITOR, "createAsset", user[0], profiles, "user", null, null, Boolean.FALSE);
      List<PropertyUpdate> updates = new ArrayList<PropertyUpdate>();
      for (String[] p : new String[][] { { "login", user[0] }, { "lastName", user[1] } }) {
        PropertyUpdate u = new PropertyUpdate();
        u.setPropertyName(p[0]);
        u.setPropertyValue(p[1]);
        updates.add(u);
      }
      PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
      view.setId("general");
      view.setPropertyUpdates(updates);
      call(EDITOR, "addAsset", user[0], new ArrayList<Object>(List.of(view)));
    }
    // Opens a find with the profile provider instead of a selector.
    FindState state = (FindState) call(FIND, "openFind", "/atg/remote/userprofiling/find/service/ProfileFindServiceProvider");
    // the filter text of the profile find looks in the last name, not in the login
    SearchResultListPageState page = (SearchResultListPageState) call(FIND, "findAssets",
      state.getFindContextId(), profiles + ":user", "filterText", "brook", 0);
    // Only nadia matches, so the login brooke was not searched; the display name compared here is
    // the login.
    assertEquals(List.of("nadia"), names(page));
  }

  @Test
  void anUnknownCriterionIsRefused() throws Exception {
    // The cast passes one null argument; without it, the null would be taken as the whole varargs
    // array.
    FindState state = (FindState) call(FIND, "openFind", (Object) null);
    ServerStatusException e = assertThrows(ServerStatusException.class,
      () -> call(FIND, "findAssets", state.getFindContextId(), BOOK, "byIsbn", "1", 0));
    String fault = ((ErrorMessage) e.getData()).faultString;
    // The fault text names the unknown criterion.
    assertTrue(fault.contains("Unknown criterion byIsbn"), fault);
  }
}
