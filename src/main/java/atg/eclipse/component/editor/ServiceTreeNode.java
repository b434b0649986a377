package atg.eclipse.component.editor;

import java.util.Hashtable;

/**
 *  Simple helper class for a tree viewer.
 *
 */
public class ServiceTreeNode {
	
	public Hashtable mTreeTable;
	public Object mDomainObject;
	
	/**
	 * Both references are stored as given.
	 */
	public ServiceTreeNode(Object pDomainObject, Hashtable pTable) {
		mDomainObject = pDomainObject;
		mTreeTable = pTable;
	}
	
	

}
