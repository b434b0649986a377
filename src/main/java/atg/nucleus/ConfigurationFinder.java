/*
 * Contract for finding component configurations by absolute name and listing folder contents
 * through a callback; PROPERTIES_SUFFIX_LEN, which is 11, lets implementations strip ".properties"
 * from file names.
 */
package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;

/** Finds the configurations of components by name, and lists the names in a folder. */
public interface ConfigurationFinder
{
  /** The length of ".properties" */
  public static final int PROPERTIES_SUFFIX_LEN = ".properties".length();

  /** Receives the names that listConfigurations finds */
  public interface ConfigurationList
  {
    /**
     * Called once for each name found, so listConfigurations needs no collection as its return
     * type.
     */
    public void addConfigurationName(String pName);
  }

  /**
   * The configuration of component pName, or null. With pSearchUp, a
   * missing configuration is looked for under the same name in the
   * folders above (see SearchUpEnumeration).
   */
  public Configuration findConfiguration(String pName, boolean pSearchUp, String pBaseType, ApplicationLogging pLog);

  /** Adds the names of the components and folders in folder pPrefix to pList */
  public void listConfigurations(String pPrefix, ConfigurationList pList);
}
