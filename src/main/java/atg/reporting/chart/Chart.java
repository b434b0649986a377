/*
 * Pairs a chart template with its data set and exposes the data set as a Swing table model.
 */
package atg.reporting.chart;

import atg.reporting.dataset.Dataset;
import atg.reporting.template.ChartTemplate;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A chart of report data, as the chart viewer shows and exports it: a chart template and the
 * data set it yields (atg.reporting.service.md.TemplateQueryService), one table row per row of
 * the data set.
 */
public class Chart
{
  ChartTemplate mTemplate;
  Dataset mDataset;

  public Chart(ChartTemplate pTemplate, Dataset pDataset) {
    mTemplate = pTemplate;
    mDataset = pDataset;
  }

  public ChartTemplate getTemplate() { return mTemplate; }

  public Dataset getDataset() { return mDataset; }

  /** @return the data of the chart: the data set's columns and rows */
  public TableModel getTableModel() {
    // The model reads the data set again on every call, so rows added later appear; no change
    // events are fired.
    return new AbstractTableModel() {
      public int getRowCount() { return mDataset.getRows().size(); }
      public int getColumnCount() { return mDataset.getColumns().length; }
      public String getColumnName(int pColumn) { return mDataset.getColumns()[pColumn]; }
      // Each row array must have at least getColumnCount entries, or this throws
      // ArrayIndexOutOfBoundsException.
      public Object getValueAt(int pRow, int pColumn) { return mDataset.getRows().get(pRow)[pColumn]; }
    };
  }
}
