/*
 * Fills a ToolbarConfiguration from one XML element. The configuration child goes into
 * configurationPath. The filter-type and filter-sort-order text is copied only when it is not
 * empty. Each remove-action element is then applied, in document order, to the configuration's own
 * removeActions map. The constructor gives the base class the list of property names to clone.
 * parseConfiguration always returns null.
 */
package atg.remote.assetmanager.configuration;

import atg.core.util.StringUtils;
import atg.nucleus.ServiceException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class ToolbarParser
  extends ConfigurationParser
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/configuration/ToolbarParser.java#2 $$Change: 768697 $";
  /**
   * Bean property names handed to the base class through setCloneProperties in the constructor.
   */
  protected static final String[] CLONE_PROPERTIES = { "configurationPath", "removeActions", "filterType", "filterSortOrder", "properties" };

  public ToolbarParser()
  {
    setCloneProperties(CLONE_PROPERTIES);
  }

  public String parseConfiguration(ConfigurationManager pConfigurationManager, Element pMainElement, String pId, Object pConfiguration)
    throws ServiceException
  {
    ToolbarConfiguration toolbarConfig = (ToolbarConfiguration)pConfiguration;

    parseStringProperty(pMainElement, "configuration", toolbarConfig, "configurationPath");

    Element filterTypeElem = getElementByTagName(pMainElement, "filter-type");

    // Empty or missing text leaves any filter type already on the configuration unchanged instead
    // of clearing it.
    if (filterTypeElem != null)
    {
      String filterType = getNodeValue(filterTypeElem);
      if (!StringUtils.isEmpty(filterType)) {
        toolbarConfig.setFilterType(filterType);
      }
    }
    Element filterSortOrderElem = getElementByTagName(pMainElement, "filter-sort-order");

    if (filterSortOrderElem != null)
    {
      String filterSortOrder = getNodeValue(filterSortOrderElem);
      if (!StringUtils.isEmpty(filterSortOrder)) {
        toolbarConfig.setFilterSortOrder(filterSortOrder);
      }
    }
    // The elements are processed in order, so a later element can undo an earlier one for the same
    // type and value.
    List removeActionNodes = getElementsByTagName(pMainElement, "remove-action");

    if (removeActionNodes != null)
    {
      Map removeActions = toolbarConfig.getRemoveActions();

      Iterator nItr = removeActionNodes.iterator();
      while (nItr.hasNext())
      {
        Element removeActionElem = (Element)nItr.next();
        String type = removeActionElem.getAttribute("type");
        String value = removeActionElem.getAttribute("value");
        String combine = removeActionElem.getAttribute("combine");

        // An element without a type or a value is skipped without any message.
        if (StringUtils.isEmpty(type) || StringUtils.isEmpty(value))
          continue;
        // combine="remove" deletes the value from that type's set. If the type has no set, or the
        // value is not in it, nothing happens. When the last value is removed, the empty set stays
        // in the map. For example, adding type "a" with value "x" and then removing it leaves "a"
        // mapped to {}.
        if ((combine != null) && (combine.equals("remove")))
        {
          Set actions = (Set)removeActions.get(type);
          if ((actions == null) || (!actions.contains(value)))
            continue;
          actions.remove(value);
        }
        else
        {
          // Any other combine value, including a missing attribute, adds the value. The set for a
          // type is created the first time that type appears, and adding a value that is already
          // there has no effect.
          Set actions = (Set)removeActions.get(type);
          if (actions == null)
          {
            actions = new HashSet();
            removeActions.put(type, actions);
          }
          actions.add(value);
        }
      }
    }
    return null;
  }
}
