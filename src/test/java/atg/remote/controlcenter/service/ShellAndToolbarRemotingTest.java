/*
 * Checks over a remoting connection to a test server that the shell initializes the assets
 * application with its configured panes, and that the find tab's toolbar carries the sort options.
 * One server and one connection are shared by every test in the class. They are started once
 * before all tests and closed once after them, and every remote call goes through the call helper.
 */
package atg.remote.controlcenter.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import atg.remote.assetmanager.common.model.AssetManagerState;
import atg.remote.assetmanager.find.model.FindState;
import atg.remote.assetmanager.toolbar.model.SortMenuSortOptionsState;
import atg.remote.assetmanager.toolbar.model.ToolbarElementState;
import atg.remote.controlcenter.model.ControlCenterState;
import atg.servlet.TestServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shell launches the assets application as the rich client does: the application's
 * initializer gives the panes of applications.xml's configuration, an unknown application gives
 * nothing; the find tab's toolbar has the sort options of toolbar.xml and not the operation menu,
 * which toolbar.xml scopes to the browse pane.
 */
public class ShellAndToolbarRemotingTest
{
  /**
   * Destination names for the shell service and the find service, used as the first argument of
   * call.
   */
  static final String SHELL = "/atg/remote/controlcenter/service/ControlCenterService";
  static final String FIND = "/atg/remote/assetmanager/find/service/FindService";
  static TestServer sServer;
  static TestServer.Connection sConnection;

  @BeforeAll
  static void start() throws Exception {
    // The server config joins the main, server and test remoting layers.
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
    sConnection = sServer.connect();
  }

  @AfterAll
  static void stop() throws Exception {
    // Each is checked for null because start may have failed before assigning it.
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      sServer.stop();
  }

  /**
   * pArgs is forwarded as the argument list of the named operation on the destination.
   */
  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    return sConnection.remote(pDestination, pOperation, pArgs);
  }

  @Test
  void theShellLaunchesTheAssetsApplicationWithItsPanes() throws Exception {
    // The application parameter selects which application the shell opens as selected.
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("application", "assets");
    ControlCenterState shell = (ControlCenterState) call(SHELL, "initializeControlCenter", parameters);
    assertEquals("assets", shell.getSelectedApplication().getApplicationId());

    // Initializing the application is a second call, made after the shell has been initialized.
    AssetManagerState assets = (AssetManagerState) call(SHELL, "initializeApplication", "assets", new HashMap<String, Object>());
    assertEquals("assets", assets.getApplicationId());
    // Both sides are copied into TreeSets, so the check ignores the order of the pane keys.
    assertEquals(new TreeSet<String>(List.of("leftPane", "rightPane")), new TreeSet<String>(assets.getPanes().keySet()));
    assertEquals("Browse", assets.getPanes().get("leftPane").getDisplayName());
    assertEquals("assets", assets.getPanes().get("rightPane").getParentId());
    // the server offers no preview service
    assertFalse(assets.isPreviewEnabled());

    // an application the shell does not know opens with nothing
    assertNull(call(SHELL, "initializeApplication", "no-such-application", new HashMap<String, Object>()));
  }

  @Test
  void theFindTabsToolbarHasTheSortOptionsButNotTheBrowsePanesMenu() throws Exception {
    // The cast to Object passes one null argument; a bare null would make the varargs array itself
    // null.
    FindState find = (FindState) call(FIND, "openFind", (Object) null);
    SortMenuSortOptionsState sort = find.getToolbarState().getSortMenuState().getSortOptionsState();
    List<String> options = new ArrayList<String>();
    // Each option is written as id=label, so one list compare checks ids, labels and their order.
    for (ToolbarElementState e : sort.getSortOptionStates())
      options.add(e.getId() + "=" + e.getLabel());
    assertEquals(List.of("name=Name", "id=Id"), options);
    assertEquals("Sort by", sort.getSortOptionsHeader());
    // The test expects the first option, index 0, to be current and the sort direction to be 1.
    assertEquals(0, sort.getCurrentSortIndex());
    assertEquals(1, sort.getCurrentSortDirection());
    assertNull(find.getToolbarState().getOperationMenuState());
  }
}
