package atg.endeca.assembler.navigation;

import atg.core.util.StringUtils;
import atg.endeca.assembler.AssemblerTools;
import atg.endeca.assembler.NucleusAssemblerSettings;
import atg.endeca.assembler.droplet.InvokeAssembler;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;

import com.endeca.infront.content.ContentException;
import com.endeca.infront.content.source.ContentLocator;
import com.endeca.infront.content.source.ContentSource;
import com.endeca.infront.navigation.url.ActionPathProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This implementation of the ActionPathProvider uses the content of the
 * current request to supply origination paths for navigation and
 * record actions. When utilizing the InvokeAssembler from the JSP fragment, one
 * can either explicitly specify content paths to navigate to on a per link
 * basis through {@link InvokeAssembler#NAVIGATION_ACTION_CONTENT_PATH} and
 * {@link InvokeAssembler#RECORD_ACTION_CONTENT_PATH} or specify regular
 * expression mappings in {@link #getNavigationActionUriMap()} and
 * {@link #getRecordActionUriMap()} to construct the appropriate content paths
 * to navigate to.
 * <p>
 * In order to supply reasonable default content paths to navigate to, various
 * default content paths are supplied as Nuclues properties so that they can be
 * overridden.
 * <p>
 * 1.) {@link #getDefaultExperienceManagerNavigationActionPath()} The default
 * navigation path to use for Experience Manager.
 * <p>
 * 2.) {@link #getDefaultExperienceManagerRecordActionPath()} The default
 * record path to use for Experience Manager.
 * <p>
 * 3.) {@link #getDefaultGuidedSearchNavigationActionPath()} The default
 * navigation path to use for Guided Search.
 * <p>
 * 4.) {@link #getDefaultGuidedSearchRecordActionPath()} The default record
 * path to use for Guided Search.
 *
 */
public class DefaultActionPathProvider extends GenericService implements ActionPathProvider {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/navigation/DefaultActionPathProvider.java#5 $$Change: 796915 $";

	/**
	 * Name of a request attribute. Only Boolean.TRUE turns the behaviour on; absence or any other
	 * value means false. The name is matched literally, including its spelling.
	 */
	public static final String ALWAYS_USE_DEFAULT_NAVIGATION_CONTENT_PATH = "alwaysUseDefualtNavigationContentPath";// Default value:false

	/**
	 * Keys into mCache, one for each cached default path.
	 */
	private static final String NAV_SITE_ROOT_PATH_KEY = "navigationActionSiteRootPath";
	private static final String NAV_CONTENT_PATH_KEY = "navigationActionContentPath";
	private static final String RECORD_SITE_ROOT_PATH_KEY = "recordActionSiteRootPath";
	private static final String RECORD_CONTENT_PATH_KEY = "recordActionContentPath";

	private String mDefaultExperienceManagerNavigationActionPath;

	/**
	 * @return the default navigation action path for Experience Manager.
	 *         The path is not copied, this method is side-effect free.
	 */
	public String getDefaultExperienceManagerNavigationActionPath() {
		return mDefaultExperienceManagerNavigationActionPath;
	}

	/**
	 * Sets the default navigation action path for Experience Manager.
	 * 
	 * @param pDefaultExperienceManagerNavigationActionPath
	 *            the content path identifier
	 */
	public void setDefaultExperienceManagerNavigationActionPath(String pDefaultExperienceManagerNavigationActionPath) {
		mDefaultExperienceManagerNavigationActionPath = pDefaultExperienceManagerNavigationActionPath;
	}

	private String mDefaultExperienceManagerRecordActionPath;

	/**
	 * @return the default path to navigate to when representing content as
	 *         records. The path is not copied, this method is side-effect free.
	 */
	public String getDefaultExperienceManagerRecordActionPath() {
		return mDefaultExperienceManagerRecordActionPath;
	}

	/**
	 * Sets the default path that records will navigate to.
	 * 
	 * @param pDefaultExperienceManagerRecordActionPath
	 *            the content path identifier
	 */
	public void setDefaultExperienceManagerRecordActionPath(String pDefaultExperienceManagerRecordActionPath) {
		mDefaultExperienceManagerRecordActionPath = pDefaultExperienceManagerRecordActionPath;
	}

	private String mDefaultGuidedSearchNavigationActionPath;

	/**
	 * @return the default navigation action path for Guided Search.
	 *         The path is not copied, this method is side-effect free.
	 */
	public String getDefaultGuidedSearchNavigationActionPath() {
		return mDefaultGuidedSearchNavigationActionPath;
	}

	/**
	 * Sets the default navigation action path for Guided Search.
	 * 
	 * @param pDefaultGuidedSearchNavigationActionPath
	 *            the content path identifier
	 */
	public void setDefaultGuidedSearchNavigationActionPath(String pDefaultGuidedSearchNavigationActionPath) {
		mDefaultGuidedSearchNavigationActionPath = pDefaultGuidedSearchNavigationActionPath;
	}

	private String mDefaultGuidedSearchRecordActionPath;

	/**
	 * @return the default path to navigate to when representing content as
	 *         records. The path is not copied, this method is side-effect free.
	 */
	public String getDefaultGuidedSearchRecordActionPath() {
		return mDefaultGuidedSearchRecordActionPath;
	}

	/**
	 * Sets the default path that records will navigate to.
	 * 
	 * @param pDefaultGuidedSearchRecordActionPath
	 *            the content path identifier
	 */
	public void setDefaultGuidedSearchRecordActionPath(String pDefaultGuidedSearchRecordActionPath) {
		mDefaultGuidedSearchRecordActionPath = pDefaultGuidedSearchRecordActionPath;
	}

	/**
	 * The AssemblerTools to use to in order to ascertain which mode of the
	 * experience manager we should be in.
	 */
	private AssemblerTools mAssemblerTools;

	/**
	 * @return the {@link AssemblerTools} to use to in order to ascertain which mode of the
	 *         experience manager we should be in.
	 */
	public AssemblerTools getAssemblerTools() {
		return mAssemblerTools;
	}

	/**
	 * The AssemblerTools to use to in order to ascertain which mode of the
	 * experience manager we should be in. {@link AssemblerTools}
	 */
	public void setAssemblerTools(AssemblerTools pAssemblerTools) {
		mAssemblerTools = pAssemblerTools;
	}

	/**
	 * This field holds a reference to the navigation locator instance that is
	 * consulted when {@link #getDefaultNavigationActionSiteRootPath} and
	 * {@link #getDefaultNavigationActionContentPath} have been called.
	 */
	private ContentLocator mNavigationActionLocator = null;

	/**
	 * @return the navigation locator instance that is consulted when
	 *         {@link #getDefaultNavigationActionSiteRootPath} and
	 *         {@link #getDefaultNavigationActionContentPath} have been called.
	 *         {@link #getNavigationActionUriMap()} may map the URI of the
	 *         current content to another URI.
	 */
	public ContentLocator getNavigationActionLocator() {
		// Resolution runs at most once per instance. A locator already supplied through the setter
		// skips it entirely. After one attempt, later calls return the stored field, null
		// included, without reading the request again.
		if (!isTriedResolveNavigationActionLocator() && mNavigationActionLocator == null) {
			// Set before any lookup, so a resolution that fails or re-enters this getter is not
			// attempted again.
			mTriedResolveNavigationActionLocator = true;

			/*
			 * Prefer the content path passed as a request parameter, resolved
			 * against the Content Source.
			 */
			String navActionPath = getCurrentRequest().getParameter(InvokeAssembler.NAVIGATION_ACTION_CONTENT_PATH);
			if (!StringUtils.isBlank(navActionPath)) {
				try {
					ContentLocator locator = getContentSource().resolveContent(navActionPath);
					// A null locator is handled like a failed resolution: both fall through to the
					// current content's locator.
					if (locator != null) {
						setNavigationActionLocator(locator);
						return mNavigationActionLocator;
					}
				} catch (ContentException e) {
					vlogError(e, "Error resolving content path {0}", navActionPath);
				}
			}

			ContentLocator originalLocator = getDefaultContentLocator();
			if (originalLocator != null) {
				String uri = originalLocator.getContentUri();
				if (uri != null) {
					// If a regex key matches the whole URI, the rewritten URI is resolved instead.
					// If nothing matches, the current content's own locator is used.
					String navUri = attemptMatch(uri, getNavigationActionUriMap());
					if (navUri == null) {
						setNavigationActionLocator(originalLocator);
					} else {
						try {
							// If this resolution fails, the locator stays null. Because the tried
							// flag is already set, callers then fall back to the configured
							// defaults.
							setNavigationActionLocator(getContentSource().resolveContent(navUri));
						} catch (ContentException e) {
							vlogError(e, "Error resolving content path {0}", navUri);
						}
					}
				}
			}
		}
		return mNavigationActionLocator;
	}

	/**
	 * Allows the subclasses to supply the locator instance to consult when
	 * resolving site root and content paths for navigation action.
	 * 
	 * @param pNavigationActionLocator
	 *            the locator instance
	 */
	public void setNavigationActionLocator(ContentLocator pNavigationActionLocator) {
		mNavigationActionLocator = pNavigationActionLocator;
	}

	/**
	 * This field holds a reference to the record locator instance that is
	 * consulted when {@link #getDefaultRecordActionSiteRootPath} and
	 * {@link #getDefaultRecordActionContentPath} have been called.
	 */
	private ContentLocator mRecordActionLocator = null;

	/**
	 * @return the record locator instance that is consulted when
	 *         {@link #getDefaultRecordActionSiteRootPath} and
	 *         {@link #getDefaultRecordActionContentPath} have been called.
	 *         {@link #getRecordActionUriMap()} may map the URI of the
	 *         current content to another URI.
	 */
	public ContentLocator getRecordActionLocator() {
		if (!isTriedResolveRecordActionLocator() && mRecordActionLocator == null) {
			// Set before any lookup. This matters because the check below calls this same getter
			// again.
			mTriedResolveRecordActionLocator = true;

			/*
			 * Prefer the content path passed as a request parameter, resolved
			 * against the Content Source.
			 */
			String recordActionPath = getCurrentRequest().getParameter(InvokeAssembler.RECORD_ACTION_CONTENT_PATH);
			if (!StringUtils.isBlank(recordActionPath)) {
				try {
					ContentLocator locator = getContentSource().resolveContent(recordActionPath);
					if (locator != null) {
						setRecordActionLocator(locator);
						return mRecordActionLocator;
					}
				} catch (ContentException e) {
					vlogError(e, "Error resolving content path {0}", recordActionPath);
				}
			}

			ContentLocator originalLocator = getDefaultContentLocator();
			if (originalLocator != null) {
				String uri = originalLocator.getContentUri();
				// Re-entering getRecordActionLocator returns the stored field at once, because the
				// tried flag is already set. That field is still null here, so the mapping goes
				// ahead.
				if (uri != null && getRecordActionLocator() == null) {
					String recordUri = attemptMatch(uri, getRecordActionUriMap());
					if (recordUri == null) {
						setRecordActionLocator(originalLocator);
					} else {
						try {
							setRecordActionLocator(getContentSource().resolveContent(recordUri));
						} catch (ContentException e) {
							vlogError(e, "Error resolving content path {0}", recordUri);
						}
					}
				}
			}
		}
		return mRecordActionLocator;
	}

	/**
	 * Allows the subclasses to supply the locator instance to consult when
	 * resolving site root and content paths for record action.
	 * 
	 * @param pRecordActionLocator
	 *            the locator instance
	 */
	public void setRecordActionLocator(ContentLocator pRecordActionLocator) {
		mRecordActionLocator = pRecordActionLocator;
	}

	/**
	 * Contains a regular expression mapping from content URIs to the URIs to
	 * be used in the navigation action.
	 */
	private Map<String, String> mNavigationActionUriMap = null;

	/**
	 * @return the mapping between the source URI and the target URI using
	 *         regular expressions. Use of this may result in a performance
	 *         degradation for obvious reasons.
	 */
	public Map<String, String> getNavigationActionUriMap() {
		return mNavigationActionUriMap;
	}

	/**
	 * Sets the regular expression mapping that will be evaluated when
	 * resolving the navigation action locator.
	 * 
	 * @param pNavigationActionUriMap
	 *            the mapping of regexps to match (keys) and replacements
	 *            (values).
	 */
	public void setNavigationActionUriMap(Map<String, String> pNavigationActionUriMap) {
		mNavigationActionUriMap = pNavigationActionUriMap;
	}

	/**
	 * Contains a regular expression mapping from content URIs to the URIs to
	 * be used in the record action.
	 */
	private Map<String, String> mRecordActionUriMap = null;

	/**
	 * @return the mapping between the source URI and the target URI using
	 *         regular expressions. Use of this may result in a performance
	 *         degradation for obvious reasons.
	 */
	public Map<String, String> getRecordActionUriMap() {
		return mRecordActionUriMap;
	}

	/**
	 * Sets the regular expression mapping that will be evaluated when
	 * resolving the record action locator.
	 * 
	 * @param pRecordActionUriMap
	 *            the mapping of regexps to match (keys) and replacements
	 *            (values).
	 */
	public void setRecordActionUriMap(Map<String, String> pRecordActionUriMap) {
		mRecordActionUriMap = pRecordActionUriMap;
	}

	/**
	 * This field will hold a reference to the current request to get and set
	 * the appropriate content path to find the content item.
	 */
	private DynamoHttpServletRequest mCurrentRequest = null;

	/**
	 * @return the current request to get and set the appropriate content path
	 *         to find the content item. This method is side-effect free.
	 */
	public DynamoHttpServletRequest getCurrentRequest() {
		return mCurrentRequest;
	}

	/**
	 * Allows the current request to be set by the subclass.
	 * 
	 * @param pCurrentRequest
	 *            the current request being processed
	 */
	public void setCurrentRequest(DynamoHttpServletRequest pCurrentRequest) {
		mCurrentRequest = pCurrentRequest;
	}

	private ContentSource mContentSource = null;

	/**
	 * @return the content source used to resolve content paths into locators
	 */
	public ContentSource getContentSource() {
		return mContentSource;
	}

	/**
	 * Sets the content source used to resolve content paths.
	 * 
	 * @param pContentSource
	 *            the content source to use in resolving content items.
	 */
	public void setContentSource(ContentSource pContentSource) {
		mContentSource = pContentSource;
	}

	/**
	 * Private and only ever set to true, so once set it stays set for the life of this instance.
	 */
	private boolean mTriedResolveNavigationActionLocator = false;

	/**
	 * @return true if resolving the navigation locator has already been
	 *         attempted.
	 */
	public boolean isTriedResolveNavigationActionLocator() {
		return mTriedResolveNavigationActionLocator;
	}

	private boolean mTriedResolveRecordActionLocator = false;

	/**
	 * @return true if resolving the record locator has already been
	 *         attempted.
	 */
	public boolean isTriedResolveRecordActionLocator() {
		return mTriedResolveRecordActionLocator;
	}

	/**
	 * Boxed so that null can mean "not yet looked up". The first answer is kept for the life of
	 * the instance.
	 */
	private Boolean mExperienceManager = null;

	/**
	 * @return whether the assembler tools are in Experience Manager mode;
	 *         looked up once and then cached.
	 */
	public Boolean isExperienceManager() {
		if (mExperienceManager == null) {
			mExperienceManager = getAssemblerTools().isExperienceManager();
		}
		return mExperienceManager;
	}

	/**
	 * Cache the result of previous lookups of the default paths.
	 */
	Map<String, String> mCache = new HashMap<String, String>();

	/**
	 * A null path is stored, but it reads back as a miss, so the lookup runs again on the next
	 * call.
	 */
	@Override
	public String getDefaultNavigationActionSiteRootPath() {
		String navActionSiteRootPath = mCache.get(NAV_SITE_ROOT_PATH_KEY);
		if (navActionSiteRootPath != null) {
			return navActionSiteRootPath;
		}

		ContentLocator navActionLocator = getNavigationActionLocator();
		if (navActionLocator != null) {
			navActionSiteRootPath = navActionLocator.getSiteRootPath();
			mCache.put(NAV_SITE_ROOT_PATH_KEY, navActionSiteRootPath);
			return navActionSiteRootPath;
		}

		navActionSiteRootPath = getDefaultSiteRootPath();
		mCache.put(NAV_SITE_ROOT_PATH_KEY, navActionSiteRootPath);
		return navActionSiteRootPath;
	}

	@Override
	public String getDefaultNavigationActionContentPath() {
		DynamoHttpServletRequest request = getCurrentRequest();
		boolean isAlwaysUseDefault = false;

		// Without a request, the flag stays false.
		if (request != null) {
			Object alwaysUseDefaultAttr = request.getAttribute(ALWAYS_USE_DEFAULT_NAVIGATION_CONTENT_PATH);
			if (Boolean.TRUE.equals(alwaysUseDefaultAttr)) {
				isAlwaysUseDefault = true;
			}
		}

		String navActionContentPath = mCache.get(NAV_CONTENT_PATH_KEY);
		// When the attribute forces the default, the cached path is skipped on read.
		if (navActionContentPath != null && !isAlwaysUseDefault) {
			return navActionContentPath;
		}

		// Unboxes the cached Boolean, and needs assemblerTools to be configured on first use.
		if (isExperienceManager()) {
			if (!isAlwaysUseDefault) {
				ContentLocator navActionLocator = getNavigationActionLocator();
				if (navActionLocator != null) {
					navActionContentPath = navActionLocator.getContentPath();
					mCache.put(NAV_CONTENT_PATH_KEY, navActionContentPath);
					return navActionContentPath;
				}
			}

			navActionContentPath = getDefaultExperienceManagerNavigationActionPath();
			// The forced default is not cached, so a later call without the attribute still
			// resolves the locator's path.
			if(!isAlwaysUseDefault) {
				mCache.put(NAV_CONTENT_PATH_KEY, navActionContentPath);
			}
			return navActionContentPath;
		}

		// Cached whether or not the attribute is set. In Guided Search mode this is the result
		// either way.
		navActionContentPath = getDefaultGuidedSearchNavigationActionPath();
		mCache.put(NAV_CONTENT_PATH_KEY, navActionContentPath);
		return navActionContentPath;
	}

	@Override
	public String getDefaultRecordActionSiteRootPath() {
		String recordActionSiteRootPath = mCache.get(RECORD_SITE_ROOT_PATH_KEY);
		if (recordActionSiteRootPath != null) {
			return recordActionSiteRootPath;
		}

		ContentLocator recordActionLocator = getRecordActionLocator();
		if (recordActionLocator != null) {
			// This second call returns the same stored locator, because resolution is already
			// marked as tried.
			recordActionSiteRootPath = getRecordActionLocator().getSiteRootPath();
			mCache.put(RECORD_SITE_ROOT_PATH_KEY, recordActionSiteRootPath);
			return recordActionSiteRootPath;
		}

		recordActionSiteRootPath = getDefaultSiteRootPath();
		mCache.put(RECORD_SITE_ROOT_PATH_KEY, recordActionSiteRootPath);
		return recordActionSiteRootPath;
	}

	@Override
	public String getDefaultRecordActionContentPath() {
		String recordActionContentPath = mCache.get(RECORD_CONTENT_PATH_KEY);
		if (recordActionContentPath != null) {
			return recordActionContentPath;
		}

		if (isExperienceManager()) {
			ContentLocator recordActionLocator = getRecordActionLocator();
			if (recordActionLocator != null) {
				recordActionContentPath = getRecordActionLocator().getContentPath();
				mCache.put(RECORD_CONTENT_PATH_KEY, recordActionContentPath);
				return recordActionContentPath;
			}

			recordActionContentPath = getDefaultExperienceManagerRecordActionPath();
			mCache.put(RECORD_CONTENT_PATH_KEY, recordActionContentPath);
			return recordActionContentPath;
		}

		recordActionContentPath = getDefaultGuidedSearchRecordActionPath();
		mCache.put(RECORD_CONTENT_PATH_KEY, recordActionContentPath);
		return recordActionContentPath;
	}

	/**
	 * Returns the default prefix from the {@link NucleusAssemblerSettings}
	 * for the current mode (Experience Manager or Guided Search).
	 * 
	 * @return the site root path, or null if the settings are not
	 *         NucleusAssemblerSettings
	 */
	protected String getDefaultSiteRootPath() {
		// Any other settings type gives null here. Site root paths derived from it are then cached
		// as null, so they are recomputed on every call.
		NucleusAssemblerSettings settings = getAssemblerTools().getAssemblerSettings() instanceof NucleusAssemblerSettings ? (NucleusAssemblerSettings)getAssemblerTools().getAssemblerSettings() : null;
		if(settings == null) {
			return null;
		}
		
		if (isExperienceManager()) {
			return settings.getDefaultExperienceManagerPrefix();
		}
		return settings.getDefaultGuidedSearchPrefix();
	}

	/**
	 * Attempts to match the string with another string.
	 * 
	 * @param pUri
	 *            the URI to match
	 * @param pRegexps
	 *            the regexp map to consult
	 * @return the rewritten URI or null if there was no match
	 */
	protected String attemptMatch(String pUri, Map<String, String> pRegexps) {
		if (pRegexps == null) {
			return null;
		}

		Matcher matcher;
		// When several patterns match, the map's own iteration order decides which one is used.
		for (Map.Entry<String, String> entry : pRegexps.entrySet()) {
			// Every key is compiled on every call. An invalid pattern throws
			// PatternSyntaxException, which propagates out of the locator getters because this
			// call sits outside their try blocks.
			matcher = Pattern.compile(entry.getKey()).matcher(pUri);
			// matches() requires the whole URI to match, not just a substring.
			if (matcher.matches()) {
				// The replacement may use group references. For example, key "/pages/(.*)" with
				// value "/browse/$1" turns "/pages/shoes" into "/browse/shoes".
				return matcher.replaceAll(entry.getValue());
			}
		}
		return null;
	}

	/**
	 * @return gets and resolves the content path associated with the current
	 *         request
	 */
	protected ContentLocator getDefaultContentLocator() {
		// Resolved afresh on each call, with no caching here. Needs both assemblerTools and the
		// content source to be configured.
		String resourcePath = getAssemblerTools().getContentPath(getCurrentRequest());

		try {
			return getContentSource().resolveContent(resourcePath);
		} catch (ContentException e) {
			vlogError(e, "Error resolving content path {0}", resourcePath);
		}
		return null;
	}

}
