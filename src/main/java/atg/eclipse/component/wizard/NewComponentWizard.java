package atg.eclipse.component.wizard;

import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.Messages;
import atg.eclipse.component.browser.ComponentTreePanel;
import atg.eclipse.component.browser.TreeNode;
import atg.eclipse.component.config.ComponentConfigManager;
import atg.eclipse.core.CoreImages;
import atg.eclipse.core.CorePlugin;
import atg.nucleus.ConfigurationState;
import atg.nucleus.DefaultedConfigurationState;

import java.beans.IntrospectionException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This is the New Component Wizard
 * 
 */
public class NewComponentWizard extends Wizard implements org.eclipse.ui.INewWizard
{
	public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/wizard/NewComponentWizard.java#1 $$Change: 735822 $"; //$NON-NLS-1$

	// The selection it was created on
	protected IStructuredSelection mSelection;

	// Pages added for this wizard	
	protected NewComponentPage mInfoPage;
	
	// the treepanel that was used to open the wizard
	private ComponentTreePanel mTreePanel;
	
	// before the wizard completed "showEditorAfterWizard" was set
	// we need to remember that
	private boolean showEditorAfterWizardCompletion = false;

	/**
	 * This wizard is called when a new Nucleus Component is created
	 * 
	 * @param treePanel The tree panel this wizard was opened from
	 */
	public NewComponentWizard(ComponentTreePanel treePanel)
	{
		// Save the parms for later, and set the wizard image
		mTreePanel = treePanel;
		// Banner image shown on every page of this wizard.
		setDefaultPageImageDescriptor(CoreImages.getImageDescriptor("ATG_BANNER"));
	}
	
	/**
	 * Add pages to the Wizard
	 */
	public void addPages()
	{
		// Create and add the first page
		mInfoPage = new NewComponentPage(Messages.NewComponentWizard_newComponentPageTitle, mSelection);
		// init() must have run first: the page keeps the mSelection value it is given here.
		addPage(mInfoPage);
	}
	
	/**
	 * This performs the processing for finishing the new component wizard
	 * 
	 * @return Whether we finished successfully
	 */
	public boolean performFinish()
	{
		// setProperties runs before setScope and before the file is written, so subclass values
		// are saved and the page's scope always wins.
		try
		{		
			// Find the Project associated with the new component
			IProject atgProject = mInfoPage.getSelectedProject();
			ComponentConfigManager configManager = new ComponentConfigManager(atgProject);
			// Create the ConfigurationState and properties for the new component
			Class componentClass = mInfoPage.getComponentClass();
			DefaultedConfigurationState configState = configManager.createDefaultedConfigurationState(componentClass);
			
			// Update the properties with any values specific to a specialized wizard
			setProperties(configState);
			
			// Update the ConfigurationState properties from info from the wizard page
			configState.setScope(mInfoPage.getScope());
			
			// Create new the component's config file
			configManager.setConfigurationState(mInfoPage.getPathName(), configState, null);
			
			// Save the state of the showEditorAfterWizardCompletion checkbox
			showEditorAfterWizardCompletion = mInfoPage.isShowEditorAfterWizardCompletion();
			
			// Refresh the contents of the folder holding the new component's config file
			String configDir = atgProject.getPersistentProperty(CorePlugin.getConfigDirID());
			// The file sits under the project's config directory at the component path; its parent
			// folder is refreshed to full depth.
			IResource componentParent = atgProject.getFolder(configDir).getFile(mInfoPage.getPathName()).getParent();
			componentParent.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		catch (ClassNotFoundException e)
		{
			// An unknown class keeps the wizard open. Introspection and Core errors are
			// logged and also keep the wizard open.
			CorePlugin.getDefault().openError(Messages.NewComponentWizard_unknownClassError + e.getMessage());
			return false;
		}
		catch (IntrospectionException e)
		{
			ComponentPlugin.getDefault().logError(Messages.NewComponentWizard_unexpectedComponentCreationError, e);
			return false;
		}
		catch (CoreException e)
		{
			ComponentPlugin.getDefault().logError(Messages.NewComponentWizard_unexpectedComponentCreationError, e);
			return false;
		}
		// Now select the new component
		String pathFromRoot = "/" + mInfoPage.getSelectedProject().getName() + mInfoPage.getPathName(); //$NON-NLS-1$
		TreeNode newNode = mTreePanel.getNode((TreeNode) mTreePanel.getViewer().getInput(), pathFromRoot);				
		StructuredSelection newSelection = new StructuredSelection(newNode);		
		mTreePanel.getViewer().setSelection(newSelection, true);	
		
		return true;
	}

	/**
	 *  Lets specialized wizards set additional properties in the specified ConfigurationState object.
	 *
	 * @param configState The ConfigurationState whose properties are to be set.
	 */
	protected void setProperties(ConfigurationState configState)
	{
		// Do nothing here
	}

	/**
	 * Called on startup of the New Component Wizard
	 * 
	 * @param workbench The workbench
	 * @param selection The selection it was created on
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
		// Get the selection
		mSelection = selection;
	}

	/**
	 * This method indicates whether newly created component options file should be opened in an editor
	 * 
	 * @return <code>true</code> if newly created component options file should be opened in an editor
	 *         <code>false</code> otherwise
	 */
	public boolean isShowEditorAfterWizardCompletion()
	{
		// Stays false unless performFinish got past writing the config file.
		return showEditorAfterWizardCompletion;
	}	 
}
