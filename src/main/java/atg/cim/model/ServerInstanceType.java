/*
 * Serializable model of a server instance type. It holds the modules and named datasources it
 * declares, the server instance patterns it offers, its optional configuration directories, and
 * its configuration steps and property files. The calculated modules and datasource ids are set
 * from outside through their setters. The modified module list starts as a snapshot of the
 * calculated modules on first read and can then be edited apart from them. getModifiedModuleString
 * joins that list into one space-separated string.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A type of server instance of a product (for example a production or a management server): the
 * modules it runs, the named datasources it uses, the server instance patterns it offers and its
 * configuration directories. The calculated lists are the result of combining the selected
 * products and add-ons; the modified modules are the calculated modules as edited by the user.
 */
public class ServerInstanceType implements Serializable {

  String mId;
  String mExtends;
  Title mTitle;
  Detail mDetail;
  List<Module> mModules = new ArrayList<Module>();
  List<String> mNamedDatasourceIds = new ArrayList<String>();
  List<String> mServerInstancePatternIds = new ArrayList<String>();
  List<Module> mCalculatedModules = new ArrayList<Module>();
  List<String> mCalculatedNamedDatasourceIds = new ArrayList<String>();
  /**
   * Stays null until first read or set. This lets getModifiedModules tell whether the user list
   * has been started.
   */
  LinkedList<Module> mModifiedModules;
  /**
   * A LinkedHashMap keeps directories in the order they were added, keyed by their id.
   */
  Map<String, OptionalConfigDirectory> mOptionalConfigDirectories = new LinkedHashMap<String, OptionalConfigDirectory>();
  /**
   * Both lists are transient, so they are null after deserialization. Their getters recreate them
   * empty.
   */
  private transient List<Step> mConfigDirectorySteps = new ArrayList<Step>();
  private transient List<PropertyFile> mConfigPropertyFiles = new ArrayList<PropertyFile>();

  public ServerInstanceType() {
  }

  /**
   * Copy constructor: modules, ids and configuration are copied.
   */
  public ServerInstanceType(ServerInstanceType pType) {
    this();
    // A null source leaves the copy empty instead of throwing.
    if (pType != null) {
      mId = pType.getId();
      mExtends = pType.getExtends();
      if (pType.getTitle() != null)
        mTitle = new Title(pType.getTitle());
      if (pType.getDetail() != null)
        mDetail = new Detail(pType.getDetail());
      // The declared and calculated modules are copied module by module. The id lists are copied
      // as strings.
      for (Module module : pType.getModules())
        mModules.add(new Module(module));
      mNamedDatasourceIds.addAll(pType.getNamedDatasourceIds());
      mServerInstancePatternIds.addAll(pType.getServerInstancePatternIds());
      for (Module module : pType.getCalculatedModules())
        mCalculatedModules.add(new Module(module));
      mCalculatedNamedDatasourceIds.addAll(pType.getCalculatedNamedDatasourceIds());
      // The field is read directly so that copying does not start a modified list on the source. A
      // null list stays null in the copy. The new list holds the same Module objects as the
      // source's.
      if (pType.mModifiedModules != null)
        mModifiedModules = new LinkedList<Module>(pType.mModifiedModules);
      // Only the map is new. The copy shares the same OptionalConfigDirectory objects as the
      // source.
      mOptionalConfigDirectories.putAll(pType.getOptionalConfigDirectories());
      // The copy's getters are used so its lists exist before steps and property files are added
      // to them.
      for (Step step : pType.getConfigDirectorySteps())
        getConfigDirectorySteps().add(new Step(step));
      for (PropertyFile file : pType.getConfigPropertyFiles())
        getConfigPropertyFiles().add(new PropertyFile(file));
    }
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  /**
   * @return the id of the server instance type this one extends, or null
   */
  public String getExtends() { return mExtends; }
  public void setExtends(String pExtends) { mExtends = pExtends; }

  public Title getTitle() {
    if (mTitle == null)
      mTitle = new Title(mId);
    return mTitle;
  }
  public void setTitle(Title pTitle) { mTitle = pTitle; }

  public Detail getDetail() { return mDetail; }
  public void setDetail(Detail pDetail) { mDetail = pDetail; }

  /**
   * @return the modules this type names in product.xml
   */
  public List<Module> getModules() { return mModules; }
  public void addModule(Module pModule) { mModules.add(pModule); }

  public List<String> getNamedDatasourceIds() { return mNamedDatasourceIds; }
  public void addNamedDatasourceId(String pId) { mNamedDatasourceIds.add(pId); }

  public List<String> getServerInstancePatternIds() { return mServerInstancePatternIds; }
  public void addServerInstancePatternId(String pId) { mServerInstancePatternIds.add(pId); }

  public List<Module> getCalculatedModules() { return mCalculatedModules; }
  /**
   * Stores the given list itself, not a copy. Once the modified list has been started, setting new
   * calculated modules does not change it.
   */
  public void setCalculatedModules(List<Module> pModules) { mCalculatedModules = pModules; }

  public List<String> getCalculatedNamedDatasourceIds() { return mCalculatedNamedDatasourceIds; }
  public void setCalculatedNamedDatasourceIds(List<String> pIds) { mCalculatedNamedDatasourceIds = pIds; }

  /**
   * @return the module list as edited by the user; the calculated modules until it is edited
   */
  public LinkedList<Module> getModifiedModules() {
    // The first read copies the calculated modules as they are at that moment. Later edits to
    // either list do not reach the other.
    if (mModifiedModules == null)
      mModifiedModules = new LinkedList<Module>(getCalculatedModules());
    return mModifiedModules;
  }
  public void setModifiedModules(LinkedList<Module> pModules) { mModifiedModules = pModules; }

  /**
   * @return the modified modules' names separated by spaces
   */
  public String getModifiedModuleString() {
    StringBuilder sb = new StringBuilder();
    for (Module module : getModifiedModules()) {
      // Example: modules named A and B give "A B". An empty list gives "".
      if (sb.length() > 0)
        sb.append(' ');
      sb.append(module.getName());
    }
    return sb.toString();
  }

  public Map<String, OptionalConfigDirectory> getOptionalConfigDirectories() { return mOptionalConfigDirectories; }
  public void addOptionalConfigDirectory(OptionalConfigDirectory pDir) {
    // Keyed by directory id. A second directory with the same id replaces the first but keeps the
    // first one's place in the order.
    mOptionalConfigDirectories.put(pDir.getId(), pDir);
  }

  public List<Step> getConfigDirectorySteps() {
    if (mConfigDirectorySteps == null)
      mConfigDirectorySteps = new ArrayList<Step>();
    return mConfigDirectorySteps;
  }
  public void addConfigDirectoryStep(Step pStep) { getConfigDirectorySteps().add(pStep); }

  public List<PropertyFile> getConfigPropertyFiles() {
    if (mConfigPropertyFiles == null)
      mConfigPropertyFiles = new ArrayList<PropertyFile>();
    return mConfigPropertyFiles;
  }
  public void addConfigPropertyFiles(PropertyFile pFile) { getConfigPropertyFiles().add(pFile); }

  public String toString() {
    return mId;
  }
}
