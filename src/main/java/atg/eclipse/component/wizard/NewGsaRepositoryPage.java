package atg.eclipse.component.wizard;

import atg.eclipse.component.Messages;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This is a Wizard page which asks for some information it needs to create or register a new ATG Repository
 * 
 */
public class NewGsaRepositoryPage extends NewComponentPage
{
	public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/wizard/NewGsaRepositoryPage.java#1 $$Change: 735822 $"; //$NON-NLS-1$

	/**
	 * This will create a page with its contents
	 * 
	 * @param pageName     The page name
	 * @param selection    The selection used in setting up the wizard
	 */
	public NewGsaRepositoryPage(String pageName, IStructuredSelection selection)
	{
		// Standard constructor
		super(pageName, selection);

		// Set the title and description
		setTitle(atg.eclipse.component.Messages.NewGsaRepositoryPage_title);
		setDescription(Messages.NewGsaRepositoryPage_description);
	}

	/**
	 * Creates the Basic Information group
	 *
	 * @param composite The parent composite
	 * @return The Composite which holds the Folder Information group
	 */
	protected Control createBasicInfoGroup(Composite composite)
	{
		// Call the super class
		Control result = super.createBasicInfoGroup(composite);
		
		// Lock down the scope combo box
		mScopeCombo.setEnabled(false);  // note mScopeCombo is set in "create..."
		// mScopeCombo and mClassNameField only exist after the super call. Scope is locked at its
		// default "global". The default class is set before listeners exist, so it is validated in
		// initializeValidationFields.
		mClassNameField.setText(Messages.NewGsaRepositoryPage_defaultGsaClassName); //set the default class to the base-class (mClassNameField in "create..")
		
		// Return the group, if they want access to it for some reason
		return result;
	}

	/**
	 * Validates the default class so the class flag starts out set
	 */
	protected void initializeValidationFields()
	{
		// We already have a default class, validate it
		validateClass(); //straight-up call: error message may be set
		// validateClass sets mHasValidClass for the default class. The message is cleared so the
		// page opens quietly, although the path name is still unvalidated.
		setErrorMessage(null);//override any error message and mute the page
	}

}
