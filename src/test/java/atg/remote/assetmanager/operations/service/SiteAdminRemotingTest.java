/*
 * Starts its own server, without the versioned layer, and administers sites through the
 * SiteAdminRepositoryOperationService destination. Sites are made with the asset editor from
 * name/value pairs. Each operation is one customOperation call, with the operation's name passed
 * under "operationName" in the additional parameters. One test enables two sites, then disables
 * the one the other site sends its visitors to when it is down. The other test enables a site
 * together with a site group created inside the server and expects only the site to be reported.
 */
package atg.remote.assetmanager.operations.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.common.model.DetailMessageState;
import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Site administration through the started server's message broker: two
 * sites made with the asset editor are enabled in one call; disabling the
 * site whose address the other site sends its visitors to when it is down
 * succeeds with a warning that names the other site; a site group that may
 * not be deleted, met after a site that was enabled, is left out.
 */
public class SiteAdminRemotingTest
{
  /**
   * Destination of the site operations; the operation's name travels as a parameter.
   */
  static final String SERVICE = "/atg/remote/assetmanager/operations/service/SiteAdminRepositoryOperationService";
  /**
   * Asset editor destination used to create the sites.
   */
  static final String EDITOR = "/atg/remote/assetmanager/editor/service/AssetEditorService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    // Null checks keep stop from throwing when start failed before assigning a field.
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  /** Adds a site through the asset editor and returns its asset URI. */
  static String addSite(String... pNamesAndValues) throws Exception {
    List<PropertyUpdate> list = new ArrayList<PropertyUpdate>();
    // Arguments are read in name/value pairs, so their count must be even; an odd count throws
    // when pNamesAndValues[i + 1] is read.
    for (int i = 0; i < pNamesAndValues.length; i += 2) {
      PropertyUpdate u = new PropertyUpdate();
      u.setPropertyName(pNamesAndValues[i]);
      u.setPropertyValue(pNamesAndValues[i + 1]);
      list.add(u);
    }
    PropertyEditorAssetViewUpdate view = new PropertyEditorAssetViewUpdate();
    view.setId("general");
    view.setPropertyUpdates(list);
    // The first value is passed to both editor calls: "Shop A" for addSite("name", "Shop A", ...),
    // so callers put the name pair first.
    String uid = pNamesAndValues[1];
    call(EDITOR, "createAsset", uid, "/atg/multisite/SiteRepository", "siteConfiguration", null, null, Boolean.FALSE);
    AssetEditorReturnState added = (AssetEditorReturnState) call(EDITOR, "addAsset", uid, new ArrayList<Object>(List.of(view)));
    // Fails with the editor's own messages if it rejected any property.
    assertTrue(added.getErrorState().getSpecificMessages().isEmpty(), String.valueOf(added.getErrorState().getSpecificMessages()));
    return added.getAssetEditorState().getAsset().getAssetURI();
  }

  /**
   * Returns the operation's messages, for example a single "Enabled." whose details list the
   * enabled URIs.
   */
  static List<DetailMessageState> operation(String pName, String... pURIs) throws Exception {
    RepositoryOperationInvocationState state = new RepositoryOperationInvocationState();
    state.setSubjectAssetURIs(new ArrayList<String>(List.of(pURIs)));
    Map<String, String> parameters = new HashMap<String, String>();
    // The same destination method serves "enable" and "disable"; the choice is made only by this
    // parameter.
    parameters.put("operationName", pName);
    state.setAdditionalParameters(parameters);
    return ((RepositoryOperationResultState) call(SERVICE, "customOperation", state)).getMessages();
  }

  @Test
  void enablesSitesAndWarnsWhenADisabledSiteIsAnotherSitesRedirect() throws Exception {
    String shopA = addSite("name", "Shop A", "productionURL", "/shopA");
    // Shop B's siteDownURL "/shopA" equals Shop A's productionURL, which is what later produces
    // the warning.
    String shopB = addSite("name", "Shop B", "productionURL", "/shopB", "siteDownURL", "/shopA");

    List<DetailMessageState> enabled = operation("enable", shopA, shopB);
    // Both sites share one message, with their URIs in request order separated by a newline.
    assertEquals(1, enabled.size());
    assertEquals("Enabled.", enabled.get(0).getMessage());
    assertEquals(shopA + "\n" + shopB, enabled.get(0).getDetails());

    List<DetailMessageState> disabled = operation("disable", shopA);
    assertEquals(1, disabled.size());
    // The disable still goes through and is reported as a warning rather than as a failure.
    assertEquals(DetailMessageState.MESSAGE_TYPE_WARNING, disabled.get(0).getMessageType());
    String warning = disabled.get(0).getMessage();
    // The warning names the disabled site by name, not by URI, followed by the site that redirects
    // to it.
    assertTrue(warning.startsWith("Disabled Shop A; its production URL is a redirect URL of"), warning);
    assertTrue(warning.contains("Shop B"), warning);
  }

  @Test
  void aSiteGroupThatFailsThePreCheckAfterAnEnabledSiteIsLeftOut() throws Exception {
    String shopC = addSite("name", "Shop C", "productionURL", "/shopC");
    // The group is created inside the server and holds Shop C; its asset URI comes back.
    String group = (String) sServer.run(OperationFixture.class, "siteGroupOf", shopC);

    List<DetailMessageState> enabled = operation("enable", shopC, group);
    // One message whose details name only Shop C: the group is left out, and no message is added
    // for it.
    assertEquals(1, enabled.size());
    assertEquals("Enabled.", enabled.get(0).getMessage());
    assertEquals(shopC, enabled.get(0).getDetails());
  }
}
