/*
 * Fills a TaskConfiguration from a task element and returns its key, which the task also takes as
 * its id. Nested panes and view mappings are passed to the parsers registered on the
 * ConfigurationManager, and each result is stored under the id or mode that parser reports.
 * initialize is called only once everything is in place.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

/**
 * Reads a <code>&lt;task&gt;</code> element: its key properties (workflow and
 * task name), the access rights it needs, its panes (read by the manager's
 * pane parser), its view mappings (read by the viewMapping parser) and its
 * properties.
 */
public class TaskParser extends ConfigurationParser {

  public String parseConfiguration(ConfigurationManager pConfigurationManager, Element pMainElement, String pId,
                                   Object pConfiguration)
    throws ServiceException
  {
    TaskConfiguration task = (TaskConfiguration) pConfiguration;
    String key = parseKeyProperties(pMainElement, task);
    task.setId(key);
    Element rights = getElementByTagName(pMainElement, ConfigurationConstants.TAG_ACCESS_RIGHTS);
    for (Object o : getElementsByTagName(rights, ConfigurationConstants.TAG_ACCESS_RIGHT))
      task.getAccessRights().add(getNodeValue((Element) o));
    Element panes = getElementByTagName(pMainElement, ConfigurationConstants.TAG_PANES);
    ConfigurationParser paneParser = pConfigurationManager.getConfigurationParser(ConfigurationConstants.CONFIGURATION_PANE);
    // A missing pane parser is an error only when the task has a panes element.
    if (panes != null && paneParser == null)
      throw new ServiceException("No pane parser configured");
    for (Object o : getElementsByTagName(panes, ConfigurationConstants.TAG_PANE)) {
      PaneConfiguration pane = (PaneConfiguration) paneParser.createConfiguration(task);
      // The key is the id that the pane parser returns, so a repeated pane id replaces the earlier
      // pane.
      task.getPanes().put(paneParser.parseConfiguration(pConfigurationManager, (Element) o, null, pane), pane);
    }
    Element viewMappings = getElementByTagName(pMainElement, ConfigurationConstants.TAG_VIEW_MAPPINGS);
    ConfigurationParser vmParser = pConfigurationManager.getConfigurationParser(ConfigurationConstants.CONFIGURATION_VIEW_MAPPING);
    for (Object o : getElementsByTagName(viewMappings, ConfigurationConstants.TAG_VIEW_MAPPING)) {
      // Checked inside the loop, so the error is raised only when at least one view-mapping
      // element exists.
      if (vmParser == null)
        throw new ServiceException("No view mapping parser configured");
      Element e = (Element) o;
      // DOM getAttribute gives an empty string for a missing mode attribute, so such a mapping is
      // stored under the empty key; a later mapping with the same mode replaces the earlier one.
      String mode = e.getAttribute(ConfigurationConstants.ATTR_MODE);
      ViewMappingConfiguration vm = (ViewMappingConfiguration) vmParser.createConfiguration(task);
      vmParser.parseConfiguration(pConfigurationManager, e, mode, vm);
      task.getViewMappings().put(mode, vm);
    }
    parseProperties(pMainElement, task);
    task.initialize(this);
    return key;
  }

  /**
   * Reads what identifies the configuration and returns its key: for a task,
   * <code>workflow-name:task-name</code>.
   */
  protected String parseKeyProperties(Element pParent, TaskConfiguration pTask) throws ServiceException {
    parseStringProperty(pParent, ConfigurationConstants.TAG_WORKFLOW_NAME, pTask, ConfigurationConstants.PROPERTY_WORKFLOW_NAME);
    parseStringProperty(pParent, ConfigurationConstants.TAG_TASK_NAME, pTask, ConfigurationConstants.PROPERTY_TASK_NAME);
    // If either name is still null here, string concatenation writes null in its place, giving a
    // key such as null, the delimiter, then the task name.
    return pTask.getWorkflowName() + ConfigurationConstants.TASK_ID_DELIMITER + pTask.getTaskName();
  }
}
