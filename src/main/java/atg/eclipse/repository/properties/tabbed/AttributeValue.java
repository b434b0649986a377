/*
 * Reads and writes a named attribute of a PropertyAwareObject, translating between stored strings
 * and combo-box indexes when a ChoiceLabelProvider exists for that name. Writes go through a GEF
 * CommandStack as an AttributeModifyCommand, so they can be undone.
 */
package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.command.AttributeModifyCommand;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.properties.labelprovider.ChoiceLabelProvider;
import atg.eclipse.repository.properties.labelprovider.LabelProviderFactory;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;

public class AttributeValue {

	/**
	 * With a choice provider this returns the index for the stored string, treating a missing
	 * entry as "". Otherwise it returns the raw table value, which is null for an absent name.
	 */
	public static Object getValue ( Object pName, PropertyAwareObject pModel ){
		Hashtable attributesTable = pModel.getAttributesTable();
		ChoiceLabelProvider provider = (ChoiceLabelProvider) LabelProviderFactory.getLabelProvider( (String) pName, pModel );
		Object value = "";
		if ( provider != null )
		{
			String modelValue = (String) attributesTable.get( pName );
			value = provider.getIndexFromValue( modelValue == null ? "" : modelValue );
		}
		else{
			value = attributesTable.get( pName );
		}
		return value;
	}

	public static void setValue ( Object pName, Object pValue, PropertyAwareObject pModel, CommandStack cStack )
	{
		ChoiceLabelProvider provider = (ChoiceLabelProvider) LabelProviderFactory.getLabelProvider( (String) pName, pModel );
		String value = "";
		if ( provider != null )
		{
		  // pValue must be an Integer index when a provider exists and a String otherwise; the
		  // wrong type throws ClassCastException.
		  value = provider.getValueFromIndex( (Integer) pValue );
		}
		else
		{
		  value = (String) pValue;
		}
		System.out.println( "setPropertyValue " + pName + " " + value );

		boolean updated = false;
		List list = pModel.getAttributeList();
		// The scan stops at the first attribute with this name whose value differs. If no
		// attribute has the name, or its value is equal, no command runs, so a name absent from
		// the list is never added here.
		for (Iterator it = list.iterator(); it.hasNext(); ) {
                      Attribute element = (Attribute)it.next();
  		   if (  ( element.getName().equals( pName ) ) &&
				   ( !(element.getValue().equals( value ) ) ) )
		   {
			   updated = true;
			   break;
		   }
	        }
		if ( updated )
		{
			AttributeModifyCommand cmd = new AttributeModifyCommand();
			cmd.setAttribute( new Attribute( (String)pName, value, pModel ) );
			cmd.setElement( pModel );
			cStack.execute( cmd );
		}
	}
}
