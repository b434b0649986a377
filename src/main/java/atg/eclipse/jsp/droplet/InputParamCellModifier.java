/*
 * Cell modifier for the parameter table that allows editing only of the value column. The column
 * index comes from looking the property up in the dialog's column names. An edit stores the
 * trimmed text on the Param and tells the dialog's ParamList, which passes the change on to its
 * listeners.
 */
package atg.eclipse.jsp.droplet;

import atg.eclipse.jsp.dialogs.DropletDialog;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

public class InputParamCellModifier implements ICellModifier {
	DropletDialog mDialog;
	
	public InputParamCellModifier(DropletDialog pDialog) {
		this.mDialog = pDialog;
	}
	
	/**
	 * Only column index 1 is editable; a property not in the column names gives -1 and is refused.
	 */
	public boolean canModify (Object element, String property) {
		int columnIndex = mDialog.getColumnNames().indexOf(property);
		
		if (columnIndex==1)
			return true;
		else
			return false;
	}
	
	/**
	 * Column 0 yields the name, column 1 the value, and any other index an empty string.
	 */
	public Object getValue(Object element, String property) {
		int columnIndex = mDialog.getColumnNames().indexOf(property);
		Object result="";
		
		Param param = (Param) element;
				
		switch (columnIndex) {
			case 0  : result = param.getName();
					  break;
			case 1  :
				      result = param.getValue();
					  break;
			default : result = "";
		}
		return result;
	}
	
	public void modify(Object element, String property, Object value) {
		int columnIndex = mDialog.getColumnNames().indexOf(property);
		// JFace hands modify the TableItem rather than the element, so the Param is read from its
		// data.
		TableItem item = (TableItem) element;
		
		Param param = (Param) item.getData();
		switch (columnIndex) {
			case 1  : 
				
				// The value must be a String; for example " abc " is stored as "abc".
				String valueString = ((String)value).trim();
				param.setValue(valueString);
				mDialog.getInputParamList().paramChanged(param);
				break;
			default : 
		}
	}
	
}
