/*
 * Opens a dialog showing the text of a configuration source when the user double-clicks it in the
 * configuration tree. Rows of other types, such as file-system descriptors, are ignored.
 */
package atg.eclipse.component.editor;

import atg.eclipse.component.ComponentImages;
import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.nucleus.ConfigurationSource;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Event Handler for Configuration Pane
 */
public class ServiceConfigurationEventHandler implements IDoubleClickListener {
    
	/**
	 * Handle double click.
	 */
	public void doubleClick(DoubleClickEvent pEvent) {
		Shell shell = ComponentPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
		
		// Only the first selected element is used, even though the tree allows multiple selection.
		Object selection =  ((StructuredSelection)pEvent.getSelection()).getFirstElement();
		if(selection != null && selection instanceof ConfigurationSource) {
			ConfigurationSource source  = (ConfigurationSource)selection;
			// The title is the message prefix plus the container path. The body comes from
			// ServiceConfigurationDisplayUtils and can be null if reading failed.
			ServiceConfigurationDialog dialog = new ServiceConfigurationDialog(shell,Messages.ServiceConfigurationEventHandler_COMPONENT_CONFIGURATION_SOURCE+source.getFileSystemName(),ServiceConfigurationDisplayUtils.getConfigurationSourceString(source),ComponentImages.getImage("GENERIC_COMP"));
			dialog.open();
		}
		
	}


}
