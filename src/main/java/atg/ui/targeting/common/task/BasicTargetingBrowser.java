package atg.ui.targeting.common.task;

import atg.nucleus.ConfigurationState;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.DevOptionPane;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.DevTextArea;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.explorer.RegistryExplorerBrowser;
import atg.ui.common.registry.explorer.RegistryExplorerPicker;
import atg.ui.common.registry.interim.RegistryPicker60;
import atg.ui.targeting.common.TargetingConstants;
import atg.ui.targeting.common.registry.BasicTargetingRegistryTreeObject;
import atg.ui.targeting.common.wizard.BasicTargetingWizard;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Registry browser for basic targeting components.  New components are
 * created through a targeting wizard, and the description of a component
 * can be edited.
 * 
 */ 
public abstract class BasicTargetingBrowser extends RegistryExplorerBrowser implements TargetingConstants {

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/task/BasicTargetingBrowser.java#2 $$Change: 768647 $";

	//-------------------------------------
	// Member variables
	//-------------------------------------

	private BasicTargetingTask mTargetingTask;
	private String mRepositoryPathName;
	private String mRepositoryViewName;
	private String mDescription;

	//-------------------------------------
	// Constructor
	//-------------------------------------

	/**
	 * Constructor
	 * @param pRegistryName is a registry name prefix
	 * @param pTargetingTask is the task you're browsing for
	 */
	public BasicTargetingBrowser(String pRegistryName, BasicTargetingTask pTargetingTask) {
	   
		super(pRegistryName);
		
		// Both createItem and editDescription go through this task for creating and updating
		// components.
		mTargetingTask = pTargetingTask;
		
		// getBrowserResources is abstract and runs from this constructor, so subclass fields are
		// not yet initialized when it is called.
		getResources().insertBundle(BASIC_WIZARD_RESOURCES);
		getResources().insertBundle(getBrowserResources());
	}

	/**
	 * Create the targeting component through the task, using the values
	 * taken from the new component wizard.
	 */
	protected RegistryTreeObject createItem(String pName) {
		// Uses the values saved by acceptPickerInput for the last dismissed picker. They are null
		// when that picker was not a BasicTargetingWizard.
		return mTargetingTask.createTargetingComponent(pName, mRepositoryPathName, mRepositoryViewName, mDescription);
	}

	/**
	 * Override of RegistryBrowser to create a targeting
	 * component wizard for the 'newRegistryPicker' case rather than the normal
	 * registry picker wizard.
	 */
	protected RegistryPicker60 createPicker(boolean pFolder,
					     boolean pRename,
					     boolean pDuplicate) { 
		// Only a plain new-item request gets the targeting wizard. Folder, rename and duplicate
		// requests use the standard picker.
		if (!pFolder && !pRename && !pDuplicate) {
			RegistryPicker60 wizard = createTargetingWizard(getDialogFrame(), getProjectModel());
			
			wizard.setPickerStem("newRegistryPicker");
			return wizard;
		}

		RegistryPicker60 picker = super.createPicker(pFolder, pRename, pDuplicate);
		if (picker instanceof RegistryExplorerPicker) {
			((RegistryExplorerPicker)picker).setComponentRegistry(true);
		}

		// if this is a rename run, use the 
		// rename wizard helpID, not the generic one from RegistryPicker60.  
		if (pRename && (! pFolder)) {
			picker.setHelpID(getRenameWizardHelpID());
		}

		return picker;
	}
	
	/**
	 * Save the repository pathname and description in this object once the 
	 * new component wizard is dismissed.
	 * 
	 * The TreeObject itself stores information under the hood in the 
	 * descriptor.  
	 *
	 * @param pPicker the picker that was dismissed
	 * @param pResult the name of the new component
	 * @return true to continue with the full add, 
	 *         false to abandon the request immediately.
	 */
	protected boolean acceptPickerInput(RegistryPicker60 pPicker, String pResult) {
		// For any other picker the fields are reset to null, so a rename or duplicate never reuses
		// an earlier wizard's repository, view or description.
		if (pPicker instanceof BasicTargetingWizard) {
			mRepositoryPathName = ((BasicTargetingWizard) pPicker).getRepositoryPathname();
			mRepositoryViewName = ((BasicTargetingWizard) pPicker).getRepositoryViewName();
			mDescription = ((BasicTargetingWizard) pPicker).getDescription();
		}
		else {
			mRepositoryPathName = null;
			mRepositoryViewName = null;
			mDescription = null;
		}
	    
		// Always true, so the add is never abandoned here.
		return true;
	}

	/**
	 * Allow editing the description of this targeting component
	 *
	 * @param pItem the item to describe
	 */
	public void editDescription(final BasicTargetingRegistryTreeObject pItem) {
		if (isItemBusy(pItem)) {
			showBusyItemDialog(pItem);
		} else {
			final String description = pItem.getDescription();
			final DevTextArea textArea = new DevTextArea();
			textArea.setText(description);
			// Minimum, preferred and maximum all return this one Dimension, which keeps the text
			// area at 300 by 200 regardless of the dialog's layout.
			final Dimension d = new Dimension(300,200);
			JScrollPane editComponent = new JScrollPane(textArea) {
				public Dimension getMinimumSize() {
					return d;
				}
				public Dimension getPreferredSize() {
					return d;
				}
				public Dimension getMaximumSize() {
					return d;
				}
			}; 

			int result = DevOptionPane.showOptionDialog(getDialogFrame(),
							  editComponent,
							  BASIC_TASK_RESOURCES.getString("editDescriptionTitle"),
							  JOptionPane.OK_CANCEL_OPTION,
							  JOptionPane.PLAIN_MESSAGE,
							  null,
							  null,
							  null);
				
			
			// Any result other than cancel or closed is treated as acceptance.
			if ((result != JOptionPane.CANCEL_OPTION) && (result != JOptionPane.CLOSED_OPTION)) {

				String text = textArea.getText();
				// Saves only when the text changed. A null original description always saves, even
				// when the new text is empty.
				if (description == null || ! description.equals(text)) {
					try {
						// The state is fetched fresh by component path, updated through the task,
						// and then the row is refreshed. Any exception skips the remaining steps.
						ConfigurationState state = 
							getProjectModel().getComponentClient().getConfigurationState(pItem.getComponentPath());
						state.setDescription(text);
						mTargetingTask.updateTargetingComponent(pItem.getPathname(), state);

						updateItem(pItem.getPathname());
					}
					catch (Exception e) {
						// TODO: Should pop an error?
					}
				}
			}
		}
	}

	/**
	 * Return the repository pathname associated with a new object.
	 * 
	 * @return the repository pathname
	 */
	public String getRepositoryPathname() {
		return mRepositoryPathName;
	}

	/**
	 * Create a targeting component wizard.
	 */
	protected abstract RegistryPicker60 createTargetingWizard(Frame pFrame, ProjectModel pProjectModel);

	/**
	 * Get the helpID for the rename wizard
	 */
	protected abstract String getRenameWizardHelpID();

	/**
	 * Get the Resources associated with this Browser.
	 */
	protected abstract DevResourceBundle getBrowserResources();
}
