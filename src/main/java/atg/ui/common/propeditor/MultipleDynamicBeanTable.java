package atg.ui.common.propeditor;

import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table that displays multiple DynamicBeans properties at a time.
 *
 * @beaninfo
 *           attribute: isContainer true
 *         description: A container that contains the selected properties of
 *                      multiple dynamic nucleus beans.
 */

public class MultipleDynamicBeanTable
  extends PropertyTable
  implements MultiBeanDisplayComponent,
             SelectableBeanDisplayComponent
{
  //---------------------------------------
  /// Class version string

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/MultipleDynamicBeanTable.java#2 $$Change: 768621 $";

  //---------------------------------------
  // instance members
  //---------------------------------------
  /**
   * Indicates whether the table should maintain the display of it's
   * header row.  Default is true(display header)
   */
  protected boolean mShowHeader = true;

  /**
   * Holder of the table header for when setShowHeader(false) is
   * called, we loose the header itself, so we need to save it
   * off so that it can be referenced again if necessary.
   */
  protected JTableHeader mTableHeader;


  /**
   * Boolean for determining whether or not the table columns are resized
   * when beans are set or added.
   */
  private boolean mResizeTable = true;

  /**
   * MultiBeanDisplay component key.
   */
  private String mKey;

  //---------------------------------------
  // constructors
  //---------------------------------------

    public MultipleDynamicBeanTable() {
    super(new DynamicBeanTableConfiguration());
	init();
    }

    public MultipleDynamicBeanTable(boolean pEmptyIsNull) {
      super(new DynamicBeanTableConfiguration(pEmptyIsNull));
	init();
    }

    public MultipleDynamicBeanTable(PropertyTableConfiguration pTableConfig) {
      super(pTableConfig);
	init();
    }

  ///////////////////////////////////////
  // initialization methods
  ///////////////////////////////////////
	protected void init() {
	  // Every constructor runs this, so drag and drop and row selection are on by default.
	  allowDnD(true);
	// Default the table to ROW_SELECTION mode.
	    setSortByColumnSelection(true);
	     setRowSelectionAllowed(true);
	}

  ///////////////////////////////////////
  // accessor methods
  ///////////////////////////////////////

  /**
   * Set the MultipleDynamicBeanTable to display it's header row or not.
   * @param pShowHeader set it true to display the header row, false otherwise.
   */
  public void setShowHeader(boolean pShowHeader) {
    // Save the current header before it can be cleared, because after setTableHeader(null)
    // getTableHeader() returns null; repeated calls with false keep the saved header, and true
    // with no saved header leaves the table without one.
    if(getTableHeader() != null) {
      mTableHeader = getTableHeader();
    }
    if(pShowHeader) {
      setTableHeader(mTableHeader);
    } else {
      setTableHeader(null);
    }
    mShowHeader = pShowHeader;
  }
  /**
   * Returns the boolean value associated with this MultipleDynamicBeanTable for displaying it's header row.
   * @return true is displaying the header row, false otherwise.
   */
  public boolean getShowHeader() { return mShowHeader; }


  ///////////////////////////////////////
  // operation methods
  ///////////////////////////////////////


  /**
   * Creates default table model object.
   *
   * @return a <code>MultipleDynamicBeanTableModel</code>
   */
  protected TableModel createDefaultDataModel() {
    return new MultipleDynamicBeanTableModel();
  }

  /**
   * Reset and makes this empty. Reset also removes all options associated with its previous
   * Object.
   *
   * @exception java.beans.IntrospectionException if there is an error fetching GenericPropertyInfo's
   * @exception atg.beans.PropertyNotFoundException if property is not found
   *
   */
  public void resetBeans() throws IntrospectionException, PropertyNotFoundException {
        MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel();

    // Selection and any edit are cleared before rows go, so no selected or edited row points at a
    // removed bean.
    setSelectedBeans(null, null);
        // The bean array is taken once before the loop, so removing rows does not change what is
        // iterated.
        Object[] currentBeans = getBeans();
        if (currentBeans == null)
            return;


        for (int index = 0; index < currentBeans.length;++index){
            // Beans are removed with a null id, matching by the bean alone.
            model.removeBean(null, currentBeans[index]);
        }
  } // public void resetBeans

  /**
   * Similar to resetBeans but sets a number of beans.
   *
   * @param pIds unique ids of the beans to display
   * @param pObj multiple beans to display
   *
   * @exception java.beans.IntrospectionException if there is an error fetching GenericPropertyInfo's
   * @exception atg.beans.PropertyNotFoundException if property is not found
   */
  public void setBeans(Object[] pIds, Object[] pObj) throws IntrospectionException, PropertyNotFoundException {
        MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel();
    resetBeans();
        // Beans are added only when both arrays are non-null and of equal length; otherwise the
        // table is left empty after the reset.
        if((pIds != null)&&(pObj != null)&&(pIds.length == pObj.length)) {
            for (int i = 0; i < pIds.length ;++i)
                model.addBean(pIds[i],pObj[i]);
        }

    // Runs whether or not any bean was added.
    resizeTable();
  }

  /**
   * Set the columns the cell renderers and column sizes.
   */
  protected void resizeTable() {
    // When resizing is off, setBeans and addBean leave column widths untouched.
    if(!mResizeTable)
      return;

    // Column 0 is sized to its widest content and may grow to a quarter more; a 80 pixel maximum
    // gives a max width of 80 * 5 / 4 = 100. Multiplying before dividing keeps integer precision.
    sizeColumnsToFit(0);
    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                getColumnModel().getColumn(0).setPreferredWidth(getMaxColumnWidth(0));
        getColumnModel().getColumn(0).setMaxWidth(getMaxColumnWidth(0)* 5/4);
  }

  public void setResizeTable(boolean pResizeTable){mResizeTable = pResizeTable;}
  public boolean getResizeTable(){return mResizeTable;}

  /**
   * Adds a bean to be displayed in the MultiBeanDisplayComponent.  This method leaves the
   * original bean in tack and just adds another bean to display.
   *
   * @param pId Unique id for the bean
   * @param pObject Adds a bean to this table.
   * @exception java.beans.IntrospectionException if there is an error fetching GenericPropertyInfo's
   * @exception atg.beans.PropertyNotFoundException if property is not found
   */
  public void addBean(Object pId, Object pObject) throws IntrospectionException, PropertyNotFoundException {
        MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel();
        model.addBean(pId,pObject);
        resizeTable();
  } // public void addBean



  /**
   * Removes a bean currently being shown in the multi-bean display area.
   *
   * @param pId Unique id for the object
   * @param pObject Object to be removed from this component.
   */
  public void removeBean(Object pId, Object pObject) {
    // A null bean is ignored, and selection is left as it was.
    if(pObject == null)
      return;
        MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel();
        int row = model.indexOf(pId, pObject);
    // Editing is stopped only when the removed bean's row is the one being edited, so the editor
    // does not commit into a removed row.
    int editingrow = getEditingRow();
        if((row == editingrow)&&(isEditing()))
            stopEditing();

    // Clear the selection.
    setSelectedBeans (null, (Object[]) null);
        model.removeBean(pId, pObject);

  } // public void removeBean


  /**
   * Set to data model to show only these properties.
   *
   * @param pPropertyNames an array of names of the properties to show
   */
  public void setSelectedProperties(String[] pPropertyNames) {
        MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel();
    model.setSelectedProperties(pPropertyNames);
  } // public void setSelectedProperties

  /**
   * Returns the names of the properties to show.
   *
   * @return always null
   */
  public String[] getSelectedProperties() {
    return null;
  } // public String[] getSelectedProperties

  public void setExcludedProperties(String [] pPropertyNames) {
    MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel(); 
    model.setExcludedProperties(pPropertyNames);
  }


  public void setReadOnlyProperties(String [] pPropertyNames) {
        MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel();
        model.setReadOnlyProperties(pPropertyNames);
  }

  public void setDisplayOnly(boolean pDisplayOnly) {
        MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel();
        model.setDisplayOnly(pDisplayOnly);
    }


  public MultipleDynamicBeanTableModel getMultipleDynamicBeanTableModel() {
    // If the table holds another model type, it is replaced by a new empty
    // MultipleDynamicBeanTableModel, discarding the current rows; getBeans and getSelectedBeans
    // return null instead of replacing.
    TableModel model = getModel();

    if(model instanceof MultipleDynamicBeanTableModel)
      return ((MultipleDynamicBeanTableModel)model);
    else {
      MultipleDynamicBeanTableModel multiTableModel = new MultipleDynamicBeanTableModel();
      setModel(multiTableModel);
      return(multiTableModel);
    }
  }
  /**
   * Return the cached Objects that can be modified with new values displayed.
   *
   * @return always null
   */
  public Object[] getModifiedBeans() {
    return null;
  } // public Object[] getModifiedBeans


  /**
   * Stop any editing.
   */
  public void update() throws PropertyNotFoundException {
    stopEditing();
  }

  /**
   * Stop any editing.
   *
   * @exception atg.beans.PropertyNotFoundException if property is not defined in the bean
   */
  public void refresh() throws PropertyNotFoundException {
    stopEditing();
  }


  /**
   * Add a listener to the list that's notified each time a change to the selection occurs.
   *
   * @see #setSelectedBeans
   */
  public void addListSelectionListener
    (ListSelectionListener l) {
    getSelectionModel().addListSelectionListener(l);
  } // public void addListSelectionListener

  public void removeListSelectionListener
    (ListSelectionListener l) {
    getSelectionModel().removeListSelectionListener(l);
  } // public void removeListSelectionListener

  /**
   * Retrieves all the beans from the MultipleDynamicBeanTable.
   * @return Object[]
   */
  public Object[] getBeans() {
        TableModel model = getModel();

    if(model instanceof MultipleDynamicBeanTableModel) {
        return ((MultipleDynamicBeanTableModel)model).getBeans();
    }
    else return null;
  } // public Object[] getBeans


  /**
   * Returns the list of currently selected beans from
   * this MultipleDynamicBeanTableModel.
   * @return null if there are none selected.
   */
    public Object[] getSelectedBeans() {
    TableModel     model = getModel();

    if(model instanceof MultipleDynamicBeanTableModel) {
      int[] rows = getSelectedRows();
      // Returns null rather than an empty array when no row is selected.
      if((rows!= null) && (rows.length > 0)) {
        Object[]    objs = new Object[rows.length];

        for(int i = 0; i < rows.length; i++) {
          objs[i] = ((MultipleDynamicBeanTableModel)model).getBeanAtIndex(rows[i]);
        }
        return objs;
      }
    }
    return null;
    } // public Object[] getSelectedBeans()

  /**
   * Selects the beans within this object on the display area.
   *
   * @param pIds Unique ids for the objects
   * @param pBeans Array of bean(s) to be made current selection.
   */
  public void setSelectedBeans(Object[] pIds, Object[] pBeans) {
    // A null bean array stops editing and clears the whole selection.
    if(pBeans == null) {
      stopEditing();
      clearSelection();
      return;
    }
    MultipleDynamicBeanTableModel model = getMultipleDynamicBeanTableModel();

    // Each match is added to the existing selection, which is not cleared first; pIds drives the
    // loop, so pBeans must be at least as long, and a null pIds selects nothing.
    for(int i = 0; pIds != null && i < pIds.length; ++i) {
      int index = model.indexOf(pIds[i], pBeans[i]);

      addRowSelectionInterval(index, index);
    }
  } // public void setSelectedBeans

   /**
   * Set the selected bean at an index.
   * @param pIndex the index of the bean in the table.
   */
  public void setSelectedIndex(int pIndex){
    // Unlike setSelectedBeans, this replaces the selection with the single row.
    this.setRowSelectionInterval( pIndex, pIndex);
  }

  /**
   * Fielding table model events. Invokes the JTable's tableChanged so that the table's data.
   * is updated and events are notified to listeners registered on the JTable.
   * Catches the DELETE event to remove the deleted rows from the selection.
   *
   * @param e - <code>TableModelEvent</code> the table model event
   */
  public void tableChanged(TableModelEvent e) {
    if(e.getType() == TableModelEvent.DELETE) {
      int start = e.getFirstRow();

      // A negative first row is taken as row 0.
      if(start < 0) {
        start = 0;
      }
      if(getSelectionModel()!= null) {
        int end = e.getLastRow();

        // A negative last row is taken as the last row of the table.
        if(end < 0) {
          end = getRowCount()-1;
        }
        // Deleted rows are dropped from the selection before the JTable handles the event, so
        // selection listeners see them deselected.
        getSelectionModel().removeSelectionInterval(start,end);
      }
    }
    super.tableChanged(e);
  }

  ///////////////////////////////////////
  /**
   * Set key.
   */
  public void setKey(String pKey) { mKey = pKey; }

  /**
   * Get key.
   */
  public String getKey(){ return mKey; }

  ///////////////////////////////////////
  // Drag and drop methods
  ///////////////////////////////////////

  /**
   * Accepts a copy only when both the source and the target are rows.
   *
   */
    public boolean doCopy(int sourceRowIndex, int targetRowIndex) {
    // Is the drop "on" a row?
    if((sourceRowIndex >= 0) && (targetRowIndex >= 0)) {
      // Copy is accepted only when both the source and the target are real rows.
      return(true);
    }
    return(false);
    }

    public boolean doMove(int sourceRowIndex, int targetRowIndex) {
    // Is the drop "on" a row?
    if((sourceRowIndex >= 0) && (targetRowIndex >= 0)) {
      TableModel       model = getModel();

      if(model instanceof MultipleDynamicBeanTableModel) {
        // A single row is moved, from sourceRowIndex to targetRowIndex; an out-of-range index is
        // printed rather than thrown.
        try {
          ((MultipleDynamicBeanTableModel)model).moveRow(sourceRowIndex, sourceRowIndex, targetRowIndex);
        } catch (ArrayIndexOutOfBoundsException e) {
          System.out.println("DevTable: doMove error " + e);
        }
      }
    }
    // Returns true whether or not a move happened.
    return(true);
    }
} // MultipleDynamicBeanTable
