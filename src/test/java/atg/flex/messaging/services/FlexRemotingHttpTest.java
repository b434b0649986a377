package atg.flex.messaging.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.flex.service.RemoteOperationException;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.model.ControlCenterState;
import atg.servlet.ServerLauncher;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ClientStatusException;
import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.RemotingMessage;
import flex.messaging.util.UUIDUtils;
import flex.messaging.validators.ClassDeserializationValidator;

import java.net.ServerSocket;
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
  static Object sServer;
  static int sPort;

  @BeforeAll
  static void start() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      sPort = s.getLocalPort();
    }
    System.setProperty("atg.configpath", "src/main/config;src/main/config-server;src/test/config-remoting");
    sServer = ServerLauncher.startServer(sPort, "src/main/webapp");
  }

  @AfterAll
  static void stop() throws Exception {
    if (sServer != null)
      ServerLauncher.stopServer(sServer);
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    AMFConnection connection = new AMFConnection();
    // The replies carry the services' model classes, which this client may build.
    SerializationContext context = SerializationContext.getSerializationContext();
    ClassDeserializationValidator validator = new ClassDeserializationValidator();
    validator.addAllowClassPattern("flex\\..*");
    validator.addAllowClassPattern("java\\..*");
    validator.addAllowClassPattern("atg\\.remote\\..*\\.model\\..*");
    context.setDeserializationValidator(validator);
    connection.connect("http://localhost:" + sPort + "/messagebroker/amf", context);
    try {
      RemotingMessage message = new RemotingMessage();
      message.setDestination(pDestination);
      message.setOperation(pOperation);
      message.setBody(pArgs);
      message.setMessageId(UUIDUtils.createUUID());
      message.setHeader("DSEndpoint", "my-amf");
      return connection.call(null, message);
    }
    finally {
      connection.close();
    }
  }

  @Test
  void echoServiceAnswersAnAnonymousCaller() throws Exception {
    Object reply = call("/atg/flex/service/EchoService", "echo", "hello");
    assertTrue(reply instanceof AcknowledgeMessage, String.valueOf(reply));
    assertEquals("hello", ((AcknowledgeMessage) reply).getBody());
  }

  @Test
  void methodNotAllowedForAnonymousCallerFails() throws Exception {
    // The fault carries the adapter's RemoteOperationException, which this
    // client cannot rebuild (no public no-argument constructor): the AMF
    // client reports that instead of the fault text.
    ClientStatusException e = assertThrows(ClientStatusException.class,
      () -> call("/atg/flex/service/EchoService", "getAbsoluteName"));
    assertTrue(e.toString().contains(RemoteOperationException.class.getName()), e.toString());
  }

  @Test
  void controlCenterListsTheApplicationsAnAnonymousUserMayOpen() throws Exception {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("direction", "horizontal");
    Object reply = call("/atg/remote/controlcenter/service/ControlCenterService", "initializeControlCenter", params);
    assertTrue(reply instanceof AcknowledgeMessage, String.valueOf(reply));
    ControlCenterState state = (ControlCenterState) ((AcknowledgeMessage) reply).getBody();
    assertEquals("horizontal", state.getDirection());
    assertEquals(2, state.getMaxWorkareas());
    List<String> ids = new ArrayList<String>();
    for (ApplicationState app : state.getApplications())
      ids.add(app.getApplicationId());
    // "administration" has an access control list that an anonymous user does not pass
    assertEquals(Arrays.asList("home", "assets"), ids);
    assertEquals("home", state.getSelectedApplication().getApplicationId());
    assertEquals("/assets?view=browse", state.getApplications().get(1).getApplicationURL());
  }
}
