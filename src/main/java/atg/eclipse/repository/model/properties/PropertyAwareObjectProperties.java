/*
 * Adapts a PropertyAwareObject to the Eclipse property sheet: each attribute except the one named
 * "name" becomes a descriptor, and reads and writes go through AttributeValue against the model.
 * Writes pass whatever command stack setCommandStack last stored, which stays null until that
 * call.
 */
package atg.eclipse.repository.model.properties;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.properties.tabbed.AttributeValue;
import atg.eclipse.repository.properties.tabbed.PropertyDescriptorFactory;

import java.util.Iterator;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class PropertyAwareObjectProperties implements IPropertySource
{
	PropertyAwareObject mModel;
	CommandStack mCommandStack;
	
	public PropertyAwareObjectProperties (PropertyAwareObject pModel)
	{
		mModel = pModel;
	}

	public IPropertyDescriptor[] getPropertyDescriptors ()
	{
		// The array is one shorter than the attribute list, on the precondition that exactly one
		// attribute is named "name"; for example 5 attributes give 4 descriptors filled in list
		// order.
		IPropertyDescriptor[] propertyDescriptors = new IPropertyDescriptor[mModel.getAttributeList().size()-1];
		int i = 0;
		Iterator it = mModel.getAttributeList().iterator();
		while(it.hasNext()) {
			Attribute atty = (Attribute)it.next();
			if(!atty.getName().equals("name")) {				
				PropertyDescriptor descriptor = PropertyDescriptorFactory.getPropertyDescriptor(atty, mModel);
				propertyDescriptors[i] = descriptor;
				i++;
			}
		}
		return propertyDescriptors;
	}

	public Object getPropertyValue (Object pName)
	{
		return AttributeValue.getValue(pName, mModel);
	}

	/**
	 * Every property reports as set, and resetPropertyValue below does nothing.
	 */
	public boolean isPropertySet (Object id)
	{
		return true;
	}

	public void resetPropertyValue (Object id)
	{
	}

	public void setPropertyValue (Object pName, Object value)
	{
		AttributeValue.setValue(pName, value, mModel, this.getCommandStack());
	}
		  

	public Object getEditableValue()
	{ 
		return this; 
	}

	public CommandStack getCommandStack()
	{
		return mCommandStack;
	}

	public void setCommandStack (CommandStack pCommandStack)
	{
		mCommandStack = pCommandStack;
	}
}
