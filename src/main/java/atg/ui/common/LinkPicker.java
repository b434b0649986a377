package atg.ui.common;

import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRef;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.model.PropertyTypeFilter;
import atg.ui.component.ComponentPropertyPicker;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTypeFilter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A dialog for selecting a component property for creating a link.
 */
public class LinkPicker extends ComponentPropertyPicker {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/LinkPicker.java#2 $$Change: 768621 $";

	//-------------------------------------
	//  Private Class variables
	//-------------------------------------
	static final String PICKER_TITLE = DevApp.getResourceString("linkPickerTitle");
	static final String OK_TEXT = DevApp.getResourceString("linkPickerOkTitle");
	static final String UNLINK_TEXT = DevApp.getResourceString("linkPickerUnlinkText");

	//-------------------------------------
	//  Instance variables
	//-------------------------------------
	JButton mUnlinkButton;
	/**
	 * Only the unlink button sets this flag, and nothing resets it. Once set, validation is
	 * skipped and getProperty returns a constant instead of the selection.
	 */
	boolean mUnlinked = false;

	//-------------------------------------
	//  Constructors
	//-------------------------------------
	/**
	 * Constructs a link picker dialog with a specified
	 * parent frame, project model, component filter and property filter. 
	 * @param pFrame - the parent frame
	 * @param pModel - the project model
	 * @param pCompFilter - the component filter
	 * @param pPropFilter - the property filter
	 */
	public LinkPicker(
		Frame pFrame, 
		ProjectModel pModel, 
		ComponentFilter pCompFilter, 
		PropertyFilter pPropFilter) {
		super(pFrame, pModel, pCompFilter, pPropFilter);
		mUnlinkButton = new DevButton(UNLINK_TEXT, SwingConstants.LEFT);
		// Unlink closes the dialog through the normal ok path. validatePicker sees mUnlinked first
		// and accepts without checking the selection.
		mUnlinkButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    mUnlinked = true;
				ok(e);
			}
		});
	}

	//-------------------------------------
	//  Overriding Methods
	//-------------------------------------
	protected void setupDefaults(String pDefaultPath) {
		super.setupDefaults(pDefaultPath);
		// Unlink is enabled only when there is an existing link path to remove.
		mUnlinkButton.setEnabled(pDefaultPath != null);
	}

	/**
	 * Creates the link picker.
	 */
	public void createPicker() {
		if (mPropFilter == null)
			setTitle(PICKER_TITLE);
		else
			setTitle(PICKER_TITLE + ' ' + mPropFilter);

		// Layout order is: view buttons, then the selector and property tree side by side, then
		// the component field, the button panel and the status text.
		createViewButtons(0, 0, 2, 1);
		createSelector(0, 1, 1, 1);
		createPropertyTree(1, 1, 1, 1);
		createTextField(0, 2, 2, 1, mComponentField, getComponentFieldLabelId());

		createButtonPanel(0, 3, 2, 1, "linkPickerHelpURL");

		addComponent(0, 4, 2, 1, mStatusText);

	}

	/**
	 * Returns the OK button.
	 * @return the OK button for the panel.
	 */
	public AbstractButton getOkButton() {
		// Created on first request and reused afterwards.
		if (mOkButton == null) {
			mOkButton = new DevButton(OK_TEXT, SwingConstants.LEFT);
		}
		return mOkButton;
	}

	/**
	 * Creates the action buttons panel with unlink button included.
	 * @param pParent - the JComponent parent of the buttons.
	 */
	protected void createActionButtons(JComponent pParent) {
		// One row with a 5-pixel horizontal gap. GridLayout gives each button, the inherited
		// action buttons plus unlink, the same width.
		JPanel gridPanel = new JPanel(new GridLayout(1, 3, 5, 0));
		addActionButtons(gridPanel);
		gridPanel.add(mUnlinkButton);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(gridPanel);
		pParent.add(buttonPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Returns true if the unlink button was pressed, otherwise
	 * performs the normal picker validation.
	 * @return true if the unlink button was pressed or the selection is valid.
	 */
	public boolean validatePicker() {
		
		// Short-circuits the property validation routine
		if (mUnlinked) {
			return true;
		}

		// if the unlink button wasn't pressed, continue with
		// normal property verification
		return super.validatePicker();
	}

	//-------------------------------------
	//  public methods
	//-------------------------------------

	/**
	 * Retrieves a property from a specified location and creates a new
	 * configuration property.
	 * @param pParent - the parent frame.
	 * @param pLabel - title for the Picker.
	 * @param pModel - the ProjectModel.
	 * @param pClass - the Class type for the property to retrieve.
	 * @param pDefaultProp - the default property.
	 * @return - the new ConfigurationProperty.
	 */
	public static ConfigurationProperty getProperty(
	    Frame pParent, 
	    String pLabel, 
	    ProjectModel pModel,
	    Class pClass, 
	    ConfigurationProperty pDefaultProp) {

	    ComponentTypeFilter compFilter = new ComponentTypeFilter(pClass);
	    PropertyTypeFilter propFilter = new PropertyTypeFilter(pClass);

	    String defaultPath = null;
	    // Only an existing reference supplies a default path. Any other default starts with no
	    // preselection and with unlink disabled.
	    if (pDefaultProp instanceof ConfigurationRef)
		defaultPath = pDefaultProp.toString();

	    LinkPicker picker = new LinkPicker(pParent, pModel, compFilter, propFilter);
	    picker.createPicker();
	    picker.setupDefaults(defaultPath);
	    // A caller-supplied label replaces the title createPicker set.
	    if (pLabel != null)
		picker.setTitle(pLabel);
	    picker.pack();
	    UIUtilities.positionDialog(picker);
	    // The outcome is read from the picker's fields after show() returns.
	    picker.show();
		

	    // Unlinking yields a constant rather than a reference: zero or false for primitive types,
	    // and null for any other type. For example, int.class gives a ConfigurationConstant
	    // holding Integer 0.
	    if (picker.mUnlinked) {
		Object unlinkValue = null;
		if (pClass == Boolean.TYPE) 
		    unlinkValue = Boolean.FALSE;
		else if (pClass == Byte.TYPE) 
		    unlinkValue = new Byte((byte)0);
		else if (pClass == Character.TYPE) 
		    unlinkValue = new Character((char)0);
		else if (pClass == Short.TYPE) 
		    unlinkValue = new Short((short)0);
		else if (pClass == Integer.TYPE) 
		    unlinkValue = new Integer(0);
		else if (pClass == Long.TYPE) 
		    unlinkValue = new Long(0);
		else if (pClass == Float.TYPE) 
		    unlinkValue = new Float(0.0f);
		else if (pClass == Double.TYPE) 
		    unlinkValue = new Double(0.0f);
				
		return new ConfigurationConstant(unlinkValue);
	    }
	    return picker.getSelectedConfigurationProperty();
	    
	}

}
