/*
 * Builds a ViewMappingConfiguration from XML. It sets the mode to the id. For each item-mapping
 * element it reads the item-type text, reuses the existing ItemMappingConfiguration for that type
 * or creates a new one, and hands the element to the parser registered as "itemMapping". The type
 * "*" uses the default slot and every other type uses the map. Generic properties are parsed and
 * initialize runs once all the mappings are in, and the id is returned.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class ViewMappingParser extends ConfigurationParser
{
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ViewMappingParser.java#2 $$Change: 768697 $";
  protected static final String[] CLONES = { "defaultItemMapping", "itemMappings", "viewMappingMode" };

  public ViewMappingParser()
  {
    super.setCloneProperties(CLONES);
  }

  public String parseConfiguration(ConfigurationManager pConfigurationManager, Element pMainElement, String pId, Object pConfiguration)
    throws ServiceException
  {
    ViewMappingConfiguration viewMapping = (ViewMappingConfiguration)pConfiguration;

    viewMapping.setViewMappingMode(pId);

    Map itemMappings = viewMapping.getItemMappings();

    ConfigurationParser itemMappingParser = null;

    List nodes = super.getElementsByTagName(pMainElement, "item-mapping");

    for (int index = 0; index < nodes.size(); index++) {
      // The item-mapping parser is fetched from the manager again on every pass of the loop.
      itemMappingParser = pConfigurationManager.getConfigurationParser("itemMapping");

      Element itemMappingElement = (Element)nodes.get(index);
      Element element = super.getElementByTagName(itemMappingElement, "item-type");
      String itemType = super.getNodeValue(element);

      ItemMappingConfiguration itemMapping = null;

      // Because the comparison starts from the literal, a null itemType goes to the else branch
      // instead of throwing.
      if ("*".equals(itemType))
      {
        itemMapping = viewMapping.getDefaultItemMapping();
        // An existing default is reused, so several "*" elements all parse onto the same object.
        if (itemMapping == null) {
          if (this.isLoggingDebug()) {
            logDebug("Creating item mapping for " + itemType);
          }

          itemMapping = (ItemMappingConfiguration)itemMappingParser.createConfiguration(viewMapping);

          viewMapping.setDefaultItemMapping(itemMapping);
        }
      }
      else {
        // An existing mapping is reused, so a second element with the same item type adds its
        // settings to the first one.
        itemMapping = (ItemMappingConfiguration)itemMappings.get(itemType);

        if (itemMapping == null) {
          if (this.isLoggingDebug()) {
            logDebug("Creating item mapping for " + itemType);
          }

          itemMapping = (ItemMappingConfiguration)itemMappingParser.createConfiguration(viewMapping);

          itemMappings.put(itemType, itemMapping);
        }
      }
      // Parsing runs after the mapping is fetched or created, so it always works on the object
      // that is stored in this view mapping.
      itemMappingParser.parseConfiguration(pConfigurationManager, itemMappingElement, itemType, itemMapping);

      // A mode set while parsing the item mapping is kept. Only when it is still null does the
      // mapping take this view's id as its mode.
      if (itemMapping.getViewMappingMode() != null) continue; itemMapping.setViewMappingMode(pId); continue;
    }

    super.parseProperties(pMainElement, viewMapping);

    viewMapping.initialize(this);

    // Returns the id, whereas the toolbar and view component parsers return null.
    return pId;
  }
}
