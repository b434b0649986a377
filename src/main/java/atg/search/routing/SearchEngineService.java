/*
 * Wraps calls to one kind of search engine process. Subclasses supply the raw start, stop, search,
 * index, inspect, deploy, load-content, status and message operations. The final public methods
 * here time each call and pass its SOAP response to processRequest. processRequest parses the
 * response XML for errors and load and size figures, and fills a SearchEngineResponse with engine
 * and partition details. It writes dump files under the configured activity directory when logging
 * asks for it or the call failed, timed out or was slow, and then feeds the routing monitor.
 * waitForEngineLoad polls live status, persists state changes through the routing system service,
 * and restarts, reloads or stops the engine until it reports the expected partition content.
 */
package atg.search.routing;

import atg.adapter.gsa.GSARepository;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.search.routing.beans.PhysicalPartition;
import atg.repository.search.routing.beans.SearchEngine;
import atg.repository.search.routing.beans.SearchEngineServerState;
import atg.repository.search.routing.beans.SearchEnvironmentHost;
import atg.repository.search.routing.beans.SearchMachine;
import atg.search.routing.command.ErrorCategory;
import atg.search.routing.command.SearchEngineError;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.utils.FileUtils;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;
import atg.search.routing.utils.XMLUtils;
import atg.service.idgen.IdGeneratorException;
import atg.service.perfmonitor.PerformanceMonitor;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.Servlet;

/**
 * Wrapper around each individual Search Engine.
 */
public abstract class SearchEngineService extends GenericService {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineService.java#3 $$Change: 768669 $";

	/**
	 * Divisor that turns System.nanoTime differences into fractional milliseconds; a call lasting
	 * 2,500,000 ns is recorded as 2.5 ms.
	 */
	private static final double MsInNs = 1000000.0;
	/**
	 * Pattern for the time part of dump file names; it is applied to the request's own time, not
	 * to the moment the dump is written.
	 */
	private static final SimpleDateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
	/**
	 * Persists engine state changes made by waitForEngineLoad and content GUIDs established by
	 * hasRightPartition.
	 */
	RoutingSystemService routingSystemService;
	private int mMaxStartupPollTries;
	private int mDelayBetweenStartupTriesMs;
	private int mDefaultStopWaitMs;
	private int mMaxShutdownPollTries;
	private int mDelayBetweenShutdownTriesMs;
	private Configuration mConfiguration;
	private RoutingMonitor mRoutingMonitor;
	private GSARepository mRepository;
	private SearchEngineLaunchingService mLaunchingService;
	/**
	 * When true, processRequest writes each request and response text at debug level, whatever the
	 * file dump settings are.
	 */
	private boolean mLogReqResp;

	/**
	 * Id space handed to RequestIdGenerator when a request that needs a dump file carries no
	 * identifier of its own.
	 */
	public static final String ID_SPACE = "rout_ns_request";

    //xml attribute names:
    private static final String CODE = "code";
    private static final String CATEGORY = "category";
    private static final String CONTENT_ID = "contentID";
    private static final String LOAD_FACTOR = "loadFactor";
    private static final String RESPONSE_TIME_MS = "responseTimeMs";
    private static final String TIME = "time";
    private static final String ID = "id";
    private static final String MM_FREE = "mmFree";
    private static final String MM_USED = "mmUsed";
    private static final String MM_ALLOCATED = "mmAllocated";
    private static final String MM_ITEMS = "mmItems";
    private static final String EXPECTED_RESPONSE_TIME_MS = "expectedResponseTimeMs";
    private static final String AVG_RESPONSE_TIME_MS = "avgResponseTimeMs";
    private static final String THROUGHPUT_QPS = "throughputQps";
    private static final String MAX_THREADS = "maxThreads";
    /**
     * Suffixes added to a dump base path when processRequest classifies the call as slow or timed
     * out; slow wins when both hold.
     */
    private static final String SLOW = "_slow";
    private static final String TIMEOUT = "_timeout";
    
  /**
   * Root element name for a customization data loading failure; its DataSet child supplies the
   * type and name used in the error text.
   */
  public final static String DATA_ERRORS_TAG_NAME = "DataErrors";
  public static final String DATA_SET_TAG_NAME = "DataSet";
  /**
   * Root element name, matched ignoring case, that marks an engine error response; also the child
   * looked for under DataSet.
   */
  private final static String ERROR_TAG_NAME = "error";
  private static final String NAME_ATTRIBUTE = "name";
  private static final String TYPE_ATTRIBUTE = "type";

    public Configuration getConfiguration() {
		return mConfiguration;
	}

	public void setConfiguration(Configuration pConfiguration) {
		mConfiguration = pConfiguration;
	}

	public void setLogReqResp(boolean pLog) {
		mLogReqResp = pLog;
	}

	public boolean isLogReqResp() {
		return mLogReqResp;
	}

	 /**
     * Return the RoutingMonitor for the search engine to use.
     */
    public RoutingMonitor getRoutingMonitor()
    {
        return mRoutingMonitor;
    }
    
    /**
     * Set the RoutingMonitor for the search engine to use.
     */
    public void setRoutingMonitor(RoutingMonitor routingMonitor)
    {
        mRoutingMonitor = routingMonitor;
    }
    
	/**
	 * @return the mRepository
	 */
	public GSARepository getRepository() {
		return mRepository;
	}

	/**
	 * @param pRepository
	 *            the mRepository to set
	 */
	public void setRepository(GSARepository pRepository) {
		this.mRepository = pRepository;
	}

    public SearchEngineLaunchingService getLaunchingService()
    {
        return mLaunchingService;
    }

    public void setLaunchingService(
    		SearchEngineLaunchingService launchingService)
    {
        mLaunchingService = launchingService;
    }

    public int getMaxStartupPollTries() {
		return mMaxStartupPollTries;
	}

	public void setMaxStartupPollTries(int pMaxStartupPollTries) {
		mMaxStartupPollTries = pMaxStartupPollTries;
	}

	public int getDelayBetweenStartupTriesMs() {
		return mDelayBetweenStartupTriesMs;
	}

	public void setDelayBetweenStartupTriesMs(int pDelayBetweenStartupTriesMs) {
		mDelayBetweenStartupTriesMs = pDelayBetweenStartupTriesMs;
	}

	/**
	 * Creates the activity dump directory if it is missing, before any dump is written. mkdir
	 * creates only the last path element, so the parent directory must already exist.
	 */
	@Override
	public void doStartService() throws ServiceException {
		if (!getConfiguration().getEngineActivityPath().exists()) {
			getConfiguration().getEngineActivityPath().mkdir();
		}
	}

	/**
	 * @return the routingSystemService
	 */
	public RoutingSystemService getRoutingSystemService() {
		return routingSystemService;
	}

	/**
	 * @param pRoutingSystemService
	 *            the routingSystemService to set
	 */
	public void setRoutingSystemService(RoutingSystemService pRoutingSystemService) {
		this.routingSystemService = pRoutingSystemService;
	}

	/**
	 * 
	 * @param pEngine
	 * @param pState
	 * @return true if the engine exists, is not removed and is in pState
	 */
	public boolean hasState(SearchEngine pEngine,
			SearchEngineServerState pState) {
		// A null or removed engine never has any state. The comparison uses ==, so pState must be
		// the same instance that SearchEngineServerState's getters return.
		return pEngine != null && !pEngine.isRemoved() && pEngine.getServerState() == pState;
	}

	/**
	 * Only an initialized engine can pass. The GUID the engine reports through getContentGUID must
	 * equal the GUID stored on its physical partition. A failed engine query is logged and
	 * returned as false rather than thrown.
	 */
	public boolean hasRightPartition(SearchEngine pEngine) {
		boolean hasIt = false;
		try {
			hasIt = hasState(pEngine, SearchEngineServerState.getInitialized());
			if (hasIt) {
				// if we are not in sync, update
				// we need this to establish a contentGUID when we don't have one;
				// it would be better at some level to know if we're working in
				// ideamap relocation mode; if so, we should never have to establish
				// a GUID.  We do not know that here; so we judge the need to
				// establish by looking at any transient valuation of the GUID - 
				// if it is absent, we must be in "relocation-mode", and we'll 
				// establish it and go about our business.  Not pretty: it would
				// be better to have a settable property which would allow ideamap
				// relocation mode / not-relocation mode to be known.
				String storedGuid = pEngine.getPhysicalPartition().getContentGuid();
				if (storedGuid == null || storedGuid.length() == 0) {
					// Same write pattern as waitForEngineLoad: prepare the item, set the value,
					// then persist it through routingSystemService before comparing.
					pEngine.getPhysicalPartition().prepareInstanceForWrite();
					pEngine.getPhysicalPartition().setContentGuid(getContentGUID(pEngine));
					routingSystemService.updatePhysicalPartition(pEngine.getPhysicalPartition());
				}
				
				// getContentGUID is queried a second time here, so the engine is asked twice
				// whenever the GUID was just established.
				hasIt = pEngine.getPhysicalPartition()
					.getContentGuid().equals(getContentGUID(pEngine));
			}
		} catch (SearchEngineException e) {
			logWarning("Unable to verify partition for engine: " + toString(pEngine));
		}
		return hasIt;
	}

	public String toString(SearchEngine pEngine) {
		return pEngine.getHostname() + ":" + pEngine.getPort() + ":" + pEngine.getId();
	}
	
	/**
	 * 
	 * @param pEngine
	 * @param pPartition
	 * @return true if engine has this partition
	 */
	public boolean hasThisPartition(SearchEngine pEngine, PhysicalPartition pPartition) {
		// Unlike hasRightPartition, checks against a caller-given partition and never stores a
		// missing GUID; a null or removed partition gives false.
		boolean hasIt = false;
		try {
			hasIt = hasState(pEngine, SearchEngineServerState.getInitialized())
					&& pPartition != null
					&& !pPartition.isRemoved()
					&& pPartition.getContentGuid().equals(getContentGUID(pEngine));
		} catch (SearchEngineException e) {
			logWarning("Unable to verify partition for engine: " + toString(pEngine));
		}
		return hasIt;
	}

	/**
	 * This method will cause engine to start loading its contents.
	 * For engines that have no content stored locally this really means waiting
	 * for the content to be loaded remotely; e.g., from another machine.
	 * For engines that have content stored locally this really means waiting
	 * for it to be loaded locally; it is assumed that the content
	 * has already been deployed for the engine to load locally.  One possible
	 * failure mode is if the local content is not verified against the
	 * indicated <content> attribute's guid in the startup message; this guid
	 * should be verified before the engine is told to load it, or as a "sanity
	 * check", once the engine reports loading is complete.  
	 * @param engine
	 * @throws SearchEngineException
	 */
	void waitForEngineLoad(SearchEngine engine) throws SearchEngineException {
		// TODO: if persistent problems restarting, take the machine offline?
		SearchEngineServerState liveState;
		// One restart is allowed. A wrong partition seen after numRestarts has reached maxRestarts
		// stops the engine and throws.
		int maxRestarts = 1;
		int numRestarts = 0;
		int numPasses = 0;
		do {
			try {
				++numPasses;
				// The back-off grows by one second per pass and caps at ten: passes 1, 2 and 3
				// sleep 1, 2 and 3 s, and pass 12 sleeps 10 s. An interrupt only cuts the wait
				// short; polling continues.
				Thread.sleep(Math.min(10, numPasses)*1000);
			} catch (InterruptedException e) {
			}
			//get engine state
			liveState = getLiveStatus(engine);
			// The engine item is prepared for writing on every pass, but its stored state is
			// changed and persisted only when the live state differs from it.
			engine.prepareInstanceForWrite();
			if(!hasState(engine, liveState)) {
				if(isLoggingDebug()) {
					logDebug("Engine " + toString(engine) + " changed from "  +  engine.getServerState() + " -> " + liveState);
				}
				engine.setServerState(liveState);
				routingSystemService.updateSearchEngine(engine);
			}
			// Trace of the restart limit. On the first wrong-partition pass numRestarts is 0, so
			// the engine is stopped and polling goes on. If a later pass finds it stopped, it is
			// started and numRestarts becomes 1. A second wrong partition then stops it and
			// throws.
			if(hasState(engine, SearchEngineServerState.getInitialized())) {
				//see if correct partition
				if(hasRightPartition(engine)) {
					//done
					break;
				}
				else {
					//turn off, then throw exception
					stop(engine);
					if(numRestarts >= maxRestarts) {
						throw new SearchEngineException("Bad content; restarting engine did not fix. Engine is stopped.", SearchEngineException.Category.BAD_ENGINE_CONFIGURATION);
					}
				}
			}
			//TODO: cannot assume error state is durable, since timing delays can distort
			//actual state.
			else if(hasState(engine, SearchEngineServerState.getStopped())) {
				//restart
				if(isLoggingDebug()) {
					logDebug("Restarting stopped engine " + toString(engine));
				}
				// An uninitialized engine is sent its content again instead. loadContent records
				// rather than rethrows load failures, so polling continues after a failed load.
				++numRestarts;
				start(engine);
			}
			else if(hasState(engine, SearchEngineServerState.getUninitialized())) {
				//blip; reload content
				loadContent(engine);
			}
			else if(hasState(engine, SearchEngineServerState.getInitializing())) {
				// continue jumps to the while test, which passes for the initializing state, so
				// the next pass sleeps and polls again.
				if(isLoggingDebug()) {
					logDebug("Startup still running for engine " + toString(engine));
				}
				//fine, just wait
				continue;
			}
			else if(hasState(engine, SearchEngineServerState.getError())) {
				// The engine's messages are logged and attached to the exception, and the engine
				// is stopped before the throw. If stop itself throws, that exception replaces this
				// one.
				logWarning("Bad search engine " + toString(engine) + " for partition " + engine.getPhysicalPartition().getId());
    			Collection messages = messages(engine);
    			for(Iterator msgs = messages.iterator(); msgs.hasNext(); ) {
    				logError((String)msgs.next());
    			}
    			SearchEngineException e = new SearchEngineException("Bad search engine " + toString(engine) + " for partition " + engine.getPhysicalPartition().getId(),
            			SearchEngineException.Category.BAD_ENGINE_CONFIGURATION);
    			e.setErrorStrings(messages);
    			//shut down
    			stop(engine);
    			throw e;
			}
		} while(liveState != SearchEngineServerState.getError());
    }

	/**
	 * Returns null after a warning when generation fails; processRequest then starts the dump file
	 * name with a bare underscore.
	 */
	private String generateRequestIdentifier() {
		String id = null;
		try {
			id = RequestIdGenerator.generateRequestIdentifier(getRepository(), ID_SPACE);
			if (isLoggingDebug()) {
				logDebug("New non-search request ID: " + id);
			}
		} catch (IdGeneratorException e) {
			logWarning("Unable to generate non-search request id: " + e.getMessage());
		}
		return id;
	}

	/**
	 * For live test of status of engine machines.
	 *
	 */
	public static class LiveStatusType extends atg.core.util.Enum
	{
	  public static final String CLASS_VERSION =
	  "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineService.java#3 $$Change: 768669 $";

	  /**
	   * Constructor.
	   *
	   * @param pEnumName Enumeration value.
	   * @param pOrdinal Integer constant for enumerated value.
	   */
	  private LiveStatusType(final String pEnumName, final int pOrdinal)
	  {
	    super(pEnumName, pOrdinal);
	  }

	  public static final LiveStatusType STOPPED = new LiveStatusType("stopped", 0);
	  public static final LiveStatusType UNINITIALIZED = new LiveStatusType("uninitialized", 1);
	  public static final LiveStatusType INITIALIZING = new LiveStatusType("initializing", 2);
	  public static final LiveStatusType INITIALIZED = new LiveStatusType("initialized", 3);
	  public static final LiveStatusType ERROR = new LiveStatusType("error", 4);
	}

	/**
     * Start an Engine.  The engine can be started in an uninitialized state,
     * so clients of this API may need to wait.
     * @param engine
     * @throws SearchEngineException 
     */
    public final void start(SearchEngine engine) throws SearchEngineException {
    	// The nano reading times the call for processRequest. The wall-clock reading stamps the
    	// PreparedRequest whose time forms the dump file name.
    	long now = System.nanoTime();
    	long nowTime = System.currentTimeMillis();
    	try{
    		doStart(engine);
    	}
    	finally{
    		// Recorded as activity 3 with an empty request and an empty SoapResponse, whether
    		// doStart succeeds or throws; a doStart exception still propagates afterwards. With no
    		// response text and no problematic request text, a failed start is not flagged as an
    		// error; it is dumped only through logging settings.
    		processRequest(3, engine, new PreparedRequest(engine.getSearchEnvironmentHost().getParentEnv().getId(), "", null, nowTime, false, true, false), "", new SoapResponse(), now);
    	}
    }

    /**
     * Start an Engine.  The engine can be started in an uninitialized state,
     * so clients of this API may need to wait.
     * @param engine
     * @throws SearchEngineException 
     */
    protected abstract void doStart(SearchEngine engine) throws SearchEngineException;
    
    /**
     * Stop an Engine.
     * @param engine
     * @throws SearchEngineException 
     */
    public final void stop(SearchEngine engine) throws SearchEngineException {
    	long now = System.nanoTime();
    	long nowTime = System.currentTimeMillis();
    	try{
    		doStop(engine);
    	}
    	finally{
    		// Recorded as activity 4 in the same way as start, including when doStop throws.
    		processRequest(4, engine, new PreparedRequest(engine.getSearchEnvironmentHost().getParentEnv().getId(), "", null, nowTime, false, true, false), "", new SoapResponse(), now);
    	}
    }

    /**
     * Stop an Engine.
     * @param engine
     * @throws SearchEngineException 
     */
    protected abstract void doStop(SearchEngine engine) throws SearchEngineException;

    /**
     * Stop an Engine directly at the given host and port
     * @param hostname
     * @param port
     */
    public final void stop(String hostname, int port)  {
    	// Unlike stop(SearchEngine), this goes straight to the subclass with no timing, no
    	// processRequest record and no checked exception.
    	doStop(hostname, port);
    }

    /**
     * Stop an Engine directly at the given host and port
     * @param hostname
     * @param port
     */
    protected abstract void doStop(String hostname, int port);

    public abstract SearchEngineServerState getLiveStatus(SearchEngine engine) throws SearchEngineException;

    /**
     * The caller's PreparedRequest is passed through unchanged, so its identifier, time and
     * logging flags drive any dump. Only its request string reaches doSearch. Recorded as activity
     * 0.
     */
    public final SearchEngineResponse search(SearchEngine engine, PreparedRequest request) throws SearchEngineException {
    	String operation = SearchEngineActivityType.getName(0);
        PerformanceMonitor.startOperation(operation);
        
    	long startTime = System.nanoTime();
    	SoapResponse response = new SoapResponse();
    	String problematicRequest = "";
    	SearchEngineResponse ret;
    	
		try {
	        // If doSearch throws, response keeps the empty SoapResponse created above. The
	        // engine's problematic request text is kept for the record, and the exception is
	        // rethrown after processRequest has run.
	        response = doSearch(engine, request.getRequest());
		} catch(SearchEngineException e){
			problematicRequest = e.getProblematicRequest();
			throw e;
		} finally {
			ret = processRequest(0, engine, request, problematicRequest, response, startTime);			
			PerformanceMonitor.endOperation(operation);
		}
		return ret;
	}

    protected abstract SoapResponse doSearch(SearchEngine engine, String request) throws SearchEngineException;
    
    /**
     * Recorded as activity 1. Performance monitoring is keyed by this component's absolute name,
     * unlike search, which uses only the operation name.
     */
    public final SearchEngineResponse index(SearchEngine engine, String command) throws SearchEngineException{
    	long now = System.nanoTime();
    	long nowTime = System.currentTimeMillis();
		SearchEngineResponse resp;
        SoapResponse ret = new SoapResponse();
    	String problematicRequest = "";
    	String componentName = getAbsoluteName();
        String operation = SearchEngineActivityType.getName(1);
		
		try {
	        PerformanceMonitor.startOperation(componentName, operation);
			ret = doIndex(engine, command);
		} catch(SearchEngineException e){
			problematicRequest = e.getProblematicRequest();
			throw e;
		} finally {
			resp = processRequest(1, engine, new PreparedRequest(engine.getSearchEnvironmentHost().getParentEnv().getId(), command, null, nowTime, false, true, false), problematicRequest, ret, now);
	        PerformanceMonitor.endOperation(componentName, operation);
		}
		return resp;
	}
	
    protected abstract SoapResponse doIndex(SearchEngine engine, String command) throws SearchEngineException;

    /**
     * Recorded as activity 6; deploy below follows the same pattern as activity 2. Neither is
     * performance monitored.
     */
    public final SearchEngineResponse inspect(SearchEngine engine, String command) throws SearchEngineException{
    	long now = System.nanoTime();
    	long nowTime = System.currentTimeMillis();
		SearchEngineResponse resp;
        SoapResponse ret = new SoapResponse();
    	String problematicRequest = "";
		try {
			ret = doInspect(engine, command);
		} catch(SearchEngineException e){
			problematicRequest = e.getProblematicRequest();
			throw e;
		} finally {
			resp = processRequest(6, engine, new PreparedRequest(engine.getSearchEnvironmentHost().getParentEnv().getId(), command, null, nowTime, false, true, false), problematicRequest, ret, now);
		}
		return resp;
	}
	
    protected abstract SoapResponse doInspect(SearchEngine engine, String command) throws SearchEngineException;
    
    public final SearchEngineResponse deploy(SearchEngine engine, String command) throws SearchEngineException{
    	long now = System.nanoTime();
    	long nowTime = System.currentTimeMillis();
		SearchEngineResponse resp;
        SoapResponse ret = new SoapResponse();
    	String problematicRequest = "";
		try {
			ret = doDeploy(engine, command);
		} catch(SearchEngineException e){
			problematicRequest = e.getProblematicRequest();
			throw e;
		} finally {
			resp = processRequest(2, engine, new PreparedRequest(engine.getSearchEnvironmentHost().getParentEnv().getId(), command, null, nowTime, false, true, false), problematicRequest, ret, now);
		}
		return resp;
	}
	
    protected abstract SoapResponse doDeploy(SearchEngine engine, String command) throws SearchEngineException;

    public abstract Collection messages(SearchEngine engine) throws SearchEngineException;
   
    /** 
     * Acknowledges "loading" is fine; assume "loading" will work if given valid
     * data.  A failure reported while loading is not rethrown; it is recorded
     * through processRequest.
     */
    public final SearchEngineResponse loadContent(SearchEngine engine) throws SearchEngineException {
		long now = System.nanoTime();
		long nowTime = System.currentTimeMillis();
		// Validation runs before the try, so a null engine, a missing partition or a missing
		// content path throws without any processRequest record.
		validateEngine(engine);
        PhysicalPartition partition = engine.getPhysicalPartition();

        // TODO:
        //
        // localloading??  This needs to be done:
        // 1.) manually move content
        // -or-
        // 2.) programmatically via (e.g.) MSI framework
        //
        // Once moved to correct hierarchy (varies by css location) and engines
        // ok, we need to: if(localloading) { <issuestartup with proper path> } 
        // else { }
        //
        // OR
        //
        // Can look for space (via MSI) and if enuff to move (via xtcopy say) THEN
        // if(localloading) { <issuestartup with proper path> } else { <moveschema, <issuestartup with proper path> }
        //
    	
    	StringBuilder buf = new StringBuilder(500)
    		.append("<startup>")
    		.append("<contentpath>").append(engine.getLocalContentPath()).append("</contentpath>")
    			//type should be something sane
    		.append("<content id='").append(partition.getContentGuid()).append("' type='ATGPhysicalPartition'>")
    		.append("<file type='ideamap'>").append(partition.getIdeamap()).append("</file>")
    	;
    	String stg = partition.getStorage();
    	if(stg != null && stg.length() > 0) {
    		buf.append("<file type='storage'>").append(stg).append("</file>");
    	}
    	String startupXml = buf.append("</content></startup>").toString();
    	SoapResponse ret = new SoapResponse();
    	String problematicRequest = "";
    	SearchEngineResponse resp;
        try {
            ret = doLoadContent(engine, startupXml);
        } catch(SearchEngineException e) {
        	// Only the exception's problematic request text survives. processRequest marks the
        	// record failed when that text is non-empty and the response carries no error.
        	problematicRequest = e.getProblematicRequest();
        } finally {
			resp = processRequest(5, engine, new PreparedRequest(engine.getSearchEnvironmentHost().getParentEnv().getId(), startupXml, null, nowTime, false, true, false), problematicRequest, ret, now);
        }
        return resp;
	}

    /**
     * Validates that engine is OK to load; otherwise just throws exception
     * with explanation.
     * @param engine
     * @throws SearchEngineException if it is not OK to load the engine.
     */
    private void validateEngine(SearchEngine engine)
    	throws SearchEngineException
    {
    	// Checks run in order: engine, then partition, then content path. An empty path counts as
    	// missing, and every failure is categorized as a bad engine configuration.
    	if(engine == null) {
    		throw new SearchEngineException("Null search engine", SearchEngineException.Category.BAD_ENGINE_CONFIGURATION);
    	}
    	if(engine.getPhysicalPartition() == null) {
    		throw new SearchEngineException("Search Engine "
    				+ toString(engine)
    				+ " has no associated physical partition", SearchEngineException.Category.BAD_ENGINE_CONFIGURATION);
    	}
    	if(engine.getLocalContentPath() == null || engine.getLocalContentPath().length() == 0) {
    		throw new SearchEngineException("Search Engine "
    				+ toString(engine)
    				+ " has no local content path", SearchEngineException.Category.BAD_ENGINE_CONFIGURATION);
    	}
    }

    protected abstract SoapResponse doLoadContent(SearchEngine engine, String startupXml) throws SearchEngineException;

    public abstract String getContentGUID(SearchEngine engine) throws SearchEngineException;
    
    /**
     * Processes the Xml response; looks for quality info and size info.
     * @param pActivityType activity that generated this response
     * @param pXmlResponse response to process
     * @return prepared response
     */	
	SearchEngineResponse processRequest(int pActivityType, SearchEngine pEngine, PreparedRequest pRequest, String pProblematicRequest,
			SoapResponse pXmlResponse, long pStartTimeNs)
    {
		// Activity codes passed by callers in this class: 0 search, 1 index, 2 deploy, 3 start, 4
		// stop, 5 load content, 6 inspect. Codes 0 and 1 also select the slow-request thresholds
		// below.
		long now = System.nanoTime();
		String timeString = "";
        SearchEngineResponse response = new SearchEngineResponse();
        vlogDebug("activityType: {0}, pEngine: {1}, pRequest: {2}, pProblematicRequest: {3}, pXmlResponse: {4}", 
        		pActivityType, pEngine, pRequest, pProblematicRequest, pXmlResponse );
        response.setActivityType(pActivityType);
        // Elapsed time is taken at entry, so parsing and logging below are excluded. A start
        // reading of 1,000,000 ns and a now of 4,200,000 ns give 3.2 ms.
        response.setResponseTimeMs(((now - pStartTimeNs)/MsInNs));
        response.setXmlResponse(pXmlResponse.getResponse());
        response.setTimedOut(pXmlResponse.isTimedOut());
        
        // The overloaded flag is copied only when true, leaving the response's default otherwise.
        if (pXmlResponse.isOverloaded())
        {
        	response.setOverloaded(pXmlResponse.isOverloaded());
        	
        	if (isLoggingWarning())
        	{
        		logWarning("Engine at " + pEngine.getHostname() + ":" + pEngine.getPort() + 
        				" is overloaded.");
        	}
        }
        
        if (isLogReqResp()) {
        	logDebug("processRequest() request: " + pRequest.getRequest() + ", response: " + pXmlResponse.getResponse());
        }
        //look for errors
        String id = "";
        try {
        	parseErrorsAndSizeInfo(pRequest, pActivityType, pXmlResponse.getResponse(), response);
	        //match to request
			id = pRequest.getRequestIdentifier();
	        //timestamp
	        timeString = LOG_FILE_DATE_FORMAT.format(new Date(pRequest.getRequestTime()));
	
	        // Engine and partition details are filled only for a present, non-removed engine.
	        // Otherwise the file name and engine-info dump show the response's defaults for
	        // partition, host and port.
	        if(pEngine != null && !pEngine.isRemoved()) {
				//extra info for response
				if(isLoggingDebug()) {
					logDebug("loadFactor: " + pEngine.getId() + ": " + response.getEngineLoadFactor());
				}
		        response.setEngineFailures(pEngine.getFailures());
		        
		        SearchEnvironmentHost host = pEngine.getSearchEnvironmentHost();
		        if(host != null) {
			        SearchMachine machine = host.getSearchMachine();
			        if(machine != null) {
			            response.setEngineHostname(machine.getHostname());
			        }
		        }
		        response.setEngineId(pEngine.getId());
		        response.setEngineLocalContentPath(pEngine.getLocalContentPath());
		        response.setEngineMaxFailures(pEngine.getMaxFailures());
		        response.setEnginePort(pEngine.getPort());
		        PhysicalPartition part = pEngine.getPhysicalPartition();
		        if(part != null && !part.isRemoved()) {
			        response.setPhysicalPartitionGUID(part.getContentGuid());
		            response.setPhysicalPartitionId(part.getId());
		        }
	        }
        } finally {
	        //is it necessary to do deeper logging?
	        boolean isSlow = mConfiguration.isLoggingSlowRequests() &&
	        	((response.getActivityType() == 0 && response.getResponseTimeMs() >= mConfiguration.getSlowSearchRequestMs())
	        		||
            	(response.getActivityType() == 1 && response.getResponseTimeMs() >= mConfiguration.getSlowIndexRequestMs()));

            // Errors whose code is in the configured ignore list are not reported.
            boolean ignoreError = false;
            // Every configured code is compared, and a match on any entry suppresses reporting.
            // The error itself stays on the response.
            SearchEngineError error = response.getError();
            if(error != null){
            	String errorCode = error.getCode();
            	String[] ignoreErrorCodes = getConfiguration().getIgnoreErrorCodeList();
                if(ignoreErrorCodes != null)
                {
                    for (int i=0; i<ignoreErrorCodes.length; i++) {
                        String ignoreErrorCode = ignoreErrorCodes[i];
                        if(errorCode.equals(ignoreErrorCode)) {
                            ignoreError = true;
                        }
                    }
                }
            }
	        // With an error present, the outcome depends only on the ignore list. Without one, a
	        // non-empty problematic request text from the engine exception marks the call failed.
	        // An ignored error therefore hides a problematic request text as well.
	        boolean errorOccured = response.getError() != null ? !ignoreError : !StringUtils.isEmpty(pProblematicRequest); // todo introduce separate configuration property for new errors
	        boolean isProblematic = errorOccured || response.isTimedOut() || isSlow;
	        
	        // A dump is written when the request asks for it, all requests are logged, the
	        // activity type is configured for logging, or the call was problematic.
	        if(pRequest.isLoggingThisRequest() || getConfiguration().isLoggingAllRequests() || isProblematic || getConfiguration().isLogging(pActivityType))
	        {
	            //dump state to logs for posterity
		        if(id == null || id.length() == 0){
		        	id = generateRequestIdentifier();
		        }
		        // The base path is <activity dir>/<id>_<time>_<partition
		        // id>_<host>_<port>_<activity name>; without an id the name begins with a bare
		        // underscore. Each log method appends its own suffix, such as _request.xml.
		        String filepath = getConfiguration().getEngineActivityPath() 
	                + File.separator 
	                + (id != null && id.length() > 0 ? id + "_" : "_" ) 
	                + timeString
	                + "_" 
	                + response.getPhysicalPartitionId() 
	                + "_" 
	                + response.getEngineHostname() 
	                + "_" 
	                + response.getEnginePort() 
	                + "_"
	                + SearchEngineActivityType.getName(pActivityType);
	            
		        if(isProblematic){
		        	// The engine-reported problematic text is preferred; the whole request is
		        	// stored when the engine named none.
		        	response.setProblematicRequest(pProblematicRequest != null && pProblematicRequest.length() > 0 ? pProblematicRequest : pRequest.getRequest());
		        	boolean ignoreErrorCode = false;
		        	
		        	// Slow takes precedence: a slow request that also timed out gets only the
		        	// _slow suffix and a warning, not the timeout suffix and error.
		        	if (isSlow)
		        	{
		        		filepath += SLOW;
		        		if(isLoggingWarning()){
		            		logWarning("Request is slow. See: '" + filepath + "'*");
		            	}
		        	}
		        	else
		        	{
			        	if(response.isTimedOut()){
			            	filepath += TIMEOUT;
			        		if(isLoggingError()){
			            		logError("Search request timed out. Engine(s) might be " +
			            				"overloaded; see: '" + filepath + "'*");
			            	}
			            } else if(isLoggingWarning()){
			            	logWarning("Potential engine problems: See log files at '" + filepath + "'*");
			            }
		        	}
		        	
		            if(getConfiguration().isEnableLogProblematicRequestResponse() && isLoggingWarning()){
		            	logWarning("Problematic Request: " + pRequest.getRequest() + "\nResponse: " + response.getXmlResponse());
		            }
		        }
	            
	            // All five dumps share the base path. Engine info and stack trace are written only
	            // in verbose style.
	            logEngineInfo(pEngine, response, filepath);
	            logRequest(pRequest.getRequest(), filepath);
	            logProblematicRequest(pProblematicRequest, filepath);	            
	            logResponse(response, filepath);
	            logStackTrace(filepath);

	        }
        }
        
        // Monitoring runs after the finally block, so it is skipped when parsing throws. It is
        // updated once for the engine and once for the environment.
        if (getConfiguration().isMonitoringEnabled())
        {
        	mRoutingMonitor.updateWithLastResponse(pEngine, pRequest.getRequest(), response);        		
        	mRoutingMonitor.updateWithLastResponse(pRequest.getEnvId(), pRequest.getRequest(), response);        		
        }
        
        return response;
    }
	
    public void processMerge(PreparedRequest pPreparedRequest, SearchRequest pRequest, SearchResponse pResponse)
    {
    	// Records the merged result of a search. Unlike processRequest, problems do not force a
    	// dump: only logging flags do, and only the response is written.
    	if (pResponse.getSearchEngineResponse() == null)
    	{
    		if (isLoggingDebug())
    		{
    			logDebug("No merge response");
    		}
    		return;
    	}
    	
        boolean logging = pRequest.isLoggingThisRequest()
                || getConfiguration().isLoggingAllRequests()
                || getConfiguration().isLogging(pResponse.getSearchEngineResponse().getActivityType());
	    boolean monitoring = getConfiguration().isMonitoringEnabled();

	    if(logging || monitoring)
        {
            if(logging) {
                String id = pRequest.getRequestIdentifier();
                String timeString = LOG_FILE_DATE_FORMAT.format(new Date(
                    pRequest.getRequestTime()));
                if(id == null
                   || id.length() == 0)
                {
                    id = generateRequestIdentifier();
                }
                // The _m marker keeps the merge dump apart from the per-engine dumps of the same
                // request. The base is <dir>/<id>_m_<time>_<activity name>.
                id += "_m";
                String filepath = getConfiguration().getEngineActivityPath()
                    + File.separator + id + "_" + timeString + "_"
                    + SearchEngineActivityType.getName(pResponse.getSearchEngineResponse().getActivityType());
    	        logResponse(pResponse.getSearchEngineResponse(), filepath);
            }
            if(monitoring)
            {
            	// Only the environment-level monitor entry is updated, as a merge has no single
            	// engine.
            	mRoutingMonitor.updateWithLastResponse(
            	        pPreparedRequest.getEnvId(), pPreparedRequest.getRequest(),
                        pResponse.getSearchEngineResponse());
            }
        }
    }

    /**
     * Decoded XML is kept only when a logging setting or the request could use it. A problematic
     * call dumped without these settings has no decoded text, and logResponse then writes the raw
     * response.
     */
    private boolean isNeedXmlForLogging(PreparedRequest pRequest, int pActivityType) {
        return getConfiguration().isLoggingAllRequests() || getConfiguration().isLogging(pActivityType) || pRequest.isLoggingThisRequest() || pRequest.isGeneratingXml();
    }

    private void parseErrorsAndSizeInfo(PreparedRequest pRequest, int pActivityType, String pXmlResponse, SearchEngineResponse ret) {
        // A null or empty response leaves the result without a parser, an error or load and size
        // figures.
        if(pXmlResponse == null || pXmlResponse.length() <= 0) {
        	return;	
        }
        SearchMessageParser xml = quickParseResponse(pRequest, pXmlResponse);
        ret.setParser(xml);
        ret.setParseTimeMs(xml.getMessageParseMs());
        if(isLoggingDebug()) {
            logDebug("QuickParse took: " + xml.getMessageParseMs() + " ms");
        }
        SearchMessageNode root = xml.getRoot();
        if(root != null) {
            if (isNeedXmlForLogging(pRequest, pActivityType)) {
                ret.setXmlResponseDecoded(root.getXML());
            }
            String rootElemName = root.getName();
            if(rootElemName != null && rootElemName.length() > 0) {
            	if(rootElemName.equalsIgnoreCase(ERROR_TAG_NAME)) {
            		// a failed document delete is not treated as an error
	                	String code = root.getAttribute(NAME_ATTRIBUTE);	
	                	// The error code comes from the code attribute. The name attribute only
	                	// decides whether a failed document delete is skipped.
	                	if(!"ERR_DOCUMENT_SET_DELETE_DOCUMENT".equals(code)) {
	                		ret.setError(new SearchEngineError(root.getAttribute(CODE),
	                					ErrorCategory.valueOf(root.getAttribute(CATEGORY)),
	                					root.getAttribute(CONTENT_ID),
	                					root.getValue(),
	                					root.getXML())
	                				);
	                	}
	            } else if (rootElemName.equalsIgnoreCase(DATA_ERRORS_TAG_NAME)) {
	            	SearchMessageNode dataSet = root.getChild(DATA_SET_TAG_NAME);
		            if(dataSet != null && dataSet.getChild(ERROR_TAG_NAME) != null) {
		            	// With type T and name N the description is T "N"; with an empty name it
		            	// is just T. The error is attached only when DataSet has an error child.
		            	String dataSetDescription = dataSet.getAttribute(TYPE_ATTRIBUTE);
		            	if(!StringUtils.isEmpty(dataSet.getAttribute(NAME_ATTRIBUTE))) {
		            		dataSetDescription += " \"" + dataSet.getAttribute(NAME_ATTRIBUTE) + "\"";
		            	}
		            	ret.setError(new SearchEngineError("error loading customization: " + dataSetDescription,
		            				ErrorCategory.CUSTOMIZATION_NOT_FATAL,
		            				ret.getPhysicalPartitionGUID(),
		            				"Customization data indexing error (" + dataSetDescription + "): " +
		            				"some corrective actions might be necessary to ensure the proper application of your customizations.",
		            				root.getXML())
		            			);
		            }
	            }
            	// These attributes are read for every root with a non-empty name, error or not.
            	// Missing attributes yield whatever the node getters return for them.
            	ret.setRequestTime(root.getLongAttrVal(TIME));
            	ret.setRequestIdentifier(root.getStringAttrVal(ID));
                ret.setEngineThinkTimeMs(root.getDoubleAttrVal(RESPONSE_TIME_MS));
                ret.setExpectedResponseTimeMs(root.getDoubleAttrVal(EXPECTED_RESPONSE_TIME_MS));
                ret.setAvgResponseTimeMs(root.getDoubleAttrVal(AVG_RESPONSE_TIME_MS));
                ret.setThroughputQps(root.getDoubleAttrVal(THROUGHPUT_QPS));
                ret.setMaxThreads(root.getIntAttrVal(MAX_THREADS));
                ret.setEngineLoadFactor(root.getDoubleAttrVal(LOAD_FACTOR));
                ret.setSpaceFreeBytes(root.getLongAttrVal(MM_FREE));
                ret.setSpaceUsedBytes(root.getLongAttrVal(MM_USED));
                ret.setSpaceAllocatedBytes(root.getLongAttrVal(MM_ALLOCATED));
                ret.setItemsIndexed(root.getLongAttrVal(MM_ITEMS));
            }
        }
    }

    /**
     * Decode-only mode follows the request; status parsing passes null and so gets false.
     */
    private static SearchMessageParser quickParseResponse(PreparedRequest pRequest, String pXmlResponse) {
    	SearchMessageParser quickParse = SearchMessageParser.parseMessage(
    		pXmlResponse.toCharArray(),
    		pRequest != null ? pRequest.isDecodeOnly() : false
    	);
		return quickParse;
	}
    
	/**
	 * Deletes plain files only; subdirectories and their contents stay, and delete results are not
	 * checked.
	 */
	public void clearSearchEngineActivity() {
		for (File f : getConfiguration().getEngineActivityPath().listFiles()) {
			if (!f.isDirectory()) {
				f.delete();
			}
		}
	}

    /**
     * A request starting with '&' is taken as escaped XML and decoded before dumping; verbose
     * style also keeps the raw form. Any exception, including one from a null request, is caught
     * and logged, so a dump failure does not reach request handling.
     */
    protected void logRequest(String pRequest, String pFilepath){
    	try{
    		/**
        	 * make the XML intelligible by decoding it
        	 */
        	if (pRequest.length() > 0 && pRequest.charAt(0)=='&') {
	        	String decodedRequest = XMLUtils.decodeXML(pRequest.toCharArray());       	
	            FileUtils.dumpFile(true, decodedRequest, pFilepath + "_request.xml", "UTF-8");
	            if (getConfiguration().isLoggingVerboseStyle()) {
		            FileUtils.dumpFile(true, pRequest, pFilepath + "_request_raw.xml", "UTF-8");
	            }
        	} else {
	            FileUtils.dumpFile(true, pRequest, pFilepath + "_request.xml", "UTF-8");
        	}                
    	} catch (Exception e) {
    		if(isLoggingError()){
    		   logError("Unable to dump request", e);
    		}
    	}    	
    }
    
    /**
     * Same decoding and raw-copy rules as logRequest, under _problematic_request file names; it is
     * called for every dump, even when the text is empty.
     */
    protected void logProblematicRequest(String pProblematicRequest, String pFilepath) {
    	try{
    		/**
        	 * make the XML intelligible by decoding it
        	 */
        	if (pProblematicRequest.length() > 0 && pProblematicRequest.charAt(0) == '&') {
	        	String decodedRequest = XMLUtils.decodeXML(pProblematicRequest.toCharArray());       	
	            FileUtils.dumpFile(true, decodedRequest, pFilepath + "_problematic_request.xml", "UTF-8");
	            if (getConfiguration().isLoggingVerboseStyle()) {
		            FileUtils.dumpFile(true, pProblematicRequest, pFilepath + "_problematic_request_raw.xml", "UTF-8");
	            }
        	}
        	else {
        		FileUtils.dumpFile(true, pProblematicRequest, pFilepath + "_problematic_request.xml", "UTF-8");
        	}
    	} catch (Exception e) {
    		if(isLoggingError()){
    		   logError("Unable to dump problematic request", e);
    		}
    	}    	
    }
    
	/**
	 * The error category is added to the file name, so failed responses can be found by name, as
	 * in <base>_<category>_response.xml.
	 */
	protected void logResponse(SearchEngineResponse pResponse, String pFilepath) {
    	try{
    		String filename = pFilepath;
    		if(pResponse.getError() != null){
    			filename += "_" + pResponse.getError().getCategory();
    		}
            FileUtils.dumpFile(true, pResponse.getXmlResponseDecoded(), filename + "_response.xml", "UTF-8");
            // the raw response is dumped too when verbose or when nothing was decoded
            if (getConfiguration().isLoggingVerboseStyle() || pResponse.getXmlResponseDecoded() == null || pResponse.getXmlResponseDecoded().isEmpty()) {
            	// The raw text is written when verbose style is on or when nothing was decoded.
            	// This covers responses whose decoded XML was not kept.
            	FileUtils.dumpFile(true, pResponse.getXmlResponse(), filename + "_response_raw.xml", "UTF-8");
            }

    	} catch (Exception e) {
    		if(isLoggingError()){
    		   logError("Unable to dump response", e);
    		}
    	}    	
    }

    /**
     * Builds a throwaway exception only to capture the current call stack, showing which caller
     * path produced the dump.
     */
    protected void logStackTrace(String pFilepath) {
		if (getConfiguration().isLoggingVerboseStyle()) {
	    	try{
	    		StringWriter writer = new StringWriter();
	    		new Exception("Engine stack trace").printStackTrace(new PrintWriter(writer));
	            FileUtils.dumpFile(true, writer.toString(), pFilepath + "_stack_trace.txt", "UTF-8");
	    	} catch (Exception e) {
	    		if(isLoggingError()){
	    		   logError("Unable to dump stack trace", e);
	    		}
	    	}    	
		}
    }

    /**
     * Values come from the response rather than pEngine. For a missing or removed engine they are
     * the response defaults.
     */
    protected void logEngineInfo(SearchEngine pEngine, SearchEngineResponse pResponse, String pFilepath) {
		if (getConfiguration().isLoggingVerboseStyle()) {
			StringBuilder buf = new StringBuilder(500)
				.append("<SearchEngine>");
	        	XMLUtils.appendXmlSubElement(buf, "repositoryId", pResponse.getEngineId());
	            XMLUtils.appendXmlSubElement(buf, "hostname", pResponse.getEngineHostname());
	            XMLUtils.appendXmlSubElement(buf, "port", String.valueOf(pResponse.getEnginePort()));
	            XMLUtils.appendXmlSubElement(buf, "localcontentpath", pResponse.getEngineLocalContentPath());
	            XMLUtils.appendXmlSubElement(buf, "failures", String.valueOf(pResponse.getEngineFailures()));
	            XMLUtils.appendXmlSubElement(buf, "maxfailures", String.valueOf(pResponse.getEngineMaxFailures()));
	            XMLUtils.appendXmlSubElement(buf, "elapsedtimems", String.valueOf(pResponse.getResponseTimeMs()));
	            XMLUtils.appendXmlSubElement(buf, "enginethinktimems", String.valueOf(pResponse.getEngineThinkTimeMs()));
	            XMLUtils.appendXmlSubElement(buf, "partitionId", String.valueOf(pResponse.getPhysicalPartitionId()));
	        buf.append("</SearchEngine>");

	    	try {
	            FileUtils.dumpFile(true, buf.toString(), pFilepath + "_engineinfo.xml", "UTF-8");
	    	} catch (Exception e) {
	    		if(isLoggingError()){
	    		   logError("Unable to dump engine info", e);
	    		}
	    	}
		}
    }

    /**
     * Maps the engine's state attribute as follows. A missing value or an empty root name gives
     * stopped. "stopped" gives uninitialized, "starting" gives initializing, "started" gives
     * initialized, and "error" gives error. Any other value throws a bad engine response
     * exception.
     */
    protected SearchEngineServerState convertLiveServerState(SoapResponse pEngineState) throws SearchEngineException {
    	SearchMessageParser xml = quickParseResponse(null, pEngineState.getResponse());
    	String stateVal = null;
    	int progress = -1;
    	SearchEngineServerState state;
    	SearchMessageNode root = xml.getRoot();
    	String rootElemName = root.getName();
        if(rootElemName != null && rootElemName.length() > 0) {
        	stateVal = root.getStringAttrVal("state");
        }
    	if(stateVal == null || stateVal.length() == 0) {
    		state = SearchEngineServerState.getStopped();
    	}
    	else if(stateVal.equals("stopped")) {
    		state = SearchEngineServerState.getUninitialized();
    	}
    	else if(stateVal.equals("starting")) {
    		state = SearchEngineServerState.getInitializing();
    		// Progress is read for a starting engine and set to 100 for a started one; only the
    		// state is returned.
    		Integer pint = root.getIntegerAttrVal("progress");
    		if(pint != null) {
    			progress = pint.intValue();
    		}
    	}
    	else if(stateVal.equals("started")) {
    		state = SearchEngineServerState.getInitialized();
    		progress = 100;
    	}
    	else if(stateVal.equals("error")) {
    		state = SearchEngineServerState.getError();
    	}
    	else {
    		throw new SearchEngineException("Bad search engine state value: " + stateVal, SearchEngineException.Category.BAD_ENGINE_RESPONSE);
        }
        return state;
	}
    
	protected Servlet createAdminServlet() {
		return new SearchEngineServiceAdminServlet(this, getNucleus());
	}

	/**
	 * @return the defaultStopWaitMs
	 */
	public int getDefaultStopWaitMs() {
		return mDefaultStopWaitMs;
	}

	/**
	 * @param pDefaultStopWaitMs the defaultStopWaitMs to set
	 */
	public void setDefaultStopWaitMs(int pDefaultStopWaitMs) {
		mDefaultStopWaitMs = pDefaultStopWaitMs;
	}

	/**
	 * @return the maxShutdownPollTries
	 */
	public int getMaxShutdownPollTries() {
		return mMaxShutdownPollTries;
	}

	/**
	 * @param pMaxShutdownPollTries the maxShutdownPollTries to set
	 */
	public void setMaxShutdownPollTries(int pMaxShutdownPollTries) {
		mMaxShutdownPollTries = pMaxShutdownPollTries;
	}

	/**
	 * @return the delayBetweenShutdownTriesMs
	 */
	public int getDelayBetweenShutdownTriesMs() {
		return mDelayBetweenShutdownTriesMs;
	}

	/**
	 * @param pDelayBetweenShutdownTriesMs the delayBetweenShutdownTriesMs to set
	 */
	public void setDelayBetweenShutdownTriesMs(int pDelayBetweenShutdownTriesMs) {
		mDelayBetweenShutdownTriesMs = pDelayBetweenShutdownTriesMs;
	}
}
