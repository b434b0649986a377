/*
 * Holds the cell a table is editing and resolves that cell's descriptor, editor and type through
 * the table's PropertyTableModel, so that subclasses can convert between values and text.
 * getTableCellEditorComponent must run first: it records the table, row, column and starting value
 * that every later lookup reads. Stopping or cancelling the edit notifies the registered
 * CellEditorListeners, which is how the table learns to end the edit and read getCellEditorValue.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * The base of the cell editors of a PropertyTable: a panel that edits one
 * property value, knowing the table, row and column it edits, the
 * property's descriptor, type and editor, and converting values to and from
 * text through that editor. Its parts are laid out in a BorderLayout.
 */
public abstract class PropertyCellEditor extends JPanel implements TableCellEditor
{
  Object mValue;
  JTable mTable;
  /**
   * Stays -1 until the first getTableCellEditorComponent call, so any lookup made before then
   * passes -1 to the model.
   */
  int mRow = -1;
  int mColumn = -1;

  public PropertyCellEditor()
  {
    super(new java.awt.BorderLayout());
  }

  public Component getTableCellEditorComponent(JTable pTable, Object pValue, boolean pIsSelected,
                                               int pRow, int pColumn)
  {
    mTable = pTable;
    mRow = pRow;
    mColumn = pColumn;
    // The starting value becomes the editor value, so stopping without a setValue call hands the
    // table back the cell's unchanged value.
    mValue = pValue;
    return this;
  }

  /** The table being edited, if it is a PropertyTable */
  public PropertyTable getPropertyTable()
  {
    return (mTable instanceof PropertyTable) ? (PropertyTable) mTable : null;
  }

  public int getRow()
  {
    return mRow;
  }

  public int getColumn()
  {
    return mColumn;
  }

  PropertyTableModel getPropertyTableModel()
  {
    // Gives null when no table is set yet or the table's model is not a PropertyTableModel; the
    // descriptor and editor lookups then give null, and getType gives Object.
    TableModel model = (mTable != null) ? mTable.getModel() : null;
    return (model instanceof PropertyTableModel) ? (PropertyTableModel) model : null;
  }

  public DynamicPropertyDescriptor getDynamicPropertyDescriptor()
  {
    PropertyTableModel ptm = getPropertyTableModel();
    return (ptm != null) ? ptm.getDynamicPropertyDescriptor(mRow, mColumn) : null;
  }

  public PropertyEditor getPropertyEditor()
  {
    PropertyTableModel ptm = getPropertyTableModel();
    return (ptm != null) ? ptm.getPropertyEditor(mRow, mColumn) : null;
  }

  /** The type of the property being edited */
  public Class getType()
  {
    PropertyTableModel ptm = getPropertyTableModel();
    Class type = (ptm != null) ? ptm.getPropertyType(mRow, mColumn) : null;
    // An unknown type becomes Object rather than null, so the conversions in PropertyUtils always
    // receive a class.
    return (type != null) ? type : Object.class;
  }

  public String convertToString(Object pValue)
  {
    return PropertyUtils.convertToString(pValue, getPropertyEditor(), getType());
  }

  /**
   * @exception IllegalArgumentException if pText is no valid value of the type
   */
  public Object convertFromString(String pText)
  {
    return PropertyUtils.convertFromString(pText, getPropertyEditor(), getType());
  }

  public Object getCellEditorValue()
  {
    return mValue;
  }

  public void setValue(Object pValue)
  {
    mValue = pValue;
  }

  /** Called when editing starts, with the event that started it (null if none). */
  public boolean startCellEditing(EventObject pEvent)
  {
    return true;
  }

  public boolean isCellEditable(EventObject pEvent)
  {
    return true;
  }

  public boolean shouldSelectCell(EventObject pEvent)
  {
    // Selecting the cell and starting the edit are one decision here, so a startCellEditing that
    // returns false also keeps the click from selecting the cell.
    return startCellEditing(pEvent);
  }

  public boolean stopCellEditing()
  {
    // This base keeps no validation, so stopping always succeeds: the listeners are told first and
    // then true is returned.
    fireEditingStopped();
    return true;
  }

  public void cancelCellEditing()
  {
    fireEditingCanceled();
  }

  public void addCellEditorListener(CellEditorListener pListener)
  {
    // listenerList is the EventListenerList the panel inherits from JComponent and shares with its
    // other listeners; the class key keeps these listeners apart.
    listenerList.add(CellEditorListener.class, pListener);
  }

  public void removeCellEditorListener(CellEditorListener pListener)
  {
    listenerList.remove(CellEditorListener.class, pListener);
  }

  protected void fireEditingStopped()
  {
    Object[] listeners = listenerList.getListenerList();
    ChangeEvent event = new ChangeEvent(this);
    // The list holds class and listener pairs, so stepping back by two from the end visits the
    // most recently added listener first; all of them share one event object.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CellEditorListener.class)
        ((CellEditorListener) listeners[i + 1]).editingStopped(event);
    }
  }

  protected void fireEditingCanceled()
  {
    Object[] listeners = listenerList.getListenerList();
    ChangeEvent event = new ChangeEvent(this);
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CellEditorListener.class)
        ((CellEditorListener) listeners[i + 1]).editingCanceled(event);
    }
  }
}
