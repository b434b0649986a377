package atg.cim.plugin;

import atg.cim.model.Detail;
import atg.cim.model.Title;

/**
 * Represents a wizard entry in the global wizard table.
 * This is the information generally used to find the wizard XML
 * and build the menu.
 */
public class WizardInfo {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/plugin/WizardInfo.java#2 $$Change: 768683 $";
	
	/** Wizard id */
	String mId;
	/** Path to the plugin of the wizard */
	String mPluginPath;
	/** Id of the plugin that contains the wizard */
	String mPluginId;
	/** Wizard title */
	Title mWizardTitle = new Title();
	/** Wizard details */
	Detail mWizardDetail = new Detail();
	/** Id of the wizard this one extends.  Will be null if not defined */
	String mParentWizardId;
	/** Reference to the parent wizard */
	WizardInfo mParentWizard;
	/** The type of wizard. */
	String mWizardType;
	
	/**
	 * Returns the id of the wizard.  This should be a unique wizard identifier.
	 * @return the wizard Id.
	 */
	public String getId() {
		return mId;
	}

	/**
	 * Set the id for wizard.
	 * @param pId the wizard id
	 */
	public void setId(String pId) {
		// PluginConfig matches this id against the id attribute of a wizard element in the
		// plugin's wizards.xml. When this wizard is extended, the parent's element is relabelled
		// to the child's id.
		mId = pId;
	}
	
	/**
	 * Returns the path to the plugin for this wizard
	 * @return plugin path for the wizard
	 */
	public String getPluginPath() {
		// PluginConfigFactory appends file names to this path without a separator, so the path
		// should end with one.
		return mPluginPath;
	}

	/**
	 * Sets the plugin path for the wizard.
	 * @param pPluginPath for the wizard
	 */
	public void setPluginPath(String pPluginPath) {
		mPluginPath = pPluginPath;
	}

	/**
	 * Returns the name of the plugin that contains this wizard.
	 * @return plugin id for the wizard
	 */
	public String getPluginId() {
		return mPluginId;
	}

	/**
	 * Sets the Plugin id for the wizard.
	 * @param pPluginId for the wizard
	 */
	public void setPluginId(String pPluginId) {
		mPluginId = pPluginId;
	}

	/**
	 * Gets the wizard detail.
	 * @return the detail for the wizard
	 */
	public Detail getWizardDetail() {
		// The detail starts as an empty Detail, so it is non-null unless null was set.
		return mWizardDetail;
	}

	/**
	 * Set the wizard detail.
	 * @param wizardDetail the detail for the wizard
	 */
	public void setWizardDetail(Detail wizardDetail) {
		mWizardDetail = wizardDetail;
	}
	
	/**
	 * Gets the wizard title.
	 * @return the title for the wizard
	 */
	public Title getWizardTitle() {
		// The title starts as an empty Title, so it is non-null unless null was set.
		return mWizardTitle;
	}

	/**
	 * Set the wizard title.
	 * @param wizardTitle the title for the wizard
	 */
	public void setWizardTitle(Title wizardTitle) {
		mWizardTitle = wizardTitle;
	}

	/**
	 * Get the id of the parent wizard
	 * @return the parentWizardId
	 */
	public String getParentWizardId() {
		return mParentWizardId;
	}

	/**
	 * Set the id of the parent wizard
	 * @param pParentWizardId the parentWizardId to set
	 */
	public void setParentWizardId(String pParentWizardId) {
		mParentWizardId = pParentWizardId;
	}

	/**
	 * @return the parentWizard
	 */
	public WizardInfo getParentWizard() {
		// PluginConfigFactory.getPluginConfig follows this chain recursively, so it must end in
		// null. Nothing here checks it against getParentWizardId.
		return mParentWizard;
	}

	/**
	 * @param pParentWizard the parentWizard to set
	 */
	public void setParentWizard(WizardInfo pParentWizard) {
		// Setting this reference is what makes PluginConfig combine this wizard's files with its
		// parent's.
		mParentWizard = pParentWizard;
	}

	/**
	 * Get the wizard type.
	 * @return the wizardType
	 */
	public String getWizardType() {
		return mWizardType;
	}

	/**
	 * Set the wizard type.
	 * @param pWizardType the wizardType to set
	 */
	public void setWizardType(String pWizardType) {
		mWizardType = pWizardType;
	}
}
