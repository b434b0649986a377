package atg.endeca.assembler;

import atg.core.util.StringUtils;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteManager;
import atg.service.configuration.ResponseWrappingConfiguration;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.MimeTyper;
import atg.servlet.ServletUtil;
import atg.servlet.pipeline.InsertableServletImpl;

import com.endeca.infront.assembler.AssemblerException;
import com.endeca.infront.assembler.ContentItem;
import com.endeca.infront.cartridge.ContentSlotConfig;
import com.endeca.infront.cartridge.RedirectAwareContentInclude;
import com.endeca.infront.cartridge.model.UrlAction;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * Intercepts requests to do the following:
 * 1) retrieve an Endeca ContentItem associated with the request URI
 * 2) render the request using the ContentItem 
 *  
 * By default, if no content is found for the requested path, 
 * the request is passed to the next servlet in the chain.
 * 
 * The allowedMimeTypes property determines which requests will be considered for rendering. 
 * Requests with MIME types which are not allowed will not be rendered, and will be passed on to the next filter.
 *  
 * This servlet is stateless and thread-safe
 * 
 * @version $Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/AssemblerPipelineServlet.java#4 $$Change: 790461 $
 * 
 */
public class AssemblerPipelineServlet extends InsertableServletImpl {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/AssemblerPipelineServlet.java#4 $$Change: 790461 $";

	/**
	 * The URI segment that, together with assemblerContentCollection, marks a content collection
	 * request.
	 */
	public static final String ASSEMBLER = "/assembler";

	/** Request parameter that specifies content collection. */
	public static final String CONTENT_COLLECTION = "assemblerContentCollection";

	/** Request parameter that specifies rule limit. */
	public static final String RULE_LIMIT = "assemblerRuleLimit";

	/** atg.assembler context parameter. */
	public static final String ATG_ASSEMBLER = "atg.assembler";

	/** Key of originating ContentItem. */
	public static final String CONTENT_ITEM = "contentItem";

	/** Key for the returned Root ContentItem. */
	public static final String ROOT_CONTENT_ITEM = "rootContentItem";

	/** Request attribute flag used to prevent an infinite forwarding loop. */
	public static final String ASSEMBLER_INTERCEPTED_LINK = "assemblerIntercepted";

	/**
	 * The key in the assembled item whose value holds a UrlAction under "link" giving the redirect
	 * target.
	 */
	public static final String ENDECA_REDIRECT = "endeca:redirect";

	/**
	 * Used to temporarily disable this filter without having to remove it from the pipeline
	 */
	private boolean mEnable = true;

	public void setEnable(boolean pEnable) {
		mEnable = pEnable;
	}

	public boolean isEnable() {
		return mEnable;
	}

	/**
	 * Defaults to true, so requests whose MIME type cannot be determined are assembled.
	 */
	private boolean mAssembleUnknownMimeTypes = true;
	private String mDefaultContentRenderer;
	private AssemblerTools mAssemblerTools;

	public void setAssembleUnknownMimeTypes(boolean pAssembleUnknownMimeTypes) {
		mAssembleUnknownMimeTypes = pAssembleUnknownMimeTypes;
	}

	public boolean isAssembleUnknownMimeTypes() {
		return mAssembleUnknownMimeTypes;
	}

	public String getDefaultContentRenderer() {
		return mDefaultContentRenderer;
	}

	public void setDefaultContentRenderer(String pDefaultContentRenderer) {
		mDefaultContentRenderer = pDefaultContentRenderer;
	}

	public AssemblerTools getAssemblerTools() {
		return mAssemblerTools;
	}

	public void setAssemblerTools(AssemblerTools pAssemblerTools) {
		mAssemblerTools = pAssemblerTools;
	}

    /**
     * The default name is "format". An empty value of this parameter does not trigger
     * serialization.
     */
    private String mFormatParamName = "format";
    private Pattern mIgnoreRequestURIPattern;
    private Set<String> mAllowedMimeTypes;
    private MimeTyper mMimeTyper;
    private ResponseWrappingConfiguration mResponseWrappingConfiguration;

    /**
     * Gets the parameter name that triggers a JSON/XML format to be returned from the servlet.
     * Defaults to "format".<br>
     * To force either json or xml to be returned, set this parameter equal to "json" or "xml" respectively<br>
     * 
     * e.g. http://www.example.com/landing-page-content?format=json<br>
     * will return the Assembler payload as a raw JSON response.
     * 
     * @return formatParamName
     */
    public String getFormatParamName() {
		return mFormatParamName;
	}

    /**
     * Sets the parameter name that triggers a JSON/XML format to be returned from the servlet.
     * 
     * @param pFormatParamName
     */
    public void setFormatParamName(String pFormatParamName) {
		mFormatParamName = pFormatParamName;
	}
    
    
    /**
     * Sets the request URI pattern for requests that will be ignored by this servlet.
     * @param pIgnoreRequestURIPattern
     */
    public void setIgnoreRequestURIPattern(Pattern pIgnoreRequestURIPattern) {
		mIgnoreRequestURIPattern = pIgnoreRequestURIPattern;
	}

    /**
     * Gets the request URI pattern for requests that will be ignored by this servlet.
	 * @return ignoreRequestURIPattern
	 */
	public Pattern getIgnoreRequestURIPattern() {
		return mIgnoreRequestURIPattern;
	}

	/**
	 * Sets the MIME types which will be handled by this servlet.
	 * @param pAllowedMimeTypes
	 */
	public void setAllowedMimeTypes(String[] pAllowedMimeTypes) {
        if (pAllowedMimeTypes == null) {
            mAllowedMimeTypes = null;
        } else {
            // Duplicate entries collapse, and a null array clears the set.
            mAllowedMimeTypes = new HashSet<String>(Arrays.asList(pAllowedMimeTypes));
        }
	}

	/**
	 * Gets the MIME types which will be handled by this servlet.
	 * @return allowedMimeTypes
	 */
	 public String[] getAllowedMimeTypes() {
        if (mAllowedMimeTypes == null) {
            return null;
        } else {
            // Returns a new array on each call, in set order rather than the order given.
            return mAllowedMimeTypes.toArray(new String[0]);
        }
    }

	public void setMimeTyper(MimeTyper pMimeTyper) {
		mMimeTyper = pMimeTyper;
	}

	public MimeTyper getMimeTyper() {
		return mMimeTyper;
	}

	public void setResponseWrappingConfiguration(ResponseWrappingConfiguration pResponseWrappingConfiguration) {
		mResponseWrappingConfiguration = pResponseWrappingConfiguration;
	}
	
	public ResponseWrappingConfiguration getResponseWrappingConfiguration() {
		return mResponseWrappingConfiguration;
	}
	
	/**
	 * Invoked by shouldIgnoreRequest, exposes a hook for subclasses to 
	 * change the default behavior for choosing the content type to assemble.
	 * 
	 * Returns true if the MIME type is unknown (null) and assembleUnknownMimeTypes is set,
	 * or if the MIME type is in allowedMimeTypes.
	 * 
	 * @param pMimeType MIME type of the current request to be considered for assembly
	 * 
	 * @return true if pMimeType is allowed
	 */
	protected boolean isMimeTypeAllowed(String pMimeType) {
		// A null type comes from a missing MimeTyper or an unrecognized path. It is allowed only
		// when assembleUnknownMimeTypes is set.
		if (pMimeType == null && isAssembleUnknownMimeTypes()) {
			return true;
		}
		// With a null allowed set, every request whose MIME type is known is rejected.
		if ((mAllowedMimeTypes != null) && mAllowedMimeTypes.contains(pMimeType)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when no MimeTyper is configured, and isMimeTypeAllowed treats that as an
	 * unknown type.
	 */
	protected String getMimeTypeForRequest(DynamoHttpServletRequest pRequest) {
		if (getMimeTyper() != null) {
			String strPath = requestURIWithoutParams(pRequest);
			return getMimeTyper().getMimeType(strPath);
		}
		return null;
	}
 
	/**
	 * Reasons to skip assembly: 
	 * The mime type of the request URI is not allowed by the servlet.
	 * The request URI matches ignoreRequestURIPattern.
	 * atg.assembler is not set to "true".
	 */
    protected boolean shouldIgnoreRequest(DynamoHttpServletRequest pRequest) {

        String strMimeType = getMimeTypeForRequest(pRequest);
        if (! isMimeTypeAllowed(strMimeType)) {
	        vlogDebug("Ignoring (passing on) request because mime type {0} is not allowed for assembly", strMimeType);
	        return true;
	    }
	    
        String strRequestURI = pRequest.getRequestURI();
	    if (getIgnoreRequestURIPattern() != null) {
	    	// matches() requires the whole URI to match the pattern, not just a substring of it.
	    	if (getIgnoreRequestURIPattern().matcher(strRequestURI).matches()) {
                    vlogDebug("Ignoring (passing on) request URI {0} matches ignoreRequestURIPattern", strRequestURI);
                    return true;
                }
	    }

	    HttpSession session = null;
	    ServletContext servletContext = null;
	    // This creates a session if none exists. It runs only after the MIME and URI pattern
	    // checks, so requests rejected by those checks never create one.
	    session = pRequest.getSession(true);
	    if(session != null) {
	    	servletContext = session.getServletContext();
	    }
	    String previewParam = servletContext != null ? servletContext.getInitParameter(ATG_ASSEMBLER) : null;
	    // Assembly runs only when the atg.assembler context init parameter equals "true", ignoring
	    // case. A missing parameter or a missing servlet context skips assembly.
	    if(! "true".equalsIgnoreCase(previewParam)) {
	    	vlogDebug("Not invoking assembler because {0} context param is not set to true.", ATG_ASSEMBLER);
	    	return true;
	    }
	    
	    vlogDebug("Allowed mime type {0} for assembly of URI {1}", strMimeType, strRequestURI);
	    return false;
	}


    /**
     * Intercepts servlet requests, assembles the content item for the request and then serializes,
     * redirects or forwards it. If no content is assembled, the request is passed on to the next servlet in the chain.
     * @param pRequest
     * @param pResponse
     * @throws IOException
     * @throws ServletException
     */
	public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws IOException, ServletException {
		// When the servlet is disabled, every request passes on without being inspected.
		if (! isEnable() || shouldIgnoreRequest(pRequest)) {
			vlogDebug("Ignoring (passing on) request for {0.requestURI}", pRequest);
			passRequest(pRequest, pResponse);
			return;
		}

		Object assemblerInput;
		// A content collection request is taken only when assemblerContentCollection is non-empty
		// and the URI is an /assembler path.
		if (isContentCollectionRequest(pRequest)) {
			// build a ContentSlotConfig for AssemblerTools to resolve
			// parse query string format params assemblerContentCollection and optionally assemblerRuleLimit
			int ruleLimit = 1;
			String content = pRequest.getParameter(CONTENT_COLLECTION);
			String ruleLimitStr = pRequest.getParameter(RULE_LIMIT);
			// Defaults to 1 when the parameter is missing or not an integer. Zero and negative
			// values are passed through unchanged.
			if (ruleLimitStr != null) {
				try {
					ruleLimit = Integer.parseInt(ruleLimitStr);
				} catch (NumberFormatException e) {
                    vlogWarning("{0} {1} is not a number, using the default 1.", RULE_LIMIT, ruleLimitStr);
					ruleLimit = 1;
				}
			}
			assemblerInput = createContentSlotConfig(pRequest, content, ruleLimit);
		} else {
			// 1. resolve the path to a content item using the URL path to content map
			String resourcePath = getAssemblerTools().getContentPath(pRequest);
			// A null content path means no content is mapped for this URI, so the request passes
			// on.
			if (resourcePath == null) {
				vlogDebug("Ignoring (passing on) request for {0.requestURI}", pRequest);
				passRequest(pRequest, pResponse);
				return;
			}
			// 2. build a ContentItem for the AssemblerTools to resolve
			assemblerInput = createContentInclude(pRequest, resourcePath);
		}
		
		ContentItem responseContentItem = null;
		try {
			// 3. invoke the assembler with the supplied ContentInclude or ContentSlotConfig
			responseContentItem = getAssemblerTools().invokeAssembler((ContentItem) assemblerInput);
		} catch (AssemblerException e) {
			// Assembler failures are logged and the request falls through. Nothing has been
			// written to the response at this point.
			vlogError(e, "An exception occurred invoking the assembler with ContentItem {0}.", assemblerInput);
			passRequest(pRequest, pResponse);
			return;
		}
		
		// A null result or one carrying "@error" counts as no content, so the request falls
		// through to the next servlet.
		if (responseContentItem == null || responseContentItem.containsKey("@error")) {
			passRequest(pRequest, pResponse);
		} else {

			String returnFormat = pRequest.getParameter(getFormatParamName());
			// set the returned root content item into the rootContentItem attribute
			Object rootRestore = pRequest.getAttribute(ROOT_CONTENT_ITEM);
			pRequest.setAttribute(ROOT_CONTENT_ITEM, responseContentItem);
			try {
				// A non-empty format parameter serializes the item straight to the response. It
				// skips both the redirect and the forward, even when the item carries a redirect.
				if (!StringUtils.isEmpty(returnFormat)) {
					getAssemblerTools().serializeContentItemToResponse(responseContentItem, pResponse, null, returnFormat);
				} else {
					// Handle ENDECA_REDIRECT
					ContentItem redirectRequest = (ContentItem) responseContentItem.get(ENDECA_REDIRECT);
					// A redirect entry takes precedence over forwarding to a renderer.
					if (redirectRequest != null) {
						UrlAction urlAction = (UrlAction) redirectRequest.get("link");
						String redirectRequestURL = urlAction.getUrl();
						redirectRequest(pRequest, pResponse, responseContentItem, redirectRequestURL);
					} else {
						forwardRequest(pRequest, pResponse, responseContentItem);
					}
				}
			} finally {
				// Put back whatever rootContentItem held before this request, or remove it if
				// there was none, so an enclosing request keeps its own root item even when
				// rendering throws.
				if (rootRestore == null) {
					pRequest.removeAttribute(ROOT_CONTENT_ITEM);
				} else {
					pRequest.setAttribute(ROOT_CONTENT_ITEM, rootRestore);
				}
			}
		}
	}
	
	/**
	 * Creates a ContentInclude for assembler execution given the specified content path.
	 * Allows for additional properties to be added and processed if they are required by the cartridge handlers.
	 * @param pRequest DynamoHttpServletRequest
	 * @param pResourcePath String that has resolved to a specific content path
	 * @return an Object to be resolved by the Assembler
	 */

	protected ContentItem createContentInclude(DynamoHttpServletRequest pRequest, String pResourcePath) {
		// Subclasses can override this to add properties that cartridge handlers need.
		return new RedirectAwareContentInclude(pResourcePath);
	}

	/**
	 * Creates a ContentSlotConfig for Assembler execution given the specified content collection and rule limit. 
	 * @param pRequest DynamoHttpServletRequest
	 * @param pContent The content collection for the ContentSlotConfig
	 * @param pRuleLimit The rule limit for the ContentSlotConfig
	 * @return an Object to be resolved by the Assembler
	 */
	protected ContentSlotConfig createContentSlotConfig(DynamoHttpServletRequest pRequest, String pContent, int pRuleLimit) {
		// Subclasses can override this to customise the slot config sent to the assembler.
		return new ContentSlotConfig(pContent, pRuleLimit);
	}

	/**
	 * This method issues a redirect to the contentItem specified redirect URL.
	 * 
	 * @param pRequest DynamoHttpServletRequest
	 * @param pResponse DynamoHttpServletResponse
	 * @param pContentItem contentItem
	 * @param pRedirectURL Redirect that this method will act upon
	 */
	protected void redirectRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse, ContentItem pContentItem, String pRedirectURL) throws IOException {
		// sendRedirect is called with the URL exactly as the content item supplies it.
		pResponse.sendRedirect(pRedirectURL);
	}
	
	/**
	 * This method finds the appropriate view path for the content item, then forwards the request to that view. 
	 * Before forwarding, the atg.servlet.ForwardFilter.EnablePageFilterAfterForward request attribute is set to true.<br>
	 * The contentItem request parameter will have the value of the matching ContentItem
	 * <br><br>
	 * If the request has already been intercepted by this servlet, it is passed on to the next servlet in the chain.
	 * 
	 * @param pRequest DynamoHttpServletRequest
	 * @param pResponse DynamoHttpServletResponse
	 * @param pContentItem a ContentItem for the current page.
	 * @throws ServletException if there is an exception when rendering the view
	 * @throws IOException if there is an I/O exception on the response object
	 */
	protected void forwardRequest(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse, ContentItem pContentItem) throws ServletException, IOException {

		// place the origin content item as a request parameter into the request as content item
		pRequest.setParameter(CONTENT_ITEM, pContentItem);

		String contentRenderer = getAssemblerTools().getRendererPathForContentItem(pRequest, pContentItem);
		RequestDispatcher dispatcher = null;
		String siteBaseURL = null;
		// A site-relative dispatch needs both a site manager and a current site. Otherwise the
		// renderer path is used unchanged.
		if (SiteManager.getSiteManager() != null && SiteContextManager.getCurrentSite() != null) {
			siteBaseURL = (String) SiteContextManager.getCurrentSite().getPropertyValue(SiteManager.getSiteManager().getProductionURLPropertyName());
		}
		if (siteBaseURL == null) {
			vlogDebug("No site base URL found, initializing dispatcher with path: {0}", contentRenderer);
			dispatcher = pRequest.getRequestDispatcher(contentRenderer);
		} else {
			String context = ServletUtil.getCurrentContextPath(ServletUtil.getCurrentRequest());
			// Request dispatcher paths are relative to the context root, so the context prefix is
			// stripped from the production URL. Example: context "/store", base "/store/us",
			// renderer "/page.jsp" gives "/us/page.jsp".
			if (context != null && siteBaseURL.startsWith(context)) {
				siteBaseURL = siteBaseURL.substring(context.length(), siteBaseURL.length());
			}
			vlogDebug("Site base URL found, initializing dispatcher with path: {0}{1}", siteBaseURL, contentRenderer);
			dispatcher = pRequest.getRequestDispatcher(siteBaseURL + contentRenderer);
		}

		// A TRUE flag means this request was already forwarded by this servlet, so it is passed
		// down the chain instead of being forwarded again.
		Object assemblerIntercepted = pRequest.getAttribute(ASSEMBLER_INTERCEPTED_LINK);
		if (assemblerIntercepted != null && (Boolean) assemblerIntercepted) {
			// avoid an infinite loop since we got here again without some intervening processing
			// just pass the request on
			passRequest(pRequest, pResponse);
		} else {
			// set the ForwardFilter.EnablePageFilterAfterForward attribute
			pRequest.setAttribute("atg.servlet.ForwardFilter.EnablePageFilterAfterForward", true);

			// set attribute so that possible link back here (if nested layouts we get passed back here
			// repeatedly due to sub-requests) will not do this again but just pass the request on
			pRequest.setAttribute(ASSEMBLER_INTERCEPTED_LINK, Boolean.TRUE);

			// The intercepted flag is set just above, before dispatching. Any sub-request that
			// reaches forwardRequest again sees the flag and passes on instead of forwarding in a
			// loop.
			if (getResponseWrappingConfiguration() != null) {
				getResponseWrappingConfiguration().invokeDispatcherWithPossibleWrapping(dispatcher, true, pRequest, pResponse);
			} else {
				dispatcher.forward(pRequest, pResponse);
			}
		}
	}
	
	
	protected boolean isContentCollectionRequest(DynamoHttpServletRequest pRequest) {
		// Check for specifying a content collection
		// return if not specifying for performance reasons
		if (pRequest.getParameter(CONTENT_COLLECTION) == null) {
			return false;
		} else if (pRequest.getParameter(CONTENT_COLLECTION).length() == 0) {
			return false;
		}
		// Check for the plain /assembler request URI, with an optional trailing slash
		String uri = requestURIWithoutParams(pRequest);
		// Matches "/assembler", or "/assembler/" when the URI ends with a slash.
		StringBuilder sb = new StringBuilder(ASSEMBLER);
		if (uri.endsWith("/")) {
			sb.append("/");
		}
		if (uri.contentEquals(sb)) {
			return true;
		}
		// Check for context root request URI
		String context = ServletUtil.getCurrentContextPath(ServletUtil.getCurrentRequest());
		if (context != null) {
			// Example: with context "/store", this matches "/store/assembler".
			sb.insert(0, context);
			if (uri.contentEquals(sb)) {
				return true;
			}
		}
		// Check for site based URI
		sb = new StringBuilder(ASSEMBLER);
		if (uri.endsWith("/")) {
			sb.append("/");
		}
		if (SiteContextManager.getCurrentSite() != null) {
			String baseURL = (String) SiteContextManager.getCurrentSite().getPropertyValue("productionURL");
			if (baseURL != null) {
				// Example: with base URL "/us", this matches "/us/assembler".
				sb.insert(0, baseURL);
				if (uri.contentEquals(sb)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the requestURI without query string parameters.
	 * @param pRequest
	 * @return the requested URI without query string
	 */
	protected String requestURIWithoutParams(DynamoHttpServletRequest pRequest) {
		String strPath = pRequest.getRequestURI();

		// Drops everything from the first "?", so "/a/b?x=1" becomes "/a/b". A URI without "?" is
		// returned as is.
		int idxQuestion = strPath.indexOf("?");
		if (idxQuestion != -1) {
			strPath = strPath.substring(0, idxQuestion);
		}
		return strPath;
	}

}
