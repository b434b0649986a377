/*
 * Fills a ViewComponentConfiguration from XML. It copies the value child into value, parses the
 * generic properties onto the same object, and then calls initialize with this parser, so
 * initialization sees every parsed value. It returns null.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

public class ViewComponentParser extends ConfigurationParser
{
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ViewComponentParser.java#2 $$Change: 768697 $";
  /**
   * Names given to the base class as the properties to clone.
   */
  protected static final String[] CLONE_PROPERTIES = { "value", "properties" };

  public ViewComponentParser()
  {
    super.setCloneProperties(CLONE_PROPERTIES);
  }

  public String parseConfiguration(ConfigurationManager pConfigurationManager, Element pMainElement, String pId, Object pConfiguration)
    throws ServiceException
  {
    ViewComponentConfiguration viewComponent = (ViewComponentConfiguration)pConfiguration;

    parseStringProperty(pMainElement, "value", viewComponent, "value");

    parseProperties(pMainElement, viewComponent);

    // Runs last so that initialize sees both value and the parsed properties.
    viewComponent.initialize(this);

    return null;
  }
}
