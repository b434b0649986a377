package atg.web.assetmanager.configuration;

/**
 * The asset manager configuration of the asset manager's pages: the
 * activities and tasks read as atg.remote.assetmanager.configuration.ConfigurationManager
 * reads them.
 */
public class ConfigurationManager extends atg.remote.assetmanager.configuration.ConfigurationManager {
}
