/*
 * Feeds a table viewer with the Params of a ParamList and applies each list change straight to the
 * table, without a full refresh. It registers as a change listener on every new input and
 * unregisters from the old one, while dispose unregisters from the list given to the constructor.
 * Value updates are also passed on, as the whole list, to the registered
 * IDropletInputParamUpdateListener objects.
 */
package atg.eclipse.jsp.droplet;

import atg.eclipse.jsp.content.IDropletInputParamUpdateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class InputParamContentProvider implements IStructuredContentProvider, IInputParamViewer {
	private ParamList paramList;
	private TableViewer mTableViewer;	
	
	List mDropletInputParamUpdateListeners = new ArrayList();
	
	public InputParamContentProvider(ParamList paramList, TableViewer tableViewer) {
		super();		
		
		this.paramList = paramList;
		this.mTableViewer = tableViewer;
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
		mTableViewer.add(param);
	}

	public void removeParam(Param param) {		
		mTableViewer.remove(param);
	}

	/**
	 * Passing null properties refreshes the whole row, then each update listener receives the
	 * entire list, not just the changed Param.
	 */
	public void updateParam(Param param) {		
		mTableViewer.update(param, null);
		
		Iterator it = this.mDropletInputParamUpdateListeners.iterator();
		while (it.hasNext()) {
			IDropletInputParamUpdateListener listener = (IDropletInputParamUpdateListener) it.next();  
			listener.inputParamValueChanged(paramList);
		}				
		
		System.out.println("AttributeContentProvider.updateAttribute called");		
	}	
	

	/**
	 * The position comes from the table's selected row, so the param is expected to be the
	 * selected one; for example, a selected row 3 is removed and reinserted at 2, and row 0 stays
	 * put.
	 */
	public void promoteParam(Param attribute) {
		int index = mTableViewer.getTable().getSelectionIndex();
		if (index ==0) return;
		mTableViewer.remove(attribute);
		mTableViewer.insert(attribute, index-1);
	}

	/**
	 * Mirror of promoteParam: a selected row 1 moves to 2, and the last row stays put.
	 */
	public void demoteParam(Param attribute) {
		int index = mTableViewer.getTable().getSelectionIndex();
		if (index == mTableViewer.getTable().getItemCount() -1 ) return;
		
		mTableViewer.remove(attribute);
		mTableViewer.insert(attribute, index+1);
	}
	
	public void addAttributeUpdateListener(IDropletInputParamUpdateListener listener) {
		mDropletInputParamUpdateListeners.add(listener);
	}
	
	public void removeAttributeUpdateListener(IDropletInputParamUpdateListener listener) {
		mDropletInputParamUpdateListeners.remove(listener);
	}

	/**
	 * Each name becomes a Param with an empty value; names already present are skipped by
	 * ParamList.addParam, and each new Param reaches every change listener, so attached viewers
	 * gain rows. Returns the list held by this provider.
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
}
