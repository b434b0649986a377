package atg.cim.model;

import atg.cim.CimRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.help.EmbeddedAssistance;
import atg.cim.product.IProductStore;
import atg.cim.product.modulelist.MultipleProductMergeCalculator;
import atg.cim.util.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This contains the complete set of configuration decisions made
 * to configure a deployment.
 **/
public class ProductSelection
  implements Serializable
{
  //-------------------------------------
  // Class version string
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/ProductSelection.java#3 $$Change: 788278 $";


  /**
   * List of product IDs in the selected products.
   **/
  private String[] mSelectedProductIds = new String[0];

  /**
   * Array of AddOns selected.
   **/
  private AddOn[] mSelectedAddOns = new AddOn[0];

  /**
   * List of named datasources being used
   **/
  private TreeMap<String,NamedDatasource> mSelectedNamedDatasources = null;

  /**
   * Hash of server instance types
   **/
  private Hashtable<String,ServerInstanceType> mServerInstanceTypes =
    new Hashtable<String,ServerInstanceType>();

  /**
   * List of server instances
   **/
  private ServerInstance[] mServerInstances = new ServerInstance[0];
  
  /**
   * AddOnGroups for available AddOns.
   **/
  private AddOnGroup[] mAddOnGroups = new AddOnGroup[0];
  
  /**
   * The NamedDatasources associated with all Server instances
   **/
  private Hashtable<String,NamedDatasource> mNamedDatasources = null;
  
  /**
   * The list of AddOnCombos (if any) present in the product XML.
   **/
  private AddOnCombo[] mAddOnCombos = new AddOnCombo[0];
  
  /**
   * The title of the configuration.
   **/
  private Title mTitle = new Title();

  /**
   * The detail of the configuration.
   **/
  private Detail mDetail = new Detail();
  
  /**
   * The Map of selected ServerInstances, keyed by the ServerInstance name.
   */
  private Map<String,ServerInstance> mSelectedServerInstances = new HashMap<String,ServerInstance>();
  
  /**
   * LinkedHashMap of selected ServerInstance patterns keyed by the ServerInstance pattern name.
   */
  private LinkedHashMap<String,ServerInstance> mSelectedServerInstancePatterns = new LinkedHashMap<String,ServerInstance>();
  
  /**
   * Map of ports, keyed by port name
   */
  private Map<String,String> mPortBindingMap = new HashMap<String,String>();
  
  /**
   * The Map of runtime PropertyFiles associated with Configuration directories, 
   * keyed by the corresponding ServerInstanceType id.
   */
  private final Map<String,ConfigDirectory> mServerInstanceTypeConfigDirs = new HashMap<String,ConfigDirectory>();

  /** Embedded Assistance information from the selected product(s). */
  private transient EmbeddedAssistance mEmbeddedAssistance = null;
  
  
  //-------------------------------------
  /**
   * Constructor.
   **/
  public ProductSelection()
  {
  }

  //-------------------------------------
  /** 
   * Dump content to the log (debug mode).  This is most 
   * useful after this configuration is fully decided.
   **/
  public void dumpToLog()
  {
    // Early exit covers a null id array, which setSelectedProductIds accepts and stores as is.
    if (mSelectedProductIds == null)
     return;

    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().
      logDebug(Util.getMsgResource("ProductSelection.current.selection",
      mSelectedProductIds), this);

    SessionContext.getLogger().logDebug("", this);
    for(String productIds : mSelectedProductIds)
    {
      Product product =
        ProductContext.getProductStore().getProduct(productIds);

      SessionContext.getLogger().
        logDebug(Util.getMsgResource("ProductSelection.product",
        product.getId(), product.getTitle().getValue()), this);

    }

    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().
      logDebug(Util.getMsgResource("ProductSelection.selected.addons"), this);

    SessionContext.getLogger().logDebug("", this);
    for(AddOn addOn : mSelectedAddOns)
    {
      SessionContext.getLogger().
        logDebug(Util.getMsgResource("ProductSelection.addon", addOn.getId(),
        addOn.getTitle().getValue()), this);
    }

    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().
      logDebug(Util.getMsgResource("ProductSelection.server.instance.types"),
      this);

    SessionContext.getLogger().logDebug("", this);
    for(ServerInstanceType serverInstanceType :
      mServerInstanceTypes.values())
    {
      SessionContext.getLogger().
        logDebug(Util.getMsgResource("ProductSelection.instance.type",
        serverInstanceType.getId(), serverInstanceType.getTitle().getValue()),
        this);
      // Each name is prefixed with a space, so modules a and b log as " a b".
      String moduleList = "";
      for(Module module : serverInstanceType.getCalculatedModules())
      {
        moduleList = moduleList + " " + module.getName();
      }
      SessionContext.getLogger().
        logDebug(Util.getMsgResource("ProductSelection.calculated.mod.list",
        moduleList), this);

      for(String namedDatasourceId :
        serverInstanceType.getCalculatedNamedDatasourceIds())
      {
        SessionContext.getLogger().
          logDebug(Util.getMsgResource("ProductSelection.named.ds",
          namedDatasourceId), this);
      }
      SessionContext.getLogger().logDebug("", this);
    }

    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().
      logDebug(Util.getMsgResource("ProductSelection.available.serverinstances"),
      this);

    SessionContext.getLogger().logDebug("", this);
    SessionContext.getLogger().logDebug("", this);
  }

  /**
   * Return the list of calculated modules for the server instance type with the given id.
   * @param pServerInstanceTypeId a <code>String</code> holding the ServerInstanceType id.
   * @return the List of module names.
   */
  public List<String> getCalculatedModules(String pServerInstanceTypeId)
  {
    // The set drops repeated module names, so the returned list holds each name once, in hash
    // order rather than calculated order; modules a, b, a yield two entries in no fixed order.
    Set<String> productModules = new HashSet<String>();
    // find the server instance type
     ServerInstanceType element =
      getServerInstanceTypes().get(pServerInstanceTypeId);
     
     // Unlike getServerInstanceType, an unknown type id here is an error rather than a null
     // result.
     if(element == null){
       throw new CimRuntimeException(Util.getMsgResource("ProductSelection.couldnt.find.serverinstancetype",
           pServerInstanceTypeId));
     }
    for (Module module : element.getCalculatedModules()) {
      String moduleName = module.getName();
      productModules.add(moduleName);
    }

    List<String> calcModuleList = new ArrayList<String>();
    for (String moduleName : productModules) {
      calcModuleList.add(moduleName);
    }
    return calcModuleList;
  }
  
  /**
   * Get the IDs of the Products being used.
   * @return The product IDs.
   **/
  public String[] getSelectedProductIds()
  {
    return mSelectedProductIds;
  }
  
  /**
   * Map of ports to override default value of bindings, keyed by port name.
   * @return the port bindings map
   */
  public Map<String,String> getPortBindingMap()
  {
    return mPortBindingMap;
  }
  
  /**
   * The map of ports to override default value of bindings, keyed by port name.
   * @param pPortBindingMap the port bindings map
   */
  public void setPortBindingMap(Map<String,String> pPortBindingMap)
  {
    mPortBindingMap = pPortBindingMap;
  }
  
  /**
   * Get the IDs of the Products being used.
   * @return A list of product IDs.
   **/
  public List<String> getSelectedProductIdList()
  {
    // A new ArrayList is returned, so callers may modify it without touching the stored id array.
    return new ArrayList<String>(Arrays.asList(getSelectedProductIds()));
  }

  /**
   * Set the IDs of the Products being used.
   * @param pProductIdList A list of product IDs.
   **/
  public void setSelectedProductIdList(List<String> pProductIdList)
  {
    // Goes through setSelectedProductIds so the cached embedded assistance is cleared as well.
    setSelectedProductIds(pProductIdList.toArray(new String[pProductIdList.size()]));
  }

  /**
   * Set the IDs of the Products being used.
   * @param pProductIds An array of product Ids
   **/
  public void setSelectedProductIds(String[] pProductIds)
  {
    // The array is kept by reference, so later writes into it do not clear the cache below; only a
    // call to this setter does.
    mSelectedProductIds = pProductIds;
    
    // clear the embedded assistance info.
    mEmbeddedAssistance = null;    
  }

  /**
   * Get the list of server instances being used.
   * @return The server instances.
   **/
  public ServerInstance[] getServerInstances()
  {
    return mServerInstances;
  }

  /**
   * Set the list of server instances being used.
   * @param pServerInstances The server instances.
   **/
  public void setServerInstances(ServerInstance[] pServerInstances)
  {
    mServerInstances = pServerInstances;
  }

  /**
   * Get the server instance with the given ID.
   * @param pId The ID of the server instance.
   * @return The server instance.
   **/
  public ServerInstance getServerInstance(String pId)
  {
    ServerInstance foundServerInstance = null;
    for(ServerInstance serverInstance : mServerInstances)
    {
      // Returns the first instance whose id matches; a null id matches nothing and yields null.
      if (serverInstance.getId().equals(pId))
      {
        foundServerInstance = serverInstance;
        break;
      }
    }

    return foundServerInstance;
  }

  /**
   * Get the Hashtable of server instances types used in the Product
   * definition, keyed by id.
   * @return The server instance types.
   **/
  public Hashtable<String,ServerInstanceType> getServerInstanceTypes()
  {
    return mServerInstanceTypes;
  }

  /**
   * Get a specific ServerInstanceType by ID.
   * @param pServerInstanceTypeId the server instance type id.
   * @return The ServerInstanceType with the given id, or null if not found.
   */
  public ServerInstanceType getServerInstanceType(String pServerInstanceTypeId)
  {
    // Hashtable rejects null keys with a NullPointerException, so a null id is answered here
    // instead.
    if(pServerInstanceTypeId == null)
    {
      return null;
    }
    return mServerInstanceTypes.get(pServerInstanceTypeId);
  }
  
  /**
   * Set the Hashtable of server instances types being used.
   * @param pServerInstanceTypes A hashtable of server instance types.
   **/
  public void setServerInstanceTypes(Hashtable<String,ServerInstanceType> pServerInstanceTypes)
  {
    mServerInstanceTypes = pServerInstanceTypes;
  }

  /**
   * Set the Hashtable of server instances types being used.
   *
   * @param pServerInstanceTypes Array of server instance types.
   **/
  public void setServerInstanceTypes(ServerInstanceType[] pServerInstanceTypes)
  {
    // A fresh table replaces the old one; when two types share an id, the later one in the array
    // wins.
    mServerInstanceTypes = new Hashtable<String,ServerInstanceType>();

    for(ServerInstanceType sit : pServerInstanceTypes)
    {
      mServerInstanceTypes.put(sit.getId(), sit);
    }
  }

  /**
   * Get a list of the ids of the AddOns being used.
   * @return  The list of AddOn ids being used.
   **/
  public List<String> getSelectedAddOnIdList()
  {
    ArrayList<String> addOnIdList = new ArrayList<String>(mSelectedAddOns.length);
    for(AddOn selectedAddOn : mSelectedAddOns)
    {
      addOnIdList.add(selectedAddOn.getId());
    }
    return addOnIdList;
  }
  
  /**
   * Get the list of AddOns being used.
   * @return  The list of AddOns being used.
   **/
  public AddOn[] getSelectedAddOns()
  {
    return mSelectedAddOns;
  }

  /**
   * Set the list of AddOns being used.
   * @param pSelectedAddOns  The list of AddOns being used.
   **/
  public void setSelectedAddOns(AddOn[] pSelectedAddOns)
  {
    mSelectedAddOns = pSelectedAddOns;
  }

  /**
   * Get the list of AddOnGroups for the AddOns being used.
   * @return  The list of AddOnGroups for the AddOns being used.
   **/
  public AddOnGroup[] getAddOnGroups()
  {
    return mAddOnGroups;
  }

  /**
   * Set the list of AddOnGroups for the AddOns being used.
   * @param pAddOnGroups  The list of AddOnGroups for the AddOns being used.
   **/
  public void setAddOnGroups(AddOnGroup[] pAddOnGroups)
  {
    mAddOnGroups = pAddOnGroups;
  }

  /**
   * Get the NamedDatasource with the given id.
   * @param pId The id of the NamedDatasource to retrieve.
   * @return The NamedDatasource.
   **/
  public NamedDatasource getNamedDatasource(String pId)
  {
    // The datasource table stays null until setNamedDatasources is called, and a lookup before
    // then yields null.
    if(mNamedDatasources != null){
      return mNamedDatasources.get(pId);
    }
    return null;
  }

  /**
   * Get the Hashtable of all NamedDatasources being used.
   * This is the entire set, some of which may not be used
   * by the currently selected instance types.
   * @return The collection of NamedDatasources operating on the
   *         current selected server instances.
   **/
  public Hashtable<String, NamedDatasource> getNamedDatasources()
  {
    return mNamedDatasources;
  }

  /**
   * Set the array of NamedDatasources being used.
   * @param pNamedDatasources  The list of NamedDatasources being used.
   **/
  public void setNamedDatasources(NamedDatasource[] pNamedDatasources)
  {
    // Resetting the selected map forces getSelectedNamedDatasources to rebuild it against the new
    // table; for duplicate ids the later datasource wins.
    mNamedDatasources = new Hashtable<String, NamedDatasource>();
    mSelectedNamedDatasources = null;
    for(NamedDatasource nmdDS : pNamedDatasources)
    {
      mNamedDatasources.put(nmdDS.getId(), nmdDS);
    }
  }
  
  /**
   * Get the AddOnCombos associated with this ProductSelection.
   * @return AddOnCombo[]
   **/
  public AddOnCombo[] getAddOnCombos()
  {
    return mAddOnCombos;
  }

  /**
   * Set the AddOnCombos.
   * @param pAddOnCombos The array of AddOnCombos.
   **/
  public void setAddOnCombos(AddOnCombo[] pAddOnCombos)
  {
    mAddOnCombos = pAddOnCombos;
  }

  /**
   * Get the title of this configuration.
   * @return The title.
   **/
  public Title getTitle()
  {
    return mTitle;
  }

  /**
   * Set the title of this configuration.
   * @param pTitle  The title.
   **/
  public void setTitle(Title pTitle)
  {
    mTitle = pTitle;
  }

  /**
   * Get the detail for this configuration.
   * @return The detail for this configuration.
   **/
  public Detail getDetail()
  {
    return mDetail;
  }

  /**
   * Set the detail for this configuration.
   * @param pDetail The detail for this configuration.
   **/
  public void setDetail(Detail pDetail)
  {
    mDetail = pDetail;
  }


  /**
   * Get the list of selected named datasources.
   * @return The list of selected named datasources.
   **/
  public TreeMap<String, NamedDatasource> getSelectedNamedDatasources()
  {
    // The selected map is built lazily and kept; only setNamedDatasources or
    // setSelectedNamedDatasources(null) makes it rebuild, while changing server instances or types
    // does not.
    if(mSelectedNamedDatasources == null)
    {
      mSelectedNamedDatasources = new TreeMap<String, NamedDatasource>();

      ServerInstance[] serverInstances = getServerInstances();
      for(ServerInstance srvInst : serverInstances)
      {
        ServerInstanceType sit =
            getServerInstanceTypes().get(srvInst.getServerInstanceTypeId());

        for (String dsId : sit.getCalculatedNamedDatasourceIds())
        {
          NamedDatasource nmdDS = getNamedDatasource(dsId);
          // Ids with no registered datasource are skipped, and each id is kept once; the TreeMap
          // orders the result by datasource id.
          if((nmdDS != null) &&
            (mSelectedNamedDatasources.get(nmdDS.getId()) == null))
          {
            mSelectedNamedDatasources.put(nmdDS.getId(), nmdDS);
          }
        }
      }
    }
    return mSelectedNamedDatasources;
  }

  /**
   * Set the list of selected named datasources.
   * @param pNamedDatasources  The list of selected named datasources.
   **/
  public void setSelectedNamedDatasources(TreeMap<String, NamedDatasource> pNamedDatasources)
  {
    mSelectedNamedDatasources = pNamedDatasources;
  }

  /**
   * Provide command steps for all configuration directories of
   * a specified server instance.
   * @param pServerInstanceId id of server instance.
   * @return list of command steps
   **/
  public List<Step> getServerInstanceConfigDirectorySteps(String pServerInstanceId){
    ServerInstance serverInst = null;
    // Searches the server instances combined from all selected products, not mServerInstances; the
    // first id match is used.
    List<ServerInstance> serverInstanceList = MultipleProductMergeCalculator.getCombinedServerInstances(getSelectedProductIds());
    for (ServerInstance serverInstance : serverInstanceList) {
      if(serverInstance.getId().equals(pServerInstanceId)){
        serverInst = serverInstance;
        break;
      }
    }
    if(serverInst != null){
      return serverInst.getConfigDirectorySteps();
    }
    // An unknown id gives a new empty list, never null.
    return new ArrayList<Step>();
  }
  
  /**
   * Provide a list of runtime property files associated with a configuration directory
   * for a given server instance id.
   * @param pServerInstanceId id for a server instance
   * @return a list of PropertyFiles
   */
  public List<PropertyFile> getServerInstanceConfigDirectoryPropertyFiles(String pServerInstanceId){
    ServerInstance serverInst = null;
    List<ServerInstance> serverInstanceList = MultipleProductMergeCalculator.getCombinedServerInstances(getSelectedProductIds());
    for (ServerInstance serverInstance : serverInstanceList) {
      if(serverInstance.getId().equals(pServerInstanceId)){
        serverInst = serverInstance;
        break;
      }
    }
    if(serverInst != null){
      return serverInst.getConfigPropertyFiles();
    }
    return new ArrayList<PropertyFile>();
  }
  
  /**
   * Provide a list of command steps for all configuration
   * directories of a specified server instance type.
   * @param pServerInstanceTypeId id for a server instance type
   * @return a list of Steps
   **/
  public List<Step> getServerInstanceTypeConfigDirectorySteps(String pServerInstanceTypeId){
    // A null id gives an empty list; the combination here uses the selected product order as
    // stored, unlike getCombinedServerInstanceType, which reverses it.
    if(pServerInstanceTypeId != null){
      ServerInstanceType combinedSIT = MultipleProductMergeCalculator.getCombinedProductXML("server-instance-type",
                                    getSelectedProductIds()).getCombinedServerInstanceType(pServerInstanceTypeId);
      if(combinedSIT != null){
        return combinedSIT.getConfigDirectorySteps();
      }
    }
    return new ArrayList<Step>();
  }
  
  /**
   * This method gets the combined server instance type with the given id.
   * Note that, here, pServerInstanceTypeId represents the id of the server instance type from ONE of the currently
   * selected products, NOT the combined server instance type. Therefore,
   * we are combining all of the server instance types from ALL of the selected
   * products into one combined server instance type that has the given id.
   * 
   * @param pServerInstanceTypeId the id of the server instance type from ONE of the currently
   * selected products, NOT the combined server instance type. (may be null)
   * 
   * @return the combined server instance type with the given id, or null if the given id is null.
   */
  public ServerInstanceType getCombinedServerInstanceType(
	  String pServerInstanceTypeId)
  {
    if (pServerInstanceTypeId != null)
    {
      // combine the server instance types in reverse order of the selected product ids
      List<String> reversedSelectedProducts = new ArrayList<String>(getSelectedProductIdList());
      // The id list is already a copy, so reversing it never reorders mSelectedProductIds;
      // selected a, b, c are combined as c, b, a.
      Collections.reverse(reversedSelectedProducts);
      ServerInstanceType combinedSIT = MultipleProductMergeCalculator.getCombinedProductXML("server-instance-type",
                                    reversedSelectedProducts.toArray(new String[] {})).getCombinedServerInstanceType(pServerInstanceTypeId);
      return combinedSIT;
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Provide a list of runtime property files associated with a configuration directory
   * for a given server instance type id.
   * 
   * Note that, here, pServerInstanceTypeId represents the id of the server instance type from ONE of the currently
   * selected products, NOT the combined server instance type. Therefore,
   * we are combining all of the server instance types from ALL of the selected
   * products into one combined server instance type and returning the runtime 
   * files that are associated with the configuration directory for the server
   * instance type with the given id.
   * 
   * @param pServerInstanceTypeId the id of the server instance type for
   * which we want to get the runtime property files that are associated 
   * with the configuration directory. (may be null)
   * 
   * @return a list of PropertyFiles for the server instance type with the given
   * id, or an empty list if no combined server instance type with the given id can be found.
   */
  public List<PropertyFile> getServerInstanceTypeConfigDirectoryPropertyFiles(
	  String pServerInstanceTypeId){
    // Both a null id and a missing combined type end in an empty list.
    ServerInstanceType combinedSIT = getCombinedServerInstanceType(pServerInstanceTypeId);
    
    if(combinedSIT != null)
    {
      return combinedSIT.getConfigPropertyFiles();
    }
    return new ArrayList<PropertyFile>();
  }

  /**
   * Get selected ServerInstances
   * @return selected Server Instances
   */
  public Map<String,ServerInstance> getSelectedServerInstances() {
    return mSelectedServerInstances;
  }
  
  /**
   * Get selected ServerInstance Patterns
   * @return selected Server Instance Patterns
   */
  public Map<String,ServerInstance> getSelectedServerInstancePatterns() {
    return mSelectedServerInstancePatterns;
  }
  
  /**
   * Set Map of selected ServerInstances
   * @param pSelectedServerInstances
   */
  public void setSelectedServerInstances(Map<String,ServerInstance> pSelectedServerInstances) {
    mSelectedServerInstances = pSelectedServerInstances;
  }

  /**
   * Set Map of selected ServerInstance Patterns
   * @param pSelectedServerInstancePatterns
   */
  public void setSelectedServerInstancePatterns(LinkedHashMap<String,ServerInstance> pSelectedServerInstancePatterns) {
    mSelectedServerInstancePatterns =  pSelectedServerInstancePatterns;
  }
  
  /**
   * Check whether the selected server instances contains a ServerInstance with the given name
   * @param pServerInstanceName
   * @return true if a ServerInstance with the given name already exists, false if not
   */
  public boolean containsSelectedServerInstance(String pServerInstanceName){
    // Keys are server instance names, matching how addSelectedServerInstance stores entries.
    return mSelectedServerInstances.containsKey(pServerInstanceName);
  }
 
  /**
   * Check whether the selected server instance patterns contains a ServerInstancePattern with the given name
   * @param pServerInstancePatternName
   * @return true if a ServerInstancePattern with the given name already exists, false if not
   */
  public boolean containsSelectedServerInstancePattern(String pServerInstancePatternName){
    return mSelectedServerInstancePatterns.containsKey(pServerInstancePatternName);
  }

  /**
   * Add a ServerInstance to the collection of selected ServerInstances
   * @param pServerInstance
   * @return ServerInstance already existing in collection of selected ServerInstances, null if no such key exists
   */
  public ServerInstance addSelectedServerInstance(ServerInstance pServerInstance) {
    // Keyed by server instance name, not id; an instance with the same name replaces the old one,
    // which is returned.
    return mSelectedServerInstances.put(pServerInstance.getServerInstanceName(), pServerInstance);
  }
  
  /**
   * Add a PropertyFile to the given ServerInstanceType
   * @param pServerInstanceTypeId
   * @param pPropFile
   */
  public void addServerInstanceTypePropertyFile(String pServerInstanceTypeId, PropertyFile pPropFile){
    ConfigDirectory configDir = mServerInstanceTypeConfigDirs.get(pServerInstanceTypeId);
    // The directory for a type is created on the first file added; storing it again below is
    // harmless when it already existed.
    if(configDir == null){
      configDir = new ConfigDirectory();
    }
    configDir.addConfigPropertyFiles(pPropFile);
    SessionContext.getLogger().logDebug(Util.getMsgResource("ProductSelection.adding.propfile", 
        pPropFile.getFileName(), pServerInstanceTypeId), this);
    mServerInstanceTypeConfigDirs.put(pServerInstanceTypeId,configDir);
  }
  
  /**
   * Return the list of runtime PropertyFiles for the given ServerInstanceType
   * @param pServerInstanceTypeId
   * @return null if ServerType not found, otherwise List of PropertyFiles
   */
  public List<PropertyFile> getServerInstanceTypePropertyFiles(String pServerInstanceTypeId){
    ConfigDirectory configDir = mServerInstanceTypeConfigDirs.get(pServerInstanceTypeId);
    // Null means nothing was ever added for this type or it was cleared, as distinct from an empty
    // list.
    if(configDir != null){
      return configDir.getConfigPropertyFiles();
    }
    return null;
  }

  /**
   * Add a generic file to the server instance type config directory under the given path.
   * @param pServerInstanceTypeId ID of the sever instance type to add this file to
   * @param pFilePath path of the file
   * @param pFileContents actual contents of the file
   */
  public void addServerInstanceTypeFile(String pServerInstanceTypeId, String pFilePath, String pFileContents){
    ConfigDirectory configDir = mServerInstanceTypeConfigDirs.get(pServerInstanceTypeId);
    if(configDir == null){
      configDir = new ConfigDirectory();
    }
    configDir.addConfigFile(pFilePath, pFileContents);
    SessionContext.getLogger().logDebug(Util.getMsgResource("ProductSelection.adding.file.to.persist", 
        pFilePath, pServerInstanceTypeId), this);
    mServerInstanceTypeConfigDirs.put(pServerInstanceTypeId,configDir);
  }
  
  /**
   * Return the map of generic config files for the given ServerInstanceType
   * @param pServerInstanceTypeId
   * @return null if ServerType not found, otherwise Map of file paths to file contents
   */
  public Map<String, String> getServerInstanceTypeConfigFiles(String pServerInstanceTypeId){
    ConfigDirectory configDir = mServerInstanceTypeConfigDirs.get(pServerInstanceTypeId);
    if(configDir != null){
      return configDir.getConfigFiles();
    }
    return null;
  }
  
  /**
   * Clear persisted contents for the given server instance type id
   * @param pServerInstanceTypeId
   */
  public void clearServerInstanceTypeConfigFiles(String pServerInstanceTypeId){
    // Property files and generic files share one ConfigDirectory, so both are removed together.
    mServerInstanceTypeConfigDirs.remove(pServerInstanceTypeId);
  }
  
  /**
   * Returns the selected ServerInstances grouped by their ServerInstanceType id
   * @return map of lists of ServerInstances, keyed by ServerInstanceType ID
   */
  public Map<String, List<ServerInstance>> getSelectedServerInstanceTypeMap(){
    Map<String,List<ServerInstance>> typeInstances = new HashMap<String, List<ServerInstance>>();
    // The order of instances within each list follows HashMap iteration and is not stable between
    // runs.
    for (ServerInstance serverInst : getSelectedServerInstances().values()) {
      List<ServerInstance> srvInstList = typeInstances.get(serverInst.getServerInstanceTypeId());
      if(srvInstList == null){
        srvInstList = new ArrayList<ServerInstance>();
      }  
      srvInstList.add(serverInst);
      typeInstances.put(serverInst.getServerInstanceTypeId(), srvInstList);
    }
    return typeInstances;
  }
  
  /**
   * Returns the selected ServerInstancePatterns grouped by their ServerInstanceType id
   * @return map of lists of ServerInstances, keyed by ServerInstanceType ID
   */
  public Map<String, List<ServerInstance>> getSelectedServerInstancePatternTypeMap(){
    Map<String,List<ServerInstance>> typeInstances = new HashMap<String, List<ServerInstance>>();
    // The patterns map is a LinkedHashMap, so each list keeps the order in which patterns were
    // added; the outer map's key order is still unspecified.
    for (ServerInstance serverInst : getSelectedServerInstancePatterns().values()) {
      List<ServerInstance> srvInstList = typeInstances.get(serverInst.getServerInstanceTypeId());
      if(srvInstList == null){
        srvInstList = new ArrayList<ServerInstance>();
      }  
      srvInstList.add(serverInst);
      typeInstances.put(serverInst.getServerInstanceTypeId(), srvInstList);
    }
    return typeInstances;
  }

  //-------------------------------------
  /** Returns the embedded assistance information for the configuration based on the overview and task
   *  help content in the selected product(s).
   *  @return EA for the configuration. (Returns null if there is NO assistance info).
   */
  public EmbeddedAssistance getEmbeddedAssistance()
  {
    // The field is transient, so after deserialization it is null and is rebuilt on the first
    // call.
    if (mEmbeddedAssistance == null)
    {
      IProductStore store = ProductContext.getProductStore();
      
      // get the list of products from the product store
      Product[] products = null;
      try 
      {
        products = store.getProductsForDisplay();  
      } 
      catch (IOException e) 
      {
        // A failed read is logged and treated as having no products, so null is returned and the
        // next call tries again.
        SessionContext.getLogger().logError(Util.getMsgResource("ProductSelection.error.getting.prodlist"), e, this);
      } 

      if ((products == null) || (products.length == 0))
      {
        return null;
      }
 
      // get the list of selected products and their parents
      Product[] selectedProducts = new Product[getSelectedProductIdList().size()];
      for (int i = 0; i < getSelectedProductIdList().size(); i++)
      {
        selectedProducts[i] = store.getProduct(getSelectedProductIdList().get(i));
      }
      // Parent products are included so their assistance is merged together with that of the
      // selected products.
      List<String> selectedIds = getSelectedProductAndParentIds(selectedProducts);
      
      // Put them in the order of the product list.
      List<Product> orderedProducts = orderSelectedProducts(products, selectedIds);
  
      EmbeddedAssistance ea = new EmbeddedAssistance();
      
      // loop through each product, adding its EA data if it has any.
      for (Product p : orderedProducts)
      {
        // Assistance is added in display-list order, so the merged result follows the store's
        // product order.
        ea.addEmbeddedAssistance(p.getEmbeddedAssistance());
      }
      
      mEmbeddedAssistance = ea;
    }
    
    return mEmbeddedAssistance;
  }
  
  
  
  
  /**
   * Returns the list of selected products as well as the parents
   * of the selected products, if any exist.
   * @param pProducts a <code>Product[]</code> holding the list of selected products.
   * @return a List of <code>Product</code> objects representing the
   * selected products and the parents of these selected products, if any exist.
   */
  public static List<Product> getSelectedProductsAndParents(Product[] pProducts)
  {
    // The set keeps a product shared by several selections once, as judged by Product's equals and
    // hashCode; the result order is unspecified.
    Set<Product> allSelectedProductsAndParents = new HashSet<Product>();

    // A null or empty array gives an empty list.
    if (pProducts != null && pProducts.length > 0) 
    {
      // add all of the selected products
      for (Product product : pProducts) {
        allSelectedProductsAndParents.add(product);
      }
      
      // now, look up all of the parent products and add them
      // to the list of selected products
      for (Product product : pProducts) {
        Set<Product> parentProducts = getParentProducts(product);
        // A product without a super product id yields null here, not an empty set.
        if (parentProducts != null)
        {
          allSelectedProductsAndParents.addAll(parentProducts);
        }
      }
    }
    
    return new ArrayList<Product>(allSelectedProductsAndParents);
  }

  
  //-------------------------------------
  /** Trace through the hierarchy of parents for the specified product
   * and return back all parents found (or null if no parents)
   * @param pProduct the product to find the parents for
   * @return Set of parent products
   */
  public static Set<Product> getParentProducts(Product pProduct)
  {
    boolean finished = false;
    Product thisProduct = pProduct;
    
    // Null is returned only when the product itself names no super product; an unresolvable super
    // id gives an empty set.
    if (thisProduct.getSuperProductId() != null)
    {
      Set<Product> parentProducts = new HashSet<Product>();
      
      // The walk ends only when the store returns no product for the current super product id.
      while (!finished)
      {
        Product superProduct = ProductContext.getProductStore().getProduct(thisProduct.getSuperProductId());
        if (superProduct != null)
        {
          // add super product if not already in the list.
          if (!parentProducts.contains(superProduct))
          {
            parentProducts.add(superProduct);
          }
          
          // now prepare for next step which is to find if it
          // also has a parent...
          thisProduct = superProduct;
          
        } else {
          finished = true;
        }
      }
      
      return parentProducts;
    }
    
    return null;
  }
  
  
  //-------------------------------------
  /** Returns a list of strings representing the IDs of the selected
   *  product(s) and their parent(s) for all selected products.
   * @param pProducts the array of selected products
   * @return list of product IDs
   */
  public static List<String> getSelectedProductAndParentIds(Product[] pProducts)
  {
    List<String> productIds = new ArrayList<String>();
    for (Product product : ProductSelection.getSelectedProductsAndParents(pProducts)) {
      productIds.add(product.getId());
    }

    return productIds;
 }

  //------------------------------------
  /**
   * Helper to order a list of products according to their lineup in an 
   * ordered list of products.
   * @param pAllOrderedProducts a <code>Product[]</code> holding the 
   * ordered list of all products.
   * @param pSelectedProducts a <code>List(String)</code> containing a list 
   * of strings representing the set of selected products and their parents, if any.
   * @return a List of Products from pSelectedProducts, ordered as found in pAllOrderedProducts.
   */
  private List<Product> orderSelectedProducts(
    Product[] pAllOrderedProducts,
    List<String> pSelectedProducts)
  {      
    // skip to the selected products in ordered list of all products        
    // and add these to an ordered list of selected products
    List<Product> orderedList = new ArrayList<Product>(pSelectedProducts.size());
    for (Product p : pAllOrderedProducts)
    {
      // Order comes from the full list; selected ids missing from it are dropped, e.g. full list
      // base, commerce, search with ids {search, base} gives base, search.
      if (pSelectedProducts.contains(p.getId()))
      {
        orderedList.add(p);
      }
    }
    
    return orderedList;
  }
  
}
