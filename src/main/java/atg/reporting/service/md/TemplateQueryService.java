/*
 * Turns a chart template into a Dataset by querying a multidimensional space. getDataset builds
 * one projection on the space of the template's single data set. It has one dimension per axis or
 * legend item, one aggregated variable per value, and a half-open time filter on the data set's
 * time column when the period is bounded. It then projects the cube and walks its cells, and
 * addRow turns each non-empty cell into a row of dimension keys followed by variable values. The
 * helpers timeFunction, aggregate, timeRange and truncate map template settings to builder
 * constants and timestamps; domain and timeColumns must be set before the first call.
 */
package atg.reporting.service.md;

import atg.md.Cell;
import atg.md.Cube;
import atg.md.CubeIterator;
import atg.md.DimensionQuery;
import atg.md.Domain;
import atg.md.Expression;
import atg.md.ExpressionBuilder;
import atg.md.HierarchyQuery;
import atg.md.MDException;
import atg.md.MemberIndex;
import atg.md.Projection;
import atg.md.Space;
import atg.nucleus.GenericService;
import atg.reporting.dataset.Dataset;
import atg.reporting.dataset.DatasetMapping;
import atg.reporting.dataset.DatasetValue;
import atg.reporting.template.ChartTemplate;
import atg.reporting.template.TimePeriod;
import atg.reporting.template.TimeValue;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

/**
 * Yields the data set of a chart template: its values (columns of one data set) aggregated by
 * the template's time period's default function, for every combination of its axis and legend
 * items (columns too, or units of time of the data set's time column), over the rows of the
 * template's time period. The data set's space comes from <code>domain</code>; its time column
 * is named in <code>timeColumns</code>.
 */
public class TemplateQueryService extends GenericService {

  /**
   * Source of the spaces queried; getDataset opens one per call and closes it before returning.
   */
  Domain mDomain;
  public void setDomain(Domain pDomain) { mDomain = pDomain; }
  public Domain getDomain() { return mDomain; }

  /**
   * Maps a data set id to the name of its time column; for a data set absent here, time items fail
   * and no time filter is applied.
   */
  Properties mTimeColumns = new Properties();
  public void setTimeColumns(Properties pTimeColumns) { mTimeColumns = pTimeColumns; }
  public Properties getTimeColumns() { return mTimeColumns; }

  /** @return the rows of the template: its axis and legend items, then its values */
  public Dataset getDataset(ChartTemplate pTemplate) throws MDException {
    // The first value names the data set, so a template without values has nothing to query.
    List values = pTemplate.getValues();
    if (values.isEmpty())
      throw new MDException("Template " + pTemplate.getPathname() + " has no values");
    // One projection reads one space, so all values must come from a single data set.
    if (pTemplate.getDatasetCount() != 1)
      throw new MDException("The values of template " + pTemplate.getPathname() + " come from "
                            + pTemplate.getDatasetCount() + " data sets");
    String datasetID = ((DatasetValue) values.get(0)).getDataset();
    Space space = mDomain.getSpace(datasetID, null);
    // The finally block closes the space on every path, including exceptions thrown while building
    // or projecting.
    try {
      Projection projection = space.createProjection(pTemplate.getPathname());
      ExpressionBuilder builder = projection.getExpressionBuilder();
      List columns = new ArrayList();
      // Copied so that appending the legend items leaves the template's list untouched; axis items
      // come first, which fixes both the column order and the dimension order.
      List items = new ArrayList(pTemplate.getAxisItems());
      items.addAll(pTemplate.getLegendItems());
      for (int i = 0; i < items.size(); i++) {
        Object item = items.get(i);
        String column;
        Expression member;
        if (item instanceof TimeValue) {
          // a unit of time: the unit's field of the data set's time column
          column = ((TimeValue) item).getName();
          // Looked up per item, so a data set without a configured time column fails only when the
          // template uses a unit of time.
          String timeColumn = mTimeColumns.getProperty(datasetID);
          if (timeColumn == null)
            throw new MDException("Data set " + datasetID + " has no time column for the item " + column);
          // The dimension's members are the chosen field of each row's time, for example the hour
          // of the day for the item named hour.
          member = builder.createFunctionExpression(new Expression[] { builder.createPropertyExpression(timeColumn) },
                                                    timeFunction(column));
        }
        else {
          // A mapping contributes its id as the column name; any other item is taken by its string
          // form.
          column = (item instanceof DatasetMapping) ? ((DatasetMapping) item).getID() : String.valueOf(item);
          member = builder.createPropertyExpression(column);
        }
        // Each item gets its own dimension holding one hierarchy named default with a single
        // member query, all keyed by the column name.
        DimensionQuery dim = projection.createDimensionQuery();
        HierarchyQuery hier = dim.createHierarchyQuery();
        hier.addMemberQuery(column, hier.createMemberQuery(member));
        dim.addHierarchyQuery("default", hier);
        projection.addDimensionQuery(column, dim);
        // Columns grows in step with the dimensions, so position d of columns names dimension d.
        columns.add(column);
      }
      // One aggregate applies to every value; the period decides it, not the value.
      int function = aggregate(pTemplate.getTimePeriod());
      for (int i = 0; i < values.size(); i++) {
        String column = ((DatasetValue) values.get(i)).getColumn();
        Expression agg = builder.createAggregateExpression(builder.createPropertyExpression(column), function);
        projection.addVariableDefinition(column, projection.createVariableDefinition(agg));
        columns.add(column);
      }
      // The filter needs both a time column and a bounded period; an entire or missing period
      // keeps all rows.
      String timeColumn = mTimeColumns.getProperty(datasetID);
      Timestamp[] range = timeRange(pTemplate.getTimePeriod(), Calendar.getInstance());
      if (timeColumn != null && range != null) {
        Expression time = builder.createPropertyExpression(timeColumn);
        // Keeps rows with from <= time < to, matching the half-open ranges timeRange returns.
        projection.setKeepExpression(builder.createLogicalExpression(
          builder.createRelationalExpression(time, builder.createConstantExpression(range[0]), ExpressionBuilder.RELATION_GREATER_THAN_EQUAL),
          builder.createRelationalExpression(time, builder.createConstantExpression(range[1]), ExpressionBuilder.RELATION_LESS_THAN),
          ExpressionBuilder.LOGICAL_AND));
      }
      if (isLoggingDebug())
        logDebug("template " + pTemplate.getPathname() + " on " + datasetID + ": " + columns);

      Cube cube = space.project(projection);
      Dataset dataset = new Dataset(datasetID);
      // The header lists the items first and the values after, the same layout addRow writes.
      dataset.setColumns((String[]) columns.toArray(new String[columns.size()]));
      int dims = items.size();
      // Without items the cube has no dimensions, so the single cell at the empty index holds the
      // grand totals and at most one row is added.
      if (dims == 0) {
        addRow(dataset, new Object[0], cube.getCell(new MemberIndex[0]));
      }
      else {
        // Every cell of the cube is visited; addRow drops those with no values, so combinations
        // absent from the data yield no rows.
        CubeIterator iter = new CubeIterator(cube);
        while (iter.hasNext()) {
          Cell cell = iter.nextCell();
          MemberIndex[] members = iter.getMembersIndex();
          Object[] keys = new Object[dims];
          for (int d = 0; d < dims; d++)
            keys[d] = cube.getDimension(d).getMember(members[d]).getValue();
          addRow(dataset, keys, cell);
        }
      }
      return dataset;
    }
    finally {
      space.close();
    }
  }

  /** Adds the row of a cell that holds a value. */
  void addRow(Dataset pDataset, Object[] pKeys, Cell pCell) throws MDException {
    // A cell counts as empty when every variable is null; a cell with no variables at all is empty
    // too.
    Object[] vars = pCell.getVariables();
    boolean empty = true;
    for (int i = 0; i < vars.length; i++) {
      if (vars[i] != null)
        empty = false;
    }
    if (empty)
      return;
    // Keys first, then variables: two keys and three variables give a row of five, with the
    // variables starting at index 2.
    Object[] row = new Object[pKeys.length + vars.length];
    System.arraycopy(pKeys, 0, row, 0, pKeys.length);
    System.arraycopy(vars, 0, row, pKeys.length, vars.length);
    pDataset.addRow(row);
  }

  /** The function that gives the field of a time for the unit of time pName (TimeValue names) */
  static int timeFunction(String pName) throws MDException {
    // Names match exactly and case-sensitively, unlike aggregate; any other name, including a
    // differently cased one, throws.
    if (pName.equals("hour"))
      return ExpressionBuilder.FUNCTOR_TIME_HOUR;
    if (pName.equals("day"))
      return ExpressionBuilder.FUNCTOR_DATE_DAY;
    if (pName.equals("week"))
      return ExpressionBuilder.FUNCTOR_DATE_WEEK;
    if (pName.equals("month"))
      return ExpressionBuilder.FUNCTOR_DATE_MONTH;
    if (pName.equals("quarter"))
      return ExpressionBuilder.FUNCTOR_DATE_QTR;
    if (pName.equals("year"))
      return ExpressionBuilder.FUNCTOR_DATE_YEAR;
    throw new MDException("Unknown unit of time " + pName);
  }

  /** The aggregate named by the period's default function: sum unless it names count, avg, min or max. */
  static int aggregate(TimePeriod pPeriod) throws MDException {
    // A missing period or one without a default function falls back to sum; names compare ignoring
    // case, and average is accepted as avg.
    String name = pPeriod == null ? null : pPeriod.getDefaultFunction();
    if (name == null || name.equalsIgnoreCase("sum"))
      return ExpressionBuilder.AGGREGATE_SUM;
    if (name.equalsIgnoreCase("count"))
      return ExpressionBuilder.AGGREGATE_COUNT;
    if (name.equalsIgnoreCase("avg") || name.equalsIgnoreCase("average"))
      return ExpressionBuilder.AGGREGATE_AVG;
    if (name.equalsIgnoreCase("min"))
      return ExpressionBuilder.AGGREGATE_MIN;
    if (name.equalsIgnoreCase("max"))
      return ExpressionBuilder.AGGREGATE_MAX;
    throw new MDException("Unknown function " + name);
  }

  /**
   * The times [from, to) of a period as of pNow: a custom period's own times; the previous whole
   * field (TIME_PERIOD), the previous amount of fields up to the current one (TIME_PERIOD_N), the
   * current field to date; null for the entire time or no period.
   */
  static Timestamp[] timeRange(TimePeriod pPeriod, Calendar pNow) {
    // Null tells getDataset to add no time filter.
    if (pPeriod == null || pPeriod.isEntire())
      return null;
    // Custom periods return their stored times unchanged; field, amount and to-date settings are
    // not consulted.
    if (pPeriod.isCustom())
      return new Timestamp[] { pPeriod.getFromTime(), pPeriod.getToTime() };
    // Cloned before truncating because truncate changes its argument and pNow is still needed for
    // the to-date end. For HOUR_OF_DAY with now at 10:25:30.500, start is 10:00:00.000.
    Calendar start = truncate((Calendar) pNow.clone(), pPeriod.getField());
    Calendar from = (Calendar) start.clone();
    // To-date is checked first, so it wins over the N setting.
    if (pPeriod.isToDate()) {
      Calendar to = (Calendar) pNow.clone();
      // One millisecond past now so that now itself falls before the exclusive end; the example
      // gives [10:00:00.000, 10:25:30.501).
      to.add(Calendar.MILLISECOND, 1);
      return new Timestamp[] { new Timestamp(from.getTimeInMillis()), new Timestamp(to.getTimeInMillis()) };
    }
    // Steps back from the start of the current field, leaving the unfinished current field out:
    // one field gives [9:00, 10:00), and an N period with amount 3 gives [7:00, 10:00).
    from.add(pPeriod.getField(), pPeriod.isN() ? -pPeriod.getAmount() : -1);
    return new Timestamp[] { new Timestamp(from.getTimeInMillis()), new Timestamp(start.getTimeInMillis()) };
  }

  /** pCalendar set to the start of its current pField (a java.util.Calendar field). */
  static Calendar truncate(Calendar pCalendar, int pField) {
    // fields[i] is the field reset when truncating to ranks[i] or anything coarser; ranks is
    // fields shifted one step toward the coarser side.
    int[] fields = { Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
    int[] ranks = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
    // A week has no entry in ranks: the day is truncated first, then moved to the calendar's first
    // day of the week, which depends on its locale.
    if (pField == Calendar.WEEK_OF_YEAR) {
      truncate(pCalendar, Calendar.DAY_OF_MONTH);
      pCalendar.set(Calendar.DAY_OF_WEEK, pCalendar.getFirstDayOfWeek());
      return pCalendar;
    }
    boolean clear = false;
    // Once pField is found, the next finer field and all finer ones are reset. For HOUR_OF_DAY,
    // minute, second and millisecond become 0; for YEAR the month becomes 0 and the day 1. A field
    // not in ranks resets nothing.
    for (int i = 0; i < fields.length; i++) {
      if (ranks[i] == pField)
        clear = true;
      if (clear)
        pCalendar.set(fields[i], fields[i] == Calendar.DAY_OF_MONTH ? 1 : 0);
    }
    return pCalendar;
  }
}
