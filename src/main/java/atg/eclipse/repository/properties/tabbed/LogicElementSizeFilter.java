/*
 * Tabbed-properties filter whose select returns false for every object, so any section it guards
 * is never shown.
 */
package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.model.PropertyAwareObject;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.IFilter;

public class LogicElementSizeFilter implements IFilter {

	public boolean select(Object object) {
	 	if ( object instanceof EditPart ){ 
		  PropertyAwareObject element = (PropertyAwareObject) ((EditPart) object).getModel();
	 	}
		
		return false;
	}

}
