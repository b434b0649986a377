/*
 * Starts its own server with the versioned layer and a connection given three class-name patterns.
 * The test makes a project and a book over REST, sets the session's project, opens the assets
 * application and adds the book to the project. It then asks getPreviewState for the book several
 * times: the pages are listed as "label=url", a selection made with setPreviewState persists, and
 * sites appear once the fixture has added some. Finally it checks that a missing book gets only
 * the page that needs no asset, and that a string that is not an asset URI gets no pages at all.
 */
package atg.remote.assetmanager.preview.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.common.model.AssetManagerState;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.service.preview.PreviewManager;
import atg.service.preview.PreviewState;
import atg.servlet.TestServer;
import atg.web.service.preview.PreviewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Asks the preview service for the pages a book of the session's project can be previewed on, as
 * the rich client does, on the server started with the versioned layer, in a project made over
 * REST that the book was added to: the book
 * page gets the book's data, the author page (for authors only) is left out, the sites are offered
 * once there are some, a book that does not exist only gets the page that needs no asset, and a
 * string that is no asset URI gets none.
 */
public class PreviewRemotingTest
{
  /**
   * Preview destination, named by its Nucleus path.
   */
  static final String SERVICE = "/atg/remote/assetmanager/editor/service/PreviewManagerService";
  /**
   * Control-center destination that sets the session's project before the preview calls.
   */
  static final String SHELL = "/atg/remote/controlcenter/service/ControlCenterService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/main/config-versioned;src/test/config-remoting");
    sConnection = sServer.connect("atg\\.service\\.preview\\..*", "atg\\.web\\.service\\.preview\\..*", "atg\\.flex\\..*");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  /**
   * Runs a one-argument PreviewFixture method inside the server and casts its result to String.
   */
  static String fixture2(String pMethod, String pArg) throws Exception {
    return (String) sServer.run(PreviewFixture.class, pMethod, pArg);
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  /**
   * Formats each page as label and URL joined by '=', for example "Home page=/preview/index.jsp";
   * the loop throws if getPreviewUrls is null.
   */
  static List<String> urls(PreviewState pState) {
    List<String> urls = new ArrayList<String>();
    for (Object o : pState.getPreviewUrls()) {
      PreviewManager.DisplayablePreviewURL url = (PreviewManager.DisplayablePreviewURL) o;
      urls.add(url.getLabel() + "=" + url.getURL());
    }
    return urls;
  }

  @Test
  void offersTheBookPageWithTheBooksData() throws Exception {
    // ids[0] is the project name without its "epub-" prefix, and ids[1] is the new book's
    // repository id.
    String[] ids = { sServer.post(null, "/bean/atg/epub/project/CreateProject/createProcess",
                          "arg1=preview-edits&arg2=editAndApprove&arg3=assets&arg4=admin").substring("epub-".length()),
                     sServer.post(null, "/repository/atg/repository/test/TestRepository/book", "title=Long Walk") };
    String uri = "atgrep:/TestRepository/book/" + ids[1];
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("project", ids[0]);
    parameters.put("activity", "assets");
    call(SHELL, "initializeControlCenter", parameters);
    // with a preview service the assets application opens with preview offered
    AssetManagerState assets = (AssetManagerState) call(SHELL, "initializeApplication", "assets", new HashMap<String, Object>());
    // Preview must be enabled here, or the rest of the test would be checking a disabled service.
    assertTrue(assets.isPreviewEnabled());
    RepositoryOperationInvocationState add = new RepositoryOperationInvocationState();
    add.setSubjectAssetURIs(new ArrayList<String>(List.of(uri)));
    // The book is added to the session's project before its preview state is requested.
    call("/atg/remote/assetmanager/operations/service/RepositoryOperationService", "addItemsToProject", add);

    PreviewState state = (PreviewState) call(SERVICE, "getPreviewState", uri, false);
    // The book page URL carries the book id, the title with its space encoded as '+' ("Long Walk"
    // becomes "Long+Walk"), and the project.
    String bookPage = "Book page=/preview/book.jsp?bookId=" + ids[1] + "&title=Long+Walk&project=" + ids[0];
    // the default page for an asset comes first; the author page does not suit a book
    assertEquals(List.of(bookPage, "Home page=/preview/index.jsp"), urls(state));
    assertEquals("Book page", ((PreviewManager.DisplayablePreviewURL) state.getSelectedUrl()).getLabel());
    // with no default preview user, the anonymous visitor is the default and comes first
    assertEquals("Anonymous", ((PreviewManager.PreviewUser) state.getPreviewUsers().get(0)).getLabel());

    // the chosen page stays selected for the session
    call(SERVICE, "setPreviewState", "anonymous", "/preview/index.jsp", uri, "Home page", null);
    state = (PreviewState) call(SERVICE, "getPreviewState", uri, false);
    assertEquals("Home page", ((PreviewManager.DisplayablePreviewURL) state.getSelectedUrl()).getLabel());
    // The user passed to setPreviewState is also kept as selected.
    assertEquals("anonymous", ((PreviewManager.PreviewUser) state.getSelectedUser()).getId());

    // with no sites there is no site to choose; with sites, they are offered by name, the first chosen
    assertFalse(state.isSitesEnabled());
    String outlet = fixture2("site", "Outlet");
    String main = fixture2("site", "Main Store");
    state = (PreviewState) call(SERVICE, "getPreviewState", uri, false);
    assertTrue(state.isSitesEnabled());
    List<String> sites = new ArrayList<String>();
    for (Object o : state.getPreviewSites())
      sites.add(((PreviewHelper.PreviewSite) o).getLabel());
    // Sites are listed by name, so "Main Store" comes before "Outlet" even though Outlet was
    // created first.
    assertEquals(List.of("Main Store", "Outlet"), sites);
    // With no site chosen yet, the first site listed is the one selected.
    assertEquals(main, ((PreviewHelper.PreviewSite) state.getSelectedSite()).getId());
    // Choosing Outlet in setPreviewState makes it the selected site on the next request.
    call(SERVICE, "setPreviewState", "anonymous", "/preview/index.jsp", uri, "Home page", outlet);
    state = (PreviewState) call(SERVICE, "getPreviewState", uri, false);
    assertEquals(outlet, ((PreviewHelper.PreviewSite) state.getSelectedSite()).getId());

    // a book that does not exist only gets the pages that need no asset
    state = (PreviewState) call(SERVICE, "getPreviewState", "atgrep:/TestRepository/book/no-such-book", false);
    assertEquals(List.of("Home page=/preview/index.jsp"), urls(state));
    // a string that is no asset URI is refused: no pages at all
    state = (PreviewState) call(SERVICE, "getPreviewState", "no-such-asset", false);
    // The result is null rather than an empty list, which is why urls() is not used here.
    assertNull(state.getPreviewUrls());
  }
}
