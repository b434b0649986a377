package atg.cim.plugin;

import java.io.IOException;
import java.util.List;

/**
 * Interface definition for a class that keeps a list of wizards available to the user. This
 * interface defines methods for retrieving entire wizard data.  In addition, the store needs to
 * keep track of where the plugin that define the wizard can be found.
 */
public interface IWizardStore {
	
    /** Class version string. */
    public static final String CLASS_VERSION =
                "$Id: //product/CIM/version/10.2/src/framework/atg/cim/plugin/IWizardStore.java#2 $$Change: 768683 $";
	
	/**
	 * Returns a complete list of all WizardInfo objects known by the store.
	 * The list is not pruned by whether the wizards are visible in any collection.
	 * @return List of all known wizards
	 * @throws IOException
	 */
	public List<WizardInfo> getWizards() throws IOException;

	/**
	 * Returns a list of WizardInfos that are valid to appear in the menu.
	 * 
	 * @return List of all valid Wizards that would appear in the menu tree.
	 * @throws IOException
	 */
	public List<WizardInfo> getWizardsForDisplay() throws IOException;
	
	/**
	 * Returns the WizardInfo for the given wizard id.
	 * @param wizardId the id of the wizard to find.
	 * @return WizardInfo for the given wizardId. Returns null if not found.
	 */
	public WizardInfo getWizard(String wizardId);

}
