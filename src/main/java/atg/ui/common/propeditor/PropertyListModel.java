package atg.ui.common.propeditor;

import atg.core.util.BeanUtils;
import atg.nucleus.ComponentState;
import atg.ui.common.model.PropertyFilter;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.Enumeration;

import javax.swing.DefaultListModel;

/**
* A list model that shows all the read properties for a specified ComponentState.
*/

public class PropertyListModel extends DefaultListModel
  {
  // Constants
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/PropertyListModel.java#2 $$Change: 768621 $";
    
  static final long serialVersionUID = -5884720653508422066L;
  // Instance Members
  
  PropertyFilter mFilter;
  

  // Constructor
  

  /**
  * Creates a property list model for the specified component state.
  */

  public PropertyListModel(ComponentState pState)
    {
    this(pState, null);
    }
    

  /**
  * Creates a property list model with the specified filter.
  */     
  
  public PropertyListModel(ComponentState pState,
			   PropertyFilter pFilter)
    {
    mFilter = pFilter;
    // mFilter must be set first, because it is read while the list loads.
    setComponentState(pState);
    }


  // Initialization Methods

    
  /**
  * Loads the component state that provides the values in the list.
  */

  public void setComponentState(ComponentState pState)
    {
    // Old names are always cleared; a null state leaves the list empty.
    removeAllElements();
    
    if (pState != null)
      {
      for(Enumeration enames = pState.listPropertyNames();
	  enames.hasMoreElements(); )
	{
	String name = (String) enames.nextElement();
	boolean add = true;

	if (mFilter != null)
	  if(! mFilter.acceptProperty(pState.getPropertyDescriptor(name)))
	    add = false;
	
	if (add)
	  addElement(name);
	}
      }
    // else treat same as no properties
	    
    }

  /**
   * Replaces the list with the readable properties of pClass, passed through the same filter.
   */
  public void setValueClass(Class pClass)
    {
    removeAllElements();
    try
      {
      BeanInfo bi = BeanUtils.getBeanInfo(pClass);
      if(bi != null)
	{
	PropertyDescriptor descs[] = bi.getPropertyDescriptors();
	for(int i = 0; i < descs.length; i++)
	  {
	  // Only list properties with a read method defined
	  if(descs[i].getReadMethod() != null)
	    {
	    if(mFilter == null || mFilter.acceptProperty(descs[i]))
	      addElement(descs[i].getName());
	    }
	  }
	}
      }
    catch(Throwable exc)
      {
	// Leave list empty
      }
    }
  }
