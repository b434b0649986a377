package atg.ui.common.propeditor;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
* Table column model with sorted addColumn method.  The columns are inserted
* based on the alphabetic order of the column headers.
*/
public class SortedTableColumnModel extends DefaultTableColumnModel {
    //-------------------------------------
    // Class version string
    static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/SortedTableColumnModel.java#2 $$Change: 768621 $";

    //-------------------------------------
    // methods
    //-------------------------------------

    /**
    * Adds <code>pTableColumn</code> to the columns held by this model and
    * moves it to the position given by the alphabetic order of its header.
    *
    * @param pTableColumn		the <code>TableColumn</code> to be added
    * @see DefaultTableColumnModel#addColumn(javax.swing.table.TableColumn)
    */
    public void addColumn (TableColumn pTableColumn) {
        super.addColumn (pTableColumn);

        // The new column is appended first, so the count includes it and the target index is
        // always valid.
        moveColumn (getColumnCount() - 1, sortedIndexOf (pTableColumn));
    }


    /**
    * Returns the index that <code>pTableColumn</code> should be placed at
    * to keep the model in alphabetical order.
    *
    * @param pTableColumn TableColumn to determine index for
    * @return index that <code>pTableColumn</code> should be placed at
    */
    protected int sortedIndexOf (TableColumn pTableColumn) {
        int columnCount = getColumnCount();
        String name = pTableColumn.getHeaderValue().toString();

        for (int i = 0; i < columnCount; i++) {
            // With "<=", a new column goes before any column with an equal header. For example,
            // with headers "a" and "c", adding "b" returns 1. A null header value throws here.
            if (name.compareTo (getColumn (i).getHeaderValue().toString()) <= 0) {
                return i;
            }
        }

        // Reached only when the column is not yet in the model, since comparing the added column
        // with itself returns its own index.
        return columnCount;
    }
}
