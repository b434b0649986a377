/*
 * Ordered list of Params in which addParam keeps names unique, and each add, remove, move or value
 * change is announced to a set of IInputParamViewer listeners. Listeners live in a HashSet, so
 * their notification order is not defined and a listener added twice is held once. Replacing the
 * list through setParamList or the package constructor notifies no one. The name array is stored
 * apart from the Params and is not derived from them.
 */
package atg.eclipse.jsp.droplet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ParamList implements IParamSource {
	private List params = new ArrayList();
        private String[] paramNames;
	private Set changeListeners = new HashSet();
	
	
	
	public ParamList() {
		super();
	}

	/**
	 * Keeps the given list itself as the backing list.
	 */
	ParamList(List attributes) {
		this.params = attributes;
	}
	

	public List getParamList() {
		return this.params;
	}

	public void setParamList(List params) {
		this.params = params;		
	}
	
	/**
	 * A Param whose name matches one already present is dropped with no notification.
	 */
	public void addParam(Param param) {
	  // check if attribute exists
	  Iterator it = params.iterator();
	  while (it.hasNext()) {
	    Param att = (Param) it.next();
	    if (att.getName().equals(param.getName())) return;    
	  }
	  
	  this.params.add(param);
	  it = changeListeners.iterator();
	  while (it.hasNext()) {
	    IInputParamViewer listener = (IInputParamViewer) it.next();
	    listener.addParam(param);
	  }
	}
	
	/**
	 * Listeners are told even if the param was not in the list.
	 */
	public void removeParam(Param param) {
		this.params.remove(param);
		
		Iterator it = changeListeners.iterator();
		while (it.hasNext()) {
			IInputParamViewer listener = (IInputParamViewer) it.next();
			listener.removeParam(param);
		}
	}
	
	/**
	 * Moves the param one place toward the front, for example from index 3 to 2; a param at index
	 * 0 or 1, or absent (-1), stays put.
	 */
	public void promoteParam(Param param) {
		int index = this.params.indexOf(param);
		if (index<=1) return;		
		this.params.remove(param);
		this.params.add(index-1, param);
		
		Iterator it = changeListeners.iterator();
		while (it.hasNext()) {
			IInputParamViewer listener = (IInputParamViewer) it.next();
			listener.promoteParam(param);
		}
	}
	
	/**
	 * Moves the param one place toward the end, for example from index 2 to 3; the last entry and
	 * the entry at index 0 stay put.
	 */
	public void demoteParam(Param param) {
		int index = this.params.indexOf(param);
		if (index == this.params.size() -1) return;
		if (index == 0) return;
		
		this.params.remove(param);
		this.params.add(index+1, param);
		
		Iterator it = changeListeners.iterator();
		while (it.hasNext()) {
			IInputParamViewer listener = (IInputParamViewer) it.next();
			listener.demoteParam(param);
		}
	}
	
	/**
	 * Leaves the list unchanged and only asks each listener to refresh the param.
	 */
	public void paramChanged(Param param) {
		Iterator it = changeListeners.iterator();
		while (it.hasNext()) {
			IInputParamViewer listener = (IInputParamViewer) it.next();
			listener.updateParam(param);
		}
	}
	
	public void removeChangeListener (IInputParamViewer listener) {
		changeListeners.remove(listener);
	}
	
	public void addChangeListener (IInputParamViewer listener) {
		changeListeners.add(listener);
	}

  public String[] getParamNames() {
    return paramNames;
  }

  public void setParamNames(String[] paramNames) {
    this.paramNames = paramNames;
  }
}
