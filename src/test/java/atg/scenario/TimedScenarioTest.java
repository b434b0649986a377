/*
 * Loads SDL scenarios built from a template into the ScenarioManager and drives its timers by hand
 * with runDueTimers at fixed times, counting how often RecordingAction runs. The second test
 * instead shortens the manager's own timer check interval and waits for that timer to fire.
 * RecordingAction keeps each firing in a static list, which both tests share, so each test clears
 * it before counting. Loading a definition under an existing name replaces it: the reloaded
 * definition no longer fires. Each test removes its definition at the end.
 */
package atg.scenario;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.process.ProcessExecutionContext;
import atg.process.ProcessManagerService;
import atg.process.action.ActionImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A scenario whose segment starts at a time (every day at 09:30 from 1 December 2026) is converted
 * by the scenario manager of src/main/config and fires its action once for each day's 09:30, not
 * before it and not twice for the same day; a time that is not a date is reported and never fires.
 * The manager's own timer fires a time that is due without being asked.
 */
public class TimedScenarioTest
{
  /** Records the moments it was fired for */
  public static class RecordingAction extends ActionImpl {
    /**
     * Static because the manager builds the action itself from the class name in the scenario, so
     * the test never holds the instance.
     */
    static List<Date> sFired = new ArrayList<Date>();
    protected void executeAction(ProcessExecutionContext pContext) {
      // For a timed segment the context's message is the Date that fell due, not the moment the
      // timer ran.
      sFired.add((Date) pContext.getMessage());
    }
  }

  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  static String scenario(String pDate) {
    return scenario(pDate, "09:30", "true");
  }

  /**
   * pDate and pTime fill a date-time pattern, and pRecurring says whether it repeats. The action
   * is RecordingAction, named by its class.
   */
  static String scenario(String pDate, String pTime, String pRecurring) {
    return "<?xml version=\"1.0\"?>\n"
      + "<!DOCTYPE scenario SYSTEM \"dynamosystemresource:/atg/scenario/definition/sdl.dtd\">\n"
      + "<scenario><segment name=\"morning\"><time recurring=\"" + pRecurring + "\"><date-time-pattern>"
      + "<time-of-day>" + pTime + "</time-of-day><date>" + pDate + "</date></date-time-pattern></time>"
      + "<action><action-name>" + RecordingAction.class.getName() + "</action-name></action>"
      + "</segment></scenario>";
  }

  static long at(String pWhen) throws Exception {
    // Parsed in the JVM's default time zone.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(pWhen).getTime();
  }

  @Test
  public void timedSegmentFiresOnceADay() throws Exception {
    ProcessManagerService manager = (ProcessManagerService) sNucleus.resolveName("/atg/scenario/ScenarioManager");
    manager.loadProcessDefinition("morning", new ByteArrayInputStream(scenario("2026-12-01").getBytes(StandardCharsets.UTF_8)));
    RecordingAction.sFired.clear();

    // Before 09:30 nothing is due. A minute after 09:30 the first day's time fires once, and later
    // that same day nothing fires again.
    assertEquals(0, manager.runDueTimers(at("2026-12-01 09:29")));
    assertEquals(1, manager.runDueTimers(at("2026-12-01 09:31")));
    assertEquals(0, manager.runDueTimers(at("2026-12-01 18:00")));
    // Two days later a single run fires once, for that day's 09:30 only. The day in between is not
    // made up, so the list ends with 2 entries.
    assertEquals(1, manager.runDueTimers(at("2026-12-03 10:00")));
    assertEquals(2, RecordingAction.sFired.size());
    assertEquals(new Date(at("2026-12-03 09:30")), RecordingAction.sFired.get(1));

    manager.loadProcessDefinition("morning", new ByteArrayInputStream(scenario("first of May").getBytes(StandardCharsets.UTF_8)));
    // A date the parser cannot read does not stop the load, but nothing fires, so the count stays
    // at 2.
    assertEquals(0, manager.runDueTimers(at("2027-05-01 10:00")));
    assertEquals(2, RecordingAction.sFired.size());
    manager.removeProcessDefinition("morning");
  }

  @Test
  public void theManagersTimerFiresADueTime() throws Exception {
    ProcessManagerService manager = (ProcessManagerService) sNucleus.resolveName("/atg/scenario/ScenarioManager");
    // The check interval is changed while the manager is stopped and takes effect on restart. It
    // is 200 ms here, and the finally block puts back 60000.
    manager.doStopService();
    manager.setTimerCheckInterval(200);
    manager.doStartService();
    Date now = new Date();
    RecordingAction.sFired.clear();
    // Non-recurring and set to the current minute, so the time is already due at the timer's next
    // check.
    manager.loadProcessDefinition("now", new ByteArrayInputStream(scenario
      (new SimpleDateFormat("yyyy-MM-dd").format(now), new SimpleDateFormat("HH:mm").format(now), "false")
      .getBytes(StandardCharsets.UTF_8)));
    try {
      // Polls for up to 50 × 100 ms = 5 seconds and stops as soon as something fires. Exactly one
      // firing is expected.
      for (int i = 0; i < 50 && RecordingAction.sFired.isEmpty(); i++)
        Thread.sleep(100);
      assertEquals(1, RecordingAction.sFired.size());
    }
    finally {
      manager.removeProcessDefinition("now");
      manager.doStopService();
      manager.setTimerCheckInterval(60000);
      manager.doStartService();
    }
  }
}
