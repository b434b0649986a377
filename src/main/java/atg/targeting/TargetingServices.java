package atg.targeting;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.naming.NameResolver;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.xml.GetException;
import atg.repository.xml.GetService;
import atg.repository.xml.ItemDescriptorMappingManager;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.ResourceBundle;

/**
 * Executes RepositoryTargeters and returns their results either as
 * RepositoryItems or encoded as XML strings.  An optional TargetingSourceMap
 * can be used to map the targeter path names before they are resolved.
 */
public class TargetingServices
  extends GenericService
{
public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/targeting/TargetingServices.java#2 $$Change: 768647 $";

  static final String MY_RESOURCE_NAME = "atg.targeting.TargetingResources";

  private static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   *  This is the GetService that actually returns Repository Items encoded 
   *  as XML Strings
   */
  GetService mXmlGetService;

  public void setXmlGetService(GetService pXmlGetService) 
  { mXmlGetService = pXmlGetService; }
  public GetService getXmlGetService() 
  { return mXmlGetService; }

  /**
   *  This is a convenience object that can be used to manage the association 
   *  between an ItemDescriptor and a Mapping file (used by the XmlGetService)
   *  to encode an OBject as an XML string.
   */
  ItemDescriptorMappingManager mMappingManager;

  public void setMappingManager(ItemDescriptorMappingManager pMappingManager) 
  { mMappingManager = pMappingManager; }
  public ItemDescriptorMappingManager getMappingManager() 
  { return mMappingManager; }

  /**
   *  A flag used to indicate if the mappingManager should be used by default.
   */
  boolean mUseDefaultMappings;

  public void setUseDefaultMappings(boolean pUseDefaultMappings) 
  { mUseDefaultMappings = pUseDefaultMappings; }
  public boolean isUseDefaultMappings() 
  { return mUseDefaultMappings; }

  /**
   * A pointer to the TargetingSourceMap that supports mapping complete
   * component paths to strings used in production environments
   */
  TargetingSourceMap mTargetingSourceMap;

  public void setTargetingSourceMap(TargetingSourceMap pTargetingSourceMap)
  { mTargetingSourceMap = pTargetingSourceMap; }
  public TargetingSourceMap getTargetingSourceMap() 
  { return mTargetingSourceMap; }

  //-------------------------------------
  // methods
  //-------------------------------------

  //---------------------------------------- 
  // Target Accessors
  //---------------------------------------- 

  /**
   *  Execute a RepositoryTargeter and return the Objects in their
   *  XML representation using the default Mapping file mappings.
   *
   * @param pTargeterPath The path to the RepositoryTargeter
   * @exception TargetingException Thrown if there are problems accessing
   *                               the RepositoryTargeter.
   * @exception GetException Thrown if there are problems building the XML
   *                         values of the returned repository Items.
   * @return The return values in an XML String format.
   **/
  public String[] executeRepositoryTargeter
  (String pTargeterPath)
    throws TargetingException, GetException 
  { 
    // Starts at index 0 with a maximum of -1 and no explicit mapping file, the same defaults as
    // the single-argument item overload.
    return executeRepositoryTargeter(pTargeterPath, 0, -1, null);
  }

  /**
   * Execute a RepositoryTargeter using a specified Mapping file for 
   * the encoding of the Repository Items in to XML strings.
   *
   * @param pTargeterPath The path to the RepositoryTargeter
   * @param pMappingFile The path to the mapping file used to map the Objects
   *                     to XML Strings.
   * @exception TargetingException Thrown if the RepositoryTargeter can not be
   *                               found at the input componentName, or if there
   *                               are problems accessing the targeters View.
   * @exception GetException Thrown if there are problems converting the
   *                         output Objects to XML Strings.
   * @return The output Objects in an XML String format.
   **/
  public String[] executeRepositoryTargeter
  (String pTargeterPath, String pMappingFile)
    throws TargetingException, GetException
  {
    return executeRepositoryTargeter(pTargeterPath, 0, -1, pMappingFile);
  }

  /**
   * Execute a RepositoryTargeter and limit the number possible values returned
   * based on the maxNumber input.  The return values will also be encoded as
   * XML strings.
   *
   * @param pTargeterPath The path to the RepositoryTargeter
   * @param pMaxNumber The maximum number of Objects the TargetingResolver is
   *                   allowed to return.
   * @exception TargetingException Thrown if the RepositoryTargeter can not be 
   *                               found at the input componentName, or if there
   *                               are problems accessing the targeters View.
   * @exception GetException Thrown if there are problems converting the output
   *                         Objects to XML Strings.
   * @return The output Objects in an XML String format.
   **/
  public String[] executeRepositoryTargeter
  (String pTargeterPath, int pMaxNumber)
    throws TargetingException, GetException 
  { 
    // Starting index defaults to 0. No mapping file is given, so getXMLItems falls back to the
    // default mapping only when useDefaultMappings is set.
    return executeRepositoryTargeter(pTargeterPath, 0, pMaxNumber, null);
  }

  /**
   * Execute a RepositoryTargeter using a specified Mapping file for the 
   * encoding of the Repository Items in to XML strings.  Limit the number 
   * possible values returned based on the maxNumber input.
   *
   * @param pTargeterPath The path to the RepositoryTargeter
   * @param pMaxNumber The maximum number of Objects the TargetingResolver is
   *                   allowed to return.
   * @param pMappingFile The path to the mapping file used to map the Objects
   *                     to XML Strings.
   * @exception TargetingException Thrown if the RepositoryTargeter can not be 
   *                               found at the input componentName, or if 
   *                               there are problems accessing the targeters 
   *                               View.
   * @exception GetException Thrown if there are problems converting the output
   *                         Objects to XML Strings.
   * @return The output Objects in an XML String format.
   **/
  public String[] executeRepositoryTargeter
  (String pTargeterPath, int pMaxNumber, String pMappingFile)
    throws TargetingException, GetException 
  { 
    return executeRepositoryTargeter(pTargeterPath, 0, pMaxNumber, pMappingFile);
  }

  /**
   * Execute a RepositoryTargeter using the default Mapping file mappings and
   * specifying the startingIndex and maxNum input parameters.  The output 
   * Objects will be encoded as XML Strings.
   *
   * @param pTargeterPath The path to the RepositoryTargeter
   * @param pStartingIndex The value of the first output element to return
   *                       in an Enumeration.
   * @param pMaxNumber The maximum number of Objects the TargetingResolver is
   *                   allowed to return.
   * @exception TargetingException Thrown if the RepositoryTargeter can not be 
   *                               found at the input componentName, or if 
   *                               there are problems accessing the targeters 
   *                               View.
   * @exception GetException Thrown if there are problems converting the output
   *                         Objects to XML Strings.
   * @return The output Objects in an XML String format.
   **/
  public String[] executeRepositoryTargeter
  (String pTargeterPath, int pStartingIndex, int pMaxNumber)
    throws TargetingException, GetException 
  { 
    // A null mapping file means getXMLItems looks up the default mapping only if
    // useDefaultMappings is true.
    return executeRepositoryTargeter(pTargeterPath, pStartingIndex, pMaxNumber, 
                                     null);
  }

  /**
   * Execute a RepositoryTargeter using the specified Mapping file for the 
   * generation of the XML Strings based on the Objects. Set the startingIndex 
   * parameter, and the maximum number of items that should be returned from 
   * the TargetingResolver
   *
   * @param pTargeterPath The path to the RepositoryTargeter
   * @param pStartingIndex The value of the first output element to return
   *                       in an Enumeration.
   * @param pMaxNumber The maximum number of Objects the TargetingResolver is
   *                   allowed to return.
   * @param pMappingFile The path to the mapping file used to map the Objects
   *                     to XML Strings.
   * @exception TargetingException Thrown if the RepositoryTargeter can not be 
   *                               found at the input componentName, or if 
   *                               there are problems accessing the targeters 
   *                               View.
   * @exception GetException Thrown if there are problems converting the output
   *                         Objects to XML Strings.
   * @return The output Objects in an XML String format.
   **/
  public String[] executeRepositoryTargeter
  (String pTargeterPath, int pStartingIndex, int pMaxNumber, String pMappingFile)
    throws TargetingException, GetException 
  {
    // first resolve the targeter
    NameResolver resolver = getTargerterResolver();
    // The same resolver is used for lookup and for execution, so any TargetingSourceMap mapping
    // applies to the targeter path as well as to names resolved during targeting.
    Targeter targeter = resolveTargeter(resolver, pTargeterPath);
    // This cast holds because resolveTargeter throws unless the component is a RepositoryTargeter.
    RepositoryTargeter repTargeter = (RepositoryTargeter) targeter;

    // execute the target
    RepositoryItem[] itemResults = 
      executeRepositoryTargeterItems(resolver, targeter, pStartingIndex, 
                                     pMaxNumber);
    // The repository and view are read only after the targeter has run. An empty result still
    // needs them, but getXMLItems then returns null without using them.
    Repository rep = repTargeter.getRepository();
    RepositoryView view = null;
    try
    {
      // The view name is used below as the item descriptor name when looking up the default
      // mapping file. A failure here ends the call even though targeting has already succeeded.
      view = repTargeter.getRepositoryView();
    }
    catch (RepositoryException exc) 
    { 
      Object[] args = { pTargeterPath };
      if (isLoggingError())
      {
      logError(ResourceUtils.
               getMsgResource("TWSUnableToGetView", MY_RESOURCE_NAME,
                              sResourceBundle, args));
      }
      throw new TargetingException
        (ResourceUtils.getMsgResource("TWSUnableToGetView", 
          MY_RESOURCE_NAME, sResourceBundle, args), exc);
    }
    // Returns null, not an empty array, when the targeter produced no items.
    return getXMLItems(itemResults, rep, view.getViewName(), pMappingFile);
  }


  /**
   * Execute a RepositoryTargeter and return the values.
   *
   * @param pTargeterPath The path to the component to execute
   * @exception TargetingException Thrown if the targeter could not be found at
   *                               the specified pTargeterPath, or if there is a 
   *                               problem executing the targeter.
   * @return An array of RepositoryItems.
   **/
  public RepositoryItem[] executeRepositoryTargeterItems
  (String pTargeterPath, int pStartingIndex, 
   int pMaxNumber) throws TargetingException
  {
    // first resolve the targeter
    NameResolver resolver = getTargerterResolver();
    Targeter targeter = resolveTargeter(resolver, pTargeterPath);
    return executeRepositoryTargeterItems(resolver, targeter, pStartingIndex, 
                                          pMaxNumber);
  }

  /**
   * Execute a RepositoryTargeter and return the values.
   *
   * @param pTargeterPath The path to the component to execute
   * @exception TargetingException Thrown if the targeter could not be found at
   *                               the specified pTargeterPath, or if there is a
   *                               problem executing the targeter.
   * @return An array of RepositoryItems.
   **/
  public RepositoryItem[] executeRepositoryTargeterItems
  (String pTargeterPath)
    throws TargetingException
  { 
    // Same defaults as the XML overloads: starting index 0, maximum -1.
    return executeRepositoryTargeterItems(pTargeterPath, 0, -1); 
  }

  /**
   * Execute a RepositoryTargeter and return the values.
   *
   * @param pTargeterPath The path to the component to execute
   * @param pMaxNumber The maximum number of Objects the TargetingResolver is
   *                   allowed to return.
   * @exception TargetingException Thrown if the targeter could not be found at
   *                               the specified pTargeterPath, or if there is a
   *                               problem executing the targeter.
   * @return An array of RepositoryItems.
   **/
  public RepositoryItem[] executeRepositoryTargeterItems
  (String pTargeterPath, int pMaxNumber)
    throws TargetingException
  { 
    return executeRepositoryTargeterItems(pTargeterPath, 0, pMaxNumber); 
  }

  //---------------------------------------- 
  // utility methods
  //---------------------------------------- 

  /**
   * Return the NameResolver used to resolve the Targeter path.
   * @return treturn the NameResolver used to resolve the Targeter path.
   */
  protected NameResolver getTargerterResolver()
  {
    // The request is preferred so that request- and session-scoped names can be resolved. Without
    // a request, this service resolves the names. The current request must be a NameResolver or
    // the cast throws ClassCastException. The argument passed to the source map has static type
    // NameResolver, so Java picks getNameResolver(NameResolver) at compile time, never the
    // DynamoHttpServletRequest overload. Inside that overload, a request that is a
    // ComponentNameResolver is wrapped as one.
    Object currentRequest = ServletUtil.getCurrentRequest();
    
    // if there is no current request, use this service as the name resolver
    if (currentRequest == null)
      currentRequest = this;

    // if there is a TargetingSourceMap, use it to create a specific
    // name resolver
    if (mTargetingSourceMap != null)
      currentRequest = 
        mTargetingSourceMap.getNameResolver((NameResolver) currentRequest);

    // return the name resolver
    return (NameResolver) currentRequest;
  }

  /**
   *  Return the componet resolved to the default TargetingPath.  If the
   *  Object returned by the TargetingResolver is not a RepositoryTargeter
   *  an exception is thrown.
   *
   * @exception TargetingException This exception is thrown if the component
   *                               returned by resolving the nameResolver and
   *                               targetingPath pair is not a
   *                               RepositoryTargeter.
   * @return The repository Targeter.
   **/
  protected Targeter resolveTargeter
  (NameResolver pTargeterResolver, String pTargeterPath)
    throws TargetingException
  {
    // Both null and "" are rejected here, before the resolver is called.
    if (StringUtils.isEmpty(pTargeterPath))
    {
      if (isLoggingError())
      {
      logError(ResourceUtils.
               getMsgResource("TWSNotargeterPath", MY_RESOURCE_NAME, 
                              sResourceBundle));
      }
      throw new TargetingException
        (ResourceUtils.getMsgResource("TWSNotargeterPath", MY_RESOURCE_NAME,
                                      sResourceBundle));
    }
    // Resolution goes through whatever resolver the caller supplies, so a mapped resolver may
    // return a different component than the literal path names.
    Object component = pTargeterResolver.resolveName(pTargeterPath);
    if (component == null)
    {
      Object[] args = { pTargeterPath };
      if (isLoggingError())
      {
      logError(ResourceUtils.
               getMsgResource("TWSNoComponentAtPath", MY_RESOURCE_NAME, 
                              sResourceBundle, args));
      }
      throw new TargetingException
        (ResourceUtils.getMsgResource("TWSNoComponentAtPath", MY_RESOURCE_NAME, 
                                      sResourceBundle, args));
    }
    // A plain Targeter is not enough. Callers cast the result to RepositoryTargeter to reach its
    // repository and view.
    if (!(component instanceof RepositoryTargeter))
    {
      Object[] args = { pTargeterPath, RepositoryTargeter.class.getName() };
      if (isLoggingError())
      {
      logError(ResourceUtils.
               getMsgResource("TWSWrongComponentType", MY_RESOURCE_NAME, 
                              sResourceBundle, args));
      }
      throw new TargetingException
        (ResourceUtils.getMsgResource("TWSWrongComponentType", 
                                      MY_RESOURCE_NAME, sResourceBundle, args));
    }
    if (!(component instanceof Targeter))
    {
      Object[] args = { pTargeterPath, Targeter.class.getName() };
      if (isLoggingError())
      {
      logError(ResourceUtils.
               getMsgResource("TWSWrongComponentType", MY_RESOURCE_NAME, 
                              sResourceBundle, args));
      }
      throw new TargetingException
        (ResourceUtils.getMsgResource("TWSWrongComponentType", 
                                      MY_RESOURCE_NAME, sResourceBundle, args));
    }
    return (Targeter) component;
  }

  /**
   * Execute a RepositoryTargeter resolved with the input NameResolver.
   *
   * @param pResolver The name resolver used to execute the Targeter
   * @param pTargeter The RepositoryTargeter to execute
   * @param pStartingIndex The value of the first output element to return
   *                       in an Enumeration.
   * @param pMaxNumber The maximum number of Objects the TargetingResolver is
   *                   allowed to return.
   * @exception TargetingException Thrown if the targeter returns a result
   *                               that is not a RepositoryItem.
   * @return The output Objects.
   **/
  protected RepositoryItem[] executeRepositoryTargeterItems
  (NameResolver pResolver, Object pTargeter, 
   int pStartingIndex, int pMaxNumber)
    throws TargetingException
  {
    // pTargeter is typed Object, but it must be a Targeter or this cast throws ClassCastException.
    Targeter targeter = (Targeter) pTargeter;
    Object[] results = targeter.target(pResolver, pStartingIndex, pMaxNumber);
    // Both null and empty results map to null. Callers, including getXMLItems, must check for null
    // rather than for length 0.
    if ((results == null) || (results.length == 0))
      return null;

    // else, determine if the results array is all RepositoryItems
    RepositoryItem[] itemResults = new RepositoryItem[results.length];
    // Every element is checked before anything is returned. The first non-RepositoryItem aborts
    // the whole call, and no partial array is handed back.
    for (int i = 0; i < itemResults.length; i++)
    {
      Object result = results[i];
      if (!(result instanceof RepositoryItem))
      {
        // Building the message requires the targeter to be a GenericService, since its absolute
        // name is reported along with the expected and actual result types.
        Object[] args = { ((GenericService) targeter).getAbsoluteName(),
                          RepositoryItem.class.getName(),
                          result.getClass().getName() };
        if (isLoggingError())
        {
        logError(ResourceUtils.
                 getMsgResource("TWSWrongResultsType", MY_RESOURCE_NAME, 
                                sResourceBundle, args));
        }
        throw new TargetingException
          (ResourceUtils.getMsgResource("TWSWrongResultsType", MY_RESOURCE_NAME, 
                                        sResourceBundle, args));
      }
      itemResults[i] = (RepositoryItem) result;
    }
    return itemResults;
  }

  /**
   * Convert a collection of RepositoryItems into an array of XML Strings based
   * on an input mapping file.
   * @param pItems The repository Items.
   * @param pRepository The repository that the RepositoryItems are from.
   * @param pItemDescriptorName The item descriptor name of the RepositoryItems.
   * @param pMappingFile The mapping file used to encode the Objects in to XML 
   *                     Strings.
   * @exception GetException Thrown if there are problems converting the 
   *                         RepositoryItems to XML Strings.
   * @return The items encoded as XML
   */
  String[] getXMLItems
  (RepositoryItem[] pItems, Repository pRepository, String pItemDescriptorName,
   String pMappingFile) 
    throws GetException 
  {
    // Mirrors executeRepositoryTargeterItems: an absent or empty item list yields null, not an
    // empty array.
    if ( (pItems == null) || (pItems.length == 0) )
      return null;

    // else, hook up the XML mapping file
    String[] xmlItems = new String[pItems.length];
    String mappingFile = pMappingFile;
    // An explicit mapping file always wins. The mapping manager is consulted only when none is
    // given and useDefaultMappings is true, so the mapping file may still be null here.
    if ( (mappingFile == null) && (mUseDefaultMappings) )
      mappingFile = getMappingFile(pRepository, pItemDescriptorName);
    for (int i = 0; i < pItems.length; i++)
    {
      // Items are encoded one at a time. A GetException on any item discards the items already
      // encoded.
      xmlItems[i] = mXmlGetService.getItemAsXML(pItems[i], mappingFile);
    }
    return xmlItems;
  }

  /**
   * Return the path to the mapping file used to format the XML values for
   * a given ItemDescriptor.
   * @param pRepository The repository.
   * @param pItemDescriptorName The item descriptor.
   * @return The mapping file.
   */
  String getMappingFile
  (Repository pRepository, String pItemDescriptorName)
  {
    // Null when no mapping manager is configured, even if useDefaultMappings is true.
    if (mMappingManager == null)
      return null;
    else
      return mMappingManager.getMappingFileName(pRepository, pItemDescriptorName);
  }
}
