package atg.ui.common.propeditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevApp;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * This is an implementation of table model that displays Map contents.
 * The left column displays the map index (key)
 *
 *
 */
public class MapTableModel extends AbstractTableModel implements PropertyTableModel
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/MapTableModel.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  //
  // Static variables
  //
  //---------------------------------------------------------------------
  static final long serialVersionUID = -6719847561526384744L;

  //---------------------------------------------------------------------
  //
  // Constants
  //
  //---------------------------------------------------------------------

  /** Text displayed at top of explicit index column */
  static final String INDEX_TEXT = DevApp.getResourceString ("dictTableIndexColumnText");

  /** Text displayed at top of value column */
  static final String VALUE_TEXT = DevApp.getResourceString ("dictTableValueColumnText");

  /** Index column is always the first column */
  static final int INDEX_COLUMN = 0;

  /** Value column is always the second column */
  static final int VALUE_COLUMN = 1;

  //---------------------------------------------------------------------
  //
  // Instance variables
  //
  //---------------------------------------------------------------------

  /** Class of the map values */
  Class mComponentClass;

  /** BeanInfo for the value class */
  DynamicBeanInfo mComponentBeanInfo;

  /** PropertyDescriptor for the values */
  DynamicPropertyDescriptor mDescriptor;

  /** Name of the property being exposed */
  String mPropertyName;

  /** Underlying Map */
  Map mContents;

  /** List of keys */
  List mKeys;

  //---------------------------------------------------------------------
  //
  // Constructors
  //
  //---------------------------------------------------------------------
  
  //---------------------------------------------------------------------
  /**
   * Construct a MapTableModel.
   */
  public MapTableModel(Class pComponentClass, 
		       DynamicBeanInfo pComponentBeanInfo, 
		       String pName,
		       Map pContents) 
  {
    mComponentClass = pComponentClass;
    if (pComponentBeanInfo != null)
    {
      mComponentBeanInfo = pComponentBeanInfo;
    }
    else
    {
      try
      {
        // On failure the bean info stays null; it is needed only for schema-driven property
        // editors.
        mComponentBeanInfo = DynamicBeans.getBeanInfoFromType(pComponentClass);
      }
      catch(Throwable t)
      {
        // Just ignore, since this is just necessary for property editors
        // that support schema driven editing.
      }
    }
    mPropertyName = pName;
    mContents     = pContents;
    // Rows follow sorted key order, not the map's iteration order. Keys must be mutually
    // comparable or the sort throws, and a null map throws here.
    mKeys         = new ArrayList (pContents.keySet());
    Collections.sort (mKeys);

    // The bean info field is read on each call, not captured when the descriptor is created.
    mDescriptor = new DynamicPropertyDescriptor(mPropertyName)
      {
        public DynamicBeanInfo getPropertyBeanInfo()
        {
          return mComponentBeanInfo;
        }
      };
    mDescriptor.setPropertyType(mComponentClass);
  }

  //---------------------------------------------------------------------
  //
  // Methods
  //
  //---------------------------------------------------------------------
  
  //---------------------------------------------------------------------
  /**
   * Get the name of the column.
   */
  public String getColumnName (int column)
  {
    if (column == INDEX_COLUMN)
      return INDEX_TEXT;
    else if (column == VALUE_COLUMN)
      return VALUE_TEXT;
    else
      return null;
  }

  //---------------------------------------------------------------------
  /**
   * Get the Java class of the column.
   */
  public Class getColumnClass (int columnIndex)
  {
    if (columnIndex == INDEX_COLUMN)
      return String.class;
    else 
      return Object.class;
  }

  //---------------------------------------------------------------------
  /**
   * Get the number of columns (2)
   */
  public int getColumnCount()
  {
    return 2;
  }

  //---------------------------------------------------------------------
  /**
   * Get the number of rows
   */
  public int getRowCount()
  {
    return mKeys.size();
  }

  //-----------------------------------
  /**
   * Return a DynamicPropertyDescription for a schema-driven property editor
   */
  public DynamicPropertyDescriptor getDynamicPropertyDescriptor (int pRow, int pColumn)
  {
    // A single descriptor is shared by all rows. Its display name reflects the last row asked for:
    // property "props", key "a" gives "props[a]".
    mDescriptor.setDisplayName(mDescriptor.getName() + '[' + mKeys.get(pRow) + ']');

    return mDescriptor;
  }

  //-----------------------------------
  /**
   * Return the property name of a row, which is its key
   */
  public String getPropertyName (int pRowIndex, int pColumnIndex)
  {
    return mKeys.get(pRowIndex).toString();
  }

  //-----------------------------------
  /**
   * Return a property editor for a schema-driven property editor
   */
  public PropertyEditor getPropertyEditor (int pRowIndex, int pColIndex)
  {
    return mDescriptor.getUIPropertyEditor();
  }

  //---------------------------------------------------------------------
  /**
   * Flag all of the value cells as editable.
   */
  public boolean isCellEditable(int pRowIndex, int pColIndex)
  {
    return (pColIndex == VALUE_COLUMN); 
  }

  //---------------------------------------------------------------------
  /**
   * Return the data value at a given row and column.
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // Keys are cast to String, so a map with other key types fails here.
    String key = (String) mKeys.get(rowIndex);
    
    if (columnIndex == INDEX_COLUMN)
      return key.toString();

    else if (columnIndex == VALUE_COLUMN) {
      if (rowIndex < mContents.size())
        return mContents.get(key);
      else return null;
    }
    else
      return null;
  }

  //---------------------------------------------------------------------
  /**
   * Set the data value at a given row and column.
   */
  public void setValueAt(Object aValue, 
			 int rowIndex, 
			 int columnIndex)
  {
    if (columnIndex != VALUE_COLUMN)
      return;

    String key = (String) mKeys.get(rowIndex);
    // Only the value of an existing key changes, so the row count stays the same and only that row
    // is refreshed.
    mContents.put (key, aValue);

    // update the components
    fireTableRowsUpdated(rowIndex, rowIndex);

    // Events use the key as the property name, with null old and new values.
    if (changeSupport != null)
      changeSupport.firePropertyChange(key, null, null);
  }

  //---------------------------------------------------------------------
  /**
   * Add an element to the Map
   */
  public int addKey (String pKey)
  {
    //-----------------------------------------
    // Make sure it isn't a duplicate
    //-----------------------------------------

    if (mContents.containsKey(pKey)) {
      // Duplicates return -1 and change nothing; callers test for a negative index.
      return -1;
    }
    
    //-----------------------------------------
    // Add it to the map and insert it into the sorted list
    // of keys
    //-----------------------------------------

    int index = Collections.binarySearch (mKeys, pKey);
    // This check also returns -1 if the key is in the list but not in the map.
    if (index >= 0)
      return -1;

    // binarySearch returns -(insertion point) - 1. For keys [a, c], adding b returns -2, which
    // becomes index 1.
    index = - (index + 1);

    // A new key starts with the default value for the value class.
    mContents.put (pKey, PropertyTable.getDefaultValue(mComponentClass));
    mKeys.add (index, pKey);
    
    if (changeSupport != null)
      changeSupport.firePropertyChange(pKey, null, null);
    // The row is inserted at the sorted position, so later rows shift down by one.
    fireTableRowsInserted (index, index);

    return index;
  }

  //-------------------------------------
  /**
   * Remove an element from the Map
   */
  public void removeElement(int pIndex)
  {
    // pIndex must be a valid row, or the list throws.
    String key = (String) mKeys.get(pIndex);
    mContents.remove (key);
    // An int argument selects remove(int), so this removes by position, not by value.
    mKeys.remove (pIndex);

    if (changeSupport != null)
      changeSupport.firePropertyChange(key, null, null);

    fireTableRowsDeleted(pIndex, pIndex);
  }

  //-----------------------------------
  /**
   * Return the type of a row within the table.
   */
  public Class getPropertyType(int rowIndex, int colIndex)
  {
    return mComponentClass;
  }

  //-----------------------------------
  /**
   * Return whether the given column is the name column.
   */
  public boolean isNameColumn(int colIndex)
  {
    return colIndex == INDEX_COLUMN;
  }

  //-----------------------------------
  /**
   * Return whether a given cell is read-only.
   */
  public boolean isReadOnly(int rowIndex, int colIndex)
  {
    return false;
  }

  //-----------------------------------
  /**
   * Return whether a given cell is required.
   */
  public boolean isRequired(int rowIndex, int colIndex)
  {
    return false;
  }

  //-----------------------------------
  /**
   * Return the column number that displays the value.
   */
  public int getValueColumn()
  {
    return VALUE_COLUMN;
  }

  //-----------------------------------
  /**
   * Return the column number that displays the index.
   */
  public int getIndexColumn()
  {
    return INDEX_COLUMN;
  }

  //---------------------------------------------------------------------
  /**
   * Return the new contents
   */
  public Map getContents() 
  {
    // This is the live map, changed in place by setValueAt, addKey and removeElement.
    return mContents;
  }

  //---------------------------------------------------------------------
  /** 
   * Add a model change listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) 
  {
    // Created on first use. Because the field is transient, a deserialized model sends no events
    // until a listener is added again.
    if (changeSupport == null)
    {
      changeSupport = new PropertyChangeSupport(this);
    }
    changeSupport.addPropertyChangeListener(listener);    
  }

  //---------------------------------------------------------------------
  /**
   * Remove a model change listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) 
  {
    if (changeSupport != null) 
    {
      changeSupport.removePropertyChangeListener(listener);    
    }    
  }
	
  //---------------------------------------------------------------------
  //
  // Change support, created when the first listener is added
  //
  //---------------------------------------------------------------------

  transient PropertyChangeSupport changeSupport;

}
