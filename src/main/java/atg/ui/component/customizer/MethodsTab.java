package atg.ui.component.customizer;

import atg.nucleus.ComponentState;
import atg.ui.common.DevApp;
import atg.ui.common.MethodModel;
import atg.ui.common.MethodTable;
import atg.ui.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This customizer tab presents a table for Nucleus components which
 * allows you to invoke methods on those components.
 * <P>
 */

public class MethodsTab extends CustomizerTabImpl {
	//-------------------------------------
	// class members
	//-------------------------------------

	/** Class version string **/
	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/MethodsTab.java#2 $$Change: 768621 $";

	/** Resource string for the Methods tab **/
	static final String METHODS_TAB = DevApp.getResourceString("componentEditorMethodsTab");

	//-------------------------------------
	// member variables
	//-------------------------------------

	private JPanel panel;
	MethodTable methodTable;

	//-------------------------------------
	// properties
	//-------------------------------------

	/** Property for tab name **/
	public String getTabName(){
		return METHODS_TAB;
	}

	/** Property for the tab being active **/
	public boolean isActive(){
		// Active only when a live ComponentState exists, since refresh() builds the method model
		// from that state alone.
		return getComponentState() != null;
	}

	/**
	 * Commit any edited values.
	 */
	public void commit(){
		// methodTable is null until getComponent() has built the panel, so a commit before the tab
		// is first shown does nothing.
		if(methodTable != null)
			methodTable.stopEditing();
	}

	/**
	 * Gets the panel for this component.
	 *
	 * @return the panel
	 */
	public Component getComponent(){
		// The panel and table are built once, on first request; later calls return the same panel.
		// refresh() runs last so the first display already has data.
		if(panel == null){
			// Create table
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(UIUtilities.createGeneralPaneBorder());
			methodTable = new MethodTable(getProjectModel(), getComponentEditor());
			if(getComponentEditorFrame() != null){
				// Method selections reach the editor frame only when one exists.
				methodTable.addMethodSelectListener(getComponentEditorFrame());
			}
			JScrollPane scrollPane = new JScrollPane(methodTable);
			// The viewport takes the table's background so the area below the last row matches the
			// table.
			scrollPane.getViewport().setBackground(methodTable.getBackground());
			panel.add(scrollPane, BorderLayout.CENTER);
			// refresh table data
			refresh();
		}
		return panel;
	}

	/**
	 *  Refresh the methods table.
	 *  This happens when the table is filled the first time and
	 *  when one selects a new component.
	 */
	public void refresh(){
		if(methodTable != null){
			ComponentState liveState = getComponentState();
			// With no live state the table keeps its previous model.
			if(liveState == null) return;
			MethodModel newModel = new MethodModel(getProjectModel(), liveState,
					getComponentPath(), 
					DevApp.getDeveloperPreferences().isExpert());
			methodTable.setModel(newModel);
		}
	}
}
