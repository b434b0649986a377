/*
 * A tree viewer of bean properties backed by PropertyTreeDataProvider, which serves as both
 * content and label provider, so the source property type given here decides which properties are
 * listed. A plain ViewerSorter orders sibling nodes by their labels, and double-clicking a node
 * that has children toggles whether it is expanded.
 */
package atg.eclipse.component.editor.detail;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class PropertyTreeViewer extends TreeViewer {
	
	/**
	 * Provides data and labels from context object to viewer.
	 **/
	PropertyTreeDataProvider mDataProvider;
	
	/**
	 * Constructor 
	 * @param parent
	 * @param sourcePropertyType
	 */
	public PropertyTreeViewer(Composite parent, Class sourcePropertyType) {
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		
	    mDataProvider = new PropertyTreeDataProvider(sourcePropertyType);
	    setContentProvider(mDataProvider);
	    setLabelProvider(mDataProvider);
	    setSorter(new ViewerSorter(){});
	    addDoubleClickListener(new IDoubleClickListener() {
		    public void doubleClick(DoubleClickEvent e) {
				IStructuredSelection selection = (IStructuredSelection) e.getSelection();
				Object node = selection.getFirstElement();
				// Leaves are skipped; hasChildren also populates the node on first use.
				if(mDataProvider.hasChildren(node)) {
					setExpandedState(node, !getExpandedState(node));
				}			
		    }
	    });
	    
		GridData gd = new GridData(GridData.FILL_BOTH);
		getTree().setLayoutData(gd);
	}
}
