/*
 * Feeds the configuration tree from the table built by ServiceConfigurationPanel. The table's
 * keys, the file-system descriptors, form the top level. Each descriptor's children are the vector
 * of sources stored for it. inputChanged records the table so that getChildren and hasChildren can
 * look descriptors up in it, so the viewer's input must be set before children are requested.
 */
package atg.eclipse.component.editor;

import atg.core.util.OrderedHashtable;
import atg.vfs.VirtualFileSystemDescriptor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ServiceConfigurationTreeContentProvider implements
		ITreeContentProvider {

	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof Vector)
			return ((Vector)parentElement).toArray();
		
		// The root table yields its keys, the descriptors, as top-level nodes.
		if(parentElement instanceof OrderedHashtable) {
		  ArrayList result = new ArrayList();
		  OrderedHashtable table = (OrderedHashtable)parentElement;
		  Enumeration childEnum = table.keys();
		  while(childEnum.hasMoreElements()){
			  result.add(childEnum.nextElement());
		  }
		  
		  return result.toArray();
		}
		
		// A descriptor holds no link to its sources, so its children come from the stored input
		// table.
		if(parentElement instanceof VirtualFileSystemDescriptor) {
          if(mTreeInput != null) {
       	    Vector sources = (Vector)((OrderedHashtable)mTreeInput).get(parentElement);
       	    
       	    return sources.toArray();
          }
		}
		
		return new Object[0];
	}

	/**
	 * No parent is tracked, and the tree is only walked downward from the root.
	 */
	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
       if(element instanceof Vector){
    	   return !((Vector)element).isEmpty();
       }
       
       if(element  instanceof OrderedHashtable){
    	   return !((OrderedHashtable)element).isEmpty();
       }
       
       if(element instanceof VirtualFileSystemDescriptor){
    	   return ((OrderedHashtable)mTreeInput).get(element) != null;
       }
       
		return false;
	}

	/**
	 * Top-level elements are the input's children, that is, the descriptor keys.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

    public Object mTreeInput = null;
	public void dispose() {
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      // Kept so that descriptor lookups reach the same table the viewer was given.
      this.mTreeInput = newInput;
	}

}
