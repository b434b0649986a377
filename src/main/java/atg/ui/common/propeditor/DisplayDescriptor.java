package atg.ui.common.propeditor;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

//
// Describes the display components to a property table.
//
// You can have one of these for each property you want special display for
//
// Controls display and edit
//
public abstract class DisplayDescriptor {

    public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DisplayDescriptor.java#2 $$Change: 768621 $";
    ////////////////////////////////////////
    //
    // Name renderer
    //
    ////////////////////////////////////////

    public TableCellRenderer getNameCellRenderer(PropertyTable pTable, int pRow, int pColumn) {
	// Every default returns null; subclasses override only the renderers or editor they customize.
	return null;
    }
    
    ////////////////////////////////////////
    //
    // Value Renderer
    //
    ////////////////////////////////////////


    public TableCellRenderer getValueCellRenderer(PropertyTable pTable, int pRow, int pColumn) {
	return null;
    }
    
    ////////////////////////////////////////
    //
    // Value Editor
    //
    ////////////////////////////////////////

    public TableCellEditor getValueCellEditor(PropertyTable pTable, int pRow, int pColumn) {
	// Row and column are passed so a subclass can choose an editor per cell.
	return null;
    }


}
