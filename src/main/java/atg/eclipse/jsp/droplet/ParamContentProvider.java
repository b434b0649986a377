/*
 * Feeds a list viewer with the Params of a ParamList and mirrors adds, removals and updates by
 * changing single items. It registers as a change listener on each new input and unregisters on
 * dispose. Moves are ignored, so order changes in the list are not shown here.
 */
package atg.eclipse.jsp.droplet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;

public class ParamContentProvider implements IStructuredContentProvider, IInputParamViewer {
	private ParamList paramList;
	private ListViewer mListViewer;	
	
	List mDropletParamUpdateListeners = new ArrayList();

	public ParamContentProvider(ParamList paramList, ListViewer listViewer) {
		super();		
		
		this.paramList = paramList;
		this.mListViewer = listViewer;
	}

	public Object[] getElements(Object inputElement) {
		return ((ParamList)inputElement).getParamList().toArray();
	}

	public void dispose() {
		paramList.removeChangeListener((IInputParamViewer)this);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (newInput != null) 
		   ((ParamList)newInput).addChangeListener((IInputParamViewer)this);
		if (oldInput != null)
           ((ParamList)oldInput).removeChangeListener((IInputParamViewer)this);

	}
	
	public void addParam(Param param) {
		mListViewer.add(param);
	}

	public void removeParam(Param param) {		
		mListViewer.remove(param);
	}

	/**
	 * A null property array refreshes the whole item.
	 */
	public void updateParam(Param param) {		
		mListViewer.update(param, null);
	}	
	
	/**
	 * Listens to selection changes on the list viewer, not to param value changes.
	 */
	public void addParamUpdateListener(ISelectionChangedListener listener) {
		mListViewer.addSelectionChangedListener(listener);
	}
	
	public void removeParamUpdateListener(ISelectionChangedListener listener) {
		mListViewer.removeSelectionChangedListener(listener);
	}
	

	/**
	 * Same as the table provider: each name becomes a Param with an empty value, and names already
	 * in the list are skipped.
	 */
	public ParamList loadParamList(List paramNames) {
		Iterator it = paramNames.iterator();		
		while (it.hasNext()) {
			String paramName = (String) it.next();
			Param param = new Param(paramName,"");
			this.paramList.addParam(param);
		}
		return paramList;
	}

	public void promoteParam(Param param) {
	}

	public void demoteParam(Param param) {
	}
}
