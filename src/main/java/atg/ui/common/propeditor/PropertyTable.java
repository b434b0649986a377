/*
 * A Swing table that asks its PropertyTableConfiguration for the renderer and editor of each
 * property cell, and uses the table defaults when there is no PropertyTableModel, no configuration
 * or a null answer. Selection changes are passed on as PropertySelectEvents that carry the
 * selected row, column and property name. A static helper gives the starting value of a new
 * element. The nested PropertyEditorSupport classes open a collection, a map or a bean in its own
 * editor, or read and write SQL dates as locale text.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicBeanState;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevTable;
import atg.ui.common.event.PropertySelectEvent;
import atg.ui.common.event.PropertySelectListener;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table whose cells are properties (see PropertyTableModel): its
 * configuration chooses the renderer of the name column and the renderer and
 * editor of each value cell. It tells its PropertySelectListeners which
 * property is selected.
 */
public class PropertyTable extends DevTable
{
  /**
   * May be null; every cell then uses the table defaults, and nested tables get a
   * DynamicBeanTableConfiguration.
   */
  PropertyTableConfiguration mTableConfiguration;

  public PropertyTable(PropertyTableConfiguration pTableConfiguration)
  {
    mTableConfiguration = pTableConfiguration;
    // Typing into a cell starts an edit and moves focus into the editor component, and the client
    // property ends the edit when focus is lost, so values are committed without pressing Enter.
    setSurrendersFocusOnKeystroke(true);
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    // configureTable runs at the end of this constructor, before the two-argument constructor sets
    // any model, so it cannot rely on the model.
    if (mTableConfiguration != null)
      mTableConfiguration.configureTable(this);
  }

  public PropertyTable(PropertyTableConfiguration pTableConfiguration, TableModel pModel)
  {
    this(pTableConfiguration);
    setModel(pModel);
  }

  public PropertyTableConfiguration getTableConfiguration()
  {
    return mTableConfiguration;
  }

  /** The configuration for the tables that edit the parts of this table's values */
  public PropertyTableConfiguration createDefaultTableConfiguration()
  {
    return (mTableConfiguration != null)
      ? mTableConfiguration.createDefaultTableConfiguration()
      : new DynamicBeanTableConfiguration();
  }

  /** The model, if it is a PropertyTableModel; else null */
  public PropertyTableModel getPropertyTableModel()
  {
    TableModel model = getModel();
    return (model instanceof PropertyTableModel) ? (PropertyTableModel) model : null;
  }

  public TableCellRenderer getCellRenderer(int pRow, int pColumn)
  {
    PropertyTableModel ptm = getPropertyTableModel();
    if (ptm != null && mTableConfiguration != null) {
      // The configuration and the model are asked about the model column, so reordering the view's
      // columns does not change which renderer a property gets; the row is passed on as given.
      int column = convertColumnIndexToModel(pColumn);
      TableCellRenderer renderer = ptm.isNameColumn(column)
        ? mTableConfiguration.getNameCellRenderer()
        : mTableConfiguration.getValueCellRenderer(this, pRow, column);
      if (renderer != null)
        return renderer;
    }
    return super.getCellRenderer(pRow, pColumn);
  }

  public TableCellEditor getCellEditor(int pRow, int pColumn)
  {
    PropertyTableModel ptm = getPropertyTableModel();
    if (ptm != null && mTableConfiguration != null) {
      int column = convertColumnIndexToModel(pColumn);
      if (!ptm.isNameColumn(column)) {
        // The name column is never given a configured editor; it always gets the default editor
        // from JTable.
        TableCellEditor editor = mTableConfiguration.getValueCellEditor(this, pRow, column);
        if (editor != null)
          return editor;
      }
    }
    return super.getCellEditor(pRow, pColumn);
  }

  /** Ends the edit in progress, keeping its value if it is valid. */
  public void stopEditing()
  {
    // When stopCellEditing returns false, for example on text that is no valid value, the edit is
    // cancelled instead, so the table does not stay in editing mode.
    if (isEditing() && !getCellEditor().stopCellEditing())
      getCellEditor().cancelCellEditing();
  }

  public void addPropertySelectListener(PropertySelectListener pListener)
  {
    listenerList.add(PropertySelectListener.class, pListener);
  }

  public void removePropertySelectListener(PropertySelectListener pListener)
  {
    listenerList.remove(PropertySelectListener.class, pListener);
  }

  public void valueChanged(ListSelectionEvent e)
  {
    super.valueChanged(e);
    // Adjusting events and events with no changed rows are skipped, so a drag selection notifies
    // the listeners once, when it ends.
    if (e.getValueIsAdjusting() || e.getFirstIndex() == -1)
      return;
    Object[] listeners = listenerList.getListenerList();
    PropertySelectEvent event = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == PropertySelectListener.class) {
        // The event is built lazily, only once a PropertySelectListener is found, and one instance
        // is shared by all of them; with no selected row or no PropertyTableModel, no listener is
        // told.
        if (event == null) {
          int row = getSelectedRow();
          PropertyTableModel ptm = getPropertyTableModel();
          if (row < 0 || ptm == null)
            return;
          // With no selected column (-1), column 0 is used, so the property name is looked up in
          // the first column.
          int column = Math.max(0, getSelectedColumn());
          event = new PropertySelectEvent(this, row, column, ptm.getPropertyName(row, column));
        }
        ((PropertySelectListener) listeners[i + 1]).propertySelect(event);
      }
    }
  }

  /**
   * The value a new element of type pClass starts with: zero, false or the
   * empty string for the simple types, a new instance for a bean class, or
   * null where no instance can be made.
   */
  public static Object getDefaultValue(Class pClass)
  {
    // Classes are compared exactly, so a subclass of a listed type skips these cases and falls
    // through to the constructor attempt.
    if (pClass == null)
      return null;
    if (pClass == String.class)
      return "";
    if (pClass == Boolean.class || pClass == boolean.class)
      return Boolean.FALSE;
    if (pClass == Integer.class || pClass == int.class)
      return Integer.valueOf(0);
    if (pClass == Long.class || pClass == long.class)
      return Long.valueOf(0);
    if (pClass == Short.class || pClass == short.class)
      return Short.valueOf((short) 0);
    if (pClass == Byte.class || pClass == byte.class)
      return Byte.valueOf((byte) 0);
    if (pClass == Double.class || pClass == double.class)
      return Double.valueOf(0);
    if (pClass == Float.class || pClass == float.class)
      return Float.valueOf(0);
    if (pClass == Character.class || pClass == char.class)
      return Character.valueOf(' ');
    // An array type gives an empty array of its component type; for example int[] gives new
    // int[0].
    if (pClass.isArray())
      return Array.newInstance(pClass.getComponentType(), 0);
    try {
      // A type with no accessible no-argument constructor, such as an interface or an abstract
      // class, fails here and yields null.
      return pClass.getDeclaredConstructor().newInstance();
    }
    catch (Exception exc) {
      return null;
    }
  }

  //-------------------------------------
  /**
   * Edits a list of values (the elements of a multi-valued property) in
   * place, in a collection editor.
   */
  public static class InteractiveCollectionEditor extends PropertyEditorSupport
  {
    DynamicPropertyDescriptor mDescriptor;
    PropertyTableConfiguration mTableConfiguration;

    public InteractiveCollectionEditor(DynamicPropertyDescriptor pDescriptor,
                                       PropertyTableConfiguration pTableConfiguration)
    {
      mDescriptor = pDescriptor;
      mTableConfiguration = pTableConfiguration;
    }

    public boolean supportsCustomEditor()
    {
      return true;
    }

    public Component getCustomEditor()
    {
      // A descriptor with no component type edits its elements as Object.
      Class type = mDescriptor.getComponentPropertyType();
      if (type == null)
        type = Object.class;
      // The current value is cast to List, so it must be a List or null, or a ClassCastException
      // is thrown.
      CollectionTableModel model =
        new CollectionTableModel(type, null, mDescriptor.getName(), (List) getValue());
      return new CollectionEditor(mTableConfiguration, model);
    }
  }

  //-------------------------------------
  /**
   * Edits a map of values in place, in a map editor.
   */
  public static class InteractiveMapEditor extends PropertyEditorSupport
  {
    DynamicPropertyDescriptor mDescriptor;
    PropertyTableConfiguration mTableConfiguration;

    public InteractiveMapEditor(DynamicPropertyDescriptor pDescriptor,
                                PropertyTableConfiguration pTableConfiguration)
    {
      mDescriptor = pDescriptor;
      mTableConfiguration = pTableConfiguration;
    }

    public boolean supportsCustomEditor()
    {
      return true;
    }

    public Component getCustomEditor()
    {
      Class type = mDescriptor.getComponentPropertyType();
      if (type == null)
        type = Object.class;
      // As in the collection editor, the current value must be a Map or null, and the descriptor's
      // component type, or Object, is passed as the type.
      MapTableModel model = new MapTableModel(type, null, mDescriptor.getName(), (Map) getValue());
      return new MapEditor(mTableConfiguration, model);
    }
  }

  //-------------------------------------
  /**
   * Edits the properties of a bean, held in a DynamicBeanState, in a
   * property sheet.
   */
  public static class InteractiveDynamicBeanEditor extends PropertyEditorSupport
  {
    PropertyTableConfiguration mTableConfiguration;

    public InteractiveDynamicBeanEditor(PropertyTableConfiguration pTableConfiguration)
    {
      mTableConfiguration = pTableConfiguration;
    }

    public boolean supportsCustomEditor()
    {
      return true;
    }

    public Component getCustomEditor()
    {
      // The current value must be a DynamicBeanState or null, or the cast throws.
      DynamicBeanTableModel model = new DynamicBeanTableModel((DynamicBeanState) getValue(), null);
      return new DynamicBeanEditor(model, mTableConfiguration);
    }
  }

  //-------------------------------------
  /**
   * The editor of a java.sql.Date property: the date as text in the short
   * form of the default locale.
   */
  public static class LocaleInteractiveSQLDateEditor extends PropertyEditorSupport
  {
    DateFormat getFormat()
    {
      // A new format is made on every call, so a change to the default locale takes effect at the
      // next conversion and no DateFormat instance is shared between calls.
      return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    }

    public String getAsText()
    {
      Object value = getValue();
      // The value is formatted as a java.util.Date, which java.sql.Date extends; a null value
      // shows as empty text.
      return (value == null) ? "" : getFormat().format((java.util.Date) value);
    }

    public void setAsText(String pText) throws IllegalArgumentException
    {
      // Blank or all-space text clears the value instead of failing.
      if (pText == null || pText.trim().length() == 0) {
        setValue(null);
        return;
      }
      try {
        // The text is trimmed before parsing, and the parsed milliseconds are wrapped in a
        // java.sql.Date, so the value keeps the SQL date type.
        setValue(new java.sql.Date(getFormat().parse(pText.trim()).getTime()));
      }
      catch (ParseException exc) {
        // A parse failure is rethrown as IllegalArgumentException, the exception
        // PropertyEditor.setAsText declares, which PropertyUtils.convertFromString passes on to
        // its caller.
        throw new IllegalArgumentException(exc.getMessage());
      }
    }
  }
}
