/*
 * Builds the choice lists of the chart template editor from three static tables. Each list method
 * walks its table in order and makes a new object per row, with a display name from
 * ReportingResources. Row order matters: a time unit's time index is its row number, and
 * TemplateTask uses the first chart type and the first time period as the defaults for a new
 * template.
 */
package atg.ui.reporting;

import atg.reporting.template.ChartType;
import atg.reporting.template.TimePeriod;
import atg.reporting.template.TimeValue;

import java.util.Calendar;

/**
 * The choices the chart template editor offers: the units of time a chart can be broken down
 * by, the time periods a chart covers (with the units each allows), and the chart types. Names
 * shown come from ReportingResources (keys time.&lt;name&gt;, timePeriod.&lt;name&gt;,
 * chartType.&lt;name&gt;). Each call makes new objects, which the caller may change.
 */
public class ReportingData
{
  /** The time units: name, calendar field and amount of fields */
  static final Object[][] TIMES = {
    { "hour", Integer.valueOf(Calendar.HOUR_OF_DAY), Integer.valueOf(1) },
    { "day", Integer.valueOf(Calendar.DAY_OF_MONTH), Integer.valueOf(1) },
    { "week", Integer.valueOf(Calendar.WEEK_OF_YEAR), Integer.valueOf(1) },
    { "month", Integer.valueOf(Calendar.MONTH), Integer.valueOf(1) },
    { "quarter", Integer.valueOf(Calendar.MONTH), Integer.valueOf(3) },
    { "year", Integer.valueOf(Calendar.YEAR), Integer.valueOf(1) }
  };

  /** The time periods: name, type, calendar field, amount, the time units allowed */
  static final Object[][] PERIODS = {
    { "dayToDate", Integer.valueOf(TimePeriod.TIME_PERIOD_TO_DATE), Integer.valueOf(Calendar.DAY_OF_MONTH), Integer.valueOf(1), new String[] { "hour" } },
    { "weekToDate", Integer.valueOf(TimePeriod.TIME_PERIOD_TO_DATE), Integer.valueOf(Calendar.WEEK_OF_YEAR), Integer.valueOf(1), new String[] { "day" } },
    { "previous7Days", Integer.valueOf(TimePeriod.TIME_PERIOD_N), Integer.valueOf(Calendar.DAY_OF_MONTH), Integer.valueOf(7), new String[] { "day" } },
    { "monthToDate", Integer.valueOf(TimePeriod.TIME_PERIOD_TO_DATE), Integer.valueOf(Calendar.MONTH), Integer.valueOf(1), new String[] { "day", "week" } },
    { "previousMonth", Integer.valueOf(TimePeriod.TIME_PERIOD), Integer.valueOf(Calendar.MONTH), Integer.valueOf(1), new String[] { "day", "week" } },
    { "yearToDate", Integer.valueOf(TimePeriod.TIME_PERIOD_TO_DATE), Integer.valueOf(Calendar.YEAR), Integer.valueOf(1), new String[] { "week", "month", "quarter" } },
    { "entire", Integer.valueOf(TimePeriod.TIME_PERIOD_ENTIRE), Integer.valueOf(Calendar.YEAR), Integer.valueOf(1), new String[] { "month", "quarter", "year" } }
  };

  /** The chart types: name, values it can show, whether the legend can be cut to the top N */
  static final Object[][] CHART_TYPES = {
    { "bar", Integer.valueOf(3), Boolean.TRUE },
    { "line", Integer.valueOf(3), Boolean.TRUE },
    { "pie", Integer.valueOf(1), Boolean.FALSE }
  };

  /** @return the time units a chart's axis or legend can show */
  public static TimeValue[] listTimes()
  {
    TimeValue[] times = new TimeValue[TIMES.length];
    for (int i = 0; i < TIMES.length; i++) {
      TimeValue time = new TimeValue((String) TIMES[i][0]);
      // If the bundle has no key for the name, the display name is null.
      time.setDisplayName(ReportingResources.getString("time." + TIMES[i][0]));
      time.setField(((Integer) TIMES[i][1]).intValue());
      time.setAmount(((Integer) TIMES[i][2]).intValue());
      // The time index is the row position: "hour" is 0, "quarter" is 4 and "year" is 5, so
      // reordering TIMES changes the indexes.
      time.setTimeIndex(i);
      times[i] = time;
    }
    return times;
  }

  /** @return the time periods a chart can cover, summing its values by default */
  public static TimePeriod[] listTimePeriods()
  {
    TimePeriod[] periods = new TimePeriod[PERIODS.length];
    for (int i = 0; i < PERIODS.length; i++) {
      TimePeriod period = new TimePeriod((String) PERIODS[i][0]);
      period.setDisplayName(ReportingResources.getString("timePeriod." + PERIODS[i][0]));
      period.setType(((Integer) PERIODS[i][1]).intValue());
      period.setField(((Integer) PERIODS[i][2]).intValue());
      period.setAmount(((Integer) PERIODS[i][3]).intValue());
      period.setAllowedValues((String[]) PERIODS[i][4]);
      // Every period starts with "sum" as its function; the table has no column for it.
      period.setDefaultFunction("sum");
      periods[i] = period;
    }
    return periods;
  }

  /** @return the types of chart a template can be */
  public static ChartType[] listChartTypes()
  {
    ChartType[] types = new ChartType[CHART_TYPES.length];
    for (int i = 0; i < CHART_TYPES.length; i++) {
      String name = (String) CHART_TYPES[i][0];
      ChartType type = new ChartType(name);
      type.setDisplayName(ReportingResources.getString("chartType." + name));
      type.setSupportedValues(((Integer) CHART_TYPES[i][1]).intValue());
      type.setSupportsLegendTopN(((Boolean) CHART_TYPES[i][2]).booleanValue());
      // The legend info and description keys add a suffix to the chart type key, for example
      // "chartType.pie.legendInfo"; if a key is missing, the value is null.
      type.setLegendInfo(ReportingResources.getString("chartType." + name + ".legendInfo"));
      type.setLegendDescription(ReportingResources.getString("chartType." + name + ".legendDescription"));
      types[i] = type;
    }
    return types;
  }
}
