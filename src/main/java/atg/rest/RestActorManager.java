/*
 * Resolves a REST request to an actor, runs it, and writes the model it produces as the response.
 * processActor reads the parsed URI from the "_PARSED_URI" request attribute, requires that some
 * configured RestRegistry accepts it, then looks up the actor through the component resolver. For
 * a VariantActor it chooses a chain id, taking the URI's chain id first and the actor's default
 * otherwise, and stores it in a fresh ActorContext. After act fills an empty ModelMap, control
 * parameters set the bean-filter and output options before the ResponseGenerator renders and
 * writes the result. I/O, output, bean-filter, actor and class-cast failures are logged and
 * rethrown as a RestException with status 500.
 */
package atg.rest;

import atg.core.util.Interval;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.annotation.Service;
import atg.rest.registry.RestRegistry;
import atg.rest.resolver.ComponentResolver;
import atg.rest.util.BeanUtils;
import atg.rest.util.ModelURI;
import atg.rest.util.ParameterContext;
import atg.service.actor.Actor;
import atg.service.actor.ActorContext;
import atg.service.actor.ActorContextFactory;
import atg.service.actor.ActorException;
import atg.service.actor.ActorUtils;
import atg.service.actor.ModelMap;
import atg.service.actor.ModelMapFactory;
import atg.service.actor.VariantActor;
import atg.service.filter.bean.BeanFilterException;
import atg.service.filter.bean.BeanFilterRegistry;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.profiler.ProfilingService;
import atg.service.response.output.OutputCustomizer;
import atg.service.response.output.OutputException;
import atg.service.response.output.ResponseGenerator;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * The RestActorManager can be configured to call actors based on the form of a URI.  
 * Actors that are mapped to resources are responsible for shaping an input Object into an
 * output Object that will then be processed by a BeanFilter and the ResponseGenerator.
 * 
 * @beaninfo displayname: REST Actor Manager
 *           description: A servlet to handle REST actors.
 *           
 */
@Service(requiredProperties={"actorContextFactory", "modelMapFactory", "responseGenerator","beanFilterRegistry", "componentResolver"})
public class RestActorManager 
	extends GenericService 
{
	public static String CLASS_VERSION =
        "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/RestActorManager.java#2 $$Change: 791340 $";

	  /**
	   * Unique identifier for this class.
	   */
	  public static final long    serialVersionUID = CLASS_VERSION.hashCode();
	  
	  // Message key used when no registry accepts the URI; the message is formatted with the
	  // offending URL as its single argument.
	  private static final String ERROR_REST_URL_NOT_REGISTERED = 
		  "RestActorManager.errorRestUrlNotRegistered";

	  // Message key used when restRegistryList was never set.
	  private static final String ERROR_NO_REST_REGISTRIES = 
		  "RestActorManager.errorNoRestRegistries";
	  
	  // Called once per processActor call, so each request gets its own ActorContext.
	  private ActorContextFactory mActorContextFactory;
	  public ActorContextFactory getActorContextFactory() {
		  return mActorContextFactory;
	  }

	  public void setActorContextFactory(ActorContextFactory pActorContextFactory) {
		  mActorContextFactory = pActorContextFactory;
	  }
	  
	  
	  // Called once per processActor call to supply the empty ModelMap that the actor fills.
	  private ModelMapFactory mModelMapFactory;
	  public ModelMapFactory getModelMapFactory() {
		  return mModelMapFactory;
	  }

	  public void setModelMapFactory(ModelMapFactory pModelMapFactory) {
		  mModelMapFactory = pModelMapFactory;
	  }
	  
	  // Used twice per request: generateResponse turns the filtered model into a string, then
	  // writeResponse sends that string.
	  private ResponseGenerator mResponseGenerator;
	  public ResponseGenerator getResponseGenerator() {
		  return mResponseGenerator;
	  }

	  public void setResponseGenerator(ResponseGenerator pResponseGenerator) {
		  mResponseGenerator = pResponseGenerator;
	  }
	  
	  /**
	   * BeanFilterRegistry used to get the correct BeanFilter.
	   */
	  private BeanFilterRegistry mBeanFilterRegistry;
	  public BeanFilterRegistry getBeanFilterRegistry() {
	    return mBeanFilterRegistry;
	  }
	  public void setBeanFilterRegistry(BeanFilterRegistry pBeanFilterRegistry) {
	    mBeanFilterRegistry = pBeanFilterRegistry;
	  }
	  
	  /**
	   * A reference to the component resolver, used to find the actor.
	   */
	  protected ComponentResolver mComponentResolver = null;
	  public ComponentResolver getComponentResolver() {
	    return mComponentResolver;
	  }
	  public void setComponentResolver(ComponentResolver pComponentResolver) {
	    mComponentResolver = pComponentResolver;
	  }
	  
	  /**
	   * The one or more defined Rest registries to search for established actors.
	   */
	  private RestRegistry[] mRestRegistryList;
	  // A null array is treated as a configuration error with status 500; null entries inside the
	  // array are skipped.
	  public RestRegistry[] getRestRegistryList() {
		  return mRestRegistryList;
 	  }
	  public void setRestRegistryList (RestRegistry[] pRestRegistryList) {
		  mRestRegistryList=pRestRegistryList;
	  }

	  /**
	   * Process an actor.
	   * 
	   * @param pRequest
	   * @param pResponse
	   * @throws RestException
	   */
	  @SuppressWarnings({ "unchecked", "rawtypes" })

	  public void processActor(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		  throws RestException
	  {
		  final String PERF_PARAM = "actor";
		  
		  try
		  {
			  // If the attribute holds something other than a ModelURI, the cast throws a
			  // ClassCastException, which the catch below turns into status 500.
			  ModelURI parsedURI= (ModelURI) pRequest.getAttribute("_PARSED_URI");
			  boolean registered = false;
			  
			  // An empty array does not fail here; it leaves registered false and ends in the
			  // not-registered error instead.
			  if(getRestRegistryList() == null)
			  {
				  String msg = Messages.getString(ERROR_NO_REST_REGISTRIES);
				  
				  if(isLoggingError())
					  logError(msg);
				  
				  throw new RestException(msg, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			  }
			  
			  // The search stops at the first registry that accepts the request.
			  for(RestRegistry registry : getRestRegistryList())
			  {
				  if(registry != null && registry.isRegistered(pRequest, parsedURI))
				  {
					  registered = true;
					  break;
				  }
			  }
			  
			  if(!registered)
			  {
				  // Builds the URL shown in the error: the resource container plus "/" and the
				  // chain id if there is one, or the whole URI when there is no container. For
				  // example, container "/x/Foo" with chain id "bar" yields "/x/Foo/bar".
				  String url = parsedURI.getResourceContainer();
				  if(url == null)
					  url = parsedURI.getURI();
				  else
				  {
					  if(parsedURI.getChainId() != null)
						  url = url + "/" + parsedURI.getChainId();
				  }
				  String msg = Messages.getString(ERROR_REST_URL_NOT_REGISTERED, new Object[] {url});
				  
				  if(isLoggingError())
					  logError(msg);
				  
				  throw new RestException(msg, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			  }
			  
			  // A component that is not an Actor makes this cast fail, which is reported as status
			  // 500.
			  Actor actor = (Actor) (getComponentResolver().findComponent(parsedURI.getResourceContainer(), pRequest));
			  
			  if (parsedURI != null)
				  parsedURI.setRootContainer(actor);
			  
			  String chainId = null;
			  
			  // Only a VariantActor gets a chain id; for any other actor chainId stays null and
			  // nothing is put into the context.
			  if (actor instanceof VariantActor)
			  {
				  // a chain id on the URI takes precedence
				  if (!StringUtils.isBlank(parsedURI.getChainId()))
				  {
					  chainId = parsedURI.getChainId();			  			
				  }
				  else
				  {
					  // default is returned from the actor
					  chainId = ((VariantActor) actor).getDefaultActorChainId();
				  }
			  }
			  
			  if(isLoggingDebug())
				  logDebug("Found resource container :" + pRequest.getPathInfo());
			
			  // Create an ActorContext.
			  ActorContext actorContext = getActorContextFactory().createActorContext();
			
			  if (actor instanceof VariantActor)
			  {
				  ActorUtils.putActorChainId(actorContext, chainId);
			  }
			
			  // Create an empty ModelMap.
			  ModelMap modelMap = getModelMapFactory().createModelMap();
			  
			  // The interval covers only the act call and is recorded in the finally block, so the
			  // time is logged even when act throws.
			  Interval interval = Interval.start();
			  
			  try {

				  // performance monitor start operation
				  PerformanceMonitor.startOperation(PERF_PARAM, PERF_PARAM);
				
				  // Call into the actor.
				  actor.act(actorContext, modelMap);

			  } finally {
				  // performance monitor end operation
				  try {
					  // Runs in finally so the performance stack is closed even if act throws; a
					  // stack mismatch is only logged, so it cannot replace the actor's own
					  // exception.
					  PerformanceMonitor.endOperation(PERF_PARAM, PERF_PARAM);
					  
				  } catch (PerfStackMismatchException pmse) {
					  if (isLoggingError()) {
						  logError(pmse);
					  }
				  }
  
				  ProfilingService.recordInterval(PERF_PARAM, parsedURI.getResourceContainer(), interval.stop());
			  }
			
			  // If the actor already committed the response, for example by writing or
			  // redirecting, filtering and rendering are skipped. A null response passes this
			  // check and rendering goes on.
			  if(pResponse != null && pResponse.isCommitted())
				  return;
			
			  // Get a filtered Object if necessary
			  Map<BeanFilterRegistry.FilterOptionKey,Object> filterOptions = new HashMap<BeanFilterRegistry.FilterOptionKey,Object>();
			  Map<OutputCustomizer.OptionKey,Object> options = new HashMap<OutputCustomizer.OptionKey,Object>();
			  Integer maxDepth = null;
			  
			  Map<String,Object> controlParams = ParameterContext.getParameterContext().getControlParameters();			  
			  if (controlParams != null){
				  // Any non-blank value other than "xml" selects JSON, so "html" gives JSON
				  // output. A blank or missing value sets no format.
				  String outputFormat = (String)(controlParams.get("atg-rest-output"));
				  if (!StringUtils.isBlank(outputFormat)) {
					  //just "xml" and "json" right now
					  if ("xml".equals(outputFormat))
						  options.put(OutputCustomizer.StandardOptionKey.Format, "xml");
					  else 
						  options.put(OutputCustomizer.StandardOptionKey.Format, "json");
				  }
				  
				  // A present atg-rest-depth value limits both the output nesting depth and the
				  // bean filter's nesting depth, so the two always agree.
				  maxDepth = BeanUtils.convertObjectToInteger(controlParams.get("atg-rest-depth"));
				  if (maxDepth != null) {
					  options.put(OutputCustomizer.StandardOptionKey.MaxNestingDepth,maxDepth);
					  
					  //set our bean filter option here
					  filterOptions.put(BeanFilterRegistry.StandardFilterOptionKey.MaxNestingDepth, maxDepth);
				  }
				  
				  String userInput = (String)controlParams.get("atg-rest-user-input");
				  if (userInput != null){
					  options.put(OutputCustomizer.StandardOptionKey.UserInput, userInput);
				  }
			  }
			  // The filter is applied even when filterOptions is empty, so output always passes
			  // through the registry's filter.
			  Object filteredModelMap = this.getBeanFilterRegistry().applyFilter(modelMap, filterOptions);

			  // Render the output
			  String outString = getResponseGenerator().generateResponse(filteredModelMap, options);
			  getResponseGenerator().writeResponse(outString, pResponse, options);
		  }
		  catch(IOException e)
		  {
			  if(isLoggingError())
				  logError(e);
			  
			  throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		  }
		  catch(OutputException e)
		  {
			  if(isLoggingError())
				  logError(e);
			  
			  throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		  }
	      catch (BeanFilterException bfe) {
	  		if(isLoggingError())
	  			logError(bfe);
		  			
			  throw new RestException(bfe,pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	      }
		  catch(ActorException ae)
		  {
			  if(isLoggingError())
				  logError(ae);
			  
			  throw new RestException(ae, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		  }
		  catch(ClassCastException cce)
		  {
			  if(isLoggingError())
				  logError(cce);
			  
			  throw new RestException(cce, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		  }
	  }
}
