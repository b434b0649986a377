package atg.ui.common.propeditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;

import java.beans.IntrospectionException;
import java.beans.PropertyEditor;

//
// This is a small guy that edits a bunch of properties of a dynamic bean.
// It is just a convenience for if you already know the names of the properties
// you need to get and set frequently
// 
public class DynamicBeanFormModel {
    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanFormModel.java#2 $$Change: 768621 $";
    // Instance Variables
    //----------------------------------------

    // Objects
    Object mBean;
    DynamicBeanInfo mBeanInfo;
    String[] mPropertyNames;


    // Constructors
    //----------------------------------------

    public DynamicBeanFormModel(String[] pPropertyNames) {
	 mPropertyNames = pPropertyNames;
    }

    // Accessors
    //----------------------------------------

    public void setBean(Object pBean) throws IntrospectionException, PropertyNotFoundException {
	mBean = pBean;
	if (mBean != null) {
	    // Bean info is looked up once per setBean and reused by the descriptor lookups below.
	    mBeanInfo = DynamicBeans.getBeanInfo(mBean);
	} else {
	    mBeanInfo = null;
	}
    }

    public Object getBean() {
	return mBean;
    }


    /**
     * Requires a non-null bean from setBean, since mBeanInfo is null otherwise.
     */
    public PropertyEditor getPropertyEditor(String pName) throws PropertyNotFoundException {
	DynamicPropertyDescriptor pd = mBeanInfo.getPropertyDescriptor(pName);
	if (pd != null) {
	    return pd.getUIPropertyEditor();
	} else {
	    throw new PropertyNotFoundException(pName);
	}
    }

    public DynamicPropertyDescriptor getDynamicPropertyDescriptor(String pName) throws PropertyNotFoundException {
	DynamicPropertyDescriptor dpd = mBeanInfo.getPropertyDescriptor(pName);
	// A missing property throws instead of returning null.
	if (dpd == null) {
 	    throw new PropertyNotFoundException(pName);
	}
	return dpd;
    }

    public Object getPropertyValue(String pName) throws PropertyNotFoundException {
	return DynamicBeans.getPropertyValue(mBean, pName);
    }
    
    public void setPropertyValue(String pName, Object pValue) throws PropertyNotFoundException {
	// Set, unless the change is only between null and ""
	Object oldValue = DynamicBeans.getPropertyValue(mBean, pName);
	// Example: old null with new "" skips the write, and so does old "" with new null.
	if (pValue instanceof String && oldValue == null && ((String)pValue).equals("")) {
	    // No-op
	}
	else if (pValue == null && oldValue instanceof String && ((String)oldValue).equals("")) {
	    // No-op
	}
	else {
	    // Every other change is written, even when old and new values are equal.
	    DynamicBeans.setPropertyValue(mBean, pName, pValue);
	}
    }
}
