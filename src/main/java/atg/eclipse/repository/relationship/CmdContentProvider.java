/*
 * Supplies a JFace table viewer with the contents of a CmdList and registers itself as a change
 * listener on whichever CmdList the viewer is given as input. inputChanged moves the registration
 * from the old input to the new one. dispose unregisters from the list passed to the constructor.
 */
package atg.eclipse.repository.relationship;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class CmdContentProvider implements IStructuredContentProvider {

	/**
	 * This is the list passed at construction. dispose unregisters from this one, which may not be
	 * the viewer's current input.
	 */
	private CmdList attributeList;
	private TableViewer tableViewer;

	public CmdContentProvider(CmdList attributeList, TableViewer tableViewer) {
		this.attributeList = attributeList;
		this.tableViewer = tableViewer;
	}

	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		// The input must be a CmdList, or the cast throws. toArray returns a new array of the
		// list's current entries.
		return ((CmdList) inputElement).getCmdList().toArray();
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		attributeList.removeChangeListener(this);
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(Viewer,
	 *      Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Null inputs are skipped, so the first input (old null) only registers, and clearing the
		// input (new null) only unregisters.
		if (newInput != null) {
			((CmdList) newInput).addChangeListener(this);
		}
		if (oldInput != null) {
			((CmdList) oldInput).removeChangeListener(this);
		}
	}
}
