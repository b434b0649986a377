/*
 * Holds toolbar settings that ToolbarParser fills from XML: a path to another configuration
 * component, a map from a type name to the action values to remove, and a filter type and sort
 * order. The parser changes the removeActions sets in place rather than replacing the map.
 * getConfiguration turns the stored path into an object on each call by resolving it against the
 * current request, so it gives a useful result only while a request is being served.
 */
package atg.remote.assetmanager.configuration;

import atg.core.util.StringUtils;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class ToolbarConfiguration
  extends ConfigurationBase
  implements ConfigurationConstants
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ToolbarConfiguration.java#2 $$Change: 768697 $";

  static final String MY_RESOURCE_NAME = "atg.remote.assetmanager.configuration.Resources";

  /**
   * Loaded once when the class is initialized, using the licensed default locale, and shared by
   * every instance.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.remote.assetmanager.configuration.Resources", LangLicense.getLicensedDefault());

  protected String mConfigurationPath;

  public String getConfigurationPath()
  {
    return this.mConfigurationPath;
  }

  public void setConfigurationPath(String pConfigurationPath) {
    this.mConfigurationPath = pConfigurationPath;
  }

  /**
   * Keys are type names and each value is the set of action values for that type. It starts as an
   * empty map so the parser can add to it straight away. A map given through the setter becomes
   * the one the parser changes.
   */
  Map<String, Set<String>> mRemoveActions = new HashMap();
  String mFilterType;
  String mFilterSortOrder;

  public Map<String, Set<String>> getRemoveActions()
  {
    return this.mRemoveActions;
  }

  public void setRemoveActions(Map<String, Set<String>> pRemoveActions) {
    this.mRemoveActions = pRemoveActions;
  }

  public String getFilterType()
  {
    return this.mFilterType;
  }

  public void setFilterType(String pFilterType) {
    this.mFilterType = pFilterType;
  }

  public String getFilterSortOrder()
  {
    return this.mFilterSortOrder;
  }

  public void setFilterSortOrder(String pFilterSortOrder) {
    this.mFilterSortOrder = pFilterSortOrder;
  }

  /**
   * Returns null when the path is empty or when resolving it finds nothing. There is no caching,
   * so each call repeats the lookup against whichever request is current.
   */
  public Object getConfiguration()
  {
    String configPath = getConfigurationPath();
    if (!StringUtils.isEmpty(configPath)) {
      Object config = ServletUtil.getCurrentRequest().resolveName(configPath);
      if (config != null)
        return config;
    }
    return null;
  }
}
