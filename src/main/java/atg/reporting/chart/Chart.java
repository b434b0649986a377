package atg.reporting.chart;

/**
 * A chart of report data, as the chart viewer shows and exports it.
 */
public class Chart
{
}
