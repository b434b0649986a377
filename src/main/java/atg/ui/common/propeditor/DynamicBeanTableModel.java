package atg.ui.common.propeditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.ui.common.DevApp;
import atg.ui.common.model.PropertyFilter;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**

    This class is a table model for Dynamic Beans

*/
public class DynamicBeanTableModel extends AbstractTableModel
  implements PropertyTableModel {

  static final long serialVersionUID = -5843090439874311722L;        

  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanTableModel.java#2 $$Change: 768621 $";

  // The ids for the columns

  public static final int REP_PROPERTY_COLUMN = 0;
  public static final int REP_VALUE_COLUMN = 1;
        
  public static final String REP_PROPERTY_COLUMN_NAME
    = DevApp.getResourceString("dynamicBeanPropertyColumnText");
  public static final String REP_VALUE_COLUMN_NAME
    = DevApp.getResourceString("dynamicBeanValueColumnText");

  public static final String sDisplayDescriptorAttribute = "displayDescriptorName";
  public static final String sDynamicGrayControllerAttribute = "dynamicGrayControllerString";
  public static final String sGrayControllerPropertyDelimiter = ",";
  public static final String sGrayControllerValueDelimiter = "=";
  public static final String sGrayControllerDelimiter = ":";
  public static final String sDynamicGrayControllerStringParseError = DevApp.getResourceString
  		("dynamicGrayControllerStringParseError"); 
       
        
  protected DynamicPropertyDescriptor[] mDescriptors;
  protected DynamicBeanInfo mDynamicBeanInfo;

  private PropertyChangeSupport changeSupport;

  protected boolean mModified;
  protected Object mBean;
  protected boolean mDisplayOnly = false;
  PropertyFilter mPropertyFilter = null;

  String mNameColumnTitle = null;
  String mValueColumnTitle = null;

  // Specifies which properties are not editable

  private String[] mReadOnlyProperties;
  private boolean[] mReadOnlyPropertiesChecklist;

  // Specifies which DDs are used to display property content

  private Map mDisplayDescriptors;

  // Specifies which properties are dynamically grayed out
  private List mDynamicGrayList = new Vector();
  private Map mDynamicGrayMap;
   
   
  /**
   * The listener is still registered here, so updateDynamicGrayList can run even though no bean,
   * descriptors or gray map were set up.
   */
  protected DynamicBeanTableModel() {
    this(null, null);
  }
    
  protected DynamicBeanTableModel(Object pBean) {
    this(pBean, null);
  }
    
  /**
   * The order matters. Descriptors must exist before gatherPropertySpecificDisplayInfo walks the
   * rows, and the gray map it builds must exist before initializeDynamicGrayList reads it. If
   * introspection fails, mDescriptors stays null, the table has no rows and both later steps do
   * nothing.
   */
  public DynamicBeanTableModel(Object pBean, PropertyFilter pFilter) {
    changeSupport = new PropertyChangeSupport(this);
    mBean = pBean;
    mPropertyFilter = pFilter;

    if (mBean!=null) {
      try 
        {
          initializePropertyInfo(DynamicBeans.getBeanInfo(mBean), null, pFilter);
        }
      catch (IntrospectionException exc) 
        {
          exc.printStackTrace();
        }
        
      gatherPropertySpecificDisplayInfo();
      initializeDynamicGrayList();
    }

    // Enable dynamic gray/ungray behavior.
    addPropertyChangeListener( 
			      new PropertyChangeListener(){
				  // setValueAt fires through changeSupport, so every successful edit passes
				  // through here. The gray list is updated before the table change event for that
				  // edit goes out.
				  public void propertyChange(PropertyChangeEvent e)
				  {
				    updateDynamicGrayList(e);
				  }
				});
  }

  /** 
      Initialize parameters:
      pBeanInfo 	DynamicBeanInfo for pBean
      pPropertyNames 	array of property names
      pFilter 	optional filter for the accepted properties

      This method:
      Assembles an mDescriptors array from the beanInfo 
      using, if necessary the string name array to exclude unwanted descriptors.
    
      If no property names are given, all descriptors are used, sorted.
    */

  protected void initializePropertyInfo(DynamicBeanInfo pBeanInfo, 
                                        String[] pPropertyNames,
                                        PropertyFilter pFilter)
  {
    mDynamicBeanInfo = pBeanInfo;

    if (mDynamicBeanInfo != null) {
            
      // With no names given, every descriptor is used, sorted by display sort string. Explicit
      // names keep the caller's order and are never sorted. Names the bean info does not know are
      // skipped, and the filter, if any, applies in both cases.
      if (pPropertyNames == null || pPropertyNames.length == 0) {
        DynamicPropertyDescriptor[] allDescriptors = 
          mDynamicBeanInfo.getPropertyDescriptors();
                
        Arrays.sort(allDescriptors, new Comparator() {
            public int compare(Object pObject1, Object pObject2) {
              return ((DynamicPropertyDescriptor)pObject1).getDisplaySortString()
                .compareTo(
                           ((DynamicPropertyDescriptor)pObject2).getDisplaySortString());
            }
          }
                         );
                
        pPropertyNames = new String[allDescriptors.length];
        for (int i=0; i<allDescriptors.length; i++) {
          pPropertyNames[i] = allDescriptors[i].getName();
        }
      }
      List l = new ArrayList(pPropertyNames.length);
      for (int i=0; i<pPropertyNames.length; i++) {
        DynamicPropertyDescriptor pd = 
          mDynamicBeanInfo.getPropertyDescriptor(pPropertyNames[i]);
        if ( pd != null ) {
          if ( pFilter == null || pFilter.acceptProperty(pd) ) {
            l.add(pd);
          }
        }            
      }

      mDescriptors = new DynamicPropertyDescriptor[l.size()];
      l.toArray(mDescriptors);

    } else {
      mDescriptors = new DynamicPropertyDescriptor[0];
    }

    // mReadOnlyPropertiesChecklist is indexed by row, so it must be rebuilt whenever mDescriptors
    // is replaced.
    if (mReadOnlyProperties != null) {
      setReadOnlyProperties(mReadOnlyProperties);
    }

  }
    
    
  /** Build mDisplayDescriptors and mDynamicGrayMap from the property descriptor attributes */
  private void gatherPropertySpecificDisplayInfo()
  {
    mDisplayDescriptors = new Hashtable();
    mDynamicGrayMap = new HashMap();
    
    // A display descriptor class needs a public no-arg constructor. If loading or instantiating it
    // fails, the trace is printed and that property gets no display descriptor. The other rows are
    // still processed.
    for(int i=0; i < getRowCount(); i++) {
      DynamicPropertyDescriptor propDescriptor =
        getDynamicPropertyDescriptor(i, REP_PROPERTY_COLUMN);
      // look for display descriptors and add entry in mDisplayDescriptors hashtable
      String ddClassName = (String)propDescriptor.getValue(sDisplayDescriptorAttribute);
      if (ddClassName != null) {
        try {
          DisplayDescriptor dd = (DisplayDescriptor)Class.forName(ddClassName).newInstance();
          mDisplayDescriptors.put(propDescriptor.getName(), dd);
        }
        catch (ClassNotFoundException e) {
          e.printStackTrace();
        }
        catch (InstantiationException e) {
          e.printStackTrace();
        }
        catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
			
      String dynamicGrayString = (String)propDescriptor.getValue(sDynamicGrayControllerAttribute);
			
      if (dynamicGrayString != null)
      {
          Map grayListMap = buildGrayListMap(
          	dynamicGrayString);
          // buildGrayListMap never returns null, so a controller string that parses to nothing
          // still adds an empty map for the property.
          if ((grayListMap != null))
              mDynamicGrayMap.put(propDescriptor.getName(), grayListMap);
      }                    
    }
  }
  /**
   * Initialize the list of properties that are currently dynamically grayed out.
   */
    
  public void initializeDynamicGrayList() {
    //
    // Initialize the dynamic gray list with any property that we have
    // to gray on initial setup.
    //

    if ((mDynamicGrayMap == null) || (mDynamicGrayMap.size() == 0))
      return;

    Set keys = mDynamicGrayMap.keySet();
    Iterator iter = keys.iterator();
    while(iter.hasNext()) {
      String propertyName = (String)iter.next();
      // If the property is not a current row, indexOfName gives -1, getValueAt returns null and
      // the lookup uses a null key, which HashMap accepts.
      int row = indexOfName( propertyName );
      // Get the current property's value.
            
      String currentValue = convertToString(propertyName, getValueAt(row, REP_VALUE_COLUMN));
			
      Map valueToGrayMap = (Map)mDynamicGrayMap.get(propertyName);

      // If the value has a graylist, add it to the current graylist.
			
      String[] grayList = (String[])valueToGrayMap.get(currentValue);

      if (grayList != null) {
        for (int i=0; i<grayList.length; i++)
          mDynamicGrayList.add( grayList[i] );
      }
    }
    // Fired so the table re-checks isReadOnly for every row after the initial graying.
    fireTableDataChanged();
  }
    
    
  /**
   * Update the dynamic gray list in response to the user change a property
   * that a) has dynamic graying behavior and b) has affected the property being
   * set.
   */

  public void updateDynamicGrayList(PropertyChangeEvent pEvent) {
		
    // The old value's list is removed first and the new value's list is then added.
    // mDynamicGrayList is a Vector and remove drops only one occurrence, so a property grayed by
    // two controllers stays gray until both release it. Example: with the controller string
    // "x=p,q:y=r", a change from x to y ungrays p and q and grays r.
    String property = pEvent.getPropertyName();
		
    // See if the property we've just set has any graylist behavior defined.
		
    if (mDynamicGrayMap == null)
      return;

    Map valueToGrayMap = (Map)mDynamicGrayMap.get(property);

    if (valueToGrayMap == null)
      return;
			
    //
    // Property has graylist behavior, see if we've hit any dynamically graying values.
    //

    Object oldValueObj = pEvent.getOldValue();
    Object newValueObj = pEvent.getNewValue();

    String oldValueStr = null;
    String newValueStr = null;
				
    // Keys in the gray map are compared with the editor's text for the value, not with the value
    // object itself.
    oldValueStr = convertToString(property, oldValueObj);
		
    newValueStr = convertToString(property, newValueObj);

    // Reset gray list behavior

    // We need to remove from the gray list any values that are enabled as a result of the propery
    // being unset

    String[] oldGrayList = (String[])valueToGrayMap.get(oldValueStr);

    if (oldGrayList != null) {
      for (int i=0; i<oldGrayList.length; i++)
        mDynamicGrayList.remove( oldGrayList[i] );
    }

    // We need to add to the gray list any values that are disabled from the property being set
    
    String[] newGrayList = (String[])valueToGrayMap.get(newValueStr);

    if (newGrayList != null) {
      for (int i=0; i<newGrayList.length; i++)
        mDynamicGrayList.add( newGrayList[i] );
    }

    // The table is refreshed only if either value had a gray list.
    if ((oldGrayList != null) || (newGrayList != null))
      fireTableDataChanged();

  }

  /**
   * Take a gray list designator in the form of:
   * A=B,C:D=E,F:...
   * 
   * And convert it to a Map with key A -> {B,C} and key D -> {E,F}.
   */

  private Map buildGrayListMap(String dynamicGrayString) {
    // Example: "a=b,c:d=e" gives a -> {b, c} and d -> {e}. StringTokenizer skips empty tokens, so
    // "a=b::d=e" parses the same way. If a value appears twice, the later list replaces the
    // earlier one. "a=" maps a to an empty array.
    Map grayList = new HashMap();

    // Seperate the individual gray list designators (A=B,C D=E,F).
    StringTokenizer valueAndListPairs = new StringTokenizer(dynamicGrayString, sGrayControllerDelimiter);

    // Process each gray list designator
    while (valueAndListPairs.hasMoreTokens())
      {
      try
        {
        String valueAndList = valueAndListPairs.nextToken();
				

      // Parse the value and verify it's integrity

      int separatorIndex = valueAndList.indexOf(sGrayControllerValueDelimiter);

      // A pair with no "=" makes indexOf return -1, and substring then throws
      // StringIndexOutOfBoundsException. The catch below prints the message, skips only that pair
      // and goes on parsing the rest.
      String value = valueAndList.substring(0, separatorIndex);


      String list = valueAndList.substring(separatorIndex + 1);
			
      // Parse the value.
      StringTokenizer propertyNames = new StringTokenizer(list, sGrayControllerPropertyDelimiter);

      // Process each list
      String[] hideProperties = new String[propertyNames.countTokens()];

      for (int i=0; i<hideProperties.length; i++)
        hideProperties[i] = propertyNames.nextToken();

      grayList.put(value, hideProperties);

      }
      catch (IndexOutOfBoundsException e)
      {
      	Object[] args = new Object[1];
        
        args[0] = dynamicGrayString;

      	// The whole controller string is passed as argument {0}, not only the pair that failed.
      	String msg = MessageFormat.format(sDynamicGrayControllerStringParseError, args);

      	System.err.println("\n" + msg);
      }

    }
    
    return(grayList);
  }


  /**
   * Convert the passed in object to a string using it's property editor
   * as defined in it's property descriptor value.
   */

  private String convertToString(String pPropertyName, Object pValue) {
    // If the value is null, return null.
    if (pValue == null)
      return(null);

    // Find the property descriptor in the property sheet that has the property name.
    DynamicPropertyDescriptor descriptor = getDynamicPropertyDescriptor(indexOfName(pPropertyName), REP_VALUE_COLUMN);
    // We've got the property descriptor, now use the ui property editor to convert
    // the proeprty content to a string.	
    PropertyEditor editor = descriptor.getUIPropertyEditor();
    
    // pPropertyName must be a current row. If the editor yields no text, toString() is used, and
    // the gray map keys must match that text.
    Class type = descriptor.getPropertyType();
    // Use the property editor to convert the propert content to a string.
    String val = PropertyUtils.convertToString(pValue, editor, type);
    if (val == null)
      val = pValue.toString();

    return val;
  }
    
  public Object getDisplayDescriptor(String pPropertyName) {
    if (mDisplayDescriptors==null) return null;
    return mDisplayDescriptors.get(pPropertyName);
  }

  /**
   * Replaces the rows with the named properties in the given order. Null or empty falls back to
   * all properties, sorted.
   */
  public void setSelectedProperties(String[] pPropertyNames) {
    initializePropertyInfo(mDynamicBeanInfo, pPropertyNames, mPropertyFilter);
  }
    
  /**
   * Null or empty shows every property, sorted. With a null bean info and a non-empty exclusion
   * list, nothing changes. The remaining names keep the bean info's order, because
   * initializePropertyInfo sorts only when given no names. If every property is excluded, the
   * table is emptied directly.
   */
  public void setExcludedProperties(String[] pExcludedPropertyNames) {
    if (pExcludedPropertyNames == null || 
        pExcludedPropertyNames.length == 0 )  {
      initializePropertyInfo(mDynamicBeanInfo, null, mPropertyFilter);
    } else if (mDynamicBeanInfo != null) {
      DynamicPropertyDescriptor[] allDescriptors = 
        mDynamicBeanInfo.getPropertyDescriptors();
            
      String[] propertyNames = new String[allDescriptors.length];
            
      for (int i=0; i<allDescriptors.length; i++) {
        propertyNames[i] = allDescriptors[i].getName();
      }
            
      List l = new ArrayList(Arrays.asList(propertyNames));
            
      l.removeAll(Arrays.asList(pExcludedPropertyNames));

      propertyNames = new String[l.size()];
      l.toArray(propertyNames);

      if (propertyNames == null || propertyNames.length == 0) {
        mDescriptors = new DynamicPropertyDescriptor[0];
      } else {
        initializePropertyInfo(mDynamicBeanInfo, propertyNames, mPropertyFilter);
      }
    }
  }
    
  /**
   * The names are kept so the checklist can be rebuilt when the descriptors change. Names that
   * match no row are ignored. Once descriptors exist, pPropertyNames must not be null.
   */
  public void setReadOnlyProperties(String[] pPropertyNames) {

    mReadOnlyProperties = pPropertyNames;

    if (mDescriptors != null) {
            
      mReadOnlyPropertiesChecklist = new boolean[mDescriptors.length];

      //  Set all property read-only values to false.
            
      Arrays.fill( mReadOnlyPropertiesChecklist, false );
            
      //  If pPropertyName is defined in the passed in array, set to true.

      for (int i=0; i< mDescriptors.length; i++)
        for (int j=0; j< pPropertyNames.length; j++)
          if (mDescriptors[i].getName().equals(pPropertyNames[j]))
            mReadOnlyPropertiesChecklist[i] = true;
    }
  }
    
  public void setDisplayOnly(boolean pDisplayOnly) {
    mDisplayOnly = pDisplayOnly;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
    
  public void setNameColumnTitle(String pName) {
    mNameColumnTitle = pName;
  }
    
  public void setValueColumnTitle(String pName) {
    mValueColumnTitle = pName;
  }

  // AbstractTableModel methods
  public String getColumnName(int column) {
    // Titles set through setNameColumnTitle and setValueColumnTitle take priority over the
    // resource defaults.
    switch (column) {
    case REP_PROPERTY_COLUMN:
      if (mNameColumnTitle == null) {
        return REP_PROPERTY_COLUMN_NAME;
      } else {
        return mNameColumnTitle;
      }
    case REP_VALUE_COLUMN: 
      if (mValueColumnTitle == null) {
        return REP_VALUE_COLUMN_NAME;
      } else {
        return mValueColumnTitle;
      }
            
    default: return null;
    }
  }

  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
    case REP_PROPERTY_COLUMN : return String.class;
    case REP_VALUE_COLUMN: return Object.class;
    default: return null;
    }
  }

  public int getColumnCount() {
    return 2;
  }

  public int getRowCount() {
    if (mDescriptors != null)
      return mDescriptors.length;
    return 0;
  }

  // PropertyTableModel methods
  public DynamicPropertyDescriptor getDynamicPropertyDescriptor(int pRow, int pColumn) {
    // The column is ignored, and pRow must be a valid row index.
    if (mDescriptors != null)
      return mDescriptors[pRow];
    return null;
  }

  public String getPropertyName(int pRow, int pColumn) {
    return mDescriptors[pRow].getName();
  }

  /**
   * Required properties are shown with a trailing " *".
   */
  public String getPropertyDisplayName(int pIndex) {
    if (!isRequired(pIndex, REP_PROPERTY_COLUMN))
      return mDescriptors[pIndex].getDisplayName();
    else
      return  mDescriptors[pIndex].getDisplayName() + " *";
  }

  public PropertyEditor getPropertyEditor(int pRow, int pCol) {
    if (pCol == REP_VALUE_COLUMN)
      return mDescriptors[pRow].getUIPropertyEditor();
    else
      return null;
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex == REP_VALUE_COLUMN) {
      return !isReadOnly(rowIndex, columnIndex);
    } else {
      return false;
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // An out-of-range row gives null rather than throwing, which initializeDynamicGrayList relies
    // on when a name is not found.
    if ( rowIndex < 0 || rowIndex >= mDescriptors.length ) {
      return null;
    }
    switch (columnIndex) {
    case REP_PROPERTY_COLUMN : return getPropertyDisplayName(rowIndex);
    case REP_VALUE_COLUMN: 
      try {
        return DynamicBeans.getPropertyValue(mBean, mDescriptors[rowIndex].getName());
      } catch (PropertyNotFoundException e) {
        return null;
      }
    default: return null;
    }
  }

  /**
   * Nothing happens when the value is unchanged by equals(). The steps run in order: write the
   * bean, notify property listeners (this updates the gray list), refresh the row, then mark the
   * model modified. If the property is not found, nothing is fired and mModified is left
   * unchanged.
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    if (columnIndex == REP_VALUE_COLUMN) {
      Object oldValue = getValueAt(rowIndex, columnIndex);

      if ((oldValue != null && !oldValue.equals(aValue)) || (oldValue == null && aValue != null)) {
        try {
          String propertyName = mDescriptors[rowIndex].getName();
          DynamicBeans.setPropertyValue(mBean, propertyName, aValue);
          changeSupport.firePropertyChange(propertyName, oldValue, aValue);
          fireTableChanged(new TableModelEvent(this, rowIndex, rowIndex, columnIndex));
          mModified = true;
        } catch (PropertyNotFoundException e) {
        }
      }              
    }
  }

  public Class getPropertyType(int rowIndex, int colIndex) {
    if (colIndex == REP_PROPERTY_COLUMN) {
      return String.class;
    } else {
      return mDescriptors[rowIndex].getPropertyType();
    }
  }
    
  public boolean isNameColumn(int colIndex) {
    return colIndex == REP_PROPERTY_COLUMN;
  }
    
  /**
   * Any one condition is enough: display-only mode, a bean-level or UI-level non-writable
   * property, an explicit read-only name, or a property currently grayed by a controller value.
   */
  public boolean isReadOnly(int pRowIndex, int pColumnIndex) {
    // If the descriptor array hasn't been set, then this is a locked control.
    // getRowCount() will return 0 until the descriptor array has been set.
    if (mDescriptors == null) {
      return true;
    }
    if (mReadOnlyPropertiesChecklist != null) {
      return mDisplayOnly || !mDescriptors[pRowIndex].isWritable() || 
        !(PropertyDescriptorUtilities.isPropertyUIWritable(mDescriptors[pRowIndex])) ||
        mReadOnlyPropertiesChecklist[pRowIndex] || 
        mDynamicGrayList.contains(getPropertyName(pRowIndex, pColumnIndex));
    } else {
      return mDisplayOnly || !mDescriptors[pRowIndex].isWritable() || 
        !(PropertyDescriptorUtilities.isPropertyUIWritable(mDescriptors[pRowIndex])) ||
        mDynamicGrayList.contains(getPropertyName(pRowIndex, pColumnIndex));
    }
  }

  public boolean isRequired(int pRowIndex, int pColumnIndex) {
    return mDescriptors[pRowIndex].isRequired();
  }

  /**
   * Returns -1 when no row has this name. Names are compared exactly.
   */
  public int indexOfName(String propName) {

    for (int i = 0; i < mDescriptors.length; i++)
      if (mDescriptors[i].getName().equals(propName))
        return i;

    return -1;

  }
    
  public boolean isModified() {
    return mModified;
  }

  public Object getBean() {
    return mBean;
  }
}
