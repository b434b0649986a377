/*
 * Lets a JFace table edit only the column whose name sits at index 1 of the dialog's column-name
 * list. getValue hands the cell editor the attribute's name (index 0) or value (index 1). modify
 * trims the entered text, stores it on the Attribute carried as the table item's data, and then
 * tells the dialog's attribute list that this attribute changed.
 */
package atg.eclipse.jsp.dsp;

import atg.eclipse.jsp.dialogs.DspDialog;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Provides modification of specific attributes from the Attribute List view
 */
public class AttributeCellModifier implements ICellModifier {

    DspDialog mDialog;

    /**
     * Constructor
     */
    public AttributeCellModifier(DspDialog pDialog) {
        mDialog = pDialog;
    }

    /**
     * The property is mapped to its position in the dialog's column names, and only position 1 is
     * editable; the name column (0) and an unknown property (-1) stay read-only.
     */
    public boolean canModify(Object element, String property) {
        int columnIndex = mDialog.getColumnNames().indexOf(property);

        if (columnIndex == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Return the value of the property (to be displayed in the cell editor)
     */
    public Object getValue(Object element, String property) {
        int columnIndex = mDialog.getColumnNames().indexOf(property);
        // Any column other than 0 or 1, including an unknown property (-1), yields an empty string
        // for the editor.
        Object result = "";
        Attribute attribute = (Attribute)element;
        
        switch (columnIndex) {
            case 0: 
                result = attribute.getName();
                break;
            case 1: 
                result = attribute.getValue();
                break;
            default:
                result = "";
        }
        
        return result;
    }


    public void modify(Object element, String property, Object value) {
        int columnIndex = mDialog.getColumnNames().indexOf(property);

        // Unlike getValue, modify receives the TableItem rather than the Attribute, so the
        // attribute is taken from the item's data.
        TableItem item = (TableItem) element;
        Attribute attribute = (Attribute) item.getData();
        String valueString;
        
        switch (columnIndex) {
            case 1:
                // The cast assumes the cell editor delivers a String; leading and trailing blanks
                // are dropped before the value is stored.
                valueString = ((String) value).trim();
                attribute.setValue(valueString);
                mDialog.getAttributeList().attributeChanged(attribute);
                break;

            default:
                break;
        }

    }

}
