/*
 * Starts a Nucleus from the main configuration alone and calls its scenario manager directly. The
 * int that processMessage returns is checked as 0 where nothing should run and 1 where the welcome
 * scenario acts once, so counts before and after loading the sample SDL file show which messages
 * match. Both tests share the one Nucleus and manager; the refused scenario is loaded under its
 * own name "bad", so it leaves the welcome scenario alone whichever test runs first.
 */
package atg.process;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.portal.alert.FrameworkMessage;
import atg.process.definition.PDLParseException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.scenario.ScenarioManagerService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The scenario manager of src/main/config runs no scenario on a login; once it loads the tests'
 * sample SDL scenario (converted to PDL by the shipped stylesheet), a login message for a profile
 * runs its action for that profile;
 * a scenario naming an event that the message registry does not know is refused.
 */
public class ScenarioManagerServiceTest
{
  static Nucleus sNucleus;
  static ScenarioManagerService sManager;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
    sManager = (ScenarioManagerService) sNucleus.resolveName("/atg/scenario/ScenarioManager");
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void loginRunsScenarioActionForProfile() throws Exception {
    MutableRepository profiles =
      (MutableRepository) sNucleus.resolveName("/atg/userprofiling/ProfileAdapterRepository");
    MutableRepositoryItem user = profiles.createItem("user");
    // The nanoTime suffix keeps the login distinct from users made by earlier runs against the
    // same repository.
    user.setPropertyValue("login", "scenario-" + System.nanoTime());
    profiles.addItem(user);
    String id = user.getRepositoryId();
    // A fresh profile has no value here, so a Double found later can only come from the scenario's
    // action.
    assertNull(profiles.getItem(id, "user").getPropertyValue("orderPriceLimit"));
    // the main configuration runs no scenario on a login; the test loads the sample
    assertEquals(0, sManager.processMessage("atg.dps.Login", new FrameworkMessage(id, "atg.dps.Login")));
    // Loading only after the first login is what makes that login count 0 and the login below
    // count 1.
    sManager.loadProcessDefinitionFile("src/test/config/atg/scenario/test/welcome.sdl");

    // The welcome scenario does not act on a logout, nor on a login whose profile id does not
    // exist.
    assertEquals(0, sManager.processMessage("atg.dps.Logout", new FrameworkMessage(id, "atg.dps.Logout")));
    assertEquals(0, sManager.processMessage("atg.dps.Login", new FrameworkMessage("no-such-profile", "atg.dps.Login")));
    assertEquals(1, sManager.processMessage("atg.dps.Login", new FrameworkMessage(id, "atg.dps.Login")));

    Object value = profiles.getItem(id, "user").getPropertyValue("orderPriceLimit");
    // Only the type and the range [0, 1) are checked, not an exact value.
    assertTrue(value instanceof Double, "not set: " + value);
    double d = ((Double) value).doubleValue();
    assertTrue(d >= 0 && d < 1);
    // The cross-reference lists the event the scenario waits for as "event:" followed by the
    // message type.
    assertEquals("event:atg.dps.Login", sManager.getXrefItems("welcome")[0].toString());
  }

  @Test
  public void unknownEventIsRefused() {
    String sdl = "<?xml version=\"1.0\"?>\n"
      + "<!DOCTYPE scenario SYSTEM \"dynamosystemresource:/atg/scenario/definition/sdl.dtd\">\n"
      + "<scenario><segment><event><event-name>atg.dps.NoSuchEvent</event-name></event>"
      + "<action><action-name>setRandom</action-name>"
      + "<action-param name=\"modified\">subject.orderPriceLimit</action-param></action>"
      + "</segment></scenario>";
    // The refusal is a ProcessException that is not a PDLParseException, so the SDL itself
    // converts and parses and it is the unknown event that stops the load.
    ProcessException e = assertThrows(ProcessException.class, () ->
      sManager.loadProcessDefinition("bad", new ByteArrayInputStream(sdl.getBytes(StandardCharsets.UTF_8))));
    assertTrue(e.getMessage().contains("atg.dps.NoSuchEvent"), e.getMessage());
    assertFalse(e instanceof PDLParseException);
    // A refused scenario is not registered under its name.
    assertNull(sManager.getProcessDefinition("bad"));
  }
}
