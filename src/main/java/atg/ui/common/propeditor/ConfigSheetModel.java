/*
 * Presents a component's bean properties as a Swing table with a name column and up to two value
 * columns, one reading a configuration state and one reading a live state. The constructor picks a
 * basic state (the configuration state if present, else the live state), filters that state's
 * property descriptors and keeps them sorted in mDescriptors. That array order defines the row
 * index every other method uses. Column positions are not stored but recomputed from which states
 * are non-null, so column names, values and editability always agree. The model subscribes to both
 * states and turns their property change events into single-row table updates.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.BeanUtils;
import atg.nucleus.ComponentState;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationState;
import atg.nucleus.annotation.Hidden;
import atg.ui.common.DevApp;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Also implements PropertyChangeListener so it can register itself on the states it displays; see
 * propertyChange.
 */
public class ConfigSheetModel extends AbstractTableModel 
  implements LinkablePropertyTableModel, PropertyChangeListener {
  //-------------------------------------
  /**
   * CLASS_VERSION identifies the version of this class.
   **/
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/ConfigSheetModel.java#3 $$Change: 788278 $";

  static final long serialVersionUID = 4104954148386414611L;

  //-------------------------------------
  public static final int PROPERTY_COLUMN = 0;

  /**
   * Column headers are read from the application's resource strings once, when the class is
   * loaded.
   */
  public static final String PROPERTY_COLUMN_NAME = 
    DevApp.getResourceString("propSheetPropertyColumnText");
  public static final String CONFIG_VALUE_COLUMN_NAME = 
    DevApp.getResourceString("propSheetConfigValueColumnText");
  public static final String LIVE_VALUE_COLUMN_NAME = 
    DevApp.getResourceString("propSheetLiveValueColumnText");

  
  /**
   * Filtered and sorted descriptors; an index into this array is a table row index.
   */
  DynamicPropertyDescriptor[] mDescriptors;
  ComponentState mLiveState;
  ConfigurationState mConfigurationState;
  /**
   * The state whose component class and descriptors define the rows: mConfigurationState when one
   * is given, otherwise mLiveState.
   */
  ComponentState mBasicState;
  /**
   * Holds listeners added through addPropertyChangeListener; these are separate from the table
   * model listeners that fireTableChanged notifies.
   */
  PropertyChangeSupport changeSupport;
  /**
   * When false, the live column is neither editable nor reported as writable, whatever the
   * descriptor says.
   */
  boolean mCanEditLiveState;

  /**
   * Creates a table model appropriate for comparing the live and 
   * configure properties for the given component.  If only one 
   * state is provided, then only that column will be created.
   **/
  public ConfigSheetModel(ConfigurationState pConfigState, 
                          ComponentState pLiveState,
                          boolean pDisplayNonWritableProperties,
                          boolean pDisplayExpertProperties,
                          boolean pCanEditLiveState) {
    // At least one of the two states must be non-null, because the basic state chosen below is
    // dereferenced to list the properties.
    mLiveState = pLiveState;
    if(mLiveState != null) {
      mLiveState.addPropertyChangeListener(this);
    }   
    mConfigurationState = pConfigState;
    if(mConfigurationState != null) {
      mConfigurationState.addPropertyChangeListener(this);
      mBasicState = mConfigurationState;
    } else {
      mBasicState = mLiveState;
    }
    
    changeSupport = new PropertyChangeSupport(this);

    mCanEditLiveState = pCanEditLiveState;
    
    // If introspection fails the exception is dropped and the set stays null, so no property is
    // skipped for carrying the Hidden annotation.
    Set<String> annotationProperties = null;
    try {
      annotationProperties = BeanUtils.getPropertiesWithAnnotation(
          mBasicState.getComponentClass(), Hidden.class);
    } catch (IntrospectionException ex) {
    }

    List descriptorList = new ArrayList();
    Enumeration propertyNames = mBasicState.listPropertyNames();
    while(propertyNames.hasMoreElements()) {
      String propName = (String) propertyNames.nextElement();
      if (annotationProperties != null) {
        if (annotationProperties.contains(propName)) {
          continue;
        }
      }
      PropertyDescriptor pd = mBasicState.getPropertyDescriptor(propName);
      
      
      // A property becomes a row only if it is not marked hidden, is not the bean's class
      // property, has a write method unless non-writable properties were requested, and is not
      // expert unless expert properties were requested.
      if(pd.isHidden() || 
         (!pDisplayNonWritableProperties && 
          pd.getWriteMethod() == null) ||
         (!pDisplayExpertProperties && 
          pd.isExpert()) ||
         pd.getName().equals("class")) {
        // do nothing
      } else {
        DynamicPropertyDescriptor dpd = new DynamicPropertyDescriptor(pd);
        descriptorList.add(dpd);
      }
    }

    mDescriptors = new DynamicPropertyDescriptor[descriptorList.size()];
    descriptorList.toArray(mDescriptors);

    // Rows are ordered by each descriptor's display sort string, using String.compareTo, so the
    // ordering is case-sensitive.
    Arrays.sort(mDescriptors, new Comparator() {
      public int compare(Object pObject1, Object pObject2) {
        return 
          ((DynamicPropertyDescriptor) pObject1).getDisplaySortString().
          compareTo(((DynamicPropertyDescriptor) pObject2).getDisplaySortString());
      }    
    });
  }

  /**
   * Returns the configuration state being edited by this model.  
   * May be null.
   **/
  public ComponentState getComponentState() {
    return mConfigurationState;
  }
  
  /**
   * Returns the column index in which the value of the live 
   * properties will be shown, or -1 if no live properties 
   * are displayed.
   **/
  public int getLiveColumnIndex() {
    // Example: with both states the columns are name 0, config 1 and live 2; with only a live
    // state the live column is 1.
    if(mLiveState != null) {
      if(mConfigurationState != null) {
        return 2;
      } else {
        return 1;
      }
    } else {
      return -1;
    }
  }
  
  /**
   * Returns the column index in which the value of the configuration 
   * properties will be shown, or -1 if no configuration properties 
   * are displayed.
   **/
  public int getConfigColumnIndex() {
    // When present, the configuration column always directly follows the name column.
    if(mConfigurationState != null) {
      return 1;
    } else {
      return -1;
    }
  }
  
  /**
   * Registers a property change listener with the model.
   **/  
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }
  
  /**
   * Unregisters a property change listener from the model
   * so it will not receive events anymore.
   **/  
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }
	  
  
  /**
   * A column past getColumnCount matches no branch and gets a null name.
   */
  @SuppressWarnings("unchecked")
public String getColumnName(int column) {
    if(column == PROPERTY_COLUMN) {
      return PROPERTY_COLUMN_NAME;
    } else if(column == getConfigColumnIndex()) {
      return CONFIG_VALUE_COLUMN_NAME;
    } else if(column == getLiveColumnIndex()) {
      return LIVE_VALUE_COLUMN_NAME;
    } else {
      // should never happen
      return null;
    }
  }

  @SuppressWarnings("unchecked")
public Class getColumnClass(int column) {
    if(column == PROPERTY_COLUMN) {
      return String.class;
    } else if(column == getConfigColumnIndex()) {
      return Object.class;
    } else if(column == getLiveColumnIndex()) {
      return Object.class;
    } else {
      // should never happen
      return null;
    }
  }

  /**
   * The name column plus one per non-null state, giving 2 or 3, which matches the indexes returned
   * by getConfigColumnIndex and getLiveColumnIndex.
   */
  public int getColumnCount() {
    int count = 1;

    if(mLiveState != null) {
      count++;
    }
    if(mConfigurationState != null) {
      count++;
    }

    return count;
  }

  public int getRowCount() {
    return mDescriptors.length;
  }

  /**
   * The column is ignored; every cell of a row shares that row's descriptor.
   */
  public DynamicPropertyDescriptor getDynamicPropertyDescriptor(int pRow, int pColumn) {
    return mDescriptors[pRow];
  }

  public String getPropertyName(int pRow, int pColumn) {
    return mDescriptors[pRow].getName();
  }

  public String getPropertyDisplayName(int pIndex) {
    return mDescriptors[pIndex].getDisplayName();
  }
  
  /**
   * The name column has no editor; both value columns share the descriptor's UI editor.
   */
  public PropertyEditor getPropertyEditor(int pRow, int pCol) 
  {
    if (pCol == PROPERTY_COLUMN) return null;

    return mDescriptors[pRow].getUIPropertyEditor();
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    int liveIndex = getLiveColumnIndex();

    if (columnIndex == PROPERTY_COLUMN) return false; //-- property name...

    // A live column locked by mCanEditLiveState overrides a writable descriptor; otherwise
    // writability comes from the descriptor alone, for configuration and live columns alike.
    if(liveIndex != -1 && liveIndex == columnIndex && !mCanEditLiveState) {
      return false;
    }
    return mDescriptors[rowIndex].isWritable();
  }

  @SuppressWarnings("deprecation")
public Object getValueAt(int rowIndex, int columnIndex) {
    // The name column shows the display name, while values are fetched from the state by the
    // programmatic name.
    if(columnIndex == PROPERTY_COLUMN) {
      return mDescriptors[rowIndex].getDisplayName();
    } else {
      String propName = mDescriptors[rowIndex].getName();
      if(columnIndex == getConfigColumnIndex()) {
        return mConfigurationState.getProperty(propName);
      } else if(columnIndex == getLiveColumnIndex()) {
        return mLiveState.getProperty(propName);
      } else {
        return null;
      }
    }
  }

  /**
   * Alters the value of a configuration property with 
   * a property value editor.
   *
   **/
  @SuppressWarnings("deprecation")
public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    String propName = mDescriptors[rowIndex].getName();
    mBasicState.getPropertyDescriptor(propName);

    // Only ConfigurationProperty values are applied; anything else returns without a change. The
    // value goes to the state behind the column, and a column matching neither state is ignored.
    if(aValue instanceof ConfigurationProperty) {

      ConfigurationProperty prop = (ConfigurationProperty) aValue;
      if(columnIndex == getConfigColumnIndex()) {
        mConfigurationState.setProperty(propName, prop);
      } else if(columnIndex == getLiveColumnIndex()) {
        mLiveState.setProperty(propName, prop);
      }      
    } else {
      // property editors always set the value
      return;
    }
  }

  /**
   * Events with a null property name are ignored; otherwise the first row whose name equals the
   * event's name is refreshed. Changes to properties that were filtered out of the table find no
   * row and fire nothing.
   */
  public void propertyChange(PropertyChangeEvent event) { 
    // only fire updates for the changed property
     if(event.getPropertyName() != null) {
      int row = -1;
      for (int i = 0; i < mDescriptors.length; i++) {
        if (mDescriptors[i].getName().equals(event.getPropertyName())) {
          fireTableChanged (new TableModelEvent (this, i, i));
          row = i;
          break;
        }
      }
    }
  }

  /**
   * Name cells are strings; value cells report the descriptor's property type.
   */
  public Class getPropertyType(int rowIndex, int colIndex) {
    if(colIndex == PROPERTY_COLUMN) {
      return String.class;
    } else {
      return mDescriptors[rowIndex].getPropertyType();
    }
  }

  public boolean isNameColumn(int colIndex) {
    return colIndex == PROPERTY_COLUMN;
  }

  /**
   * Follows the same rules as isCellEditable, except that the name column, though never editable,
   * is not reported as read-only.
   */
  public boolean isReadOnly(int rowIndex, int colIndex) {
    int liveIndex = getLiveColumnIndex();

    if(colIndex == PROPERTY_COLUMN) {  
      return false; //-- property name column is not reported as readonly
    } else if(liveIndex != -1 && liveIndex == colIndex && !mCanEditLiveState) {
      return true;  //-- live value columns are readonly
    } else {
      return !mDescriptors[rowIndex].isWritable();
    }
  }

  /**
   * Value columns take the required flag from the row's descriptor.
   */
  public boolean isRequired(int rowIndex, int colIndex) {
    if(colIndex == PROPERTY_COLUMN) {
      return false; //-- name column is never required
    }
    return mDescriptors[rowIndex].isRequired();
  }

  /**
   * Only the configuration column can hold links; without a configuration state its index is -1,
   * which no real column matches, so nothing is linkable.
   */
  public boolean isLinkableColumn(int colIndex)  {
    return colIndex == getConfigColumnIndex();
  }


}
