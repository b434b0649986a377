/*
 * Starts a Nucleus once for the class from the main and test configuration layers. It loads a
 * scenario that runs InvokeMethodImpl on each atg.dps.Login message and checks the effect on
 * RecordingTarget's static list. The scenario helper fills in only the method name; the
 * component's dynamo: name and the profileId argument are fixed. The test loads the scenario twice
 * under the same name, first with a method the target has and then with one it lacks.
 */
package atg.eai.framework.action;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.nucleus.servlet.NucleusServlet;
import atg.portal.alert.FrameworkMessage;
import atg.process.ProcessManagerService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A scenario of the scenario manager fires the integration action that invokes a method: on a
 * login, the component found under its dynamo: JNDI name gets the message's profile id as the
 * argument of the named method; a method the component does not have is logged and calls
 * nothing.
 */
public class InvokeMethodTest
{
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    // Called before startNucleus, so the dynamo: naming support is registered before any scenario
    // looks a name up.
    NucleusServlet.addNamingFactoriesAndProtocolHandlers();
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config;src/test/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * pMethod is spliced into the XML unescaped, so it must be plain text without markup characters.
   */
  static String scenario(String pMethod) {
    return "<?xml version=\"1.0\"?>\n"
      + "<!DOCTYPE scenario SYSTEM \"dynamosystemresource:/atg/scenario/definition/sdl.dtd\">\n"
      + "<scenario><segment><event><event-name>atg.dps.Login</event-name></event>"
      + "<action><action-name>" + InvokeMethodImpl.class.getName() + "</action-name>"
      + "<action-param name=\"jndi\">dynamo:/atg/eai/test/Recorder</action-param>"
      + "<action-param name=\"method\">" + pMethod + "</action-param>"
      + "<action-param name=\"arguments\">profileId</action-param></action>"
      + "</segment></scenario>";
  }

  @Test
  public void loginInvokesTheComponentMethod() throws Exception {
    ProcessManagerService manager = (ProcessManagerService) sNucleus.resolveName("/atg/scenario/ScenarioManager");
    MutableRepository profiles = (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    // A new user whose login includes System.nanoTime, so each run gets a login it has not used
    // before.
    MutableRepositoryItem user = profiles.createItem("user");
    user.setPropertyValue("login", "invoke-" + System.nanoTime());
    profiles.addItem(user);
    // sRecorded is static and outlives each call, so it is cleared before each check.
    RecordingTarget.sRecorded.clear();

    manager.loadProcessDefinition("invoke", new ByteArrayInputStream(scenario("record").getBytes(StandardCharsets.UTF_8)));
    // The message carries the new user's id, which the action passes to record as profileId.
    manager.processMessage("atg.dps.Login", new FrameworkMessage(user.getRepositoryId(), "atg.dps.Login"));
    assertTrue(RecordingTarget.sRecorded.contains(user.getRepositoryId()), RecordingTarget.sRecorded.toString());

    RecordingTarget.sRecorded.clear();
    // Reloaded under the same name "invoke". The empty list expected below relies on this
    // definition replacing the one that called record.
    manager.loadProcessDefinition("invoke", new ByteArrayInputStream(scenario("noSuchMethod").getBytes(StandardCharsets.UTF_8)));
    manager.processMessage("atg.dps.Login", new FrameworkMessage(user.getRepositoryId(), "atg.dps.Login"));
    assertTrue(RecordingTarget.sRecorded.isEmpty());
  }
}
