package atg.eclipse.component.editor;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRefProperty;
import atg.nucleus.SimpleConfigurationState;

import java.beans.PropertyDescriptor;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * This class is responsible for generating all the
 * entries for the table model.
 */
public class ComponentConfigDataProvider
    extends LabelProvider
    implements IStructuredContentProvider, ITableLabelProvider {
  
  // PropertyList.
  TableViewer mTableViewer;
  Object[] mPropertyList;

  // IStructuredContentProvider IF

  /**
   * Return all the elements to be shown in the Table.
   */
  public Object[] getElements(Object inputElement) {
    return mPropertyList;
  } // getElements

  /**
   * Frees up any resources in use.
   */
  public void dispose() {
  } // dispose


  /**
   * Signals that the input changed; rebuilds the property list.
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    // The viewer must be a TableViewer, because add and remove forward their changes to it.
    mTableViewer = (TableViewer)viewer;
    // A null input yields an empty array, so getElements does not return null once an input has
    // been set.
    if (newInput == null) {
      mPropertyList = new Object[0];
    } else {
      SimpleConfigurationState configState = (SimpleConfigurationState)newInput;
      List propertyList = buildPropertyList(configState);
      mPropertyList = propertyList.toArray();
    } // else newInput != null
  } // inputChanged


  /**
   * Add the array of elements to the property list and the Table Viewer.
   */
  public void add(Object[] elements) {
    
    if (elements == null)  {
      return;
    }
    
    List newPropertyList = new Vector();
    // The existing list must already be set by inputChanged before elements are added. The new
    // elements are appended after the current ones.
    for (int i = 0; i < mPropertyList.length; i++) {
       newPropertyList.add(mPropertyList[i]);
    }
    
    for (int i = 0; i < elements.length; i++)  {
      newPropertyList.add(elements[i]);
    }
    
    mPropertyList = newPropertyList.toArray();
    
    mTableViewer.add(elements);
    
  } // add

  
  /**
   * Remove the array of elements from the Table Viewer.
   */
  public void remove(Object[] elements) {
    
    if (elements == null)  {
      return;
    }
    
    List newPropertyList = new Vector();
    for (int i = 0; i < mPropertyList.length; i++) {
       newPropertyList.add(mPropertyList[i]);
    }
    
    for (int i = 0; i < elements.length; i++)  {
      // List.remove(Object) matches by equals and removes only the first matching entry for each
      // element passed.
      newPropertyList.remove(elements[i]);
    }
    
    mPropertyList = newPropertyList.toArray();
    
    mTableViewer.remove(elements);
    
  } // remove

  private List buildPropertyList(SimpleConfigurationState configState) {
    //iterate over the configState
    
    List propertyList = new Vector();
    
    for (Enumeration e = configState.listPropertyNames() ; e.hasMoreElements() ;) {
      String name = (String)e.nextElement();
      // logListeners is never shown as a row.
      if (name.equals("logListeners"))
        continue;
      ConfigurationProperty cp = configState.getProperty(name);
      String value="";
      boolean isLinked = false;
      if (cp == null) { 
          value = "";
      }
      else {
        if (cp instanceof ConfigurationConstant && ((ConfigurationConstant) cp).getConstantValue() == null) {
         // it's a constant and its constant value is null, so the
         // value of this property should be the empty string, not
         // the "null" string or whatever's returned by toString.
         value = "";
        } else
          value = cp.toString();
        // A row is marked linked only when the property is a reference to another component.
        isLinked = cp instanceof ConfigurationRefProperty;
      }
      
      PropertyDescriptor pd = configState.getPropertyDescriptor(name);
      // Every listed property name needs a descriptor here. Hidden properties and "class" are left
      // out of the table.
      if (! pd.isHidden() && !pd.getName().equals("class"))
        propertyList.add(new PropertyData(name, value,pd,isLinked));
    }
    
    //iterate over the event listener info
    for (Enumeration en =configState.listEventSetNames(); en.hasMoreElements() ;) {
      String name= (String) en.nextElement();
      ConfigurationProperty cp = configState.getEventListeners(name);
      String value = (cp == null) ? "" : cp.toString();
      
      // Event sets appear as the set name plus "Listeners"; for example, "message" becomes
      // "messageListeners". These rows carry no descriptor.
      propertyList.add(new PropertyData(name+"Listeners",value,null));
     }
    
    return propertyList;
    
  }


  public String getColumnText(Object element, int columnIndex) {
    PropertyData propertyData = (PropertyData) element;
    // Column 0 shows the name and any other column shows the value.
    if (columnIndex == 0)
      return propertyData.getName();
    return propertyData.getValue();
  }

  public Image getColumnImage(Object element, int columnIndex) {
    return null;
  }
  
  public String getText(Object element) {
    return ((PropertyData) element).getName();
  }

}  // ComponentConfigDataProvider
