/*
 * Declares what every schedule offers: a membership test for a moment, a description in words and
 * a validity check. Its constants hold localized message patterns, with {0} and {1} to be filled
 * in, which implementations combine into readable strings. Implementing classes see these
 * constants unqualified, since interface fields are inherited.
 */
package atg.targeting.schedule;

import atg.service.dynamo.LangLicense;

import java.util.Date;
import java.util.ResourceBundle;

/**
 * When a targeting rule applies: a set of dates and times. The texts that readable strings are
 * built from come from the bundle atg.targeting.TargetingResources.
 */
public interface TargetingSchedule
{
  /**
   * Loaded once, when the interface is initialized, in the locale LangLicense.getLicensedDefault
   * gives at that moment. A missing bundle or key then makes that initialization fail, and with it
   * every constant below.
   */
  static final ResourceBundle RESOURCES =
    ResourceBundle.getBundle("atg.targeting.TargetingResources", LangLicense.getLicensedDefault());

  /** "on {0}" */
  public static final String ON = RESOURCES.getString("scheduleOn");
  /** "before {0}" */
  public static final String BEFORE = RESOURCES.getString("scheduleBefore");
  /** "after {0}" */
  public static final String AFTER = RESOURCES.getString("scheduleAfter");
  /** "between {0} and {1}" */
  public static final String BETWEEN = RESOURCES.getString("scheduleBetween");
  /** "on days {0} of the month" */
  public static final String DAYS_OF_MONTH = RESOURCES.getString("scheduleDaysOfMonth");
  public static final String NO_DAYS = RESOURCES.getString("scheduleNoDays");
  /** "on {0} {1}" (occurrence, days) */
  public static final String DAYS_OF_WEEK = RESOURCES.getString("scheduleDaysOfWeek");
  public static final String NO_DAYS_OF_WEEK = RESOURCES.getString("scheduleNoDaysOfWeek");
  /**
   * Occurrence words of the kind DAYS_OF_WEEK takes as its first argument.
   */
  public static final String DOW_EVERY = RESOURCES.getString("scheduleEvery");
  public static final String DOW_FIRST = RESOURCES.getString("scheduleFirst");
  public static final String DOW_SECOND = RESOURCES.getString("scheduleSecond");
  public static final String DOW_THIRD = RESOURCES.getString("scheduleThird");
  public static final String DOW_FOURTH = RESOURCES.getString("scheduleFourth");
  public static final String DOW_LAST = RESOURCES.getString("scheduleLast");
  /** Day names indexed like java.util.Calendar.DAY_OF_WEEK (1 is Sunday); index 0 is unused. */
  public static final String[] DAY_NAMES = {
    null,
    RESOURCES.getString("scheduleSunday"), RESOURCES.getString("scheduleMonday"),
    RESOURCES.getString("scheduleTuesday"), RESOURCES.getString("scheduleWednesday"),
    RESOURCES.getString("scheduleThursday"), RESOURCES.getString("scheduleFriday"),
    RESOURCES.getString("scheduleSaturday")
  };

  /** True when the given moment is in the schedule. */
  public boolean isInSchedule(Date pDate);

  /** The schedule in words. */
  public String getReadableString();

  /** True when the schedule's parts are well formed. */
  public boolean isSpecificationValid();
}
