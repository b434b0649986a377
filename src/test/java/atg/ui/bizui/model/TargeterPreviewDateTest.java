/*
 * Starts a tools server in J2EE-server mode, creates an HTTP session through the component client
 * and sets preview dates through the targeter agent. sessionDate reads the result on the server
 * side: it takes the session's name context from the session manager by id and walks down the
 * names of the CurrentDate path. It returns null as soon as a step is missing. The order of calls
 * matters: a date set before a session is attached is not kept, and a null date after the second
 * date leaves that second date in place.
 */
package atg.ui.bizui.model;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.GenericContext;
import atg.naming.NameContext;
import atg.nucleus.Nucleus;
import atg.service.util.CurrentDate;
import atg.servlet.ServletUtil;
import atg.servlet.sessiontracking.GenericSessionManager;
import atg.ui.ToolsServer;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.RemoteDevClientImpl;
import atg.ui.component.model.ComponentClient;

import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The date the targeter agent of a tools session sets for previews is kept in the session the
 * tools attached, as that session's CurrentDate; with no session attached it is not kept, and a
 * later call without a date keeps the date set before.
 */
class TargeterPreviewDateTest {

  @TempDir
  static Path sDir;
  static Nucleus sNucleus;
  static int sPort;

  @BeforeAll
  static void startServer() throws Exception {
    sPort = ToolsServer.freePort();
    // the server makes its requests itself, as the hub's server does
    ServletUtil.setDynamoJ2EEServer(true);
    sNucleus = ToolsServer.start(sDir, sPort);
  }

  @AfterAll
  static void stopServer() throws Exception {
    if (sNucleus != null)
      sNucleus.stopService();
  }

  /** The CurrentDate the session pSessionId holds for previews, or null */
  static Date sessionDate(String pSessionId) {
    GenericSessionManager manager =
      (GenericSessionManager) sNucleus.resolveName("/atg/dynamo/servlet/sessiontracking/GenericSessionManager");
    // A session unknown to the manager can give a null context, which the loop below turns into a
    // null result.
    NameContext context = ServletUtil.getSessionNameContext(null, manager.getSession(pSessionId), sNucleus);
    // Each name must lead to a further NameContext. Any other element, or none, ends the lookup
    // with null.
    for (String name : new String[] { "atg", "dynamo", "service", "CurrentDate" }) {
      Object element = (context == null) ? null : context.getElement(name);
      if (!(element instanceof NameContext))
        return null;
      context = (NameContext) element;
    }
    // Reads the CurrentDate element from the last context reached. An absent element gives null on
    // the next line.
    CurrentDate date = (CurrentDate) ((GenericContext) context).getElement("CurrentDate");
    return (date == null) ? null : date.getTimeAsDate();
  }

  @Test
  void keepsThePreviewDateInTheAttachedSession() throws Exception {
    DevClient client = RemoteDevClientImpl.getClient("localhost", sPort, "admin", "admin123");
    try {
      ProjectModel model = new ProjectModel(client);
      TargeterClient targeters = (TargeterClient) model.getTool("targeterClient");
      ComponentClient components = model.getComponentClient();
      // A fixed millisecond instant, so the date read back can be compared exactly with equals.
      Date first = new Date(1700000000000L);

      // no session attached: the date has nowhere to go
      targeters.updateTargetingEnvironment(null, first);

      // A fresh session holds no CurrentDate yet, which is why the first update had nowhere to go.
      String session = components.createHttpSession();
      assertNull(sessionDate(session));
      // Once the session is attached, the agent's next update goes into it.
      components.setAttachedHttpSessionId(session);
      targeters.updateTargetingEnvironment(null, first);
      assertEquals(first, sessionDate(session));

      // a later date replaces it; no date keeps it
      Date second = new Date(1800000000000L);
      targeters.updateTargetingEnvironment(null, second);
      // A null date leaves the date that was already set, so second is still read back.
      targeters.updateTargetingEnvironment(null, null);
      assertEquals(second, sessionDate(session));
    }
    finally {
      client.close();
    }
  }
}
