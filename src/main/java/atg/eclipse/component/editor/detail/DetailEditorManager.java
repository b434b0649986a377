/*
 * Picks the detail dialog for a property or element type; callers treat a null result as meaning
 * no detail editor applies.
 */
package atg.eclipse.component.editor.detail;

import atg.eclipse.component.browser.ComponentTreeNode;
import atg.eclipse.component.wizard.ComponentNamePicker;
import atg.nucleus.PropertyEditors;

import java.util.Collection;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

public class DetailEditorManager {

	public static DetailEditor getDetailEditor(Shell parentShell, ComponentTreeNode componentNode, Class type) {
		DetailEditor detailEditor = null;
		// A null type, such as the elements of a non-array list property, gets the component name
		// picker.
		if (type == null) {
			detailEditor = new ComponentNamePicker(parentShell,
					componentNode.getProjectNode(), null);
		} else {
			// Checked in order: arrays and collections first, then maps, then strings.
			if (type.isArray()
					|| Collection.class.isAssignableFrom(type)) {
				detailEditor = new CollectionEditor(parentShell, componentNode);
			} else if (Map.class.isAssignableFrom(type)) {
				detailEditor = new MapEditor(parentShell, componentNode);
			} else if (String.class.isAssignableFrom(type)) {
				detailEditor = new StringEditor(parentShell);
			} else if (PropertyEditors.getPropertyEditor(type) == null) {
				detailEditor = new ComponentNamePicker(parentShell,
						componentNode.getProjectNode(), null);
			}
		}
		
		return detailEditor;
	}

}
