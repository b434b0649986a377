package atg.ui.common.propeditor;

import atg.ui.common.CommittableEditor;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

//
// This guy puts a table (or whatever) in a nice little panel to be divoted into
//
public class DynamicBeanEditor extends JPanel implements CommittableEditor {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanEditor.java#2 $$Change: 768621 $";

    protected JButton mAddButton;
    protected JButton mRemoveButton;
    protected DynamicBeanTable mDynamicBeanSheet;

    public DynamicBeanEditor(DynamicBeanTableModel pModel) {
	this(pModel, null);
    }

    public DynamicBeanEditor(DynamicBeanTableModel pModel, PropertyTableConfiguration pTableConfig) {
        // A null table config falls back to the default table.
        if (pTableConfig != null) {
            mDynamicBeanSheet = new DynamicBeanTable(pTableConfig);
        } else {
            mDynamicBeanSheet = new DynamicBeanTable();
        }
	mDynamicBeanSheet.setModel(pModel);
	createDynamicBeanEditor();
    }

    //
    // This is only to add in stuff if you want to
    //
    public DynamicBeanEditor(DynamicBeanTable pTable) {
	// The given table is used as is; its model is not replaced.
	mDynamicBeanSheet = pTable;
	createDynamicBeanEditor();
    }

    public void createDynamicBeanEditor() {
	setLayout(new BorderLayout(5,5));
	setBorder(UIUtilities.createGeneralPaneBorder());

	// Add Table
	JScrollPane scrollPane = new JScrollPane(mDynamicBeanSheet);
	// The table sits in a scroll pane in the center of the border layout.
	add(scrollPane, BorderLayout.CENTER);
    }


    //
    // Implement the commit interface
    //
    public void stopEditing() {
	// Committing is delegated to the table.
	mDynamicBeanSheet.stopEditing();
    }

}
