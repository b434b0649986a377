package atg.ui.component.customizer;

import atg.ui.common.DevApp;
import atg.ui.common.FontUtilities;
import atg.ui.common.UIUtilities;
import atg.ui.common.propeditor.ConfigSheetModel;
import atg.ui.common.propeditor.ConfigTableConfiguration;
import atg.ui.common.propeditor.PropertyTable;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Customizer tab showing a property sheet built from a component's configuration state and live
 * state, with a checkbox controlling whether non-writable properties are listed.
 */
public class PropertiesTab extends CustomizerTabImpl {
	//-------------------------------------
	// class members
	//-------------------------------------

	/** Class version string **/
	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/ui/component/customizer/PropertiesTab.java#2 $$Change: 768621 $";

	/** Resource string for the properties tab **/
	private static final String PROPERTIES_TAB = 
		DevApp.getResourceString("componentEditorPropertiesTab");

	/** Resource string for the "show non-writable" checkbox **/
	private static final String SHOW_NON_WRITABLE = 
		DevApp.getResourceString("componentEditorShowNonWritable");

	//-------------------------------------
	// member variables
	//-------------------------------------

	private JCheckBox showNonWritableCheckBox;
	private JPanel panel;
	private PropertyTable configSheet;

	//-------------------------------------
	// properties
	//-------------------------------------

	/** Property for tab name **/
	public String getTabName(){
		return PROPERTIES_TAB;
	}

	/** Property for the tab being active **/
	public boolean isActive(){
		// Active if either state exists; MethodsTab, by contrast, needs the live state.
		return getConfigurationState() != null || getComponentState() != null;
	}

	/**
	 * Commit any edited values.
	 */
	public void commit(){
		// configSheet is null until getComponent() has run, so a commit before that does nothing.
		if(configSheet != null)
			configSheet.stopEditing();
	}

	/**
	 * Gets the panel for this component.
	 *
	 * @return the panel
	 */
	public Component getComponent(){
		if(panel == null){
			// Create table
			panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(UIUtilities.createGeneralPaneBorder());

			configSheet = new PropertyTable(new ConfigTableConfiguration(getProjectModel(),
						getComponentEditor()));
			if(getComponentEditorFrame() != null){
				configSheet.addPropertySelectListener(getComponentEditorFrame());
			}
			JScrollPane scrollPane = new JScrollPane(configSheet);
			scrollPane.getViewport().setBackground(configSheet.getBackground());
			panel.add(scrollPane, BorderLayout.CENTER);

			// Add the "show non-writeable" checkbox to the tab
			JPanel nonWritablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			// Starts checked, so non-writable properties are shown by default.
			showNonWritableCheckBox = new JCheckBox(SHOW_NON_WRITABLE, true);
			showNonWritableCheckBox.setFont(FontUtilities.getDefaultFont());
			showNonWritableCheckBox.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Each toggle rebuilds the whole model, since the checkbox value is passed
						// to the model constructor.
						refresh();
					}
				});

			nonWritablePanel.add(showNonWritableCheckBox);

			panel.add(nonWritablePanel, BorderLayout.NORTH);

			// refresh table data
			refresh();
		}

		return panel;
	}

	/**
	 *  Refresh the properties table.
	 *  This happens when the table is filled the first time and
	 *  when one selects a new component.
	 */
	public void refresh(){
		// The checkbox is read below only once configSheet exists; getComponent() sets both before
		// its first refresh().
		if(configSheet != null){
			// Clears the selection before the model is swapped, so a row selected in the old model
			// does not carry over.
			configSheet.clearSelection();

			// Decide what configSheet should do
			ComponentTreeObject cto = (getCustomizerContext() != null) 
				? getCustomizerContext().getComponentTreeObject() :
				null;

			// Live edits are allowed by default when there is no context or tree object; otherwise
			// the tree object decides.
			boolean canLiveEdit = (cto != null) ? cto.isChangeToLiveStateAllowed() : true;
			
			// Change table model
			ConfigSheetModel newModel = new ConfigSheetModel(getConfigurationState(),
					getComponentState(), 
					showNonWritableCheckBox.isSelected(), 
					DevApp.getDeveloperPreferences().isExpert(), 
					canLiveEdit);

			configSheet.setModel(newModel);
			// The table name follows the current component path and is reset on every refresh.
			configSheet.setName(getComponentPath());
		}
	}

}
