package atg.ui.common;

import java.util.Calendar;

/**
 *
 * contains date utils for the datepane.
 */
public class DateUtilities {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DateUtilities.java#2 $$Change: 768621 $";

  /**
   * Indexed by Calendar.MONTH, which starts at 0. February is stored as 28, and daysInMonth adds
   * the leap day.
   */
  public static int[] sDaysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

  /**
  * returns the number of days in the month that pCalendar represents.
  */
  public static int daysInMonth(Calendar pCalendar) {
    int month = pCalendar.get(Calendar.MONTH);
    int daysInMonth = sDaysInMonth[month];
    //check leap year
    if (isLeapYear(pCalendar.get(Calendar.YEAR)) && month == 1)
      daysInMonth++;
    return daysInMonth;
  }

  /**
  * returns the number of days in the year that pCalendar represents.
  */
  public static int daysInYear(Calendar pCalendar) {
    int days = 365;
    if (isLeapYear(pCalendar.get(Calendar.YEAR)))
      days++;
    return days;
  }

  public static boolean isLeapYear(int pYear) {
    // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
    return (pYear % 4 == 0 && (pYear % 100 != 0 || pYear % 400 == 0));
  }

}
