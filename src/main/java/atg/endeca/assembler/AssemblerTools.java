/*
 * Supplies the shared steps for running the Endeca Assembler from a request: turning the request
 * URI into a content path, running the assembly, choosing the renderer path and writing the
 * assembled item out as JSON or XML. A caller usually builds a path with getContentPath, hands it
 * to invokeAssembler(String), gets a renderer path from getRendererPathForContentItem and passes
 * the item to serializeContentItemToResponse. Each assembly gets its own Assembler from the
 * configured factory and is wrapped by the configured callbacks and by a PerformanceMonitor
 * operation. The class-wide logger is static, so every instance logs through whichever instance
 * last started.
 */
package atg.endeca.assembler;

import atg.endeca.assembler.cartridge.renderer.ContentItemToRendererPath;
import atg.multisite.SiteContextManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.logging.ClassLoggingFactory;
import atg.nucleus.logging.VariableArgumentApplicationLogging;
import atg.service.filter.bean.BeanFilterException;
import atg.service.filter.bean.BeanFilterService;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.response.output.OutputCustomizer;
import atg.service.response.output.OutputException;
import atg.service.response.output.ResponseGenerator;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import com.endeca.infront.assembler.Assembler;
import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.AssemblerFactory;
import com.endeca.infront.assembler.AssemblerSettings;
import com.endeca.infront.assembler.BasicContentItem;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.assembler.event.AssemblerEventAdapter;
import com.endeca.infront.serialization.XmlSerializer;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * Utility class that contains code required for formulating the path to be passed into the
 * assembler and for invoking the assembler.
 */
public class AssemblerTools extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/AssemblerTools.java#3 $$Change: 788278 $";

  /**
   * Servlet param for getting a content prefix, overriding config.
   */
  public static final String CONTENT_PREFIX = "contentPrefix";

  /**
   * Default mapper property name.
   */
  public static final String CONTENT_ITEM_TO_RENDERER_PATH_MAPPER =
  "contentItemToRendererPath";

  /**
   * Default content renderer property name.
   */
  public static final String CONTENT_RENDERER = "contentRenderer";

  /**
   * In-line JSON format name.
   */
  public static final String JSON_FORMAT = "json";

  /**
   * In-line XML format name.
   */
  public static final String XML_FORMAT = "xml";

  /** Assembler performance monitor operation prefix */
  private static final String ASSEMBLER_OPERATION = "AssemblerTools: invoke assembler ";

  /** Assembler Setting to use.*/
  private AssemblerSettings mAssemblerSettings;
  
  /** Assembler Factory to use.*/
  private AssemblerFactory mAssemblerFactory;

  /**
   * Gets Assembler Settings.
   * 
   * @return Assembler Settings.
   */
  public AssemblerSettings getAssemblerSettings() {
    return mAssemblerSettings;
  }

  /**
   * Sets Assembler settings - should match Nucleus assemblerFactory settings.
   * 
   * @param pAssemblerSettings
   *          - Assembler Settings.
   */
  public void setAssemblerSettings(AssemblerSettings pAssemblerSettings) {
    mAssemblerSettings = pAssemblerSettings;
  }

  /**
   * Gets Assembler Factory.
   * 
   * @return Assembler Factory.
   */
  public AssemblerFactory getAssemblerFactory() {
    return mAssemblerFactory;
  }

  /**
   * Sets Assembler Factory: to ensure that both the factory and tool use the exact same Assembler
   * Settings.
   * 
   * @param pAssemblerFactory
   *          - Assembler Factory
   */
  public void setAssemblerFactory(AssemblerFactory pAssemblerFactory) {
    mAssemblerFactory = pAssemblerFactory;
  }

  /**
   * true to remove the entire base URL of the current site (its production URL) when constructing
   * the contentPath for the Assembler request. Otherwise only the context root is omitted when
   * constructing the contentPath. removeSiteBaseURL is true by default.
   */
  private boolean mRemoveSiteBaseURL = true;

  /**
   * Returns whether the entire base URL of the site is removed from the content path.
   * 
   * @return true if the site base URL is removed
   */
  public boolean isRemoveSiteBaseURL() {
    return mRemoveSiteBaseURL;
  }

  /**
   * To remove the entire base URL from a site<br>
   * If set to true, the entire base URL of the site is removed when constructing the value for
   * the contentPath in the Assembler request (if appropriate).<br>
   * Otherwise only the context root is omitted when constructing the contentPath.
   * 
   * @param pRemoveSiteBaseURL
   *          The pRemoveSiteBaseURL to set
   */
  public void setRemoveSiteBaseURL(boolean pRemoveSiteBaseURL) {
    mRemoveSiteBaseURL = pRemoveSiteBaseURL;
  }

  /**
   * true to remove the context root from the request URL to determine the value of the
   * contentPath sent into the Endeca Assembler. Otherwise the entire request URL will be passed to
   * the assembler. true by default.
   */
  private boolean mRemoveContextRoot = true;

  /**
        * @return 
     * whether the context root is removed; can be set to false if the system is not installed under a context root.
     */
    public boolean isRemoveContextRoot() {
    return mRemoveContextRoot;
  }

    /**
     * Sets whether we should remove the context root.
     * @param pRemoveContextRoot true to remove the context root before assembly.
     */
  public void setRemoveContextRoot(boolean pRemoveContextRoot) {
    mRemoveContextRoot = pRemoveContextRoot;
  }

    /**
     * The default mapper property.
     */
  private ContentItemToRendererPath mDefaultContentItemToRendererPath;
    
    /**
     * The default content renderer and path property.
     */
  private String mDefaultContentRenderer;
    
  /**
     * @param pDefaultContentItemToRendererPath the contentItemToRendererPath property
     */
  public void setDefaultContentItemToRendererPath(ContentItemToRendererPath pDefaultContentItemToRendererPath) {
      this.mDefaultContentItemToRendererPath = pDefaultContentItemToRendererPath;
    }

  /**
     * @return the contentItemToRendererPath property
     */
  public ContentItemToRendererPath getDefaultContentItemToRendererPath() {
      return mDefaultContentItemToRendererPath;
    }
    
    /**
     * @return the contentRenderer property
     */
    public String getDefaultContentRenderer() {
      return mDefaultContentRenderer;
    }

    /**
     * @param pDefaultContentRenderer to set
     */
    public void setDefaultContentRenderer(String pDefaultContentRenderer) {
      this.mDefaultContentRenderer = pDefaultContentRenderer;
    }

  /**
   * Application Logging property.
   */
  private static VariableArgumentApplicationLogging sApplicationLogging;

  /**
   * @return the mApplicationLogging
   */
  public static VariableArgumentApplicationLogging getApplicationLogging()
  {
    // The logger is looked up lazily from the class logging factory on first use. After
    // doStartService runs, this returns that started service instead.
    if (null == sApplicationLogging) {
      sApplicationLogging =
        (VariableArgumentApplicationLogging) ClassLoggingFactory.getFactory().getLoggerForClass(AssemblerTools.class);
    }
    return sApplicationLogging;
  }

    /**
     * The logger is static, so this replaces it for every AssemblerTools instance, not just this
     * one.
     */
    public static void setApplicationLogging(VariableArgumentApplicationLogging pApplicationLogging) {
      sApplicationLogging = pApplicationLogging;
    }

  /** Set to true to use the ContentItemToRendererPath mapper to find the renderer. */
  private boolean mUseMapper;

  /**
   * When false, getRendererPathForContentItem never consults a ContentItemToRendererPath and goes
   * straight to the init parameter and then the default renderer.
   */
  public void setUseMapper(boolean pUseMapper) {
    mUseMapper = pUseMapper;
  }

    public boolean isUseMapper() {
    return mUseMapper;
  }

  /** Bean Filter Service, applied to the content item before it is serialized. */
  private BeanFilterService mBeanFilterService;

    /**
     * Left null, serializeContentItemToResponse writes the content item exactly as given, without
     * filtering.
     */
    public void setBeanFilterService(BeanFilterService pBeanFilterService) {
    this.mBeanFilterService = pBeanFilterService;
    }

    public BeanFilterService getBeanFilterService() {
      return mBeanFilterService;
  }
    
  /** The callbacks to invoke on assemble request. */
  private InvokeAssemblerCallback[] mCallbacks;

  /**
     * @return the callbacks
     */
  public InvokeAssemblerCallback[] getCallbacks() {
    return mCallbacks;
  }

  /**
   * 
   * @param pCallbacks
   *          the callbacks to set
   */
  public void setCallbacks(InvokeAssemblerCallback[] pCallbacks) {
    // Array order is the order preInvoke runs in; postInvoke runs in the reverse order, so the
    // first callback opens first and closes last.
    mCallbacks = pCallbacks;
  }

  /** Generate output as JSON. */
  private ResponseGenerator mResponseGenerator;

  /**
     * @return the responseGenerator
     */
  public ResponseGenerator getResponseGenerator() {
    return mResponseGenerator;
  }

  /**
   * @param pResponseGenerator
   *          the responseGenerator to set
   */
  public void setResponseGenerator(ResponseGenerator pResponseGenerator) {
    // Only the JSON branch of serializeContentItemToResponse uses this generator; XML output never
    // touches it.
    this.mResponseGenerator = pResponseGenerator;
  }

  /**
	 * Invokes the assembler to assemble a ContentItem.
	 * 
   * @param pContentItem the content path to create the content item from (optional)
   * @return ContentItem Assembled ContentItem, or null if pContentItem is null or empty.
     * @throws AssemblerException exceptions
	 */
	public ContentItem invokeAssembler(final String pContentItem) throws AssemblerException {
    ContentItem ret = null;
    
    // A null or empty path returns null without creating an assembler or starting a performance
    // operation. Otherwise the path is wrapped in a BasicContentItem so the ContentItem overload
    // does all the work.
    if (pContentItem != null && pContentItem.length() != 0) {
      // Create the web app config content item
      ContentItem webappContentItem = new BasicContentItem(pContentItem);
      // Call invokeAssembler
      ret = invokeAssembler(webappContentItem);
    }
    
    return ret;
	}

    /**
     * Invokes the assembler to assemble a ContentItem.
     * 
   * @param pContentItem the content item to assemble (optional)
   * @return ContentItem Assembled ContentItem.
     * @throws AssemblerException exceptions
     */
  public ContentItem invokeAssembler(final ContentItem pContentItem) throws AssemblerException {
    vlogDebug("Assembling content for {0}", pContentItem);

    // This return comes before the performance operation starts, so no monitor operation is left
    // open for a null item.
    if (pContentItem == null) {
      return null;
    }

    // The flag is read once so that the end or cancel in the finally block always matches whether
    // an operation was started here.
    final boolean perfMonEnabled = PerformanceMonitor.isEnabled();
    String strId = null;
    boolean finished = false;
    if (perfMonEnabled) {
      // The item's toString is the operation id, and the same string must be passed to
      // endOperation or cancelOperation to close this operation.
      strId = pContentItem.toString();
      PerformanceMonitor.startOperation(ASSEMBLER_OPERATION, strId);
    }

    Object[] callbackState = null;
    ContentItem responseContentItem = null;
    // The counter lives outside the try so the finally block knows how many preInvoke calls
    // finished before any exception.
    int i = 0;

    try {
      // A new assembler is made on every call; with NucleusAssemblerFactory it already carries the
      // listeners registered on the factory.
      final Assembler assembler = getAssemblerFactory().createAssembler();

      assembler.addAssemblerEventListener(new AssemblerEventAdapter());

      if (mCallbacks != null && mCallbacks.length > 0) {
    
        // Slot k holds whatever callback k returned from preInvoke, which is handed back to that
        // same callback's postInvoke.
        callbackState = new Object[mCallbacks.length];
  
        // If a preInvoke throws, i stays at that callback's index. For example, with three
        // callbacks and the second one throwing, i is 1, so only the first callback gets
        // postInvoke.
        for (i = 0; i < mCallbacks.length; i++) {
          callbackState[i] = mCallbacks[i].preInvoke(pContentItem);
        }
      }

      // Now asssemble the content
      responseContentItem = assembler.assemble(pContentItem);
  
      // For good measure, check if the response has an error
      if (responseContentItem == null || responseContentItem.containsKey("@error")) {
                // The problem is only logged. The null or "@error" item is still returned, so
                // callers must check it themselves.
                vlogError("A problem occured assembling requested content. "
                + "Response from the assembler was {0}",
          responseContentItem);
        }

      vlogDebug("Assembled content {0}", responseContentItem);

      // This is reached only when nothing above threw, so it decides between ending and cancelling
      // the performance operation.
      finished = true;

    } finally {

      // The inner finally makes sure the performance operation is closed even if a postInvoke
      // throws.
      try {
        if (mCallbacks != null && mCallbacks.length > 0) {

          // Post invoke, in reverse order, every callback whose preInvoke has completed
          for (; i > 0; i--) {
            // This walks back from i-1 to 0. With three callbacks that all passed preInvoke, i is
            // 3 and postInvoke runs on 2, then 1, then 0. If assemble threw, they all receive a
            // null response item.
            mCallbacks[i-1].postInvoke(responseContentItem, callbackState[i-1]);
          }

        }
      } finally {
        if (perfMonEnabled) {
          if (finished) {
            // Normal completion records the operation's timing.
            PerformanceMonitor.endOperation(ASSEMBLER_OPERATION, strId);
          } else {
            // Any exception before finished was set cancels the operation instead of recording it.
            PerformanceMonitor.cancelOperation(ASSEMBLER_OPERATION, strId);
          }
        }
      }
    }

    return responseContentItem;
  }

  /**
   * The contentPath must be passed to the assembler as a ContentPath attribute of the the web app
   * config content item.<br>
   * 
   * Should derive contentPath based on the URL of the request that triggered this Assembler
   * invocation. The simple mapping would be to map the request URL directly to the ContentPath
   * property - or to strip off the context root if that is desired.
   * 
   * @param pRequest
   *            the request to get the path (optional)
   * @return the prefixed content path, or null if no request or the path is empty or "/".
   */
  public String getContentPath(final DynamoHttpServletRequest pRequest) {
    // Without a request there is no URI to map, so no content path is produced.
    if (pRequest == null) {
      return null;
    }

    // The builder starts as the full URI that ServletUtil reports for the request and is changed
    // in place by the removal helpers below.
    final StringBuilder contentPath = new StringBuilder(ServletUtil.getCurrentRequestURI(pRequest));
 
    boolean removedSiteBaseURL = false;
    // When the site's productionURL starts the URI, it is stripped here.
    if (isRemoveSiteBaseURL()) {
      // Remove site base, using site producation url
      removedSiteBaseURL = removeSiteBaseURL(contentPath);
    }

    // Only one leading segment is ever stripped: the context root is tried only when the site base
    // URL was not removed.
    if (isRemoveContextRoot() && !removedSiteBaseURL) {
      // Remove context root - if we already removed base url don't attempt.
      removeContextRoot(contentPath);
    }
    
    /*
     * content item will blow up if is "" or "/"
     */
    if (contentPath.length() == 0
        || "/".contentEquals(contentPath)) {
      // Very end - set to null so won't be used.
      return null;
    }

    // Prefix with any prefix
    contentPath.insert(0, getContentPathPrefix());
    
    // Worked example: URI "/store/browse/shoes", no site match, context root "/store", prefix
    // "/pages" gives "/browse/shoes" and then "/pages/browse/shoes". A URI of just "/store" leaves
    // "", which returns null above.
    return contentPath.toString();
  }

  /**
   * Get the Content Path Prefix, if any. Checks request for contentPrefix parameter before falling
   * to configuration.<br>
   * 
   * This would be an optional property used only if there is a prefix that should be prepended to
   * the path being sent to the Assembler.
   * 
   * @return the Content Path Prefix, if any. Checks request for contentPrefix parameter before
   *         falling back to configuration parameters.
   */
  public String getContentPathPrefix() {
    // A contentPrefix request parameter wins over configuration whenever it is present, even if
    // its value is empty.
    if (ServletUtil.getCurrentRequest() != null
        && ServletUtil.getCurrentRequest().getParameter(CONTENT_PREFIX) != null) {
      
      return ServletUtil.getCurrentRequest().getParameter(CONTENT_PREFIX);
    }

    // Only NucleusAssemblerSettings carry the prefixes, and this check stops isExperienceManager
    // from logging its error on this path.
    if (getAssemblerSettings() instanceof NucleusAssemblerSettings) {
          final NucleusAssemblerSettings assemblerSettings = 
              (NucleusAssemblerSettings) getAssemblerSettings();
          
      // The experienceManager flag picks which configured prefix applies.
      if (isExperienceManager()) {
        return assemblerSettings.getDefaultExperienceManagerPrefix();
      }

      return assemblerSettings.getDefaultGuidedSearchPrefix();      
    }
    
    // Any other settings type adds no prefix, so the stripped path is sent as is.
    return "";
  }
  
  /**
   * Whether Experience Manager is used, as configured in the NucleusAssemblerSettings.
   * 
   * @return the experienceManager setting, or false if the assembler settings are not
   *         NucleusAssemblerSettings.
   */
  public boolean isExperienceManager() {

    // Only NucleusAssemblerSettings carry this flag.
    if (getAssemblerSettings() instanceof NucleusAssemblerSettings) {
      final NucleusAssemblerSettings assemblerSettings = 
          (NucleusAssemblerSettings) getAssemblerSettings();

      return assemblerSettings.isExperienceManager();
    }

    // This error is logged on every call made with other settings types, not just once.
    vlogError("AssemblerSettings is not of class NucleusAssemblerSettings, cannot determine value of experienceManager boolean, returning false");

    return false;
  }
  
  /**
   * Remove the Site Base URL, this will remove the base URL of the site - based on it's production
   * URL.
   * 
   * @param pResourceBuilder
   *            the resource builder to mutate contains the full resource to use - before any
   *            modifications
   * @return true if the site base URL was removed
   */
  protected boolean removeSiteBaseURL(final StringBuilder pResourceBuilder) {
    // No current site - can't continue
    if (SiteContextManager.getCurrentSite() == null) {
      // With no current site there is no productionURL to strip, and the caller then falls back to
      // removing the context root.
      return false;
    }

    // Site URL
    final String baseURL =
        (String) SiteContextManager.getCurrentSite().getPropertyValue(
            "productionURL");

    // A null or empty productionURL counts as "not removed", so context-root removal still gets
    // its turn.
    if (baseURL == null || baseURL.length() < 1) {
      // Don't remove empty or null
      return false;
    }

    // Base URL should start the build URL
    if (pResourceBuilder.indexOf(baseURL) == 0) {
      // Only a leading match is removed. For example, productionURL "/uk" and URI "/uk/browse"
      // gives "/browse", while "/shop/uk/browse" is left unchanged.
      pResourceBuilder.delete(0, baseURL.length());
      return true;
    }
    
    return false;
  }

  /**
   * Remove the Current Context Root, this will remove the prefix of the site.
   * 
   * @param pResourceBuilder
   *            the resource builder to mutate contains the full resource to use - before any
   *            modifications
   * @return true if the context root was removed
   */
  protected boolean removeContextRoot(final StringBuilder pResourceBuilder) {
    // Get the context path of the current request.
    final String context = ServletUtil.getCurrentContextPath(ServletUtil.getCurrentRequest());

    // With no context path available, the builder is left untouched.
    if (context == null) {
      // If there is no current context root can't continue
      return false;
    }

    // If the context root is at the start of the built url - remove it.
    if (pResourceBuilder.indexOf(context) == 0) {
      // This is a leading match only. For example, context "/store" turns "/store/browse" into
      // "/browse".
      pResourceBuilder.delete(0, context.length());
      return true;
    }
    
    return false;
  }
    
    /**
     * Get the contentItemToRendererPath for the current request.
     * @param pServletContext the servlet context of the current session
     * @return the ContentItemToRendererPath, or the default one if none is configured or resolved
     */
    public ContentItemToRendererPath getContentItemToRendererPathForRequest(ServletContext pServletContext) {

      // The init parameter holds a Nucleus component name, not the mapper itself.
      String strContentRendererPath = null;
      
      ContentItemToRendererPath result = null;
      
        // Without a servlet context the lookup is skipped and the default mapper is used.
        if (pServletContext != null) {
        // This will pick up 'contentItemToRendererPath' init param specified within web.xml
        strContentRendererPath = pServletContext.getInitParameter(CONTENT_ITEM_TO_RENDERER_PATH_MAPPER);
        }

      if (strContentRendererPath != null) {
        // resolveName looks up the named Nucleus component, and the result is cast to the mapper
        // type.
        result = (ContentItemToRendererPath) resolveName(strContentRendererPath);
          if (result == null) {
                   /*
                    * Was unable to correctly resolve. Log useful information such as
                    * the parameter value.
                    */
           vlogWarning("Failed to resolve ContentItemToRendererPath {0}", strContentRendererPath);
          }
        }

        // This fallback covers both a missing init parameter and a name that did not resolve.
        if (result == null) {
            // Either there are no parameters or looking contentItemToRendererPath failed, so we can
      // use the default one.
      result = getDefaultContentItemToRendererPath();
        }
        
        
    return result;
    }
    
  /**
   * Uses the Content Item To Renderer Path mapper if useMapper is set, then the
   * {@link #CONTENT_RENDERER} init parameter if defined - otherwise the default contentRenderer
   * specified in the config .properties will be used.
   * @param pRequest the current request to use.
   * @param pContentItem the content item
   * @return the rendererPath or null
   */
  public String getRendererPathForContentItem(final DynamoHttpServletRequest pRequest,
                                           final ContentItem pContentItem) {

    String contentRenderer = null;
    ServletContext servletContext = null;
    
    // Passing true creates a session if none exists, so calling this can start a new session.
    final HttpSession session = pRequest.getSession(true);
    if (session != null) {
      servletContext = session.getServletContext();
    }

    // With the mapper on, its answer takes precedence over both the init parameter and the
    // default.
    if (isUseMapper()) { // use the renderer mapper
            
      final ContentItemToRendererPath mapper = getContentItemToRendererPathForRequest(servletContext);

      // The mapper may return null, in which case the fallbacks below still apply.
      contentRenderer = mapper.getRendererPathForContentItem(pContentItem, pRequest);
    }

    // The contentRenderer init parameter in web.xml is the second choice.
    if (contentRenderer == null && servletContext != null) {
      // Get the content renderer from the init params
      contentRenderer = servletContext.getInitParameter(CONTENT_RENDERER);
    }

    // This is the last resort, so the result is null only when the default renderer is not
    // configured either.
    if (contentRenderer == null) {
      // Short of options just use default
      contentRenderer = getDefaultContentRenderer();
    }

    // Precedence is mapper first, then init parameter, then default. The first non-null value
    // wins.
    return contentRenderer;
  }

    /**
     * Serialize the content item to the response or writer.
     * @param pContentItem the content item to write
     * @param pResponse the response (optional - needed if pWriter is null)
     * @param pWriter the writer (optional if pResponse is not null)
     * @param pFormat the format for example 'json'
     * @throws IOException any unexpected IOExceptions
     * @throws ServletException any unexpected ServletException
     */
  public void serializeContentItemToResponse(final Object pContentItem,
                                          final DynamoHttpServletResponse pResponse,
                                          final Writer pWriter,
                                          final String pFormat)
    throws IOException, ServletException {
    
    // All arguments are checked before anything is filtered or written, so bad input writes
    // nothing to the response.
    if (pWriter == null && pResponse == null) {
          throw new IllegalArgumentException("(pWriter == null) && (pResponse == null)");
    }
    
    if (pContentItem == null) {
      throw new IllegalArgumentException("pContentItem == nul");
    }
    
    if (pFormat == null) {
      throw new IllegalArgumentException("pFormat == null");
    }
    
    // The format is matched without regard to case, so "JSON" and "Xml" are both accepted.
    if (!(JSON_FORMAT.equalsIgnoreCase(pFormat) || (XML_FORMAT.equalsIgnoreCase(pFormat)))) {
      throw new IllegalArgumentException("Unsupported format " + pFormat);
    }
    
    Object filteredContentItem = pContentItem;
    
    try {
      
      // The filter is given a fresh, empty options map, and its result replaces the item that gets
      // serialized.
      if (getBeanFilterService() !=null) {
        filteredContentItem =
            getBeanFilterService().applyFilter(pContentItem, new HashMap<>());
      }
    } catch (BeanFilterException exc) {
      
      throw new ServletException("An exception while filtering response ContentItem "
                                               + pContentItem,
                                               exc);
    }
    Writer writer;

    // An explicit writer takes priority; the response's own writer is used only when none is
    // given.
    if (pWriter != null) {
      writer = pWriter;
    } else {
      writer = pResponse.getWriter();
    }

    if (JSON_FORMAT.equalsIgnoreCase(pFormat)) {

      // Headers are set only when a response was passed; a caller supplying just a writer gets the
      // body alone.
      if (pResponse != null) {
        pResponse.setContentType("application/json");

        pResponse.setCharacterEncoding("UTF-8");
      }
      final Map<OutputCustomizer.OptionKey, Object> options = new HashMap<OutputCustomizer.OptionKey, Object>();

      // The Format option tells the generator to produce JSON.
      options.put(
          OutputCustomizer.StandardOptionKey.Format,
          JSON_FORMAT);

      try {
        // The body is first generated as a string and then written through the generator using the
        // chosen writer and response.
        final String outString = getResponseGenerator().generateResponse(filteredContentItem, options);

        getResponseGenerator().writeResponse(outString, pResponse, writer, options);
      } catch (OutputException exc) {
        // Output failures are rethrown as ServletException with the unfiltered item in the
        // message.
        throw new ServletException("An exception while outputing JSON response ContentItem "
                                                 + pContentItem,
                                                 exc);
      }
    } else if (XML_FORMAT.equalsIgnoreCase(pFormat)) {

      if (pResponse != null) {
        pResponse.setContentType("application/xml");
        pResponse.setCharacterEncoding("UTF-8");
        
      }
      
      /* Uses XmlSerializer to convert to XML. */

      final XmlSerializer xmlWriter = new XmlSerializer(writer);

      // The XML branch writes straight to the chosen writer through XmlSerializer and does not use
      // the ResponseGenerator.
      xmlWriter.write(filteredContentItem);

    }
  }

  @Override
  public void doStartService() throws ServiceException {
        // Once started, this instance becomes the static logger that getApplicationLogging returns
        // to every caller.
        setApplicationLogging(this);
  }

}
