/*
 * Routes search requests from clients to partitioned search engines and returns a single response.
 * Each public search overload may first fill in dynamic targets, then calls doSearch. doSearch
 * resolves the environment, its current index and the target physical partitions, checks a
 * per-environment cache, and on a miss sends the prepared XML out through the search strategy.
 * Engine responses are then used as they are, merged in this process, or wrapped in a merge
 * request sent to one running engine, with other partitions' engines tried if that fails. The
 * recentlyInvalidatedCache flag allows one repository-cache invalidation and retry when no engine
 * answers, and performScheduledTask may clear it.
 */
package atg.search.routing;

import atg.adapter.gsa.GSARepository;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Service;
import atg.repository.RepositoryException;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironment;
import atg.repository.search.routing.beans.SearchEnvironmentEnvType;
import atg.repository.search.routing.beans.SearchIndex;
import atg.search.client.SearchClientException;
import atg.search.client.ServerConnection;
import atg.search.routing.command.ErrorCategory;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineError;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.inspect.InspectRequest;
import atg.search.routing.command.search.BrowseRequest;
import atg.search.routing.command.search.CategorizeRequest;
import atg.search.routing.command.search.DynamicTarget;
import atg.search.routing.command.search.PagedRequest;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.command.search.SimilarDocsRequest;
import atg.search.routing.command.search.StructuredQueryRequest;
import atg.search.routing.command.search.TreeQueryRequest;
import atg.search.routing.command.search.TypeAheadRequest;
import atg.search.routing.command.search.ViewDocumentRequest;
import atg.search.routing.dispatch.SearchOverloadException;
import atg.search.routing.utils.FileUtils;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.NanoTimer;
import atg.search.routing.utils.SOAPBodyMarker;
import atg.search.routing.utils.XMLUtils;
import atg.service.cache.persistent.Cache;
import atg.service.cache.persistent.CacheService;
import atg.service.dynamo.LangLicense;
import atg.service.idgen.IdGeneratorException;
import atg.service.scheduler.SchedulableService;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.ResourceBundle;

/**
 * As a ServerConnection it answers client search calls, and as a SchedulableService its scheduled
 * job resets the zero-response retry flag.
 */
@Service(requiredProperties = {"configuration","dynamicTargetGenerator","repository", "routingSystemService","searchEngineService",
		"searchStrategyService" })
public class RoutingSearchService
  extends SchedulableService
  implements ServerConnection
{
  // Same value that getAppServerType returns.
  public static final String APP_SERVER_TYPE = "local";
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/RoutingSearchService.java#2 $$Change: 768669 $";
  static final String MY_RESOURCE_NAME = "atg.search.Resources";
  // Shared bundle for every localized error message built below with ResourceUtils; its literal
  // name matches MY_RESOURCE_NAME.
  static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle("atg.search.Resources", LangLicense.getLicensedDefault());
  
  private Configuration mConfiguration;
  private RoutingSystemService mRoutingSystemService;
  private SearchStrategy mSearchStrategyService;
  private DynamicTargetGenerator mDynamicTargetGenerator;
  // Initial capacity of the StringBuilder in generateMergeRequest; the builder still grows past
  // it, so this only sizes the first allocation.
  private int mDefaultMergeBufferSize;
  // Id space name; generateRequestIdentifier passes the same literal to RequestIdGenerator.
  public static final String ID_SPACE = "rout_request";
  private static final String LT_MERGE = "&lt;merge";
  private static final String MERGE_SETINGS_Q = " mergeSettings=&quot;";
  private static final String Q = "&quot;";
  private static final String GT = "&gt;";
  private static final String LT_ENDMERGE_GT = "&lt;/merge&gt;";
  private CacheKeyCreator mCacheKeyCreator;
  private CacheValueCodec mCacheValueCodec;
  private GSARepository mRepository;
  private boolean mInvalidateCacheOnZeroResponses;
  // Set by doUncachedSearch when a search gets no engine responses, and blocks a second
  // invalidate-and-retry until performScheduledTask clears it.
  private boolean mRecentlyInvalidatedCache;
  // Responses are cached only when the search took longer than this many milliseconds, and 0
  // caches every eligible response; with 200, a 150 ms search is not cached and a 250 ms one is.
  private long mMaxUncachedRequestDurationMs = 0L;
  
  public RoutingSearchService()
  {
    setJobName("RoutingSearchService");
    setThreadMethod(3);
  }
  
  public Configuration getConfiguration()
  {
    return mConfiguration;
  }
  
  public void setConfiguration(Configuration pConfiguration)
  {
    mConfiguration = pConfiguration;
  }
  
  public void setCacheKeyCreator(CacheKeyCreator pCacheKeyCreator)
  {
    mCacheKeyCreator = pCacheKeyCreator;
  }
  
  public CacheKeyCreator getCacheKeyCreator()
  {
    return mCacheKeyCreator;
  }
  
  public void setCacheValueCodec(CacheValueCodec pCodec)
  {
    mCacheValueCodec = pCodec;
  }
  
  public CacheValueCodec getCacheValueCodec()
  {
    return mCacheValueCodec;
  }
  
  // Clears recentlyInvalidatedCache only when invalidateCacheOnZeroResponses is true, so with that
  // property false the flag stays set once doUncachedSearch has set it, and no further
  // invalidate-and-retry happens.
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob)
  {
    if ((mInvalidateCacheOnZeroResponses) &&
      (mRecentlyInvalidatedCache)) {
      mRecentlyInvalidatedCache = false;
    }
  }
  
  public boolean isInvalidateCacheOnZeroResponses()
  {
    return mInvalidateCacheOnZeroResponses;
  }
  
  public void setInvalidateCacheOnZeroResponses(boolean pInvalidateCacheOnZeroResponses)
  {
    mInvalidateCacheOnZeroResponses = pInvalidateCacheOnZeroResponses;
  }
  
  protected boolean isRecentlyInvalidatedCache()
  {
    return mRecentlyInvalidatedCache;
  }
  
  protected void setRecentlyInvalidatedCache(boolean pRecentlyInvalidatedCache)
  {
    mRecentlyInvalidatedCache = pRecentlyInvalidatedCache;
  }
  
  public GSARepository getRepository()
  {
    return mRepository;
  }
  
  public void setRepository(GSARepository repository)
  {
    mRepository = repository;
  }
  
  public int getDefaultMergeBufferSize()
  {
    return mDefaultMergeBufferSize;
  }
  
  public void setDefaultMergeBufferSize(int defaultMergeBufferSize)
  {
    mDefaultMergeBufferSize = defaultMergeBufferSize;
  }
  
  public SearchStrategy getSearchStrategyService()
  {
    return mSearchStrategyService;
  }
  
  public void setSearchStrategyService(SearchStrategy pSearchStrategy)
  {
    mSearchStrategyService = pSearchStrategy;
  }
  
  public RoutingSystemService getRoutingSystemService()
  {
    return mRoutingSystemService;
  }
  
  public void setRoutingSystemService(RoutingSystemService routingSystemService)
  {
    mRoutingSystemService = routingSystemService;
  }
  
  public DynamicTargetGenerator getDynamicTargetGenerator()
  {
    return mDynamicTargetGenerator;
  }
  
  public void setDynamicTargetGenerator(DynamicTargetGenerator pDynamicTargetGenerator)
  {
    mDynamicTargetGenerator = pDynamicTargetGenerator;
  }
  
  public void setCacheService(CacheService pCacheService)
  {
    mCacheService = pCacheService;
  }
  
  public CacheService getCacheService()
  {
    return mCacheService;
  }
  
  private CacheService mCacheService;
  
  public void setMaxUncachedRequestDurationMs(long pDuration) { mMaxUncachedRequestDurationMs = pDuration; }
  
  public long getMaxUncachedRequestDurationMs() {
    return mMaxUncachedRequestDurationMs;
  }
  
  // Installs a default key creator and value codec when none are configured, then creates the
  // cache of each searchable environment up front.
  public void doStartService()
    throws ServiceException
  {
    super.doStartService();
   
    if (getCacheKeyCreator() == null) {
      setCacheKeyCreator(new DefaultCacheKeyCreator());
    }
    if (getCacheValueCodec() == null) {
      // The default codec stores the response's XML string as the cache value and casts it back to
      // String on read.
      setCacheValueCodec(new CacheValueCodec()
      {
   
        public Object encode(SearchResponse pResp)
          throws IncompleteCommandException
        {
          return pResp.getXmlString();
        }

        
        public String decode(Object pCacheValue)
        {
          return (String)pCacheValue;
        }
      });
    }
    
    RoutingSystemService rss = getRoutingSystemService();
    if (rss != null) {
      try {
        Iterator environmentIterator = rss.getSearchEnvironments().iterator();
        while (environmentIterator.hasNext()) {
          Object envObject = environmentIterator.next();
          SearchEnvironment se = (SearchEnvironment)envObject;
          // Indexing environments and environments without a current index get no cache here;
          // getCacheForEnvironment also records the index id, so a later index change invalidates
          // the cache.
          if ((se.getCurrentIndex() != null) && (!se.getEnvType().equals(SearchEnvironmentEnvType.getIndexing())))
          {
            vlogInfo("Initializing cache for environment \"{0}\"", new Object[] { se.getEnvName() });
            getCacheForEnvironment(se);
          }
        }
      }
      catch (RoutingRepositoryException rre) {
        // A failure to list environments is only logged, so the service still starts, and caches
        // are then created lazily on first search.
        vlogError(rre, "Unable to getSearchEnvironments() in doStartService()", new Object[0]);
      }
    }
  }
  
  public String getAppServerType()
  {
    return "local";
  }
  
  // Returns the first engine for the partition in this environment whose state is the initialized
  // state instance, compared by identity, or null when no engine qualifies.
  public SearchEngine getRunningSearchEngineForPartition(SearchEnvironment env, PhysicalPartition part)
  {
    Collection partEngines = mRoutingSystemService.getSearchEnginesForPhysicalPartitionInEnv(part, env);
    if (!partEngines.isEmpty()) {
      Iterator engineIterator = partEngines.iterator();
      while (engineIterator.hasNext()) {
        SearchEngine engine = (SearchEngine)engineIterator.next();
        
        if (engine.getServerState() == SearchEngineServerState.getInitialized()) {
          return engine;
        }
      }
    }
    return null;
  }
  
  // Builds one merge request XML from the partition responses, counting how many bodies were
  // appended and collecting error responses separately.
  protected MergeRequest generateMergeRequest(SearchRequest request, List engineResponses)
  {
    MergeRequest mergeRequest = new MergeRequest();
    StringBuilder mergeRequestBuf = new StringBuilder(getDefaultMergeBufferSize());
    // The merge wrapper is written entity-escaped (&lt;, &gt;, &quot;); the partition bodies are
    // appended as extracted.
    mergeRequestBuf.append("&lt;merge");
    String mergeSettings = request.getMergeSettings();
    if ((mergeSettings != null) && (mergeSettings.length() > 0)) {
      mergeRequestBuf.append(" mergeSettings=&quot;").append(mergeSettings).append("&quot;");
    }
    else if ((request.getRequestId() == 0) && (((QueryRequest)request).getResponseNumberSettingsString() != null)) {
      mergeRequestBuf.append(" mergeSettings=&quot;").append(((QueryRequest)request).getResponseNumberSettingsString()).append("&quot;");
    }
    else if ((request.getRequestId() == 1) && (((BrowseRequest)request).getResponseNumberSettingsString() != null)) {
      mergeRequestBuf.append(" mergeSettings=&quot;").append(((BrowseRequest)request).getResponseNumberSettingsString()).append("&quot;");
    }
    mergeRequestBuf.append("&gt;");
    
    Iterator responseIterator = engineResponses.iterator();
    int addedRequests = 0;
    while (responseIterator.hasNext()) {
      SearchEngineResponse resp = (SearchEngineResponse)responseIterator.next();
      String resultXml = resp.getXmlResponse();
      // Responses with null or empty XML are skipped entirely, including any error they carry.
      if ((resultXml != null) && (resultXml.length() > 0)) {
        String subResult = resultXml;
        // When a SOAP body is located, only its contents are merged; otherwise the whole response
        // XML is appended.
        SOAPBodyMarker sbm = XMLUtils.getSOAPMsgBodyStartEndPos(resultXml);
        if (sbm != null) {
          subResult = resultXml.substring(sbm.startPos, sbm.endPos);
        }
        // Error responses are not appended. They are kept as unmerged errors, which doMerge later
        // sets on the merged result.
        if (resp.getError() == null) {
          if ((subResult != null) && (subResult.length() > 0)) {
            addedRequests++;
            mergeRequestBuf.append(subResult);
          }
        } else {
          mergeRequest.addUnmergedError(resp.getError());
        }
      }
    }
    // Count and XML are set only if at least one body was appended; one good response with body
    // <r/> plus one error response gives count 1, XML &lt;merge&gt;<r/>&lt;/merge&gt; and one
    // unmerged error.
    if (addedRequests > 0) {
      mergeRequest.setRequestCount(addedRequests);
      mergeRequest.setRequestXml(mergeRequestBuf.append("&lt;/merge&gt;").toString());
    }
    return mergeRequest;
  }
  
 

  // Returns null when the generator fails; the failure is logged as a warning and the search goes
  // on without an identifier.
  private String generateRequestIdentifier()
  {
    String id = null;
    try {
      id = RequestIdGenerator.generateRequestIdentifier(getRepository(), "rout_request");
      if (isLoggingDebug()) {
        logDebug("New search request ID: " + id);
      }
    }
    catch (IdGeneratorException e) {
      logWarning("Unable to generate request id: " + e.getMessage());
    }
    return id;
  }
  
  // Copies the request's identifier, time and local-merge flag onto the response and the
  // environment id onto the targets, then attaches the targets to the response. A null response
  // only updates the targets.
  private void saveRequestInformationInResponse(SearchTargetNames pTargets, SearchEnvironment pEnv, SearchRequest pRequest, SearchResponse pResponse)
  {
    String id = pRequest.getRequestIdentifier();
    
    pTargets.setRequestIdentifier(id);
    pTargets.setSearchEnvironmentId(pEnv.getId());
    
    if (pResponse != null)
    {
      pResponse.setRequestIdentifier(id);
      pResponse.setRequestTime(pRequest.getRequestTime());
      pResponse.setLocalMergeEnabled(pRequest.isLocalMergeEnabled());
      // Multi-search sessions and saved paging requests keep an incoming non-empty chain token so
      // follow-up pages stay chained; everything else uses the request id. For example, a paging
      // request with token abc and id 42 keeps abc, while a plain request gets 42.
      if ((pRequest.isMultiSearchSession()) || ((pRequest.isSaveRequest()) && (pRequest.isPagingRequest())))
      {
        if ((pRequest.getRequestChainToken() != null) && (pRequest.getRequestChainToken().length() != 0)) {
          pResponse.setRequestChainToken(pRequest.getRequestChainToken());
        }
        else
        {
          pResponse.setRequestChainToken(id);
        }
      }
      else
      {
        pResponse.setRequestChainToken(id);
      }
      
      pResponse.setSearchTargetNames(pTargets);
      
      // Raw and decoded XML are dropped unless the request keeps XML. This runs after
      // doCachedSearch has already offered the response to the cache.
      if ((!pRequest.isKeepingXml()) && (pResponse.getSearchEngineResponse() != null)) {
        pResponse.getSearchEngineResponse().setXmlResponse(null);
        pResponse.getSearchEngineResponse().setXmlResponseDecoded(null);
      }
    }
  }
  
  // When a dynamic target generator is enabled, it turns the request's specifier into targets
  // before routing. Routing and repository exceptions are wrapped in SearchClientException, and
  // the overloads below for other request types follow the same steps.
  public QueryRequest.Response search(QueryRequest request)
    throws SearchClientException
  {
    try
    {
      if ((getDynamicTargetGenerator() != null) && (getDynamicTargetGenerator().isEnabled())) {
        DynamicTarget msTarget = getDynamicTargetGenerator().generate(request.getDynamicTargetSpecifier());
      
        request.fillDynamicTargets(msTarget);
      }
      return (QueryRequest.Response)doSearch(request);
    }
    catch (RoutingException e) {
      throw new SearchClientException(e);
    }
    catch (RepositoryException e) {
      throw new SearchClientException(e);
    }
  }
  

  public TreeQueryRequest.Response search(TreeQueryRequest request)
    throws SearchClientException
  {
    try
    {
      if ((getDynamicTargetGenerator() != null) && (getDynamicTargetGenerator().isEnabled())) {
        DynamicTarget msTarget = getDynamicTargetGenerator().generate(request.getDynamicTargetSpecifier());
        
        request.fillDynamicTargets(msTarget);
      }
      return (TreeQueryRequest.Response)doSearch(request);
    }
    catch (RoutingException e) {
      throw new SearchClientException(e);
    }
    catch (RepositoryException e) {
      throw new SearchClientException(e);
    }
  }
  
  public TypeAheadRequest.Response search(TypeAheadRequest request)
    throws SearchClientException
  {
    try
    {
      if ((getDynamicTargetGenerator() != null) && (getDynamicTargetGenerator().isEnabled())) {
        DynamicTarget msTarget = getDynamicTargetGenerator().generate(request.getDynamicTargetSpecifier());
        
        request.fillDynamicTargets(msTarget);
      }
      
      // Type-ahead goes to one randomly chosen physical partition, so prepareRequest marks it
      // single-partition and getResults uses the one response without merging.
      request.getSearchTargetNames().setUseOneRandomPhysicalPartition(true);
      return (TypeAheadRequest.Response)doSearch(request);
    }
    catch (RoutingException e) {
      throw new SearchClientException(e);
    }
    catch (RepositoryException e) {
      throw new SearchClientException(e);
    }
  }
  
  public BrowseRequest.Response search(BrowseRequest request)
    throws SearchClientException
  {
    try
    {
      if ((getDynamicTargetGenerator() != null) && (getDynamicTargetGenerator().isEnabled())) {
        DynamicTarget msTarget = getDynamicTargetGenerator().generate(request.getDynamicTargetSpecifier());
        
        request.fillDynamicTargets(msTarget);
      }
      
      return (BrowseRequest.Response)doSearch(request);
    }
    catch (RoutingException e) {
      throw new SearchClientException(e);
    }
    catch (RepositoryException e) {
      throw new SearchClientException(e);
    }
  }
  
  public CategorizeRequest.Response search(CategorizeRequest request)
    throws SearchClientException
  {
    try
    {
      if ((getDynamicTargetGenerator() != null) && (getDynamicTargetGenerator().isEnabled())) {
        DynamicTarget msTarget = getDynamicTargetGenerator().generate(request.getDynamicTargetSpecifier());
        
        request.fillDynamicTargets(msTarget);
      }
      
      return (CategorizeRequest.Response)doSearch(request);
    }
    catch (RoutingException e) {
      throw new SearchClientException(e);
    }
    catch (RepositoryException e) {
      throw new SearchClientException(e);
    }
  }
  
  public SimilarDocsRequest.Response search(SimilarDocsRequest request)
    throws SearchClientException
  {
    try
    {
      if ((getDynamicTargetGenerator() != null) && (getDynamicTargetGenerator().isEnabled())) {
        DynamicTarget msTarget = getDynamicTargetGenerator().generate(request.getDynamicTargetSpecifier());
        
        request.fillDynamicTargets(msTarget);
      }
      
      return (SimilarDocsRequest.Response)doSearch(request);
    }
    catch (RoutingException e) {
      throw new SearchClientException(e);
    }
    catch (RepositoryException e) {
      throw new SearchClientException(e);
    }
  }
  

  public StructuredQueryRequest.Response search(StructuredQueryRequest request)
    throws SearchClientException
  {
    try
    {
      if ((getDynamicTargetGenerator() != null) && (getDynamicTargetGenerator().isEnabled())) {
        DynamicTarget msTarget = getDynamicTargetGenerator().generate(request.getDynamicTargetSpecifier());
        
        request.fillDynamicTargets(msTarget);
      }
      
      return (StructuredQueryRequest.Response)doSearch(request);
    }
    catch (RoutingException e) {
      throw new SearchClientException(e);
    }
    catch (RepositoryException e) {
      throw new SearchClientException(e);
    }
  }
  
  // Inspect requests skip dynamic targets. They are either pinned to the partition holding a
  // content id or sent to the normal targets.
  public SearchResponse search(InspectRequest request)
    throws SearchClientException
  {
    SearchResponse response = null;
    try {
      // Partition-specific inspection routes by content id: the current index maps the id to one
      // physical partition, which replaces the targets' partition id.
      if (request.isPartitionSpecific())
      {

        SearchTargetNames targets = request.getSearchTargetNames();
        
        SearchEnvironment env = getSearchEnvironment(targets);
        SearchIndex idx = getSearchIndex(env);
        
        String contentId = request.getContentId();
        // A partition-specific request without a content id is rejected as incomplete before any
        // lookup.
        if (contentId == null) {
          throw new IncompleteCommandException(request.getRequestTag(), "contentID");
        }
        
        PhysicalPartition partition = getRoutingSystemService().getPhysicalPartitionByContentId(contentId, idx);
        targets.setPhysicalPartitionId(partition.getId());
        
        response = doSearch(request);

      }
      else
      {
        // When any partition will do, only one randomly chosen partition is searched instead of
        // all targets.
        if (request.isRandomPartitionOkay()) {
          request.getSearchTargetNames().setUseOneRandomPhysicalPartition(true);
        }
        response = doSearch(request);
      }
    }
    catch (RoutingException e)
    {
      throw new SearchClientException(e);
    }
    return response;
  }
  
  // Finds the partition holding a document, either from the document object or by hashing its URL,
  // and asks that partition's engine for it.
  public ViewDocumentRequest.Response search(ViewDocumentRequest request) throws SearchClientException
  {
    ViewDocumentRequest.Response response = null;
    try {
      // Log-only requests return null without contacting any engine.
      if (request.getReturn() == ViewDocumentRequest.Return.LOGONLY)
      {
        return response;
      }
      
      if ((getDynamicTargetGenerator() != null) && (getDynamicTargetGenerator().isEnabled())) {
        DynamicTarget msTarget = getDynamicTargetGenerator().generate(request.getDynamicTargetSpecifier());
        
        request.fillDynamicTargets(msTarget);
      }
      
      SearchTargetNames targets = request.getSearchTargetNames();
      
      SearchEnvironment env = getSearchEnvironment(targets);
      SearchIndex index = getSearchIndex(env);
      
      // A document object is routed to the partition that owns it. Otherwise the URL is used, and
      // with neither the method returns null.
      if (request.getDocument() != null)
      {
        PhysicalPartition partition = getRoutingSystemService().getPhysicalPartitionByDocument(request.getDocument(), index);
        
        targets.setPhysicalPartitionId(partition.getId());
        response = (ViewDocumentRequest.Response)doSearch(request);
      } else {
        if (request.getURL() != null)
        {

          // Tries each logical partition in turn, asking one physical partition in each, until a
          // response has non-empty decoded XML and no error. If none does, the last response is
          // returned; an index with no logical partitions yields null.
          List lps = index.getLogicalPartitions();
          Iterator iterator = lps.iterator();
          
          do
          {
            if (!iterator.hasNext()) {
              break;
            }
            
            LogicalPartition logicalPartition = (LogicalPartition)iterator.next();
            
            String hashString = request.getURL();
            
            int len = hashString.length();
            
            // Hashes at most the last 64 characters of the URL: a 100-character URL hashes
            // characters 36 to 99, and a 20-character URL hashes all of it.
            long requestHash = HashUtil.hash(hashString.substring(len - Math.min(64, len)));
            
            // The bucket count is the smaller of the current and original partition counts. With
            // hash 17, four partitions and an original count of three, 17 % 3 = 2 picks the third
            // partition. The remainder is smaller than the divisor, so the int cast keeps it, and
            // abs turns a negative remainder positive.
            PhysicalPartition partition = logicalPartition.getPhysicalPartitions().get(Math.abs((int)(requestHash % Math.min(logicalPartition.getPhysicalPartitions().size(), logicalPartition.getOriginalPhysicalPartitionCount()))));
            
            targets.setPhysicalPartitionId(partition.getId());
            response = (ViewDocumentRequest.Response)doSearch(request);
          } while ((
            (response == null) || 
            (response.getSearchEngineResponse() == null) || 
            (response.getSearchEngineResponse().getXmlResponseDecoded() == null) || 
            (response.getSearchEngineResponse().getXmlResponseDecoded().length() <= 0) || 
            
            (response.getSearchEngineResponse().getError() != null)));
        }
      }
    }
    catch (RoutingException e)
    {
      throw new SearchClientException(e);
    }
    catch (RepositoryException e) {
      throw new SearchClientException(e);
    }
    
    return response;
  }
  
  // Delegates to the routing system service without any checks.
  public Collection getSearchEnvironmentTargets() throws SearchClientException
  {
    return mRoutingSystemService.getSearchEnvironmentTargets();
  }
  
  // Always false for every environment, and the matching setter below ignores its arguments.
  public boolean isLiveIndexingSupported(String pEnvironmentName) throws SearchClientException
  {
    return false;
  }
  
  public void setLiveIndexingSupported(String pEnvironmentName, boolean pIsLiveIndexingSupported) throws SearchClientException
  {
  }
  
  // True only for a live environment marked searchable whose status is not STOPPED; an unknown
  // name throws instead of returning false.
  public boolean isLiveSearchingSupported(String pEnvironmentName) throws SearchClientException
  {
    boolean supported = false;
    SearchEnvironment env = getRoutingSystemService().getSearchEnvironmentByName(pEnvironmentName);
    if (env != null) {
      supported = (env.getEnvType() == SearchEnvironmentEnvType.getLive()) && (env.isSearchable()) && (getRoutingSystemService().getSearchEnvironmentStatus(env) != SearchEnvironmentStatus.STOPPED);
    }
    else
    {
      String msg = ResourceUtils.getMsgResource("errorNoEnvironment", "atg.search.Resources", sResourceBundle, new Object[] { pEnvironmentName });
      
      throw new SearchClientException(msg);
    }
    return supported;
  }
  
  // Saves the searchable flag through updateSearchEnvironment. checkLiveSearchingSupported reads
  // the flag on every search, so turning it off makes later searches on a live environment throw.
  public void setLiveSearchingSupported(String pEnvironmentName, boolean pIsLiveSearchingSupported) throws SearchClientException
  {
    SearchEnvironment env = getRoutingSystemService().getSearchEnvironmentByName(pEnvironmentName);
    if (env != null) {
      env.setSearchable(pIsLiveSearchingSupported);
      getRoutingSystemService().updateSearchEnvironment(env);
    } else {
      String msg = ResourceUtils.getMsgResource("errorNoEnvironment", "atg.search.Resources", sResourceBundle, new Object[] { pEnvironmentName });
      
      throw new SearchClientException(msg);
    }
  }
  

  // Returns null when no cache service is set, which turns caching off. Otherwise it gets or
  // creates the cache for the environment id and stores the current index id in the cache's user
  // data. If a different id was stored before, the whole cache is invalidated so answers from an
  // old index are not served. For example, stored idx1 and current idx2 invalidates; no stored id
  // on first use does not.
  Cache getCacheForEnvironment(SearchEnvironment pEnvironment)
  {
    CacheService cs = getCacheService();
    if (cs == null) {
      return null;
    }
    Cache cache = cs.getOrCreateCache(pEnvironment.getId(), null, pEnvironment.getEnvName());
    SearchIndex index = pEnvironment.getCurrentIndex();
    if (index != null)
    {
      String currentIndexId = pEnvironment.getCurrentIndex().getId();
      String previousIndexId = (String)cache.getUserData().put("currentIndexId", currentIndexId);
      if ((previousIndexId != null) && (!previousIndexId.equals(currentIndexId)))
      {
        cache.invalidate(true);
      }
    }
    return cache;
  }
  
  // Common path for every search: environment lookup, live-search check, current index, partition
  // selection, then a cached or uncached search and response bookkeeping. A retry from
  // doUncachedSearch re-enters this method, and the outer call's total time then covers both
  // passes.
  private SearchResponse doSearch(SearchRequest request)
    throws RoutingSearchException, SearchClientException, atg.search.routing.dispatch.SearchOverloadException, RoutingCommandException, IncompleteCommandException, RoutingConfigException
  {
    long timer = NanoTimer.start();
    
    SearchTargetNames targets = request.getSearchTargetNames();
    
    SearchEnvironment env = getSearchEnvironment(targets);
    
    checkLiveSearchingSupported(env);
    
    SearchIndex index = getSearchIndex(env);
    
    List<PhysicalPartition> parts = getPhysicalPartitionsForSearch(index, targets);
    

    SearchResponse response = doCachedSearch(request, targets, env, parts, timer);
    


    saveRequestInformationInResponse(targets, env, request, response);
    
    response.setTotalResponseTimeMs(NanoTimer.elapsed(timer));
    
    return response;
  }
  
  // Only live environments are checked: a live one with searchable off throws, while other
  // environment types pass whatever their flag says.
  private void checkLiveSearchingSupported(SearchEnvironment pEnv) throws SearchClientException
  {
    if ((pEnv.getEnvType() == SearchEnvironmentEnvType.getLive()) && 
      (!pEnv.isSearchable())) {
      String msg = ResourceUtils.getMsgResource("errorSearchNotAvailable", "atg.search.Resources", sResourceBundle, new Object[] { pEnv.getEnvName() });
      
      throw new SearchClientException(msg);
    }
  }
  

  // A null cache or a blank decoded value counts as a miss and returns null. On a hit, the request
  // gets an identifier (a new one when prepareRequest with clean XML left it empty) and the
  // current time. The cached XML is then parsed by the request as if an engine had just returned
  // it.
  private SearchResponse getResponseFromCache(SearchRequest pRequest, Cache pCache, Object pKey)
    throws RoutingCommandException
  {
    if (pCache != null) {
      String originalRequestIdentifier = pRequest.getRequestIdentifier();
      long originalRequestTime = System.currentTimeMillis();
      Object cachedResponse = pCache.get(pKey);
      String cachedResponseXML = getCacheValueCodec().decode(cachedResponse);
      if (!StringUtils.isBlank(cachedResponseXML))
      {
        pRequest.setRequestIdentifier((originalRequestIdentifier != null) && (originalRequestIdentifier.length() > 0) ? originalRequestIdentifier : generateRequestIdentifier());
        
        pRequest.setRequestTime(originalRequestTime);
        
        SearchEngineResponse ser = new SearchEngineResponse();
        ser.setXmlResponseDecoded(cachedResponseXML);
        return (SearchResponse)pRequest.processResponse(ser);
      }
    }
    return null;
  }
  


  // Timed-out, overloaded and error-bearing responses are never cached, so a transient failure is
  // not replayed. A null cache or key, as for uncacheable requests, skips storing, and an encoding
  // failure only logs.
  private void putResponseToCache(SearchResponse pResponse, Cache pCache, Object pKey, double pElapsedTime)
  {
    if ((pResponse.isTimedOut()) || (pResponse.isOverloaded()) || (pResponse.getErrors() != null)) {
      return;
    }
    
    long murd = getMaxUncachedRequestDurationMs();
    // pElapsedTime runs from the start of doSearch, so the cache lookup and the engine round trip
    // both count toward the threshold.
    if ((pCache != null) && (pKey != null) && ((murd == 0L) || (pElapsedTime > murd))) {
      try {
        pCache.put(pKey, getCacheValueCodec().encode(pResponse));
      }
      catch (IncompleteCommandException e) {
        if (isLoggingError()) {
          logError("Search Response not cached: " + e.getLocalizedMessage());
        }
      }
    }
  }
  




  // The cache key is built from prepared XML with a null identifier and zero time, so identical
  // requests map to one key. A hit is given the request's multi-partition flag. On a miss, or for
  // an uncacheable request, the uncached search runs and its result is offered to the cache.
  private SearchResponse doCachedSearch(SearchRequest pRequest, SearchTargetNames pTargets, SearchEnvironment pEnv, List<PhysicalPartition> pParts, long pRequestStartTime)
    throws RoutingSearchException, IncompleteCommandException, RoutingCommandException, atg.search.routing.dispatch.SearchOverloadException, SearchClientException, RoutingConfigException
  {
    SearchResponse response = null;
    Object key = null;
    Cache cache = null;
    if (pRequest.isCacheable()) {
      cache = getCacheForEnvironment(pEnv);
      if (cache != null) {
        PreparedRequest preparedRequest = prepareRequest(pEnv, pRequest, pParts, true);
        key = getCacheKeyCreator().makeKey(pTargets, preparedRequest);
        response = getResponseFromCache(pRequest, cache, key);
        if (response != null) {
          response.setMultiPartitionSearch(pRequest.isMultiPartitionSearch());
        }
      }
    }
    if (response == null) {
      // doUncachedSearch prepares the request again with a fresh identifier and time, overwriting
      // the clean values set for the key.
      response = doUncachedSearch(pRequest, pTargets, pEnv, pParts);
      putResponseToCache(response, cache, key, NanoTimer.elapsed(pRequestStartTime));
    }
    return response;
  }
  
  private SearchResponse doUncachedSearch(SearchRequest pRequest, SearchTargetNames pTargets, SearchEnvironment pEnv, List<PhysicalPartition> pParts)
    throws RoutingSearchException, IncompleteCommandException, atg.search.routing.dispatch.SearchOverloadException, SearchClientException, RoutingCommandException, RoutingConfigException
  {
    PreparedRequest preparedRequest = prepareRequest(pEnv, pRequest, pParts, false);
    List<SearchEngineResponse> engineResponses = search(preparedRequest, pTargets, pParts);
    // No engine responses trigger one repository-cache invalidation and a full retry through
    // doSearch. The flag stops any further retry, so a second empty result reaches getResults,
    // which throws.
    if ((engineResponses.size() == 0) && (!mRecentlyInvalidatedCache)) {
      mRecentlyInvalidatedCache = true;
      mRepository.invalidateCaches();
      return doSearch(pRequest);
    }
    SearchResponse response = getResults(getSearchEngineService(), pEnv, pParts, pRequest, preparedRequest, engineResponses);
    
    return response;
  }
  



  // With pGenerateCleanXml true the identifier is nulled and the time zeroed, so the XML can serve
  // as a stable cache key. With false, a new identifier and the current time are assigned for a
  // real dispatch. The multi-partition flag is set before toXML is called.
  private PreparedRequest prepareRequest(SearchEnvironment pEnv, SearchRequest request, Collection parts, boolean pGenerateCleanXml)
    throws IncompleteCommandException
  {
    if (!pGenerateCleanXml) {
      request.setRequestIdentifier(generateRequestIdentifier());
      request.setRequestTime(System.currentTimeMillis());
    }
    else {
      request.setRequestIdentifier(null);
      request.setRequestTime(0L);
    }
    request.setMultiPartitionSearch(parts.size() > 1);
    


    return new PreparedRequest(pEnv.getId(), request.toXML(), request.getRequestIdentifier(), request.getRequestTime(), request.isLoggingThisRequest(), (request.isGeneratingXml()) || (request.isKeepingResponseData()), request.isDecodeOnly());
  }
  
  // Throws a configuration exception when either the routing system service or its search engine
  // service is missing.
  private SearchEngineService getSearchEngineService()
    throws RoutingConfigException
  {
    if (mRoutingSystemService == null) {
      String msg = ResourceUtils.getMsgResource("errorNoRoutingSystemService", "atg.search.Resources", sResourceBundle);
      
      throw new RoutingConfigException(msg);
    }
    
    SearchEngineService searchEngineService = mRoutingSystemService.getSearchEngineService();
    if (searchEngineService == null) {
      String msg = ResourceUtils.getMsgResource("errorNoSearchEngineService", "atg.search.Resources", sResourceBundle);
      
      throw new RoutingConfigException(msg);
    }
    
    return searchEngineService;
  }
  
  // Sends the prepared request out through the search strategy using the configured strategy and
  // arbiter types; doUncachedSearch treats an empty result list as no engine answering.
  private List search(PreparedRequest request, SearchTargetNames targets, List<PhysicalPartition> parts)
    throws RoutingSearchException, atg.search.routing.dispatch.SearchOverloadException
  {
    return mSearchStrategyService.search(request, targets.mSearchEnvironmentName, 
    

      parts, 
      getConfiguration().getStrategyType(), 
      getConfiguration().getArbiterType());
  }
  
  private SearchTargetNames getSearchTargetNames(String searchEnvName)
  {
    SearchTargetNames targets = new SearchTargetNames();
    targets.setSearchEnvironmentName(searchEnvName);
    return targets;
  }
  
  // Chooses between using one engine response as it is and merging, based on how many engines
  // answered.
  private SearchResponse getResults(SearchEngineService searchEngineService, SearchEnvironment env, List<PhysicalPartition> parts, SearchRequest request, PreparedRequest preparedRequest, List<SearchEngineResponse> engineResponses)
    throws RoutingSearchException, RoutingCommandException
  {
    SearchResponse resp;
    switch (engineResponses.size())
    {
    case 0: 
      String msg = ResourceUtils.getMsgResource("errorNoEnginesResponded", "atg.search.Resources", sResourceBundle, new Object[] { env.getEnvName() });
      

      throw new RoutingSearchException(msg);
    
    case 1: 
      // A single response is used as it is unless the request spans several partitions, is paged
      // and lacks fast paging; in that case it still goes through merge.
      if ((!request.isMultiPartitionSearch()) || (!(request instanceof PagedRequest)) || (((PagedRequest)request).getFastPaging()))
      {
        resp = (SearchResponse)request.processResponse(engineResponses.get(0));
      } else {
        resp = merge(searchEngineService, env, parts, preparedRequest, request, engineResponses);
      }
      break;
    default: 
      resp = merge(searchEngineService, env, parts, preparedRequest, request, engineResponses);
    }
    
    
    // The response's multi-partition flag is reset to reflect how many engines answered, not how
    // many partitions were targeted.
    if (resp != null) {
      resp.setMultiPartitionSearch(engineResponses.size() > 1);
    }
    return resp;
  }
  





  // Merges either in this process or by sending a merge request to an engine, after first
  // short-circuiting on any timed-out partition response.
  private SearchResponse merge(SearchEngineService searchEngineService, SearchEnvironment env, Collection parts, PreparedRequest preparedRequest, SearchRequest request, List<SearchEngineResponse> engineResponses)
    throws RoutingSearchException
  {
    SearchResponse mergedResults = null;
    
    // A local merge that fails with MergeException surfaces as a RoutingSearchException.
    if (request.isLocalMergeEnabled()) {
      try
      {
        mergedResults = doLocalMerge(searchEngineService, preparedRequest, request, engineResponses);
        
        return mergedResults;
      }
      catch (MergeException e) {
        throw new RoutingSearchException(e);
      }
      
    }
    
    // Without local merge, the first timed-out response that parses is returned on its own instead
    // of a merge of partial results; a parse failure moves on to the next timed-out response.
    for (SearchEngineResponse resp : engineResponses) {
      if (resp.isTimedOut()) {
        try {
          mergedResults = (SearchResponse)request.processResponse(resp);
          return mergedResults;
        }
        catch (RoutingCommandException ignored) {}
      }
    }
    

    MergeRequest mergeRequest = generateMergeRequest(request, engineResponses);
    
    mergedResults = doMerge(searchEngineService, env, parts, request, mergeRequest, engineResponses);
    
    return mergedResults;
  }
  
  // Parses each partition response, sorts it into good, bad or error, merges the parsed ones
  // through the request, and adds timing and errors to the result.
  private SearchResponse doLocalMerge(SearchEngineService searchEngineService, PreparedRequest preparedRequest, SearchRequest request, List<SearchEngineResponse> pEngineResponses)
    throws MergeException
  {
    long timer = NanoTimer.start();
    List<SearchEngineError> errors = new ArrayList();
    List<SearchResponse> parsedResponses = new ArrayList();
    List<SearchResponse> badParsedResponses = new ArrayList();
    double parseMs = 0.0D;
    for (int i = 0; i < pEngineResponses.size(); i++)
    {
      SearchEngineResponse response = pEngineResponses.get(i);
      SearchResponse r;
      try {
        parseMs += response.getParseTimeMs();
        // A response with an error or a non-empty problematic request is bad. If it timed out or
        // is overloaded it is returned at once; if it carries an error, that error is collected;
        // otherwise it is parsed and kept apart.
        if ((response.getError() != null) || ((response.getProblematicRequest() != null) && (response.getProblematicRequest().length() != 0)))
        {
          if ((!response.isTimedOut()) && (!response.isOverloaded()))
          {
            if (response.getError() != null) {
              errors.add(response.getError());
            }
            else {
              r = (SearchResponse)request.processResponse(response);
              badParsedResponses.add(r);
            }
          }
          else {
            r = (SearchResponse)request.processResponse(response);
            return r;
          }
        }
        else
        {
          // A clean response that still reports a timeout or overload is returned alone instead of
          // merged.
          r = (SearchResponse)request.processResponse(response);
          if ((response.isTimedOut()) || (response.isOverloaded())) {
            return r;
          }
          parsedResponses.add(r);
        }

      }
      catch (RoutingCommandException e)
      {

        // A parse failure becomes a MERGE_FAILURE error for that partition instead of stopping the
        // merge.
        errors.add(new SearchEngineError("pre-merge processing error--merge will continue", ErrorCategory.MERGE_FAILURE, response.getPhysicalPartitionGUID(), e.getMessage()));
      }
    }
    



    // Each pass through the loop adds to one of the three lists or returns, so all three are empty
    // only when the response list was empty.
    if ((parsedResponses.size() == 0) && (badParsedResponses.size() == 0) && (errors.size() == 0)) {
      String msg = ResourceUtils.getMsgResource("errorFatalMergeException", "atg.search.Resources", sResourceBundle);
      


      throw new MergeException(msg);
    }
    // Bad responses are placed after the good ones in the list passed to request.merge.
    parsedResponses.addAll(badParsedResponses);
    // Build time is read before request.merge runs, so it covers classification and parsing only.
    double newBuildTimeMs = NanoTimer.elapsed(timer);
    SearchResponse mergedResults = request.merge(parsedResponses);
    mergedResults.setParseTimeMs(parseMs);
    mergedResults.setBuildTimeMs(newBuildTimeMs);
    if (request.isKeepingResponseData()) {
      mergedResults.setPartitionResponses(pEngineResponses);
    }
    // Errors are added after merging, so request.merge never sees them; processMerge then receives
    // the finished result.
    for (SearchEngineError e : errors)
    {
      mergedResults.addError(e);
    }
    
    searchEngineService.processMerge(preparedRequest, request, mergedResults);
    
    return mergedResults;
  }
  
  // Throws when the environment has no current index; partition selection and the view-document
  // routing both need it.
  private SearchIndex getSearchIndex(SearchEnvironment env) throws RoutingSearchException
  {
    SearchIndex index = env.getCurrentIndex();
    if (index == null) {
      String msg = ResourceUtils.getMsgResource("errorFatalMergeException", "atg.search.Resources", sResourceBundle, new Object[] { env.getEnvName() });
      


      throw new RoutingSearchException(msg);
    }
    return index;
  }
  
  // Logs and throws for an unknown environment name, so callers never get a null environment.
  private SearchEnvironment getSearchEnvironment(SearchTargetNames targets) throws RoutingSearchException
  {
    SearchEnvironment env = mRoutingSystemService.getSearchEnvironmentByName(targets.mSearchEnvironmentName);
    if (env == null) {
      RoutingSearchException e = new RoutingSearchException("No such environment - " + targets.mSearchEnvironmentName);
      logError(e);
      throw e;
    }
    return env;
  }
  
  // Sends the merge XML to the running engine of a randomly chosen partition; if that fails, the
  // other partitions' engines are tried once each, in order. Each failed attempt writes a
  // diagnostics file. Unmerged errors from generateMergeRequest are set on the result. The method
  // throws when there are no partitions or every attempt fails.
  private SearchResponse doMerge(SearchEngineService searchEngineService, SearchEnvironment env, Collection parts, SearchRequest request, MergeRequest mergeRequest, List<SearchEngineResponse> engineResponses)
    throws RoutingSearchException
  {
    SearchResponse mergedResults = null;
    int max = parts.size();
    if (max > 0) {
      // When no partition response had usable XML, nothing is merged. The first engine response is
      // processed alone, and a RoutingSearchException is thrown if that processing fails.
      if (mergeRequest.getRequestCount() == 0)
      {
        try
        {
          mergedResults = (SearchResponse)request.processResponse(engineResponses.get(0));
        }
        catch (RoutingCommandException e) {
          throw new RoutingSearchException(e);
        }
        
        return mergedResults;
      }
      

      // Counts attempts across both phases and numbers the diagnostics file of each failure.
      int tries = 0;
      
      PhysicalPartition[] pa = (PhysicalPartition[])parts.toArray(new PhysicalPartition[0]);
      Random rand = new Random();
      // The first merge engine is picked at random among the partitions.
      int serverIndex = rand.nextInt(max);
      

      boolean merged = false;
      try {
        tries++;
        SearchEngine runningEngine = getRunningSearchEngineForPartition(env, pa[serverIndex]);
        // The merge is tagged with the original request id plus _m, so 42 becomes 42_m.
        SearchEngineResponse response = searchEngineService.search(runningEngine, new PreparedRequest(env.getId(), mergeRequest.getRequestXml(), request.getRequestIdentifier() + "_m", request.getRequestTime(), request.isLoggingThisRequest(), request.isGeneratingXml(), request.isDecodeOnly()));
        


        mergedResults = (SearchResponse)request.processResponse(response);
        if ((engineResponses != null) && (request.isKeepingResponseData())) {
          mergedResults.setPartitionResponses(engineResponses);
        }
        // Merge time is taken from the merge engine's reported response time.
        mergedResults.setMergeTimeMs(mergedResults.getSearchEngineResponse().getResponseTimeMs());
        merged = true;
      }
      catch (RoutingException e) {
        dumpMergeDiagnostics(searchEngineService, e, tries, mergeRequest, engineResponses);
      }
      

      if (!merged)
      {
        // Walks partitions from index 0 and steps over the first choice. With three partitions and
        // first choice 1, it tries 0 then 2. With first choice 2, it tries 0 and 1, then the step
        // to 3 fails the bound check.
        for (int otherEngine = 0; (!merged) && (otherEngine < max); otherEngine++) {
          if (otherEngine == serverIndex) {
            otherEngine++;
          }
          if (otherEngine < max) {
            try {
              tries++;
              SearchEngine engine = getRunningSearchEngineForPartition(env, pa[otherEngine]);
              SearchEngineResponse mergedResponse = searchEngineService.search(engine, new PreparedRequest(env.getId(), mergeRequest.getRequestXml(), request.getRequestIdentifier() + "_m", request.getRequestTime(), request.isLoggingThisRequest(), request.isGeneratingXml(), request.isDecodeOnly()));
              


              mergedResults = (SearchResponse)request.processResponse(mergedResponse);
              if ((engineResponses != null) && (request.isKeepingResponseData())) {
                mergedResults.setPartitionResponses(engineResponses);
              }
              mergedResults.setMergeTimeMs(mergedResults.getSearchEngineResponse().getResponseTimeMs());
              merged = true;
            }
            catch (Exception e) {
              dumpMergeDiagnostics(searchEngineService, e, tries, mergeRequest, engineResponses);
            }
          }
        }
      }
      if (mergedResults != null)
      {
        // Errors from responses left out of the merge are set on the merged result so callers
        // still see which partitions failed.
        if ((mergeRequest.getUnmergedErrors() != null) && (!mergeRequest.getUnmergedErrors().isEmpty())) {
          mergedResults.setErrors(mergeRequest.getUnmergedErrors());
        }
      }
      else {
        // Reached when every engine attempt threw or returned nothing usable.
        String msg = ResourceUtils.getMsgResource("errorMergeFailedOnAllEngines", "atg.search.Resources", sResourceBundle);
        


        throw new RoutingSearchException(msg);
      }
    }
    else {
      // An empty partition list means no engine could be asked to merge.
      String msg = ResourceUtils.getMsgResource("errorMergeNotAttempted", "atg.search.Resources", sResourceBundle);
      


      throw new RoutingSearchException(msg);
    }
    return mergedResults;
  }
  
  // Logs the failure and writes a file named with the try number and current milliseconds under
  // the configured engine activity path, such as failedMergeRequest_try_2_<millis>.log. The file
  // holds the exception message, the merge request, and each partition response with its engine
  // id, host and partition. A failed write is only logged, so merging goes on to the next engine.
  private void dumpMergeDiagnostics(SearchEngineService pSearchEngineService, Exception pE, int pTries, MergeRequest pMergeRequest, List pEngineResponses)
  {
    long ts = System.currentTimeMillis();
    String filename = "failedMergeRequest_try_" + pTries + "_" + ts + ".log";
    logError("Merge failed (try " + pTries + ") with error: " + pE.getMessage() + ". Will try other search engines. Details in: " + getConfiguration().getEngineActivityPath() + java.io.File.separator + filename);
    


    StringBuilder buf = new StringBuilder();
    buf.append("This file contains three sections: I) the merge exception, ");
    buf.append("II) the complete merge request, and III) the original constituent responses.");
    buf.append("\n\nI. Exception.\n\n");
    buf.append(pE.getMessage());
    buf.append("\n\nII. Complete merge request.\n\n");
    buf.append(pMergeRequest);
    buf.append("\n\nIII. Original constituent responses.\n\n");
    int i = 1;
    for (SearchEngineResponse resp : (List<SearchEngineResponse>) pEngineResponses) {
      buf.append("\n\nResponse #").append(i);
      buf.append(", from engine ").append(resp.getEngineId());
      buf.append(" on ").append(resp.getEngineHostname());
      buf.append(", partition ").append(resp.getPhysicalPartitionId()).append(":\n\n");
      buf.append(resp.getXmlResponse());
      i++;
    }
    try {
      FileUtils.dumpFile(true, buf.toString(), getConfiguration().getEngineActivityPath() + java.io.File.separator + filename, "UTF-8");
    }
    catch (Exception e1)
    {
      logError("File dump failed for merge failure. Merge diagnostic output not available.");
    }
  }
  
  // Picks target partitions in this order of precedence: an explicit physical partition id, then
  // logical partition names, then logical names to exclude, and otherwise every partition of the
  // index. It may then narrow the result to one random partition and throws when nothing is left.
  private List<PhysicalPartition> getPhysicalPartitionsForSearch(SearchIndex index, SearchTargetNames targets)
    throws RoutingSearchException
  {
    List<PhysicalPartition> parts = new ArrayList();
    
    if ((targets.mPhysicalPartitionId != null) && (targets.mPhysicalPartitionId.length() > 0)) {
      try {
        parts.add(mRoutingSystemService.getPhysicalPartition(targets.mPhysicalPartitionId));
      } catch (RoutingRepositoryException e) {
        String msg = ResourceUtils.getMsgResource("errorCannotFindPhysicalPartition", "atg.search.Resources", sResourceBundle, new Object[] { targets.mPhysicalPartitionId });
        
        throw new RoutingSearchException(msg);
      }
    }
    else if ((targets.getLogicalPartitionNames() != null) && (targets.getLogicalPartitionNames().size() > 0)) {
      targets.getLogicalPartitionIds().clear();
      Iterator iterator = targets.getLogicalPartitionNames().iterator();
      while (iterator.hasNext()) {
        String lpName = (String)iterator.next();
        LogicalPartition lp = mRoutingSystemService.getLogicalPartitionByName(index, lpName);
        if (lp == null) {
          logWarning("Cannot find logical partition with name '" + lpName + "'");
          targets.getLogicalPartitionIds().add("");
        }
        else if (!lp.getParentIndex().getId().equals(index.getId())) {
          logWarning("SearchIndex for Environment '" + targets.getSearchEnvironmentName() + "' does not have a logical partition with name '" + lpName + "'");
          


          targets.getLogicalPartitionIds().add("");
        }
        else {
          targets.getLogicalPartitionIds().add(lp.getId());
          parts.addAll(lp.getPhysicalPartitions());
        }
      }
      // Throws when none of the named logical partitions resolved in this index.
      if (parts.size() == 0) {
        throw new RoutingSearchException("Specified Logical partitions are not searchable");
      }
      
    }
    else if ((targets.getExcludeLogicalPartitionNames() != null) && (targets.getExcludeLogicalPartitionNames().size() > 0)) {
      List lps = index.getLogicalPartitions();
      Iterator iterator = lps.iterator();
      while (iterator.hasNext()) {
        LogicalPartition logicalPartition = (LogicalPartition)iterator.next();
        String lpName = logicalPartition.getName();
        if (targets.getExcludeLogicalPartitionNames().indexOf(lpName) == -1) {
          parts.addAll(logicalPartition.getPhysicalPartitions());
        }
        else if (isLoggingDebug()) {
          logDebug("Excluding logical partition '" + lpName + "' [" + logicalPartition.getId() + "]");
        }
      }
    }
    else
    {
      parts = mRoutingSystemService.getAllPhysicalPartitionsForIndex(index);
    }
    // With useOneRandomPhysicalPartition set, the list is cut down to one random entry; a
    // single-entry list is left as it is.
    if ((targets.isUseOneRandomPhysicalPartition()) && (parts != null) && (parts.size() > 1)) {
      Random rand = new Random();
      int ppIndex = rand.nextInt(parts.size());
      PhysicalPartition pp = parts.get(ppIndex);
      parts.clear();
      parts.add(pp);
    }
    
    // Fails when selection produced a null or empty list, so later steps always have at least one
    // partition.
    if ((parts == null) || (parts.size() == 0)) {
      String msg = ResourceUtils.getMsgResource("errorNoPartitionsForIndex", "atg.search.Resources", sResourceBundle, new Object[] { index.getId() });
      



      throw new RoutingSearchException(msg);
    }
    return parts;
  }
}
