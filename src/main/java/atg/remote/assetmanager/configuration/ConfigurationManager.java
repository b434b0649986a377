/*
 * Loads activity and task configurations from XML files when the service starts, then answers
 * lookups for them. doStartService reads each configured file in turn. readConfiguration walks the
 * root's direct child elements and hands each activity or task element to parse, which delegates
 * to the parser registered for that kind. add then groups the results by id in two
 * insertion-ordered maps. Once every file is read, the default activity and task configurations
 * are chosen, and each lookup picks the first entry under an id that the current user's access
 * rights admit.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.ServiceMap;
import atg.remote.controlcenter.service.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the asset manager configuration: files (file paths or class path
 * resources) whose root is <code>&lt;asset-manager-configuration&gt;</code>,
 * holding <code>&lt;activity&gt;</code> and <code>&lt;task&gt;</code> elements
 * (read by the parsers configured under "activity" and "task") and the ids of
 * the default activity and task. The configuration used is the one of the
 * current activity: the application context's current application id, when
 * an activity has that id, else the default activity.
 */
public class ConfigurationManager extends GenericService {

  /**
   * Paths or class path resource names, read in array order; the setter turns null into an empty
   * array, so the start loop never sees null.
   */
  private String[] mConfigurationFiles = new String[0];
  private ServiceMap mConfigurationParsers = new ServiceMap();
  private String mDefaultActivityId;
  private String mDefaultTaskId;
  /**
   * Maps each activity id to every configuration read with that id, in file order; the insertion
   * order decides the fallback default activity and which duplicate a lookup finds first.
   */
  private Map<String, List<TaskConfiguration>> mActivityMap = new LinkedHashMap<String, List<TaskConfiguration>>();
  /**
   * Same shape as the activity map, keyed by task id; workflow task lookups build this key from
   * the workflow and task names.
   */
  private Map<String, List<TaskConfiguration>> mTaskMap = new LinkedHashMap<String, List<TaskConfiguration>>();

  /** The configuration used when no activity matches. */
  protected TaskConfiguration mDefaultActivityConfiguration;

  /** The configuration used when no task matches. */
  protected TaskConfiguration mDefaultTaskConfiguration;

  public String[] getConfigurationFiles() { return mConfigurationFiles; }
  public void setConfigurationFiles(String[] pFiles) { mConfigurationFiles = (pFiles == null) ? new String[0] : pFiles; }

  /** The parsers by configuration kind (activity, task, pane, viewComponent, toolbar, viewMapping, itemMapping). */
  public ServiceMap getConfigurationParsers() { return mConfigurationParsers; }
  public void setConfigurationParsers(ServiceMap pParsers) { mConfigurationParsers = pParsers; }

  public String getDefaultActivityId() { return mDefaultActivityId; }
  public void setDefaultActivityId(String pId) { mDefaultActivityId = pId; }

  public String getDefaultTaskId() { return mDefaultTaskId; }
  public void setDefaultTaskId(String pId) { mDefaultTaskId = pId; }

  /** Returns the parser of a configuration kind, or null. */
  public ConfigurationParser getConfigurationParser(String pName) {
    Object o = mConfigurationParsers.get(pName);
    return (o instanceof ConfigurationParser) ? (ConfigurationParser) o : null;
  }

  /** The activity configurations by activity id. */
  public Map getActivityMap() { return mActivityMap; }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    // Every file must be read before the defaults are chosen, because a default-activity or
    // default-task element in a file replaces the id set on the component, and a later file's
    // element replaces an earlier one's.
    for (int i = 0; i < mConfigurationFiles.length; i++)
      readConfiguration(mConfigurationFiles[i]);
    // The default activity passes through the same access-rights filter as any lookup, so with the
    // rights getCurrentUserAccessRights gives, only a configuration needing no rights qualifies;
    // otherwise this yields null.
    if (mDefaultActivityId != null)
      mDefaultActivityConfiguration = getActivityConfiguration(mDefaultActivityId);
    // Falls back to the first configuration of the first activity read, with no rights check; with
    // no activities at all the default stays null, and getTaskConfiguration() can then return
    // null.
    if (mDefaultActivityConfiguration == null && !mActivityMap.isEmpty())
      mDefaultActivityConfiguration = mActivityMap.values().iterator().next().get(0);
    // The default task is the first configuration stored under its id, with no rights check; an id
    // that no task element used leaves it null.
    if (mDefaultTaskId != null && mTaskMap.get(mDefaultTaskId) != null)
      mDefaultTaskConfiguration = mTaskMap.get(mDefaultTaskId).get(0);
    if (isLoggingDebug())
      logDebug("Activities " + mActivityMap.keySet() + ", tasks " + mTaskMap.keySet());
  }

  /**
   * Throws ServiceException for a missing file, malformed XML or a wrong root element; entries
   * added by files read before it stay in the maps.
   */
  void readConfiguration(String pFile) throws ServiceException {
    InputStream in = null;
    try {
      File file = new File(pFile);
      // A path naming an existing regular file wins; anything else is tried as a class path
      // resource.
      if (file.isFile())
        in = new FileInputStream(file);
      else
        in = getClass().getClassLoader().getResourceAsStream(pFile.startsWith("/") ? pFile.substring(1) : pFile);
      if (in == null)
        throw new ServiceException("Asset manager configuration file not found: " + pFile);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Comment nodes are dropped while parsing, so they never reach the child loop.
      factory.setIgnoringComments(true);
      Document doc = factory.newDocumentBuilder().parse(in);
      Element root = doc.getDocumentElement();
      if (!ConfigurationConstants.TAG_ASSET_MANAGER.equals(root.getTagName()))
        throw new ServiceException(pFile + " is not an asset manager configuration");
      NodeList children = root.getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        Node n = children.item(i);
        // Only direct child elements count; text and whitespace between them are skipped, and
        // unknown tags are ignored without error.
        if (n.getNodeType() != Node.ELEMENT_NODE)
          continue;
        Element e = (Element) n;
        String tag = e.getTagName();
        // Default ids are the trimmed text; when a file holds several such elements, the last one
        // wins.
        if (ConfigurationConstants.TAG_DEFAULT_ACTIVITY.equals(tag))
          mDefaultActivityId = e.getTextContent().trim();
        else if (ConfigurationConstants.TAG_DEFAULT_TASK.equals(tag))
          mDefaultTaskId = e.getTextContent().trim();
        else if (ConfigurationConstants.TAG_ACTIVITY.equals(tag))
          add(mActivityMap, parse(ConfigurationConstants.CONFIGURATION_ACTIVITY, e));
        else if (ConfigurationConstants.TAG_TASK.equals(tag))
          add(mTaskMap, parse(ConfigurationConstants.CONFIGURATION_TASK, e));
      }
    }
    catch (IOException e) {
      throw new ServiceException(e);
    }
    catch (SAXException e) {
      throw new ServiceException(e);
    }
    catch (ParserConfigurationException e) {
      throw new ServiceException(e);
    }
    finally {
      // The stream is closed on success and failure alike; a failure to close is swallowed so it
      // cannot replace the original exception.
      if (in != null) {
        try { in.close(); } catch (IOException e) { }
      }
    }
  }

  /**
   * The kind's parser creates an empty object whose parent is this manager and fills it from the
   * element, and the id it returns becomes the configuration's id. The parser's configuration
   * class must be a TaskConfiguration, or the cast fails.
   */
  TaskConfiguration parse(String pKind, Element pElement) throws ServiceException {
    ConfigurationParser parser = getConfigurationParser(pKind);
    if (parser == null)
      throw new ServiceException("No " + pKind + " parser configured");
    TaskConfiguration config = (TaskConfiguration) parser.createConfiguration(this);
    // parseConfiguration is given null as the id, so the id comes only from what the parser itself
    // reads from the element.
    config.setId(parser.parseConfiguration(this, pElement, null, config));
    return config;
  }

  /**
   * Duplicate ids are kept, not replaced: a second activity with id "x" is appended after the
   * first, and lookups try them in that order.
   */
  static void add(Map<String, List<TaskConfiguration>> pMap, TaskConfiguration pConfig) {
    List<TaskConfiguration> list = pMap.get(pConfig.getId());
    if (list == null) {
      list = new ArrayList<TaskConfiguration>();
      pMap.put(pConfig.getId(), list);
    }
    list.add(pConfig);
  }

  //-------------------------------------
  /**
   * Returns the configuration of the current activity (the application
   * context's current application), or the default activity's.
   */
  public TaskConfiguration getTaskConfiguration() {
    // Null when no current application is set, in which case only the default can be returned.
    String activityId = ApplicationContext.getCurrentApplicationId();
    TaskConfiguration task = (activityId == null) ? null : getActivityConfiguration(activityId);
    // The default is also used when the current activity exists but none of its configurations is
    // open to the user.
    return (task == null) ? mDefaultActivityConfiguration : task;
  }

  /** Returns the configuration of an activity that the current user may use, or null. */
  public TaskConfiguration getActivityConfiguration(String pActivityId) {
    // An unknown id yields a null list, which the filter turns into null.
    return getUserAccessibleTaskConfiguration(mActivityMap.get(pActivityId), getCurrentUserAccessRights());
  }

  /**
   * Returns the configurations of a workflow task (all of them, whatever the
   * user's rights); those of the activity when the task has none.
   */
  public Object getTaskConfiguration(String pWorkflowName, String pTaskName, String pActivityId)
    throws ServiceException
  {
    // The key is the workflow name, the task-id delimiter and the task name joined together; the
    // activity id is tried only when no task uses that key.
    List<TaskConfiguration> tasks = mTaskMap.get(pWorkflowName + ConfigurationConstants.TASK_ID_DELIMITER + pTaskName);
    if (tasks == null && pActivityId != null)
      tasks = mActivityMap.get(pActivityId);
    // The list returned is the one held in the map, shared with the manager; the empty list is
    // immutable.
    return (tasks == null) ? Collections.<TaskConfiguration>emptyList() : tasks;
  }

  /**
   * Returns the first configuration the user may use: one that needs no
   * rights, or one whose rights the user has any of.
   */
  public TaskConfiguration getUserAccessibleTaskConfiguration(List<TaskConfiguration> pTasks, Set<String> pUserRights) {
    if (pTasks == null)
      return null;
    // The first admissible configuration wins: with [A needing "admin", B needing nothing], a user
    // with no rights gets B and a user holding "admin" gets A.
    for (TaskConfiguration task : pTasks) {
      if (task.getAccessRights().isEmpty())
        return task;
      for (String right : task.getAccessRights())
        if (pUserRights != null && pUserRights.contains(right))
          return task;
    }
    return null;
  }

  /**
   * The access rights of the current user. The user's rights come from the
   * user directory of a versioned setup; here the user has none, so only
   * configurations that need no rights are used.
   */
  protected Set<String> getCurrentUserAccessRights() {
    return new HashSet<String>();
  }
}
