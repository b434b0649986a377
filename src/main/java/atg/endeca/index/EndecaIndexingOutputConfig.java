package atg.endeca.index;

import atg.core.util.StringUtils;
import atg.endeca.index.admin.IndexingTask;
import atg.endeca.index.configuration.IndexingApplicationConfiguration;
import atg.endeca.index.formatter.EndecaPropertyFormatter;
import atg.endeca.index.record.Record;
import atg.endeca.index.specifier.EndecaOutputItemSpecifier;
import atg.endeca.index.submitter.RAMRecordSubmitter;
import atg.endeca.index.submitter.RAMRecordSubmitterSession;
import atg.endeca.index.submitter.SubmitRecordAction;
import atg.nucleus.ServiceException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.search.indexing.BulkLoaderResults;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IncrementalLoaderImpl;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.IndexingSynchronization;
import atg.repository.search.indexing.LoaderImpl;
import atg.repository.search.indexing.LoaderResults;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.search.index.IndexInfo;
import atg.search.multisite.SiteIndexInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.Servlet;
import javax.validation.constraints.NotNull;

/**
 * Extended <code>IndexingOutputConfig</code> subclass for use with
 * ATG Endeca Indexing.
 */
public class EndecaIndexingOutputConfig extends IndexingOutputConfig implements Indexable {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/EndecaIndexingOutputConfig.java#2 $$Change: 768669 $"; //$NON-NLS-1$

	public static String CONTEXT_STATUS_REPORTER = 
		"atg.endeca.index.EndecaIndexingOutputConfig.contextStatusReporter"; //$NON-NLS-1$

	private boolean mUseAtgSearchXmlFormat;
	public void setUseAtgSearchXmlFormat(boolean pUseAtgSearchXmlFormat) {
		mUseAtgSearchXmlFormat = pUseAtgSearchXmlFormat;
	}
	public boolean isUseAtgSearchXmlFormat() {
		return mUseAtgSearchXmlFormat;
	}

	private boolean mAddDefaultOutputNameReplacements = true;

	public void setAddDefaultOutputNameReplacements(boolean pAddDefaultOutputNameReplacements) {
		this.mAddDefaultOutputNameReplacements = pAddDefaultOutputNameReplacements;
	}

	public boolean isAddDefaultOutputNameReplacements() {
		return this.mAddDefaultOutputNameReplacements;
	}

	private String[] mReplaceWithTypePrefixes;

	public void setReplaceWithTypePrefixes(String[] pReplaceWithTypePrefixes) {
		this.mReplaceWithTypePrefixes = pReplaceWithTypePrefixes;
	}

	public String[] getReplaceWithTypePrefixes() {
		return this.mReplaceWithTypePrefixes;
	}

	private LinkedHashMap<String, String> mPrefixReplacementMap;

	public void setPrefixReplacementMap(LinkedHashMap<String, String> pPrefixReplacementMap) {
		this.mPrefixReplacementMap = pPrefixReplacementMap;
	}
	public LinkedHashMap<String, String> getPrefixReplacementMap() {
		return this.mPrefixReplacementMap;
	}

	private LinkedHashMap<String, String> mSuffixReplacementMap;

	public void setSuffixReplacementMap(LinkedHashMap<String, String> pSuffixReplacementMap) {
		this.mSuffixReplacementMap = pSuffixReplacementMap;
	}
	public LinkedHashMap<String, String> getSuffixReplacementMap() {
		return this.mSuffixReplacementMap;
	}

	/**
	 * Transformation record for each output property; filled in by
	 * createEmptyTransformationRecords().
	 */
	Map<OutputProperty, PropertyTransformationRecord> mOutputPropertyToTransformations = new HashMap<>();
	public Map<OutputProperty, PropertyTransformationRecord> getOutputPropertyToTransformations() {
		return mOutputPropertyToTransformations;
	}

	private String[] mDisallowedRequiredFlags = {
		"index", "docset"}; //$NON-NLS-1$ //$NON-NLS-2$

	public void setDisallowedRequiredFlags(String[] pDisallowedRequiredFlags) {
		this.mDisallowedRequiredFlags = pDisallowedRequiredFlags;
	}
	public String[] getDisallowedRequiredFlags() {
		return mDisallowedRequiredFlags;
	}

	private boolean mLoggingDebugPropertyMerging;
	public void setLoggingDebugPropertyMerging(boolean pLoggingDebugPropertyMerging) {
		mLoggingDebugPropertyMerging = pLoggingDebugPropertyMerging;
	}
	public boolean isLoggingDebugPropertyMerging() {
		return mLoggingDebugPropertyMerging;
	}

	private String mIdOutputPropertyName = "record.spec";    //$NON-NLS-1$
	public void setIdOutputPropertyName(String pIdOutputPropertyName) {
		mIdOutputPropertyName = pIdOutputPropertyName;
	}
	public String getIdOutputPropertyName() {
		return mIdOutputPropertyName;
	}

	/**
	 * Populated during doStartService()
	 */
	protected Set<OutputProperty> mSetOutputProperties;
	public Set<OutputProperty> getSetOutputProperties() {
		return mSetOutputProperties;
	}

	/**
	 * Site IDs to index; when null, all sites are indexed.
	 */
	private String[] mSiteIDsToIndex;

	public void setSiteIDsToIndex(String[] pSiteIDsToIndex) {
		mSiteIDsToIndex = pSiteIDsToIndex;
	}
	public String[] getSiteIDsToIndex() {
		return mSiteIDsToIndex;
	}

	private IndexingApplicationConfiguration mIndexingApplicationConfiguration;

	public void setIndexingApplicationConfiguration(IndexingApplicationConfiguration pIndexingApplicationConfiguration) {
		mIndexingApplicationConfiguration = pIndexingApplicationConfiguration;
	}

	@NotNull
	public IndexingApplicationConfiguration getIndexingApplicationConfiguration() {
		return mIndexingApplicationConfiguration;
	}
	/**
	 * Proxy to retrieve locales from our IndexingApplicationConfiguration
	 */
	public Locale[] getLocales() {
		return getIndexingApplicationConfiguration().getApplicationConfiguration().getLocales();
	}
	/**
	 * Proxy to retrieve multiLanguageSynonyms from our IndexingApplicationConfiguration
	 */
	public boolean getMultiLanguageSynonyms() {
		return getIndexingApplicationConfiguration().getApplicationConfiguration().isMultipleLanguagesInOneApplication();
	}

	private char mSeparator = '|';

	public void setSeparator(char pSeparator) {
		mSeparator = pSeparator;
	}
	public char getSeparator() {
		return mSeparator;
	}

	private String[] mExcludedItemsAncestorIds;

	public void setExcludedItemsAncestorIds(String[] pExcludedItemsAncestorIds) {
		this.mExcludedItemsAncestorIds = pExcludedItemsAncestorIds;
	}
	public String[] getExcludedItemsAncestorIds() {
		return mExcludedItemsAncestorIds;
	}

	public RepositoryItem[] getSitesToIndex() throws RepositoryException {
		RepositoryItem[] result;
		// A null ID list means all sites; an empty array yields an empty result. Otherwise the
		// result follows the configured ID order, one entry per ID.
		if (getSiteIDsToIndex() == null) {
			result = getSiteIndexInfoService().getSiteManager().getAllSites();
		} else {
			List<RepositoryItem> listSites = new ArrayList<>();
			for (String strId : getSiteIDsToIndex())
				listSites.add(getSiteIndexInfoService().getSiteManager().getSite(strId));
			result = listSites.toArray(new RepositoryItem[0]);
		}
		return result;
	}

	/**
	 * Map which takes absolute property paths to the
	 * corresponding OutputProperty
	 */
	private Map<String, OutputProperty> mSourcePropertyPathToOutputProperty;

	public Map<String, OutputProperty> getSourcePropertyPathToOutputProperty() {
		return mSourcePropertyPathToOutputProperty;
	}

	public void setSourcePropertyPathToOutputProperty(Map<String, OutputProperty> pSourcePropertyPathToOutputProperty) {
		mSourcePropertyPathToOutputProperty = pSourcePropertyPathToOutputProperty;
	}

	private boolean mForceToBaselineOnChange = false;

	public boolean isForceToBaselineOnChange() {
		return mForceToBaselineOnChange;
	}

	public void setForceToBaselineOnChange(boolean pForceToBaselineOnChange) {
		mForceToBaselineOnChange = pForceToBaselineOnChange;
	}

	public EndecaIndexingOutputConfig() throws RemoteException {
		setDefaultFormatter(new EndecaPropertyFormatter());
	}

	protected OutputItemSpecifier createOutputItemSpecifier() {
		return new EndecaOutputItemSpecifier();
	}

	/**
	 * Creates transformation records, munges the output property names and
	 * merges duplicate properties before the superclass calculates the names.
	 */
	@Override
	public void calculateOutputPropertyNames() {
		// Order matters: every meta and non-meta property gets a transformation record before
		// munging and merging run, merging sees the names as munging left them, and the superclass
		// computes names last from the merged set.
		createEmptyTransformationRecords(true);
		createEmptyTransformationRecords(false);
		mungeAllOutputPropertyNames();
		mergeDuplicateProperties();
		super.calculateOutputPropertyNames();
	}

	/**
	 * Creates empty PropertyTransformationRecords for all OutputProperties
	 * in our list according to the specified meta-property setting.
	 */
	protected void createEmptyTransformationRecords(boolean pMeta) {
		List<OutputProperty> listProps = getOutputProperties(pMeta ?
				Boolean.TRUE : Boolean.FALSE);
		Map<OutputProperty, PropertyTransformationRecord> mapPropToTrans =
			getOutputPropertyToTransformations();
		for (OutputProperty propCur : listProps) {
			// An existing record is kept, so repeated calls never reset it; a property returned
			// for both meta settings keeps the meta flag of the first pass, which is true here.
			if (mapPropToTrans.get(propCur) == null) {
				PropertyTransformationRecord ptr = new PropertyTransformationRecord(propCur);
				ptr.setMeta(pMeta);
				mapPropToTrans.put(propCur, ptr);
			}
		}
	}


	/**
	 * Forwards through to a PropertyNameMunger.
	 */
	protected void mungeAllOutputPropertyNames() {
		new PropertyNameMunger(this).mungeAllOutputPropertyNames(
				getOutputItemSpecifier(), null);
	}


	/**
	 * Returns the PropertyTransformationRecord for a given OutputProperty.
	 */
	public PropertyTransformationRecord getTransformationRecord(OutputProperty pProperty) {
		Map<OutputProperty, PropertyTransformationRecord> mapPropToTrans =
			getOutputPropertyToTransformations();
		return mapPropToTrans.get(pProperty);
	}

	/**
	 * Adds the default output name replacements, then collects all
	 * output properties and their source property paths.
	 */
	@Override
	public void doStartService() throws ServiceException {
		// Defaults go into the suffix map before the superclass starts; mSetOutputProperties stays
		// null until after super.doStartService(), and the path map below reads it, so these steps
		// must stay in this order.
		if (isAddDefaultOutputNameReplacements()) {
			addDefaultOutputNameReplacements();
		}
		super.doStartService();
		mSetOutputProperties = Collections.unmodifiableSet(new HashSet<OutputProperty>(getAllOutputProperties()));
		calculateSourcePropertyPathToOutputProperty();
	}

	protected void calculateSourcePropertyPathToOutputProperty() {
		Map<String, OutputProperty> mapResult = new HashMap<>();
		for (OutputProperty propCur : getSetOutputProperties()) {
			OutputItemSpecifier specParent = propCur.getParentSpecifier();
			if (specParent == null) {
				// A property without a parent specifier is logged and left out of the map.
				vlogError("Unable to get parent specifier of {0}", propCur);
				continue;
			}
			// Key is the parent's absolute path plus the property name, e.g. "parentCategory" and
			// "displayName" give "parentCategory.displayName"; a parent with a null path gives
			// just "displayName". If two properties yield the same key, the later one wins, and
			// HashSet iteration order decides which that is.
			StringBuilder strbuf = new StringBuilder();

			if (specParent.getAbsolutePropertyPath() != null) {
				strbuf.append(specParent.getAbsolutePropertyPath());
				strbuf.append("."); //$NON-NLS-1$
			}
			strbuf.append(propCur.getPropertyName());
			mapResult.put(strbuf.toString(), propCur);
		}
		setSourcePropertyPathToOutputProperty(Collections.unmodifiableMap(mapResult));
	}

	/**
	 * Populates the suffixReplacementMap with default replacements.
	 * These defaults are used for standard named properties which need
	 * to be placed on the end of basic item descriptors.
	 */
	protected void addDefaultOutputNameReplacements() {
		// Checked again so a direct call still honours the flag. Defaults are put after any
		// configured entries, so a configured value for the same key is overwritten, while its
		// position in the LinkedHashMap stays where it was.
		if (!isAddDefaultOutputNameReplacements()) {
			return;
		}
		// A null map is replaced by an empty LinkedHashMap so the defaults always have somewhere
		// to go.
		if (getSuffixReplacementMap() == null) {
			setSuffixReplacementMap(new LinkedHashMap<String, String>());
		}
		Map<String, String> mapSuffixes = getSuffixReplacementMap();
		mapSuffixes.put("$repositoryId", "repositoryId"); //$NON-NLS-1$ //$NON-NLS-2$
		mapSuffixes.put("$repository.repositoryName", "repositoryName"); //$NON-NLS-1$ //$NON-NLS-2$
		mapSuffixes.put("$itemDescriptor.itemDescriptorName", "type"); //$NON-NLS-1$ //$NON-NLS-2$
		mapSuffixes.put("$siteId", "siteId"); //$NON-NLS-1$ //$NON-NLS-2$
		mapSuffixes.put("$url", "url"); //$NON-NLS-1$ //$NON-NLS-2$
		mapSuffixes.put("$baseUrl", "baseUrl"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public LoaderResults performPartialUpdate(IndexingTask pTask) throws IndexingException {
		return processQueuedIncrementalUpdates(createTestIndexInfo(), null);
	}

	/**
	 * Processes the changes queued in the incremental item queue for this
	 * configuration, notifying listeners before and after.
	 */
	public LoaderResults processQueuedIncrementalUpdates(
			IndexInfo pIndexInfo,
			DocumentSubmitterSession pSession) throws IndexingException {
		// Termination is notified only when processing returns; if it throws, the exception
		// propagates without notifyIndexingTermination.
		notifyIndexingInitialization();
		IncrementalLoaderImpl iloaderImpl = getIncrementalLoader();
		LoaderResults lr = iloaderImpl.processQueuedChangesForConfig(this, pSession);
		notifyIndexingTermination(lr);
		return lr;
	}

	/**
	 * Drops the explicit output name from the $siteId document-level property.
	 */
	@Override
	public String[] getDocumentLevelOutputProperties() {
		// The array from the superclass is modified in place and returned; only an entry equal to
		// the whole match string is replaced.
		return stringArrayReplaceString(super.getDocumentLevelOutputProperties(),
				"$siteId:$siteId:index:splitMulti:absolute", //$NON-NLS-1$
				"$siteId::index:splitMulti:absolute"); //$NON-NLS-1$
	}

	/**
	 * Replaces all occurrences of pMatch with pReplace in pArray, in place.
	 */
	protected String[] stringArrayReplaceString(String[] pArray, String pMatch, String pReplace) {
		// No copy is made: the caller's array is changed. pArray and pMatch must not be null; null
		// entries in the array are skipped because equals is called on pMatch.
		for (int i = 0; i < pArray.length; i++) {
			if (pMatch.equals(pArray[i]))
				pArray[i] = pReplace;
		}
		return pArray;
	}

	public List<OutputProperty> getAllOutputProperties() {
		return getOutputProperties(null);
	}

	@Override
	protected String[] addInStrings(String[] pStrings, String[] pRequiredStrings) {
		// Each required entry has the form name:outputName:flags. Worked example with the default
		// disallowed flags: "price:price:index:sort" becomes "price:price:sort". An entry whose
		// base name is already present in pStrings is dropped entirely.
		if (pRequiredStrings == null || pRequiredStrings.length == 0) {
			return pStrings;
		} else {
			List<String> requiredCopy = new ArrayList<>();
			for (String strRequired : pRequiredStrings) {
				if (strRequired == null) {
					continue;
				}
				strRequired = strRequired.trim();
				if (strRequired.length() == 0) {
					continue;
				}
				String[] parts = StringUtils.splitStringAtCharacter(strRequired, ':');

				//First, see if the base property name is present
				String strName = parts[0].trim();
				if (stringListContainsName(pStrings, strName))
					continue;

				//Collect the name and flags into a list
				List<String> listParts = new ArrayList<>();
				listParts.add(strName);

				//Keep the second part as is
				if (parts.length > 1)
					listParts.add(parts[1]);

				//Then add everything else except non-allowed flags
				if (parts.length > 2) {
					for (int i = 2; i < parts.length; i++) {
						String strPart = parts[i].trim();
						if (strPart.length() > 0 &&
								!isRequiredFlagDisallowed(strPart))
							listParts.add(strPart);
					}
				}

				//OK, we have to put it back together
				if (listParts.size() == 1)
					requiredCopy.add(listParts.get(0));
				else {
					StringBuilder strbuf = new StringBuilder();
					for (String strCur : listParts) {
						if (strbuf.length() > 0)
							strbuf.append(":"); //$NON-NLS-1$
						strbuf.append(strCur);
					}
					requiredCopy.add(strbuf.toString());
				}
			}
			// When every required entry was already present or blank, pStrings is returned as is
			// and the superclass is not called.
			if (!requiredCopy.isEmpty())
				return super.addInStrings(pStrings, requiredCopy.toArray(new String[0]));
			else
				return pStrings;
		}
	}

	/**
	 * Comparison is exact and case-sensitive; a null list disallows nothing.
	 */
	protected boolean isRequiredFlagDisallowed(String pFlag) {
		String[] disallowedFlags = getDisallowedRequiredFlags();
		if (disallowedFlags == null)
			return false;
		String strFlag = pFlag.trim();
		for (String strDisallowed : disallowedFlags) {
			if (strFlag.equals(strDisallowed))
				return true;
		}
		return false;
	}

	/**
	 * Matches the exact name or the name followed by ':', after trimming, so "price" matches
	 * "price:x" but not "priceList".
	 */
	protected boolean stringListContainsName(String[] pList, String pName) {
		String strPrefix = pName + ":"; //$NON-NLS-1$
		for (String strCur : pList) {
			strCur = strCur.trim();
			if (strCur.equals(pName) || strCur.startsWith(strPrefix))
				return true;
		}
		return false;
	}

	protected void mergeDuplicateProperties() {
		new OutputPropertyMerger(this).mergeDuplicateProperties();
	}

	public List<OutputProperty> getOutputPropertiesAccessible(boolean pMeta) {
		return super.getOutputProperties(pMeta);
	}

	/**
	 * Performs a bulk load.
	 */
	@Override
	public BulkLoaderResults performBaselineUpdate(IndexingTask pTask) throws IndexingException {
		return bulkLoadForDiagnostics();
	}

	/**
	 * This configuration is always needed for incremental updates.
	 *
	 * @return true
	 */
	@Override
	public boolean isNeededForIncremental() {
		return true;
	}

	/**
	 * Override to return true, because we may require cleanup
	 * upon even failed full updates.
	 *
	 * @return true to indicate that cleanup may be needed
	 */
	@Override
	public boolean mayNeedCleanup() {
		return true;
	}

	/**
	 * Provide interface for specialized LoaderResults subclass
	 * which allow access to additional information about the LoaderResults
	 * compared to the basic LoaderResults interface.
	 */
	public interface LoaderResultsWrapper {
		LoaderResults getInnerResults();
	}
	/**
	 * Runs cleanup on the unwrapped results, then lets every
	 * PerDocumentIndexingSynchronization clean up, even on failure.
	 */
	@Override
	public void postIndexingCleanup(IndexingTask pTask, boolean pSuccess,
			LoaderResults pResults) throws IndexingException {
		boolean bCompleted = false;
		try {
			if (pResults instanceof LoaderResultsWrapper) {
				postIndexingCleanup(pSuccess, ((LoaderResultsWrapper) pResults).getInnerResults());
			} else {
				postIndexingCleanup(pSuccess, pResults);
			}
		} catch (Throwable t) {
			// When the inner cleanup throws, bCompleted is still false, so every
			// PerDocumentIndexingSynchronization is told cleanup(task, false) whatever pSuccess
			// was, and the original Throwable is rethrown afterwards.
			if (getIndexingSynchronizations() != null) {
				for (IndexingSynchronization syncCur : getIndexingSynchronizations()) {
					if (syncCur instanceof PerDocumentIndexingSynchronization) {
						try {
							((PerDocumentIndexingSynchronization) syncCur).cleanup(
									pTask, pSuccess && bCompleted);
						} catch (ThreadDeath td) {
							throw td;
						} catch (Throwable t2) {
							logError(t2);
						}
					}
				}
			}
			throw t;
		}
		// Reached only when the inner cleanup returned normally, so the synchronizations below
		// receive pSuccess unchanged.
		bCompleted = true;
		if (getIndexingSynchronizations() != null) {
			for (IndexingSynchronization syncCur : getIndexingSynchronizations()) {
				if (syncCur instanceof PerDocumentIndexingSynchronization) {
					try {
						((PerDocumentIndexingSynchronization) syncCur).cleanup(
								pTask, pSuccess && bCompleted);
					} catch (ThreadDeath td) {
						throw td;
					} catch (Throwable t2) {
						logError(t2);
					}
				}
			}
		}
	}

	/**
	 * Cancels the bulk load or the incremental update.
	 *
	 * @param pTask      indexing task which will be cancelled
	 * @param pBaseline  true if the baseline index is being cancelled; false if
	 *                   the incremental index is being cancelled
	 * @return the result of cancelling the bulk load or incremental update
	 */
	@Override
	public boolean cancel(IndexingTask pTask, boolean pBaseline) throws IndexingException {
		try {
			if (pBaseline) {
				return cancelBulkLoad();
			} else {
				return cancelIncrementalUpdate();
			}
		} catch (RemoteException e) {
			throw new IndexingException(e);
		}
	}

	/**
	 * Registers a status reporter for the context with the current indexing task.
	 */
	@Override
	public void afterSessionStart(Context pContext) throws IndexingException {
		super.afterSessionStart(pContext);

		IndexingTask taskCur = IndexingTask.getCurrentIndexingTask();
		// A reporter is registered only when an indexing task is current on this thread; its
		// counts are read live from the context at each call.
		if (taskCur != null) {
			ContextStatusReporter reporter = new ContextStatusReporter(pContext);
			taskCur.addActiveStatusReporter(reporter);
		}
	}

	public class ContextStatusReporter implements IndexingTask.StatusReporter {
		Context mContext;
		public ContextStatusReporter(Context pContext) {
			mContext = pContext;
		}
		@Override
		public int getSuccessCount() {
			return mContext.getNumSuccesses();
		}
		@Override
		public int getFailureCount() {
			return mContext.getNumFailures();
		}
	}

	/**
	 * Indicates that this component fully supports reporting of document
	 * count statuses.
	 *
	 * @return  true
	 */
	@Override
	public boolean isSupportsStatusCounts() {
		return true;
	}

	/**
	 * Because this is an Indexable component, it must return a set
	 * containing only its own absolute path (since it is its own
	 * indexing output configuration).
	 *
	 * @return  set containing just absolute name path for itself
	 */
	@Override
	public Set<String> getIndexingOutputConfigPaths() {
		// A new set is built on each call, so callers may modify it without affecting this
		// component.
		Set<String> setResult = new HashSet<>();
		setResult.add(getAbsoluteName());
		return setResult;
	}

	/**
	 * When forceToBaselineOnChange is set, returns true if the incremental
	 * item queue holds changes for this configuration's current generation.
	 */
	@Override
	public boolean isForceToBaseline() {
		// A negative generation, or a failure reading the queue, yields false, so only a confirmed
		// positive change count forces a baseline.
		if (isForceToBaselineOnChange()) {
			String strConfigPath = getAbsoluteName();
			String contentId = new IndexInfo().getContentId();
			LoaderImpl loader = (LoaderImpl) getIncrementalLoader();
			int generation = loader.getConfigStatePersister().getGenerationForIncremental(
					this, contentId);
			if (generation >= 0) {
				try {
					int numItemsChanged = loader.getIncrementalItemQueue().getNumChangesForConfigAndGeneration(
							strConfigPath, contentId, generation);
					if (numItemsChanged <= 0)
						return false;
					else
						return true;
				} catch (IndexingException e) {
					return false;
				}
			}
		}
		return false;
	}

	@Override
	protected IndexInfo createDefaultIndexInfo() {
		IndexInfo info = super.createDefaultIndexInfo();
		if (getSiteIndexInfoService() != null) {
			try {
				SiteIndexInfo siteInfo = info.getSiteIndexInfo();
				getSiteIndexInfoService().populateSiteIndexInfo(siteInfo);
				// Site IDs are filled from getSitesToIndex() only for a multisite info that has
				// none yet. A RepositoryException is logged and the partly populated info is still
				// returned.
				if (siteInfo.isMultisite() && siteInfo.getSiteIDs().isEmpty()) {
					RepositoryItem[] sites = getSitesToIndex();
					for (RepositoryItem site : sites) {
						siteInfo.getSiteIDs().add(site.getRepositoryId());
					}
				}
			} catch (RepositoryException re) {
				vlogError(re,
						"Unable to initialize SiteIndexInfo"); //$NON-NLS-1$
			}
		}
		vlogDebug("createDefaultIndexInfo() = \"{0}\"", info); //$NON-NLS-1$
		return info;
	}

	/**
	 * Creates an IndexInfo whose incremental state is left unchanged.
	 *
	 * @return an IndexInfo object with a NOOP incrementalStateAdjustment
	 */
	@Override
	public IndexInfo createTestIndexInfo()  throws IndexingException {
		IndexInfo ii = createDefaultIndexInfo();
		// The NOOP adjustment is set before initializeIndexInfo sees the info;
		// performPartialUpdate also uses this info for queued incremental changes.
		ii.setIncrementalStateAdjustment(IndexInfo.IncrementalStateAdjustment.NOOP);
		initializeIndexInfo(ii);
		vlogDebug("createTestIndexInfo() = \"{0}\"", ii); //$NON-NLS-1$
		return ii;
	}

	protected Servlet createAdminServlet() {
		return new EndecaIndexingOutputConfigAdminServlet(this, getNucleus());
	}

	/*
	 * Create a Context object for use with test submissions.
	 */
	public Context createTestContext() throws IndexingException {
		Context context = getBulkLoader().createTestContext(
				this, createTestIndexInfo());
		return context;
	}

	public String getTestRecordId() {
		return null;
	}

	/**
	 * Setting this property generates and logs the test records for the ID; nothing is stored, so
	 * getTestRecordId() always returns null.
	 */
	public void setTestRecordId(String pId) throws IndexingException {
		List<Record> records = generateTestRecords(pId);
		vlogInfo("records {0}", generateTestRecords(pId));
		for (Record recordCur : records) {
			vlogInfo("multiValueMap: {0}", recordCur.getNameToValuesMap());
		}
	}

	public List<Record> generateTestRecords(String pId) throws IndexingException {
		List<Record> result = new ArrayList<>();
		// A blank ID fails here with IllegalArgumentException, outside the try, so it is not
		// wrapped. Every exception inside the try, including the "No item found" one, is rethrown
		// wrapped in a new IndexingException.
		if (StringUtils.isBlank(pId)) {
			throw new IllegalArgumentException("pId: " + pId); //$NON-NLS-1$
		}
		try {
			RepositoryView view = getOutputItemSpecifier().getItemDescriptor().getRepositoryView();
			// The query result is used only for the debug count; the records come from the RAM
			// submitter session below.
			RepositoryItem[] items = view.executeQuery(
					view.getQueryBuilder().createIdMatchingQuery(new String[] {pId}));
			if (isLoggingDebug()) {
				logDebug("Found: " + (items == null ? (Integer) null : Integer.valueOf(items.length)) + " items for ID: " + pId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

			RAMRecordSubmitter rds = new RAMRecordSubmitter();
			RAMRecordSubmitterSession rdss =
				(RAMRecordSubmitterSession) executeTestDocumentGeneration(pId, rds, null);

			if (rdss == null) {
				throw new IndexingException("No item found for ID: " + pId); //$NON-NLS-1$
			}

			//Take the records from the actions and render them all out
			for (Object obj : rdss.getActions()) {
				logDebug("obj: " + obj);
				if (obj instanceof SubmitRecordAction) {
					SubmitRecordAction sda = (SubmitRecordAction) obj;
					result.add(sda.getRecord());
				}
			}
			return result;
		} catch (Exception e) {
			throw new IndexingException("Error encountered generating test document: " + e, e); //$NON-NLS-1$
		}
	}

}
