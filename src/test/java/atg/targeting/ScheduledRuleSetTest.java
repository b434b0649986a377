/*
 * Starts one Nucleus for the class and adds a long and a short book to the test repository. A
 * repository targeter evaluates a rule set over the "book" view: pages of 100 or more and Today
 * inside the Spring schedule. The names Today and Spring are looked up in a map passed as
 * names::get, so the test can move the date or swap the schedule between calls.
 */
package atg.targeting;

import static org.junit.jupiter.api.Assertions.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.targeting.rules.RuleSetBuilder;
import atg.targeting.schedule.BetweenDatesTargetingSchedule;
import atg.targeting.schedule.TargetingScheduleDate;
import atg.targeting.schedule.TargetingScheduleDateAndTime;
import atg.targeting.schedule.TargetingScheduleTime;

import java.io.StringReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A rule set with a schedule, evaluated by a repository targeter over the books of the test
 * repository: during the spring schedule it targets the long books, outside it none; a schedule
 * name that names no schedule is refused.
 */
public class ScheduledRuleSetTest
{
  /**
   * Shared by all tests of the class; it is started once before them and stopped once after.
   */
  static Nucleus sNucleus;

  @BeforeAll
  static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new String[] { "-configPath", "src/main/config" });
  }

  @AfterAll
  static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * clear() zeroes every field first, so the result is exactly noon with no seconds or
   * milliseconds. The month is 1-based and converted to Calendar's 0-based month; for example,
   * day(4, 1) is 1 April 2026 at 12:00 local time.
   */
  static java.util.Date day(int pMonth, int pDay) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(2026, pMonth - 1, pDay, 12, 0);
    return c.getTime();
  }

  @Test
  public void longBooksAreTargetedDuringTheSchedule() throws Exception {
    MutableRepository books = (MutableRepository) sNucleus.resolveName("/atg/repository/test/TestRepository");
    // A unique title prefix separates these books from the ones earlier runs left in the
    // repository.
    String run = "s" + System.nanoTime();
    MutableRepositoryItem longBook = books.createItem("book");
    longBook.setPropertyValue("title", run + " long");
    longBook.setPropertyValue("pages", Integer.valueOf(400));
    books.addItem(longBook);
    MutableRepositoryItem shortBook = books.createItem("book");
    shortBook.setPropertyValue("title", run + " short");
    shortBook.setPropertyValue("pages", Integer.valueOf(40));
    books.addItem(shortBook);

    RuleSetService rules = new RuleSetService();
    // Both conditions must hold: pages of at least 100, and the bean Today inside the bean Spring.
    rules.setRuleSet(new RuleSetBuilder().parseRuleSet(new StringReader(
      "<ruleset><accepts><rule op=and>"
      + "<rule op=gteq><valueof target=\"pages\"><valueof constant=\"100\"></rule>"
      + "<rule op=inSchedule><valueof bean=\"Today\"><valueof bean=\"Spring\"></rule>"
      + "</rule></accepts></ruleset>")));
    RuleBasedRepositoryTargeter targeter = new RuleBasedRepositoryTargeter();
    targeter.setRepository(books);
    targeter.setRepositoryViewName("book");
    targeter.setRuleSetService(rules);

    // Beans named in the rules are resolved from this map. A name that is not in the map gives
    // null.
    Map<String, Object> names = new HashMap<String, Object>();
    // Spring runs from 20 March 2026 at 00:00 to 20 June 2026 at 23:59.
    names.put("Spring", new BetweenDatesTargetingSchedule
      (new TargetingScheduleDateAndTime(new TargetingScheduleDate(2026, 3, 20), new TargetingScheduleTime(0, 0)),
       new TargetingScheduleDateAndTime(new TargetingScheduleDate(2026, 6, 20), new TargetingScheduleTime(23, 59))));
    // 1 April is inside Spring, so only the page rule decides: the 400-page book passes and the
    // 40-page book fails.
    names.put("Today", day(4, 1));
    Set<String> targeted = new HashSet<String>();
    // Other runs' books may also be targeted, so only the presence or absence of these two ids is
    // checked.
    for (Object item : targeter.target(names::get))
      targeted.add(((RepositoryItem) item).getRepositoryId());
    assertTrue(targeted.contains(longBook.getRepositoryId()));
    assertFalse(targeted.contains(shortBook.getRepositoryId()));

    // 1 August is outside Spring, so no book passes. An empty result may come back as null or as
    // an empty array.
    names.put("Today", day(8, 1));
    Object[] summer = targeter.target(names::get);
    assertTrue(summer == null || summer.length == 0, "nothing outside the schedule");

    // Once Spring names a String instead of a schedule, evaluating inSchedule must fail with a
    // TargetingException.
    names.put("Spring", "not a schedule");
    assertThrows(TargetingException.class, () -> targeter.target(names::get));
  }
}
