package atg.search.routing;

import atg.nucleus.GenericService;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.search.routing.dispatch.RequestDispatcher;
import atg.search.routing.dispatch.SearchOverloadException;

import java.beans.PropertyEditorManager;
import java.util.List;

/**
 * Class SearchStrategy.
 */
public class SearchStrategy 
  extends GenericService
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchStrategy.java#2 $$Change: 768669 $";
  
  /**
   * Field mConfiguration
   */
  private Configuration mConfiguration;
  
  /**
   * Method getConfiguration 
   * @return Configuration
   * @beaninfo description: The Clients configuration
   *                       attributes: bound
   */
  public Configuration getConfiguration() { return mConfiguration; }
  
  /**
   * Method setConfiguration 
   * @param pConfiguration Configuration
   * @beaninfo description: The Clients configuration
   *                       attributes: bound
   */
  public void setConfiguration(Configuration pConfiguration) { mConfiguration = pConfiguration; }
  
  /**
   * Field mSerializedForSinglePartition
   */
  private boolean mSerializedForSinglePartition;
  
  /**
   * Method isSerializedForSinglePartition 
   * @return boolean
   * @beaninfo description: Whether the request will be serialized in the case
   *                       where there is only one partition required.
   *                       
   *                       If this is true, a serialized strategy will
   *                       be used rather than the configured strategy
   *                       whenever the request requires only a single
   *                       partition.
   */
  public boolean isSerializedForSinglePartition() { return mSerializedForSinglePartition; }
  
  /**
   * Method setSerializedForSinglePartition 
   * @param pSerializedForSinglePartition boolean
   * @beaninfo description: Whether the request will be serialized in the case
   *                       where there is only one partition required.
   *                       
   *                       If this is true, a serialized strategy will
   *                       be used rather than the configured strategy
   *                       whenever the request requires only a single
   *                       partition.
   */
  public void setSerializedForSinglePartition(boolean pSerializedForSinglePartition) { mSerializedForSinglePartition = pSerializedForSinglePartition; }
  
  /**
   * Constructor for SearchStrategy.
   */
  public SearchStrategy() { }
  
  /**
   * Field requestDispatcher
   */
  private RequestDispatcher requestDispatcher;
  
  /**
   * Method getRequestDispatcher 
   * @return RequestDispatcher
   */
  public RequestDispatcher getRequestDispatcher() { return requestDispatcher; }
  
  /**
   * Method setRequestDispatcher 
   * @param pRequestDispatcher RequestDispatcher
   */
  public void setRequestDispatcher(RequestDispatcher pRequestDispatcher) { requestDispatcher = pRequestDispatcher; }
  
  /**
   * Field routingSystemService
   */
  private RoutingSystemService routingSystemService;
  
  /**
   * Method getRoutingSystemService 
   * @return RoutingSystemService
   */
  public RoutingSystemService getRoutingSystemService() { return routingSystemService; }
  
  /**
   * Method setRoutingSystemService 
   * @param pRoutingSystemService RoutingSystemService
   */
  public void setRoutingSystemService(RoutingSystemService pRoutingSystemService) { routingSystemService = pRoutingSystemService; }
  
  /**
   * Class StrategyType.
   */
  public static class StrategyType
    extends atg.core.util.Enum
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchStrategy.java#2 $$Change: 768669 $";
    
    /**
     * Constructor for StrategyType.
     * @param enumName java.lang.String
     * @param ordinalVal int
     */
    private StrategyType(String enumName,
                         int ordinalVal)
    {
      // The names and ordinals go to the base enum. getOrdinalVal returns 0 for SERIALIZED and 1
      // for MULTIPLEXED.
      super(enumName, ordinalVal);
    }
    
    /**
     * Field SERIALIZED
     */
    public static final StrategyType SERIALIZED = new StrategyType("serialized", 0);
    
    /**
     * Field MULTIPLEXED
     */
    public static final StrategyType MULTIPLEXED = new StrategyType("multiplexed", 1);
    
    static {
      // The editor is registered when this class is loaded, so JavaBeans conversion of properties
      // of this type uses StrategyEditor.
      PropertyEditorManager.registerEditor(StrategyType.class,                                           StrategyEditor.class);
    }

    /**
     * Class StrategyEditor.
     */
    public static class StrategyEditor 
      extends atg.core.util.Enum.EnumEditor
    {
      public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchStrategy.java#2 $$Change: 768669 $";
      
      /**
       * Method getEnumClass 
       * @return Class
       */
      public Class getEnumClass() { return StrategyType.class; }
      
    } //-- END class StrategyType.StrategyEditor
    
    /**
     * Method getOrdinalVal 
     * @return int
     */
    public int getOrdinalVal() { return getOrdinal(); }
    
  } //-- END class StrategyType
  

  /**
   * The implementation for making a search.
   * @param pRequest PreparedRequest
   * @param pEnvName the search environment to execute the search in
   * @param pPartitions the set of physical partitions to execute the search on
   * @param pStrategyType StrategyType
   * @param pArbiterType ArbiterType
   * @return List
   * @throws RoutingSearchException
   * @throws SearchOverloadException
   */
  public List search(PreparedRequest pRequest, 
                     String pEnvName, 
                     List<PhysicalPartition> pPartitions, 
                     StrategyType pStrategyType, 
                     SearchEngineArbiterService.ArbiterType pArbiterType) 
    throws RoutingSearchException, SearchOverloadException
  {
    // --- Make a new MutiplexedSearch (which is a SearchStrategyAlgorithm) or if serialized is used for single partition, a SerializedSearch
    SearchStrategyAlgorithm stgy = null; // The algorithm for this strategy
    // Serialized is used whenever it is requested, and also overrides MULTIPLEXED when the flag is
    // set and exactly one partition is targeted. Unless the type is SERIALIZED, pPartitions must
    // be non-null when the flag is set, because its size is read here.
    if (pStrategyType == StrategyType.SERIALIZED ||
      (isSerializedForSinglePartition() && pPartitions.size() == 1))
    {
      // The serialized algorithm only needs the routing service. Engines are called one after
      // another, so no dispatcher is passed.
      stgy = new SerializedSearch(getRoutingSystemService());
    }
    else if (pStrategyType == StrategyType.MULTIPLEXED) {
      // Only the multiplexed algorithm is given the request dispatcher.
      stgy = new MultiplexedSearch(getRoutingSystemService(),getRequestDispatcher());
    }
    // The constructor is private, so only the two constants exist and the checks above are plain
    // reference comparisons. This is reached when the type is null and single-partition
    // serialization did not apply.
    if (stgy == null) throw new RoutingSearchException("Unknown strategy type " + pStrategyType);
    
    // --- Set request timeout, single or multiplexed
    stgy.setLogging(this);
    // A fresh algorithm is built for every call, so the timeout is read from the configuration
    // each time and a change takes effect on the next search. The configuration must be set before
    // the first search.
    stgy.setRequestTimeoutMs(this.getConfiguration().getReadTimeoutMs());
    
    // --- Execute search
    return stgy.search(pEnvName, pPartitions, pRequest, pArbiterType);
  }
  
} //-- END class SearchStrategy
