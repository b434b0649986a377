/*
 * Lets the tabbed property framework pick tabs by model class even though diagram selections hold
 * edit parts; any other object maps to its own class.
 */
package atg.eclipse.repository.properties.tabbed;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.views.properties.tabbed.ITypeMapper;

/**
 * Maps a selected edit part to the class of its model element, which is the type the property
 * tabs and sections are declared for.
 */
public class LogicElementTypeMapper implements ITypeMapper {

	public Class mapType(Object object) {
		if (object instanceof EditPart) {
			return ((EditPart) object).getModel().getClass();
		}
		return object.getClass();
	}
}
