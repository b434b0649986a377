/*
 * The strategy a PropertyTable consults each time it renders or edits a cell; when
 * getValueCellRenderer or getValueCellEditor returns null, the table uses its default for that
 * cell.
 */
package atg.ui.common.propeditor;

import java.util.Collection;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Decides how a PropertyTable shows and edits its cells: the renderer of the
 * name column, and the renderer and editor of each value cell.
 */
public interface PropertyTableConfiguration
{
  /** Set up pTable, which uses this configuration. */
  public void configureTable(PropertyTable pTable);

  public TableCellRenderer getNameCellRenderer();

  /**
   * pColumn is a model column index, and pRow is the row the table was asked about.
   */
  public TableCellRenderer getValueCellRenderer(PropertyTable pTable, int pRow, int pColumn);

  public TableCellEditor getValueCellEditor(PropertyTable pTable, int pRow, int pColumn);

  /** The configuration of the tables that edit the parts of a value (its elements or entries). */
  public PropertyTableConfiguration createDefaultTableConfiguration();

  public void setDetailEditorManagers(Collection pDetailEditorManagers);
}
