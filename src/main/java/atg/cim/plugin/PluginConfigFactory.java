package atg.cim.plugin;

import atg.cim.SessionContext;

import java.io.File;

/**
 * Helper class with factory methods to create PluginConfig objects
 */
public class PluginConfigFactory {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/plugin/PluginConfigFactory.java#2 $$Change: 768683 $";

	
	/**
	 * Create a plugin configuration for the default wizard from the base plugin
	 * which will be used to start up the interface.
	 * 
	 * @return the plugin configuration for base plugin.
	 */
	public static PluginConfig getBasePluginDefaultStartupWizard() {
		// The id must match the id attribute of a wizard element in the base wizards.xml, because
		// PluginConfig looks the element up by getId(). No parent is set, so the combined getters
		// return these base files unchanged.
		PluginConfig startupConfig = new PluginConfig();
		startupConfig.setId("MainMenu");
		// The base plugin path is joined directly to each file name, so it must end with a
		// separator.
		startupConfig.setPath(SessionContext.getCimBasePluginPath());
		startupConfig.setWizardXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "wizards.xml"));
		startupConfig.setTaskXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "tasks.xml"));
		startupConfig.setValidatorXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "validators.xml"));
		startupConfig.setProviderXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "providers.xml"));
		startupConfig.setSelectProviderXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "selectproviders.xml"));
		startupConfig.setPluginName("Base");
		return startupConfig;
	}
	
	/**
	 * Create a plugin configuration for the default wizard from the base plugin
	 * which will be used to shut down the interface.
	 * 
	 * @return the plugin configuration for base plugin.
	 */
	public static PluginConfig getBasePluginDefaultShutdownWizard() {
		PluginConfig shutdownConfig = new PluginConfig();
		// This id must likewise match a wizard element in the base wizards.xml.
		shutdownConfig.setId("default_cim_shutdown");
		shutdownConfig.setWizardXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "wizards.xml"));
		shutdownConfig.setTaskXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "tasks.xml"));
		shutdownConfig.setValidatorXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "validators.xml"));
		shutdownConfig.setProviderXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "providers.xml"));
		shutdownConfig.setSelectProviderXmlFile(new File(
				SessionContext.getCimBasePluginPath() + "selectproviders.xml"));
		shutdownConfig.setPluginName("CIM");
		return shutdownConfig;
	}
	
	/**
	 * Returns null for a null argument. The parent chain is built recursively from
	 * getParentWizard, so those links must end in null; a cycle would recurse without limit.
	 */
	public static PluginConfig getPluginConfig(WizardInfo pWizardInfo) {
		PluginConfig config = null;
		if (pWizardInfo != null) {
			config = new PluginConfig();
			config.setId(pWizardInfo.getId());
			if (pWizardInfo.getParentWizard() != null) {
				config.setParentWiz(getPluginConfig(pWizardInfo.getParentWizard()));
			}
			config.setPath(pWizardInfo.getPluginPath());
			// The plugin path is joined directly to each file name, so it must end with a
			// separator.
			config.setWizardXmlFile(new File(pWizardInfo.getPluginPath() + "wizards.xml"));
			config.setTaskXmlFile(new File(pWizardInfo.getPluginPath() + "tasks.xml"));
			config.setValidatorXmlFile(new File(
					pWizardInfo.getPluginPath() + "validators.xml"));
			config.setProviderXmlFile(new File(
					pWizardInfo.getPluginPath() + "providers.xml"));
			config.setSelectProviderXmlFile(new File(
					pWizardInfo.getPluginPath() + "selectproviders.xml"));
			config.setPluginName(pWizardInfo.getPluginId());
		}
		return config;
	}

}
