/*
 * Presents the event sets of a ConfigurationState as a two-column Swing table: column 0 holds each
 * event set's display name and column 1 its configured listeners. The constructor registers the
 * model with the state, collects the event set names and sorts them, and that order gives the row
 * indexes. Edits to column 1 hand a ConfigurationProperty back to the state through
 * setEventListeners. Property change events from the state are turned into row-level table change
 * events.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.ArraySorter;
import atg.nucleus.ComponentState;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationState;
import atg.ui.common.DevApp;

import java.beans.EventSetDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class EventSheetModel extends AbstractTableModel 
  implements LinkablePropertyTableModel, PropertyChangeListener {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/EventSheetModel.java#2 $$Change: 768621 $";

  static final long serialVersionUID = -8548337411300407421L;

  public static final int PROPERTY_COLUMN = 0;
  public static final int LISTENERS_COLUMN = 1;

  public static final String PROPERTY_COLUMN_NAME = 
    DevApp.getResourceString("propSheetEventSetColumnText");

  public static final String LISTENERS_COLUMN_NAME = 
    DevApp.getResourceString("propSheetListenersColumnText");

  /**
   * Sorted event set names; a row index is a position in this array, and the array is never
   * rebuilt after construction.
   */
  String[] mEventNames;
  ConfigurationState mConfigurationState;

  PropertyChangeSupport changeSupport;


  
  public EventSheetModel(ConfigurationState pConfigState, boolean pShowExpertEvents) {
    mConfigurationState = pConfigState;
    // The state now holds a reference to this model, so propertyChange receives its change events
    // for as long as that registration lasts.
    mConfigurationState.addPropertyChangeListener(this);
    changeSupport = new PropertyChangeSupport(this);
    Vector v = new Vector();
    Enumeration enames = mConfigurationState.listEventSetNames();
    while (enames.hasMoreElements()) {
      String eventName = (String)enames.nextElement();
      EventSetDescriptor desc = mConfigurationState.getEventSetDescriptor(eventName);
      // Expert event sets are left out unless pShowExpertEvents is true, in which case every
      // listed name becomes a row.
      if (pShowExpertEvents || !desc.isExpert()) {
        v.addElement(eventName);
      }
    }
    mEventNames = new String[v.size()];
    v.copyInto(mEventNames);
    ArraySorter.sort(mEventNames, ArraySorter.STRING_ORDER);
  }

  public ComponentState getComponentState() {
    return mConfigurationState;
  }

  /**
   * Returning -1 signals that there is no live-value column; only column 1 shows configured
   * values.
   */
  public int getLiveColumnIndex() {
    return -1;
  }

  public int getConfigColumnIndex() {
    return 1;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  public String getColumnName(int column) {
    if (column == PROPERTY_COLUMN) {
      return PROPERTY_COLUMN_NAME;
    } else if (column == getConfigColumnIndex()) {
      return LISTENERS_COLUMN_NAME;
    } else {
      return null;
    }
  }

  public Class getColumnClass(int column) {
    if (column == PROPERTY_COLUMN) {
      return String.class;
    } else if (column == getConfigColumnIndex()) {
      return Object.class;
    } else {
      return null;
    }
  }

  public int getColumnCount() {
    return 2;
  }

  public int getRowCount() {
    return mEventNames.length;
  }

  /**
   * Builds a new descriptor on each call, copying the short description and display name from the
   * event set descriptor; its type is the listener array class from getPropertyType(String).
   * Out-of-range indexes give null.
   */
  public DynamicPropertyDescriptor getDynamicPropertyDescriptor(int pIndex, int colIndex) {
    if (pIndex >= 0 && pIndex < mEventNames.length) {
      String eventName = mEventNames[pIndex];
      DynamicPropertyDescriptor pd = new DynamicPropertyDescriptor(eventName);
      EventSetDescriptor esd = mConfigurationState.getEventSetDescriptor(eventName);
      pd.setShortDescription(esd.getShortDescription());
      pd.setDisplayName(esd.getDisplayName());
      pd.setPropertyType(getPropertyType(eventName));
      return pd;
    } else {
      return null;
    }
  }

  public String getPropertyName(int pIndex, int colIndex) {
    if (pIndex >= 0 && pIndex < mEventNames.length) {
      return mEventNames[pIndex];
    } else {
      return null;
    }
  }

  public PropertyEditor getPropertyEditor(int rowIndex, int colIndex) {
    return null;  // use the default
  }

  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return columnIndex == getConfigColumnIndex();
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // Unlike getPropertyName, there is no bounds check here, so rowIndex must lie between 0 and
    // getRowCount() - 1.
    String eventName = mEventNames[rowIndex];

    if (columnIndex == PROPERTY_COLUMN) {
      return mConfigurationState.getEventSetDescriptor(eventName).getDisplayName();
    } else if (columnIndex == getConfigColumnIndex()) {
      return mConfigurationState.getEventListeners(eventName);
    } else {
      return null;
    }
  }


  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    String eventName = mEventNames[rowIndex];
    mConfigurationState.getEventSetDescriptor(eventName);
    // Values of any other type are ignored, as are writes to any column except column 1; this
    // method fires no table event itself.
    if (aValue instanceof ConfigurationProperty) {
      ConfigurationProperty prop = (ConfigurationProperty)aValue;

      if (columnIndex == getConfigColumnIndex()) {
        mConfigurationState.setEventListeners(eventName, prop);
      }
    }
  }

  // PropertyChangeListener

  /** 
      The configuration component state propagated a property change 
      event so fire a table change event for the matching event set row.
    */

  public void propertyChange(PropertyChangeEvent event) {
    // A null property name is ignored. Otherwise the name plus the suffix "Listener" must equal an
    // event set name; for example, a change to "foo" refreshes the row named "fooListener". Only
    // the first matching row is refreshed.
    if (event.getPropertyName() != null) {
      int row = -1;

      for (int i=0; i<mEventNames.length; i++) {
        if (mEventNames[i].equals(event.getPropertyName()+"Listener")) {
          fireTableChanged(new TableModelEvent(this, i, i));
          return;
        }
      }
    }
  }

  public Class getPropertyType(int rowIndex, int columnIndex) {
    if (columnIndex == PROPERTY_COLUMN) {
      return String.class;
    } else {
      return getPropertyType(mEventNames[rowIndex]);
    }
  }

  public Class getPropertyType(String pName) {
    Class listenerType = mConfigurationState.getEventSetDescriptor(pName).getListenerType();
    // A zero-length array is created only to obtain the array class; a listener type FooListener
    // yields FooListener[].class.
    Object array = Array.newInstance(listenerType, 0);
    return array.getClass();
  }

  public boolean isNameColumn(int colIndex) {
    return colIndex == PROPERTY_COLUMN;
  }

  /**
   * No row is ever read-only; isCellEditable still limits edits to column 1.
   */
  public boolean isReadOnly(int rowIndex, int colIndex) {
    return false;
  }

  public boolean isRequired(int rowIndex, int colIndex) {
    return false;
  }

  public boolean isLinkableColumn(int colIndex) {
    return false;
  }
}
