package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.ui.common.DevToolTip;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
  * <p>Main class for building a custom tabular data UI, a widget where a single bean's properties are presented in grid format with columns
  * such as 'Property' and 'Values'.
  * A DynamicBeanTableModel handles all the dynamic bean issues, and DynamicBeanTable's relation to DynamicBeanTableModel
  * is analogous to the way JTable works with other table models.</p>
  *
  * <p>Use setBean(aBean) to populate the table with a bean.</p>
  */
public class DynamicBeanTable extends PropertyTable implements SingleBeanDisplayComponent, ReadOnlyableComponent {
//-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanTable.java#2 $$Change: 768621 $";

//-------------------------------------
// Instance Members
//------------------------------------- 
  private String[] mSelectedProperties;
  /**
   * The property lists and display-only flag are kept here so that setBean can apply them to each
   * new model it creates.
   */
  private String[] mExcludedProperties;
  private String[] mReadOnlyProperties;
  private boolean mDisplayOnly = false;

  private String mKey;
  private JTableHeader mTableHeader;
  /**
   * This has no initializer, so init() starts every table with its header hidden.
   */
  private boolean mShowHeader;

// Constructor
//-------------------------------------
  /**
  * Instantiate a DynamicBeanTable
  */
  public DynamicBeanTable() {
    super(new DynamicBeanTableConfiguration());
    init();
  }

//-------------------------------------
  /**
  * Instantiate a DynamicBeanTable using a DynamicBeanTableConfiguration initiated with (pEmptyIsNull)
  */
  public DynamicBeanTable(boolean pEmptyIsNull) {
    super(new DynamicBeanTableConfiguration(pEmptyIsNull));
    init();
  }

//-------------------------------------
  /**
  * Instantiate a DynamicBeanTable using (pTableConfig) as configuration
  */
  public DynamicBeanTable(PropertyTableConfiguration pTableConfig) {
    super(pTableConfig);
    init();
  }


//-------------------------------------
// Overrides
//-------------------------------------
  /**
  * Perform table setup -- called by constructor
  */
  protected void init() {
    setShowHeader(mShowHeader);
  }

//-------------------------------------
  /**
  * Set to (pShowHeader) the visibility of header
  * @param pShowHeader The header will be shown if (pShowHeader == true), else will be hidden
  */
  public void setShowHeader(boolean pShowHeader) {
    // The current header is remembered before it is removed so that a later call can reinstall it.
    // While the header is hidden, getTableHeader() is null and the saved one is kept.
    if (getTableHeader() != null) {
      mTableHeader = getTableHeader();
    }
    if (pShowHeader) {
      setTableHeader(mTableHeader);
    } else {
      setTableHeader(null);
    }
    mShowHeader = pShowHeader;
  }

//-------------------------------------
  /**
  * Return status of whether header is shown
  * @return <tt>true</tt> if the header is set to be visible, <tt>false</tt> if not 
  */
  public boolean getShowHeader() {
    return mShowHeader;
  }

//-------------------------------------
  /**
  * Return the default model specific to the type of UI component.
  * @return A DynamicBeanTableModel
  */
  protected TableModel createDefaultDataModel() {
    return new DynamicBeanTableModel();
  }

//-------------------------------------
  /**
  * Set the key property -- used internally in the framework for naming purposes
  * @param pKey Value to set the key to.
  */
  public void setKey(String pKey) {
    mKey = pKey;
  }

//-------------------------------------
  /**
  * Retrieve the key property
  * @return The key
  */
  public String getKey() {
    return mKey;
  }

//-------------------------------------
  /**
  * Changes the bean property being displayed.
  * @param pObject The bean (model data) for this UI object.
  */
  public void setBean(Object pObject) {
    // Each bean gets a fresh model. A non-empty selected list takes precedence, and the excluded
    // list is used only when no selection is set. An empty array counts as unset.
    DynamicBeanTableModel model = createDynamicBeanTableModel(pObject);

    if (mSelectedProperties != null && mSelectedProperties.length > 0) {
      model.setSelectedProperties(mSelectedProperties);
    } else if (mExcludedProperties != null && mExcludedProperties.length > 0) {
      model.setExcludedProperties(mExcludedProperties);
    }

    // Unlike the lists above, an empty read-only array is still passed to the model.
    if (mReadOnlyProperties != null) {
      model.setReadOnlyProperties(mReadOnlyProperties);
    }

    model.setDisplayOnly(mDisplayOnly);

    setModel(model);

    // Sizing is done after setModel because the columns belong to the new model.
    resizeTable();

    // Reapply the row height after the model change
    setRowHeight(getRowHeight());
  }

//-------------------------------------
  /**
  * Resize the table, settings its column widths to fit available area
  */
  protected void resizeTable() {
    sizeColumnsToFit(0);
    setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);

    // The name column is capped at the viewport width. Its preferred width is 5/4 of the value
    // getMaxColumnWidth(0) returns, e.g. 120 becomes 150.
    getColumnModel().getColumn(0).setMaxWidth(getPreferredScrollableViewportSize().width);
    getColumnModel().getColumn(0).setPreferredWidth(getMaxColumnWidth(0) * 5 / 4);
  }

//-------------------------------------
  /**
  * Retrieve a DynamicBeanTableModel from (pObject).
  * @param pObject The data for the model to use
  * @return A DynamicBeanTableModel constructed from (pObject)
  */
  public DynamicBeanTableModel createDynamicBeanTableModel(Object pObject) {
    return new DynamicBeanTableModel(pObject);
  }

// Accessor Methods
//-------------------------------------
 /**
  * Return the appropriate <tt>TableCellRenderer</tt> for the specified row and column.  
  * A <tt>TableCellRenderer</tt> from the property's <tt>DisplayDescriptor</tt> is used if there is one,
  * otherwise the default <tt>TableCellRenderer</tt>.
  * @param pRow A table row index.
  * @param pColumn A table column index.
  * @return A <tt>TableCellRenderer</tt>.
  */
  public TableCellRenderer getCellRenderer(int pRow, int pColumn) {
    DynamicBeanTableModel model = (DynamicBeanTableModel)getModel();
    String propertyName = model.getPropertyName(pRow, pColumn);
    DisplayDescriptor dd = (DisplayDescriptor)model.getDisplayDescriptor(propertyName);

    TableCellRenderer customRenderer = null;
    // The descriptor and isNameColumn get the model column index, so moving a column in the view
    // does not change which renderer a cell gets.
    int modelColumn = convertColumnIndexToModel(pColumn);
    if (dd != null) {
      if (model.isNameColumn(modelColumn)) {
        customRenderer = dd.getNameCellRenderer(this, pRow, modelColumn);
      } else {
        customRenderer = dd.getValueCellRenderer(this, pRow, modelColumn);
      }
    }
    if (customRenderer != null) {
      return customRenderer;
    } else {
      return super.getCellRenderer(pRow, pColumn);
    }
  }

//-------------------------------------
 /**
  * Return the appropriate <tt>TableCellEditor</tt> for the specified row and column.  
  * A <tt>TableCellEditor</tt> from the property's <tt>DisplayDescriptor</tt> is used if there is one,
  * otherwise the default <tt>TableCellEditor</tt>.
  * @param pRow A table row index.
  * @param pColumn A table column index.
  * @return A <tt>TableCellEditor</tt>.
  */
  public TableCellEditor getCellEditor(int pRow, int pColumn) {
    DynamicBeanTableModel model = (DynamicBeanTableModel)getModel();
    String propertyName = model.getPropertyName(pRow, pColumn);
    DisplayDescriptor dd = (DisplayDescriptor)model.getDisplayDescriptor(propertyName);

    TableCellEditor customEditor = null;

    if (dd != null) {
      customEditor = dd.getValueCellEditor(this, pRow, convertColumnIndexToModel(pColumn));
    }

    if (customEditor != null) {
      return customEditor;
    } else {
      return super.getCellEditor(pRow, pColumn);
    }
  }

//-------------------------------------
  /**
  * Retrieve the bean that serves as this widget's model.
  * @return The underlying bean data for the UI
  */
  public Object getBean() {
    TableModel model = getModel();
    if (model instanceof DynamicBeanTableModel) {
      return ((DynamicBeanTableModel)model).getBean();
    }
    return null;
  }

//-------------------------------------
  /**
  * Set the selected properties to show in the UI
  * @param pPropertyNames List of the (String) names of the properties.
  */
  public void setSelectedProperties(String[] pPropertyNames) { 
    mSelectedProperties = pPropertyNames;
    // A non-empty selection clears the exclusions, and setExcludedProperties does the reverse.
    // Passing null or an empty array leaves the other list in place.
    if (mSelectedProperties != null && mSelectedProperties.length > 0) {
      mExcludedProperties = null;
    }
   if ((DynamicBeanTableModel) getModel() != null) {
      ((DynamicBeanTableModel) getModel()).setSelectedProperties(mSelectedProperties);
    }
  }

//-------------------------------------
  /**
  * Retrieve the list of selected properties displayed in the UI
  * @return A list of the properties selected for display in the table UI
  */
  public String[] getSelectedProperties() { return mSelectedProperties; }

//-------------------------------------
  /**
  * Set the excluded properties -- these will not be shown if they appear in the bean.
  * @param pPropertyNames Properties to exclude from view when populating the UI with the current data.
  */
  public void setExcludedProperties(String[] pPropertyNames) {
    mExcludedProperties = pPropertyNames;
    if (mExcludedProperties != null && mExcludedProperties.length > 0) {
      mSelectedProperties = null;
    }
    if ((DynamicBeanTableModel) getModel() != null) {
      ((DynamicBeanTableModel) getModel()).setExcludedProperties(mExcludedProperties);
    }
  }

//-------------------------------------
  /**
  * Return the list of excluded properties.
  * @return List of excluded properties -- not shown in the UI.
  */
  public String[] getExcludedProperties() { return mExcludedProperties; }

//-------------------------------------
  /**
  * Set the properties that are marked as read-only in the UI
  * @param pPropertyNames List of the (String) names of the properties to be marked as read-only, formatted as an array
  */
  public void setReadOnlyProperties(String[] pPropertyNames) { 
    mReadOnlyProperties = pPropertyNames; 
    if ((DynamicBeanTableModel) getModel() != null) {
      ((DynamicBeanTableModel) getModel()).setReadOnlyProperties(mReadOnlyProperties);
    }
  }

//-------------------------------------
  /**
  * Return the list of read-only properties.
  * @return List of read-only properties.
  */
  public String[] getReadOnlyProperties() { return mReadOnlyProperties; }

//-------------------------------------
  /**
  * Set whether we display ALL properties as read-only or not. By default this is set to 'false'.
  * @param pDisplayOnly Should the UI treat all properties as read-only
  */
  public void setDisplayOnly(boolean pDisplayOnly) { 
    mDisplayOnly = pDisplayOnly; 
    if ((DynamicBeanTableModel) getModel() != null) {
      ((DynamicBeanTableModel) getModel()).setDisplayOnly(pDisplayOnly);
    }
  }

//-------------------------------------
  /**
  * @return 'True' if all properties are read-only, 'false' otherwise.
  */
  public boolean getDisplayOnly() { return mDisplayOnly; }

//-------------------------------------
  /** 
  * Persist any user changes to the originating bean as a property value.
  */
  public void update() throws PropertyNotFoundException { 
    // This only ends any cell edit in progress. Nothing else is written here.
    stopEditing(); 
  }

//-------------------------------------
  public void refresh() throws PropertyNotFoundException {
    // Cells read the model again when they are painted, so a repaint is all a refresh needs.
    repaint();
  }

//-------------------------------------
  /**
  * Make the underlying table cells display-only
  */
  public void setReadOnly() {
    setDisplayOnly(true);
  }

//-------------------------------------
  /**
  * Method from JComponent implementation.
  * Returns a custom DevToolTip instead of the default JToolTip.
  * @return The ToolTip to display.
  */
  public JToolTip createToolTip() {
    // The tooltip uses the table's font.
    DevToolTip tooltip = new DevToolTip();
    tooltip.setFont(getFont());
    return tooltip;
  }

//-------------------------------------
  /**
  * Method from JComponent implementation.
  * Over the name column the tool tip text gives the property's description
  * and name from the DynamicPropertyDescriptor. Over the selected, read-only
  * value cell it gives the full text when that is wider than the column.
  * @return Tool tip text for (pMouseEvent), or <tt>null</tt>
  */
  public String getToolTipText(MouseEvent pMouseEvent) {
    Point p = pMouseEvent.getPoint();
    int hitColumn = columnAtPoint(p);
    int hitRow = rowAtPoint(p);

    // Column 0 shows the property's description and name. rowAtPoint returns -1 below the last
    // row, which gives no tooltip.
    if ((hitColumn == 0) && (hitRow >= 0)) {
      DynamicBeanTableModel model = (DynamicBeanTableModel) getModel();
      DynamicPropertyDescriptor desc = model.getDynamicPropertyDescriptor(hitRow, hitColumn);
      if (desc == null) {
        return null;
      }
      String displayName = desc.getDisplayName();
      String description = desc.getShortDescription();
      // The description is dropped when it matches the display name ignoring case, and the name is
      // dropped only on an exact match. E.g. display "Color", description "color", name "color"
      // gives "(color)".
      if (description.equalsIgnoreCase(displayName)){
        description = null;
      }
      String propertyName = desc.getName();
      if (propertyName.equals(displayName)) {
        propertyName = null;
      }
      StringBuffer text = new StringBuffer();
      if (description != null) {
        text.append(description);
      }
      if (propertyName != null) {
        if (description != null) {
          text.append(' ');
        }
        text.append('(');
        text.append(propertyName);
        text.append(')');
      }
      // Empty text returns null, so no tooltip is shown.
      if (text.length() > 0) {
        return text.toString();
      }
    } else if ((hitColumn == 1) && (hitRow >= 0)) {
      // For the selected, read-only value cell show the rendered text
      // when it does not fit into the column.
      int selectedRow = getSelectedRow();
      // Only the selected row of the value column gets a tooltip, and only when the cell is
      // read-only.
      if (selectedRow == hitRow) {
        DynamicBeanTableModel model = (DynamicBeanTableModel)getModel();
        if (model.isReadOnly(hitRow, hitColumn)) {
          TableCellRenderer r = getCellRenderer(hitRow, hitColumn);
          // The renderer is asked for the selected, focused look, so the text matches what the
          // cell shows.
          Component rc = r.getTableCellRendererComponent(
            this, 
            model.getValueAt(hitRow, hitColumn), 
            true, 
            true, 
            hitRow, 
            hitColumn);
          if (rc instanceof JLabel) {
            JLabel l = (JLabel)rc;
            String label = l.getText();
            if (label != null && label.length() > 0) {
              FontMetrics fm = l.getFontMetrics(l.getFont());
              int width = SwingUtilities.computeStringWidth(fm, label);
              int thisWidth = getColumnModel().getColumn(hitColumn).getWidth();
              // The tooltip appears only when the rendered text is wider than the column.
              if (width > thisWidth) {
                return label;
              }
            }
          }
        }
      }
    }
    return null;
  }

  //-------------------------------------
  // listeners told when a cell edit is kept

  java.util.Vector mTableEditingListeners = new java.util.Vector();

  public void addTableEditingListener(atg.ui.common.event.TableEditingListener pListener) {
    if (!mTableEditingListeners.contains(pListener))
      mTableEditingListeners.addElement(pListener);
  }

  public void removeTableEditingListener(atg.ui.common.event.TableEditingListener pListener) {
    mTableEditingListeners.removeElement(pListener);
  }

  /** Keeps the edited value, then tells the TableEditingListeners */
  public void editingStopped(javax.swing.event.ChangeEvent pEvent) {
    super.editingStopped(pEvent);
    java.util.EventObject event = new java.util.EventObject(this);
    Object [] listeners = mTableEditingListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
      ((atg.ui.common.event.TableEditingListener) listeners[i]).tableEditing(event);
  }
}
