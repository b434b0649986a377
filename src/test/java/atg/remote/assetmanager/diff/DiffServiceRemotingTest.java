package atg.remote.assetmanager.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.remote.assetmanager.diff.model.DiffProperty;
import atg.remote.assetmanager.diff.model.DiffResult;
import atg.servlet.ServerLauncher;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.RemotingMessage;
import flex.messaging.util.UUIDUtils;
import flex.messaging.validators.ClassDeserializationValidator;

import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Compares, reverts and merges versions of a book with the diff service, as
 * the rich client does, with AMF calls to the server started with the
 * versioned layer (src/test/config-versioned): the session chooses a project
 * and the assets application, and its calls run in the project's workspace.
 */
public class DiffServiceRemotingTest
{
  static final String DIFF = "/atg/remote/assetmanager/diff/DiffService";
  static final String SHELL = "/atg/remote/controlcenter/service/ControlCenterService";
  static Object sServer;
  static Class sFixture;
  static AMFConnection sConnection;

  @BeforeAll
  static void start() throws Exception {
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    System.setProperty("atg.configpath", "src/main/config;src/main/config-server;src/test/config-versioned;src/test/config-remoting");
    sServer = ServerLauncher.startServer(port, "src/main/webapp");
    sFixture = sServer.getClass().getClassLoader().loadClass(VersionFixture.class.getName());
    SerializationContext context = SerializationContext.getSerializationContext();
    ClassDeserializationValidator validator = new ClassDeserializationValidator();
    validator.addAllowClassPattern("flex\\..*");
    validator.addAllowClassPattern("java\\..*");
    validator.addAllowClassPattern("atg\\.remote\\..*\\.model\\..*");
    context.setDeserializationValidator(validator);
    sConnection = new AMFConnection();
    sConnection.connect("http://localhost:" + port + "/messagebroker/amf", context);
  }

  @AfterAll
  static void stop() throws Exception {
    if (sConnection != null)
      sConnection.close();
    if (sServer != null)
      ServerLauncher.stopServer(sServer);
  }

  /** Runs a step of VersionFixture in the server, with the server's classes. */
  static Object fixture(String pMethod, String... pArgs) throws Exception {
    Class[] types = new Class[pArgs.length];
    java.util.Arrays.fill(types, String.class);
    // components the step resolves first are made by the server's class loader
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    thread.setContextClassLoader(sFixture.getClassLoader());
    try {
      return sFixture.getMethod(pMethod, types).invoke(null, (Object[]) pArgs);
    }
    catch (InvocationTargetException e) {
      throw (Exception) e.getCause();
    }
    finally {
      thread.setContextClassLoader(old);
    }
  }

  static Object call(String pDestination, String pOperation, Object... pArgs) throws Exception {
    RemotingMessage message = new RemotingMessage();
    message.setDestination(pDestination);
    message.setOperation(pOperation);
    message.setBody(pArgs);
    message.setMessageId(UUIDUtils.createUUID());
    message.setHeader("DSEndpoint", "my-amf");
    return ((AcknowledgeMessage) sConnection.call(null, message)).getBody();
  }

  static DiffResult perform(String pURI, String pType, Map<String, String> pData) throws Exception {
    return (DiffResult) call(DIFF, "performOperation", pURI, pType, pData);
  }

  static DiffProperty property(List<DiffProperty> pProperties, String pName) {
    for (DiffProperty p : pProperties)
      if (pName.equals(p.getName()))
        return p;
    return null;
  }

  static Object value(DiffProperty pProperty, String pVersion) {
    return pProperty.getVersions().get(pVersion).getValue();
  }

  @Test
  void comparesRevertsAndMergesTheVersionsOfABook() throws Exception {
    String[] ids = ((String) fixture("bookInProject", "Versions", "spring-edits")).split(" ");
    String project = ids[0], book = ids[1];
    String uri = "atgrep:/TestRepository/book/" + book;
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("project", project);
    parameters.put("activity", "assets");
    call(SHELL, "initializeControlCenter", parameters);
    call(SHELL, "initializeApplication", "assets", new HashMap<String, Object>());

    // compare: the title changed in the project, from the checked-in version
    fixture("setTitle", book, "Versions, 2nd ed.");
    DiffResult diff = perform(uri, "DIFF", null);
    assertNull(diff.getFault(), diff.getFault() == null ? null : diff.getFault().getFaultClass() + ": " + diff.getFault().getMessage());
    DiffProperty title = property(diff.getData().getChanges(), "title");
    assertNotNull(title, String.valueOf(diff.getData().getChanges()));
    assertEquals("Versions", value(title, "ORIGINAL"));
    assertEquals("Versions, 2nd ed.", value(title, "LOCAL"));
    assertTrue(diff.getData().getConflicts().isEmpty());
    assertTrue(diff.getData().getUpToDate());
    assertEquals("modified", diff.getData().getStatus());

    // revert: the title is the checked-in one again, and no longer a change
    Map<String, String> revert = new HashMap<String, String>();
    revert.put("title", "HEAD");
    DiffResult reverted = perform(uri, "REVERT", revert);
    assertNull(reverted.getFault());
    assertEquals("Versions", fixture("title", book));
    assertNull(property(reverted.getData().getChanges(), "title"));

    // another project checks in a title first, then this project changes it too: a conflict
    fixture("checkInFromOtherProject", book, "Versions (revised)", "autumn-edits");
    fixture("setTitle", book, "Versions, spring ed.");
    DiffResult conflict = perform(uri, "DIFF", null);
    assertFalse(conflict.getData().getUpToDate());
    DiffProperty conflicting = property(conflict.getData().getConflicts(), "title");
    assertNotNull(conflicting, String.valueOf(conflict.getData().getConflicts()));
    assertEquals("Versions", value(conflicting, "ORIGINAL"));
    assertEquals("Versions (revised)", value(conflicting, "HEAD"));
    assertEquals("Versions, spring ed.", value(conflicting, "LOCAL"));

    // a merge that does not say how many conflicts the user saw is refused, and changes nothing
    Map<String, String> noCount = new HashMap<String, String>();
    noCount.put("title", "HEAD");
    DiffResult refused = perform(uri, "MERGE", noCount);
    assertNotNull(refused.getFault());
    assertNull(refused.getData());
    assertEquals("Versions, spring ed.", fixture("title", book));

    // merge: take the other project's title; the conflict is resolved and the book up to date
    Map<String, String> merge = new HashMap<String, String>();
    merge.put("title", "HEAD");
    merge.put("conflictCount", "1");
    DiffResult merged = perform(uri, "MERGE", merge);
    assertNull(merged.getFault());
    assertEquals("Versions (revised)", fixture("title", book));
    assertTrue(merged.getData().getUpToDate());
    assertNull(property(merged.getData().getConflicts(), "title"));
    assertEquals("Versions (revised)", fixture("checkedInTitle", book));

    // an operation the service does not know is a fault
    DiffResult unknown = perform(uri, "COMPARE", null);
    assertEquals(IllegalStateException.class.getName(), unknown.getFault().getFaultClass());
  }
}
