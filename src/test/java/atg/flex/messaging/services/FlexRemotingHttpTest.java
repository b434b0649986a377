/*
 * Calls remoting destinations with the AMF client against a server with an extra test
 * configuration layer. Each call opens and closes its own connection, so no session or login
 * carries over and every call is anonymous. The tests cover an allowed call, a refused call whose
 * fault the client cannot rebuild, and the control center list of applications an anonymous user
 * may open.
 */
package atg.flex.messaging.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.flex.service.RemoteOperationException;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.model.ControlCenterState;
import atg.servlet.TestServer;

import flex.messaging.io.amf.client.exceptions.ClientStatusException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the server and calls a remoting destination through the message
 * broker with the AMF client: FlexBootstrapService hands the broker to
 * /atg/flex/messaging/services/FlexMessagingService, which turns each path of
 * FlexDestinationRegistry.defaultServicePaths into a destination whose calls
 * TransactionalJavaAdapter runs on the Nucleus component.
 */
public class FlexRemotingHttpTest
{
  static TestServer sServer;

  @BeforeAll
  static void start() throws Exception {
    // The test layer is listed last among the configuration roots.
    sServer = new TestServer("src/main/config;src/main/config-server;src/test/config-remoting");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      sServer.stop();
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    // The replies carry the services' model classes, which this client may build.
    TestServer.Connection connection = sServer.connect();
    try {
      // The connection is closed in finally even when the remote call throws, which the refused
      // call test relies on.
      return connection.remote(pDestination, pOperation, pArgs);
    }
    finally {
      connection.close();
    }
  }

  @Test
  void echoServiceAnswersAnAnonymousCaller() throws Exception {
    // The echo operation returns its argument unchanged.
    assertEquals("hello", call("/atg/flex/service/EchoService", "echo", "hello"));
  }

  @Test
  void methodNotAllowedForAnonymousCallerFails() throws Exception {
    // The fault carries the adapter's RemoteOperationException, which this
    // client cannot rebuild (no public no-argument constructor): the AMF
    // client reports that instead of the fault text.
    ClientStatusException e = assertThrows(ClientStatusException.class,
      () -> call("/atg/flex/service/EchoService", "getAbsoluteName"));
    // Only the exception text is checked, and it carries the name of the class that could not be
    // built.
    assertTrue(e.toString().contains(RemoteOperationException.class.getName()), e.toString());
  }

  @Test
  void controlCenterListsTheApplicationsAnAnonymousUserMayOpen() throws Exception {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("direction", "horizontal");
    // The map is sent as the operation's only argument.
    ControlCenterState state = (ControlCenterState) call("/atg/remote/controlcenter/service/ControlCenterService", "initializeControlCenter", params);
    assertEquals("horizontal", state.getDirection());
    assertEquals(2, state.getMaxWorkareas());
    List<String> ids = new ArrayList<String>();
    for (ApplicationState app : state.getApplications())
      ids.add(app.getApplicationId());
    // "administration" has an access control list that an anonymous user does not pass
    assertEquals(Arrays.asList("home", "assets"), ids);
    assertEquals("home", state.getSelectedApplication().getApplicationId());
    // The second listed application is assets, and its URL keeps its query string.
    assertEquals("/assets?view=browse", state.getApplications().get(1).getApplicationURL());
  }
}
