/*
 * Turns one pane element into a PaneConfiguration filled in place, calling itself for every nested
 * pane so that a whole pane tree is read in one pass. The view component and toolbar are handed to
 * the parsers that the ConfigurationManager holds for those kinds. Each is skipped when either its
 * element or its parser is absent. The returned id is what callers use as the map key for the
 * pane.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

/**
 * Reads a <code>&lt;pane id="..."&gt;</code> element: display name (or its
 * resource and bundle), initial pane, pane order (pane-id children), the
 * panes it holds (panes/pane, read by this parser again), its view
 * component and toolbar (read by the manager's viewComponent and toolbar
 * parsers) and its properties.
 */
public class PaneParser extends ConfigurationParser {

  public String parseConfiguration(ConfigurationManager pConfigurationManager, Element pMainElement, String pId,
                                   Object pConfiguration)
    throws ServiceException
  {
    PaneConfiguration pane = (PaneConfiguration) pConfiguration;
    String id = pMainElement.getAttribute(ConfigurationConstants.ATTR_ID);
    // An id attribute on the element wins over the caller's pId; DOM getAttribute returns an empty
    // string when the attribute is absent, hence the length test.
    pane.setId(id.length() > 0 ? id : pId);
    parseStringProperty(pMainElement, ConfigurationConstants.TAG_DISPLAY_NAME, pane, ConfigurationConstants.PROPERTY_DISPLAY_NAME);
    parseStringProperty(pMainElement, ConfigurationConstants.TAG_DISPLAY_NAME_RESOURCE, pane,
                        ConfigurationConstants.PROPERTY_DISPLAY_NAME_RESOURCE);
    parseStringProperty(pMainElement, ConfigurationConstants.TAG_RESOURCE_BUNDLE, pane, ConfigurationConstants.PROPERTY_RESOURCE_BUNDLE);
    parseStringProperty(pMainElement, ConfigurationConstants.TAG_INITIAL_PANE, pane, ConfigurationConstants.PROPERTY_INITIAL_PANE);
    Element order = getElementByTagName(pMainElement, ConfigurationConstants.TAG_PANE_ORDER);
    for (Object o : getElementsByTagName(order, ConfigurationConstants.TAG_PANE_ID))
      pane.getPaneIds().add(getNodeValue((Element) o));
    Element panes = getElementByTagName(pMainElement, ConfigurationConstants.TAG_PANES);
    for (Object o : getElementsByTagName(panes, ConfigurationConstants.TAG_PANE)) {
      PaneConfiguration child = (PaneConfiguration) createConfiguration(pane);
      // Children are given a null fallback id, so a child's id comes only from its own id
      // attribute.
      String childId = parseConfiguration(pConfigurationManager, (Element) o, null, child);
      // A repeated child id replaces the earlier pane in the map.
      pane.getPanes().put(childId, child);
      // Without a pane-order element, the display order is the order in which the children are
      // read.
      if (order == null)
        pane.getPaneIds().add(childId);
    }
    Element viewComponent = getElementByTagName(pMainElement, ConfigurationConstants.TAG_VIEW_COMPONENT);
    ConfigurationParser vcParser = pConfigurationManager.getConfigurationParser(ConfigurationConstants.CONFIGURATION_VIEW_COMPONENT);
    if (viewComponent != null && vcParser != null) {
      ViewComponentConfiguration vc = (ViewComponentConfiguration) vcParser.createConfiguration(pane);
      vcParser.parseConfiguration(pConfigurationManager, viewComponent, null, vc);
      pane.setViewComponent(vc);
    }
    Element toolbar = getElementByTagName(pMainElement, ConfigurationConstants.TAG_TOOLBAR);
    ConfigurationParser tbParser = pConfigurationManager.getConfigurationParser(ConfigurationConstants.CONFIGURATION_TOOLBAR);
    if (toolbar != null && tbParser != null) {
      ToolbarConfiguration tb = (ToolbarConfiguration) tbParser.createConfiguration(pane);
      tbParser.parseConfiguration(pConfigurationManager, toolbar, null, tb);
      pane.setToolbarConfiguration(tb);
    }
    parseProperties(pMainElement, pane);
    // Runs last, after every field and every child has been set.
    pane.initialize(this);
    return pane.getId();
  }
}
