/*
 * Builds a panel holding a tree of a component's configuration sources, grouped by the virtual
 * file system they come from. The constructor stores the config info, then configureWidgets wires
 * a tree viewer to ServiceConfigurationTreeContentProvider, ServiceConfigurationTreeLabelProvider
 * and the double-click handler. setConfigurationSources turns the flat source array into a table
 * from file-system descriptor to a vector of its sources, and that table becomes the tree's input.
 */
package atg.eclipse.component.editor;

import atg.core.util.OrderedHashtable;
import atg.nucleus.ConfigurationSource;
import atg.ui.component.model.ComponentConfigInfo;
import atg.vfs.VirtualFileSystemDescriptor;

import java.util.Vector;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ServiceConfigurationPanel extends Composite {
	
	ComponentConfigInfo mConfigInfo = null;
	Composite mParent = null;
	
	public ServiceConfigurationPanel(Composite pParent, int pStyle, ComponentConfigInfo pConfigInfo) {
		super(pParent, pStyle);
		mParent = pParent;
		// mConfigInfo must be set before configureWidgets runs, because it reads the sources from
		// it.
		mConfigInfo = pConfigInfo;
	    //Configure Page
		configureWidgets();
	}
	
	/**
	 * Configure Widgets
	 */
	public void configureWidgets() {

       FillLayout layout = new FillLayout();
       setLayout(layout);
       
       ConfigurationSource [] source = mConfigInfo.getSources();
       
       TreeViewer viewer = new TreeViewer(this, SWT.MULTI | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

       // The layout data goes on the panel itself, so the panel fills both directions inside a
       // grid-layout parent.
       GridData data = new GridData(GridData.FILL_BOTH);
       data.grabExcessHorizontalSpace = true;
       setLayoutData(data);

	   viewer.setContentProvider(new ServiceConfigurationTreeContentProvider());
	   viewer.setLabelProvider(new ServiceConfigurationTreeLabelProvider());
       // The content provider records this table as its input and later uses it to look up each
       // descriptor's sources.
       viewer.setInput(setConfigurationSources(source));
       viewer.addDoubleClickListener(new ServiceConfigurationEventHandler());
       // Expanding every level shows all source files without the user opening each folder.
       viewer.expandAll();
	}
	
	/**
	 * Groups sources by descriptor, keeping array order within each group: sources A (fs1), B
	 * (fs2), C (fs1) give fs1 → [A, C] and fs2 → [B].
	 */
	public static OrderedHashtable setConfigurationSources(ConfigurationSource[] pSources) {
		OrderedHashtable fileSystems = new OrderedHashtable();
		
		// A null array gives a null input, not an empty table.
		if(pSources == null)
			return null;
		
		for (int i = 0; i < pSources.length; i++) {

			VirtualFileSystemDescriptor vfsd = pSources[i].getFileSystemDescriptor();
			
			// The lookup relies on the descriptor's equals and hashCode to merge sources from the
			// same file system into one vector.
			Vector sources = (Vector)fileSystems.get(vfsd);
			if(sources == null){
				sources = new Vector();
				fileSystems.put(vfsd, sources);
			}
			
			sources.addElement(pSources[i]);
		}
		
		fileSystems.keySet().iterator();
		
		return fileSystems;
	}


}
