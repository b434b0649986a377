/*
 * Holds the settings for one kind of output document and turns its XML definition into a tree of
 * item specifiers that the loaders walk. The tree is parsed on the first loadOutputItemSpecifier
 * call or at service start, then cached until the definition file is changed; document-level
 * properties are added to the top specifier. bulkLoad brackets the bulk loader's run with
 * notifyIndexingInitialization and notifyIndexingTermination, which keep the running flag and last
 * results that the cancel methods and status getters read. During a session the loaders call back
 * here for item filtering, per-document url setup and the synchronization hooks.
 */
package atg.repository.search.indexing;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Query;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The configuration of one kind of output document. Its definition file says
 * which items of the repository become documents ("item" element with
 * item-descriptor-name), which of their properties are output ("properties"
 * or "meta-properties" for meta properties, "text-properties" for text, each
 * holding "property" elements with name, output-name, type, ...) and which
 * sub items, reached through a property ("item" with property-name), add
 * their properties to the same document. The loaders walk the items and hand
 * the documents to the document submitter.
 */
public class IndexingOutputConfig extends GenericService
{
  public static final String MODE_FULL = "Full";
  public static final String MODE_INCREMENTAL = "Incremental";

  /**
   * Items are processed on one thread unless configured otherwise.
   */
  private int mMaxNumberProcessItemThreads = 1;
  private PropertyAccessor mDefaultPropertyAccessor = new PropertyAccessorImpl();
  private String mDefinitionFile;
  private Repository mRepository;
  private DocumentSubmitter mDocumentSubmitter;
  private BulkLoaderImpl mBulkLoader;
  private IncrementalLoaderImpl mIncrementalLoader;
  private IndexingSynchronization[] mIndexingSynchronizations;
  private boolean mUseThreadedIndexRequestQueue;
  /**
   * Cache of the parsed definition: loadOutputItemSpecifier fills it and setDefinitionFile clears
   * it.
   */
  private OutputItemSpecifier mOutputItemSpecifier;
  private VariantProducer[] mVariantProducers;
  /**
   * Integer.MAX_VALUE means no failure count can block a commit.
   */
  private int mMaxFailuresAllowedForCommitting = Integer.MAX_VALUE;
  private Map mShadowRepositoryMap;
  private DocumentIdGenerator mDocumentIdGenerator;
  /**
   * Volatile so the flag a load sets is seen by cancel and status calls made on other threads.
   */
  private volatile boolean mIndexing;
  private String[] mDocumentLevelOutputProperties;
  private PropertyFormatter mDefaultFormatter;
  private atg.search.multisite.SiteIndexInfoService mSiteIndexInfoService;
  /**
   * Written when a load ends and by postIndexingCleanup; null until then.
   */
  private volatile LoaderResults mLastLoaderResults;

  public int getMaxNumberProcessItemThreads() { return mMaxNumberProcessItemThreads; }
  public void setMaxNumberProcessItemThreads(int pMax) { mMaxNumberProcessItemThreads = pMax; }

  public PropertyAccessor getDefaultPropertyAccessor() { return mDefaultPropertyAccessor; }
  public void setDefaultPropertyAccessor(PropertyAccessor pAccessor) { mDefaultPropertyAccessor = pAccessor; }

  /** @return the definition XML: a file path, or else a class-path resource */
  public String getDefinitionFile() { return mDefinitionFile; }
  public void setDefinitionFile(String pDefinitionFile)
  {
    mDefinitionFile = pDefinitionFile;
    // Dropping the cached specifier makes the next loadOutputItemSpecifier read the new file.
    mOutputItemSpecifier = null;
  }

  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  public DocumentSubmitter getDocumentSubmitter() { return mDocumentSubmitter; }
  public void setDocumentSubmitter(DocumentSubmitter pDocumentSubmitter) { mDocumentSubmitter = pDocumentSubmitter; }

  public BulkLoaderImpl getBulkLoader() { return mBulkLoader; }
  public void setBulkLoader(BulkLoaderImpl pBulkLoader) { mBulkLoader = pBulkLoader; }

  public IncrementalLoaderImpl getIncrementalLoader() { return mIncrementalLoader; }
  public void setIncrementalLoader(IncrementalLoaderImpl pIncrementalLoader) { mIncrementalLoader = pIncrementalLoader; }

  public IndexingSynchronization[] getIndexingSynchronizations() { return mIndexingSynchronizations; }
  public void setIndexingSynchronizations(IndexingSynchronization[] pSyncs) { mIndexingSynchronizations = pSyncs; }

  /** @return true if index requests are queued and run on a thread of their own */
  public boolean isUseThreadedIndexRequestQueue() { return mUseThreadedIndexRequestQueue; }
  public void setUseThreadedIndexRequestQueue(boolean pUse) { mUseThreadedIndexRequestQueue = pUse; }

  /** @return the producers of the variants of each top item; null for one document per item */
  public VariantProducer[] getVariantProducers() { return mVariantProducers; }
  public void setVariantProducers(VariantProducer[] pVariantProducers) { mVariantProducers = pVariantProducers; }

  /** @return the number of failed documents a session may have and still be committed (default: any) */
  public int getMaxFailuresAllowedForCommitting() { return mMaxFailuresAllowedForCommitting; }
  public void setMaxFailuresAllowedForCommitting(int pMax) { mMaxFailuresAllowedForCommitting = pMax; }

  /** @return the absolute names of repositories mapped to the repositories that shadow them */
  public Map getShadowRepositoryMap() { return mShadowRepositoryMap; }
  public void setShadowRepositoryMap(Map pShadowRepositoryMap) { mShadowRepositoryMap = pShadowRepositoryMap; }

  /**
   * @return the meta properties added to every document, each written
   * "name:outputName:flags..." (an empty output name is computed); a copy the
   * caller may change
   */
  public String[] getDocumentLevelOutputProperties()
  {
    // Returns a clone, so changes by the caller cannot alter the configured array; an unset array
    // gives an empty one.
    return (mDocumentLevelOutputProperties == null) ? new String[0] : mDocumentLevelOutputProperties.clone();
  }
  public void setDocumentLevelOutputProperties(String[] pProperties) { mDocumentLevelOutputProperties = pProperties; }

  /** @return pStrings followed by the strings of pRequiredStrings it lacks */
  protected String[] addInStrings(String[] pStrings, String[] pRequiredStrings)
  {
    // Keeps the order of pStrings and appends only the missing required strings; for example,
    // {a,b} and {b,c} give {a,b,c}.
    List<String> result = new ArrayList<String>();
    if (pStrings != null)
      result.addAll(java.util.Arrays.asList(pStrings));
    // Required strings that are null or already present are skipped, but duplicates inside
    // pStrings are kept: {a,b,a} and {b,c} give {a,b,a,c}.
    if (pRequiredStrings != null)
      for (String required : pRequiredStrings)
        if (required != null && !result.contains(required))
          result.add(required);
    return result.toArray(new String[result.size()]);
  }

  /** @return how values are written to documents; null for their plain text */
  public PropertyFormatter getDefaultFormatter() { return mDefaultFormatter; }
  public void setDefaultFormatter(PropertyFormatter pFormatter) { mDefaultFormatter = pFormatter; }

  /** @return a new item specifier, for the items of the definition file */
  protected OutputItemSpecifier createOutputItemSpecifier()
  {
    return new OutputItemSpecifier();
  }

  /**
   * Outputs, in a session of pSubmitter, the document of the top item pId,
   * for a look at what indexing makes of it; @return the ended session, or
   * null if there is no such item
   */
  public DocumentSubmitterSession executeTestDocumentGeneration(String pId, DocumentSubmitter pSubmitter,
                                                                atg.search.index.IndexInfo pIndexInfo)
    throws IndexingException
  {
    // Uses the cached specifier, so the definition is parsed first if it has not been.
    OutputItemSpecifier spec = loadOutputItemSpecifier();
    RepositoryItem item;
    try {
      item = spec.getItemDescriptor().getRepository().getItem(pId, spec.getItemDescriptorName());
    }
    catch (RepositoryException e) {
      throw new IndexingException(e);
    }
    if (item == null)
      return null;
    // Without a configured bulk loader, a plain one is made just for this test.
    BulkLoaderImpl loader = (getBulkLoader() != null) ? getBulkLoader() : new BulkLoaderImpl();
    // A caller's IndexInfo is used as is; otherwise a default one is created and passed through
    // initializeIndexInfo.
    Context context = loader.createTestContext(this, (pIndexInfo != null) ? pIndexInfo : createTestIndexInfo());
    DocumentSubmitterSession session = pSubmitter.beginSession(MODE_INCREMENTAL);
    context.setDocumentSubmitterSession(session);
    boolean done = false;
    try {
      // done stays false if processDocument throws, so the finally block cancels the session
      // instead of ending it.
      done = loader.processDocument(context, item, spec);
    }
    finally {
      if (done)
        pSubmitter.endSession(session);
      else
        pSubmitter.cancelSession(session);
    }
    // The session is returned whether it was ended or cancelled.
    return session;
  }

  /** @return the service that says which sites an index covers; null if not multisite */
  public atg.search.multisite.SiteIndexInfoService getSiteIndexInfoService() { return mSiteIndexInfoService; }
  public void setSiteIndexInfoService(atg.search.multisite.SiteIndexInfoService pService) { mSiteIndexInfoService = pService; }

  /** @return a new description of the index a run writes */
  protected atg.search.index.IndexInfo createDefaultIndexInfo()
  {
    return new atg.search.index.IndexInfo();
  }

  /** Prepares pIndexInfo for a run; nothing to do by default. */
  protected void initializeIndexInfo(atg.search.index.IndexInfo pIndexInfo) throws IndexingException
  {
  }

  /** @return the description of the index a test run writes */
  public atg.search.index.IndexInfo createTestIndexInfo() throws IndexingException
  {
    // Creation comes first and the initializeIndexInfo hook second, so a subclass can override
    // either step for test runs.
    atg.search.index.IndexInfo info = createDefaultIndexInfo();
    initializeIndexInfo(info);
    return info;
  }

  /** Called after a load with its outcome; records the results. */
  protected void postIndexingCleanup(boolean pSuccess, LoaderResults pResults) throws IndexingException
  {
    // The results are stored before logging, so getLastLoaderResults sees them even when warnings
    // are off.
    mLastLoaderResults = pResults;
    if (!pSuccess && isLoggingWarning())
      logWarning("Indexing of " + getAbsoluteName() + " did not succeed: " + pResults);
  }

  /** Runs a bulk load and returns its results (which tell the documents submitted and failed). */
  public BulkLoaderResults bulkLoadForDiagnostics() throws IndexingException
  {
    // The cast assumes the bulk loader returns BulkLoaderResults.
    return (BulkLoaderResults)bulkLoad();
  }

  /** @return the maker of the ids of deleted documents; null to use their urls */
  public DocumentIdGenerator getDocumentIdGenerator() { return mDocumentIdGenerator; }
  public void setDocumentIdGenerator(DocumentIdGenerator pGenerator) { mDocumentIdGenerator = pGenerator; }

  public void doStartService() throws ServiceException
  {
    try {
      // Parsing at start makes a bad definition fail the service start as a ServiceException,
      // instead of failing at the first load.
      loadOutputItemSpecifier();
    }
    catch (IndexingException e) {
      throw new ServiceException(e);
    }
    // Needs the specifier just loaded, since it walks its output properties.
    calculateOutputPropertyNames();
    warnIfMisconfiguredForSearchAdmin(true);
  }

  /** Logs a warning when no document submitter is set: documents would go nowhere. */
  public void warnIfMisconfiguredForSearchAdmin(boolean pStartUp)
  {
    if (getDocumentSubmitter() == null && isLoggingWarning())
      logWarning("No documentSubmitter is set for " + getAbsoluteName() + "; documents cannot be submitted");
  }

  /**
   * @return the top item specifier, read from the definition file on first
   * use; null (the fault logged) if the file cannot be read
   */
  public synchronized OutputItemSpecifier getOutputItemSpecifier()
  {
    try {
      // Same cached load, but a failure is logged and turned into null; callers such as
      // getOutputProperties then see no properties.
      return loadOutputItemSpecifier();
    }
    catch (IndexingException e) {
      if (isLoggingError())
        logError(e);
      return null;
    }
  }

  /** @return the top item specifier, read from the definition file if not yet read */
  public synchronized OutputItemSpecifier loadOutputItemSpecifier() throws IndexingException
  {
    // A null definition file gives null. A parse that throws leaves the cache empty, so the next
    // call tries again.
    if (mOutputItemSpecifier == null && mDefinitionFile != null)
      mOutputItemSpecifier = parseDefinitionFile(mDefinitionFile);
    return mOutputItemSpecifier;
  }

  /** Reads the item specifiers of pDefinitionFile. */
  protected OutputItemSpecifier parseDefinitionFile(String pDefinitionFile) throws IndexingException
  {
    try {
      InputStream in;
      // A path naming an existing file wins; anything else is looked up on the class path.
      File file = new File(pDefinitionFile);
      if (file.isFile())
        in = new FileInputStream(file);
      else {
        // ClassLoader resource names carry no leading slash, so /defs/x.xml is looked up as
        // defs/x.xml.
        String res = pDefinitionFile.startsWith("/") ? pDefinitionFile.substring(1) : pDefinitionFile;
        in = IndexingOutputConfig.class.getClassLoader().getResourceAsStream(res);
        if (in == null)
          throw new IndexingException("Definition file not found: " + pDefinitionFile);
      }
      try {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Keeps the parser from loading the external DTD that the file names.
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Element root = db.parse(in).getDocumentElement();
        // Only an item root is accepted, since it becomes the top specifier.
        if (!"item".equals(root.getNodeName()))
          throw new IndexingException("The definition file " + pDefinitionFile + " must have an item element at its top");
        // A null parent makes parseItem treat this element as the top item.
        OutputItemSpecifier top = parseItem(root, null);
        // The document-level properties are added to the top specifier after the properties the
        // file itself declares.
        for (OutputProperty prop : OutputItemSpecifier.parsePropertyStrings(getDocumentLevelOutputProperties()))
          top.addOutputProperty(prop);
        return top;
      }
      finally {
        // Closed after parsing, whether or not the parse succeeds.
        in.close();
      }
    }
    catch (IndexingException e) {
      // Rethrown as is, so the catch below does not wrap it a second time.
      throw e;
    }
    catch (Exception e) {
      // Parser, I/O and repository errors reach callers wrapped in one IndexingException.
      throw new IndexingException(e);
    }
  }

  /** Reads one "item" element, resolving its item descriptor through pParent's property. */
  protected OutputItemSpecifier parseItem(Element pItem, OutputItemSpecifier pParent)
    throws IndexingException, RepositoryException
  {
    OutputItemSpecifier spec = createOutputItemSpecifier();
    // Absent attributes come back null from attr, so a top item without property-name keeps a null
    // name.
    spec.setPropertyName(attr(pItem, "property-name"));
    // parseBoolean(null) is false, so is-document defaults to false when absent.
    spec.setDocument(Boolean.parseBoolean(attr(pItem, "is-document")));
    // The child joins its parent before its own children are parsed, so the tree is built from the
    // top down.
    if (pParent != null)
      pParent.addSubItem(spec);
    RepositoryItemDescriptor desc = null;
    String descName = attr(pItem, "item-descriptor-name");
    // The top item must name its descriptor; without a repository the descriptor stays null.
    if (pParent == null) {
      if (descName == null)
        throw new IndexingException("The top item of the definition needs an item-descriptor-name");
      if (getRepository() != null)
        desc = getRepository().getItemDescriptor(descName);
    }
    else if (pParent.getItemDescriptor() != null) {
      // A sub item's descriptor comes from the parent's property: its property item descriptor, or
      // else its component item descriptor.
      RepositoryPropertyDescriptor pd = (RepositoryPropertyDescriptor)
        pParent.getItemDescriptor().getPropertyDescriptor(spec.getPropertyName());
      if (pd == null)
        throw new IndexingException("No property " + spec.getPropertyName() + " in " + pParent.getItemDescriptorName());
      desc = (pd.getPropertyItemDescriptor() != null) ? pd.getPropertyItemDescriptor() : pd.getComponentItemDescriptor();
      if (desc == null)
        throw new IndexingException("Property " + spec.getPropertyName() + " of " + pParent.getItemDescriptorName() + " holds no items");
    }
    // An explicit item-descriptor-name wins; otherwise the resolved descriptor's name is used.
    // Both stay null when the parent's descriptor is unknown.
    if (descName == null && desc != null)
      descName = desc.getItemDescriptorName();
    spec.setItemDescriptorName(descName);
    spec.setItemDescriptor(desc);

    NodeList children = pItem.getChildNodes();
    // Only element children count; text and comment nodes are skipped.
    for (int i = 0; i < children.getLength(); i++) {
      Node n = children.item(i);
      if (!(n instanceof Element))
        continue;
      Element child = (Element)n;
      String tag = child.getNodeName();
      // A nested item recurses with this specifier as its parent.
      if ("item".equals(tag))
        parseItem(child, spec);
      else if ("properties".equals(tag) || "meta-properties".equals(tag) || "text-properties".equals(tag)) {
        // getElementsByTagName finds property elements at any depth below the group, not only its
        // direct children.
        NodeList props = child.getElementsByTagName("property");
        for (int j = 0; j < props.getLength(); j++)
          spec.addOutputProperty(parseProperty((Element)props.item(j), !"text-properties".equals(tag)));
      }
    }
    return spec;
  }

  /** Reads one "property" element. */
  protected OutputProperty parseProperty(Element pProperty, boolean pMeta) throws IndexingException
  {
    OutputProperty prop = new OutputProperty();
    prop.setPropertyName(attr(pProperty, "name"));
    // A property without a name fails the whole parse.
    if (prop.getPropertyName() == null)
      throw new IndexingException("A property of the definition has no name");
    prop.setMeta(pMeta);
    String outputName = attr(pProperty, "output-name");
    if (outputName != null) {
      prop.setOutputName(outputName);
      // Marked as configured, so calculateOutputPropertyNames leaves this name alone.
      prop.setOutputNameIsFromConfig(true);
    }
    String type = attr(pProperty, "type");
    if (type != null) {
      // The type must be one that PropertyTypeEnum knows; an unknown name fails the whole parse.
      PropertyTypeEnum typeEnum = PropertyTypeEnum.getEnumFromString(type);
      if (typeEnum == null)
        throw new IndexingException("Unknown type " + type + " of property " + prop.getPropertyName());
      prop.setPropertyType(typeEnum);
    }
    String textSearchable = attr(pProperty, "text-searchable");
    // text-searchable and is-dimension are set only when present, so the property keeps its own
    // default otherwise. The flags read with parseBoolean become false when absent.
    if (textSearchable != null)
      prop.setTextSearchable(Boolean.valueOf(textSearchable));
    prop.setSuppress(Boolean.parseBoolean(attr(pProperty, "suppress")));
    prop.setAutogenDimensionValues(Boolean.parseBoolean(attr(pProperty, "autogen-dimension-values")));
    prop.setMultiselectType(attr(pProperty, "multiselect-type"));
    String dimension = attr(pProperty, "is-dimension");
    if (dimension != null)
      prop.setDimension(Boolean.valueOf(dimension));
    prop.setStoreAsMetaIndex(Boolean.parseBoolean(attr(pProperty, "store-as-meta-index")));
    prop.setStoreAsDocset(Boolean.parseBoolean(attr(pProperty, "store-as-docset")));
    prop.setStoreAsCollection(Boolean.parseBoolean(attr(pProperty, "store-as-collection")));
    String subtype = attr(pProperty, "subtype");
    if (subtype != null) {
      prop.setSubtypeName(subtype);
      try {
        // The subtype's descriptor is looked up only when a repository is set; the subtype name is
        // kept either way.
        if (getRepository() != null)
          prop.setParentSubtypeItemDescriptor(getRepository().getItemDescriptor(subtype));
      }
      catch (RepositoryException e) {
        throw new IndexingException(e);
      }
    }
    String accessor = attr(pProperty, "property-accessor");
    if (accessor != null) {
      // The accessor is a component name resolved through this service. Anything that is not a
      // PropertyAccessor, including a name that resolves to nothing, fails the parse.
      Object component = resolveName(accessor);
      if (!(component instanceof PropertyAccessor))
        throw new IndexingException("The property-accessor " + accessor + " is no property accessor");
      prop.setPropertyAccessor((PropertyAccessor)component);
    }
    return prop;
  }

  /** @return the output properties of all item specifiers */
  public List<OutputProperty> getAllOutputProperties()
  {
    // A null filter keeps both meta and text properties.
    return getOutputProperties(null);
  }

  /**
   * @return the meta (pMeta true) or text (false) output properties of all
   * item specifiers; all of them if pMeta is null
   */
  protected List<OutputProperty> getOutputProperties(Boolean pMeta)
  {
    List<OutputProperty> all = new ArrayList<OutputProperty>();
    // Walks the whole specifier tree depth-first, parents before sub items; a null specifier gives
    // an empty list.
    addOutputProperties(getOutputItemSpecifier(), all);
    if (pMeta == null)
      return all;
    List<OutputProperty> result = new ArrayList<OutputProperty>();
    for (OutputProperty prop : all)
      if (prop.isMeta() == pMeta.booleanValue())
        result.add(prop);
    return result;
  }

  /**
   * Fixes the output name of every property whose name the definition file
   * does not give: the absolute property path of its specifier joined to its
   * property name.
   */
  public void calculateOutputPropertyNames()
  {
    // Properties whose output name came from the definition are skipped; only the others are
    // touched.
    for (OutputProperty prop : getAllOutputProperties())
      if (!prop.getOutputNameIsFromConfig())
        prop.setOutputName(prop.getOutputName());
  }

  /** Called by the loaders once the submitter session of pContext has begun: tells the synchronizations. */
  public void afterSessionStart(Context pContext) throws IndexingException
  {
    // Synchronizations run in array order; an exception from one propagates, and the rest are not
    // called.
    IndexingSynchronization[] syncs = getIndexingSynchronizations();
    if (syncs != null)
      for (IndexingSynchronization sync : syncs)
        sync.afterSessionStart(pContext);
  }

  /** Called by the loaders before the submitter session of pContext ends: tells the synchronizations. */
  public void beforeSessionEnd(Context pContext) throws IndexingException
  {
    // Same order and exception rule as afterSessionStart.
    IndexingSynchronization[] syncs = getIndexingSynchronizations();
    if (syncs != null)
      for (IndexingSynchronization sync : syncs)
        sync.beforeSessionEnd(pContext);
  }

  /** Records that a load of this config began. */
  protected void notifyIndexingInitialization()
  {
    // Set before the loader runs, so cancel calls made during the load see it as running.
    mIndexing = true;
  }

  /** Records that a load of this config ended with pResults. */
  protected void notifyIndexingTermination(LoaderResults pResults)
  {
    // Cleared even when the load threw, in which case pResults is null and becomes the stored
    // results.
    mIndexing = false;
    mLastLoaderResults = pResults;
    if (isLoggingInfo())
      logInfo("Indexing of " + getAbsoluteName() + " ended: " + pResults);
  }

  /** @return true while a load of this config runs */
  public boolean isIndexing() { return mIndexing; }

  /** @return the results of the last load; null before the first */
  public LoaderResults getLastLoaderResults() { return mLastLoaderResults; }

  /** Asks a running bulk load to stop; @return true if one was running */
  public boolean cancelBulkLoad() throws java.rmi.RemoteException
  {
    // Checks the shared mIndexing flag; without a bulk loader or a flagged load, nothing is
    // cancelled.
    if (getBulkLoader() == null || !mIndexing)
      return false;
    getBulkLoader().cancel();
    return true;
  }

  /** Asks a running incremental update to stop; @return true if one was running */
  public boolean cancelIncrementalUpdate() throws java.rmi.RemoteException
  {
    // Uses the same mIndexing flag as cancelBulkLoad.
    if (getIncrementalLoader() == null || !mIndexing)
      return false;
    getIncrementalLoader().cancel();
    return true;
  }

  private static void addOutputProperties(OutputItemSpecifier pSpecifier, List<OutputProperty> pResult)
  {
    // Recursion stops at a null specifier, which lets callers pass an unparsed definition.
    if (pSpecifier == null)
      return;
    pResult.addAll(pSpecifier.getOutputProperties());
    for (OutputItemSpecifier sub : pSpecifier.getSubItems())
      addOutputProperties(sub, pResult);
  }

  private static String attr(Element pElement, String pName)
  {
    // DOM getAttribute returns an empty string for an absent attribute, so absent and empty both
    // map to null.
    String value = pElement.getAttribute(pName);
    return (value == null || value.length() == 0) ? null : value;
  }

  /** @return true if pItem, reached under pSpecifier, is output; by default every item is */
  public boolean shouldIncludeItem(Context pContext, OutputItemSpecifier pSpecifier, RepositoryItem pItem)
  {
    // Only a null item is left out; subclasses can narrow this.
    return pItem != null;
  }

  /**
   * Sets up pContext for the document of the top item pItem: its url, id and
   * the hash value that picks its partition.
   */
  protected void setupContextForNewDocument(Context pContext, RepositoryItem pItem,
                                            Map pMapParams, LoaderImpl pLoader)
  {
    // The repository id becomes the document id, the repository id and the partition hash value,
    // all set at the end.
    String id = pItem.getRepositoryId();
    String descName;
    try {
      descName = pItem.getItemDescriptor().getItemDescriptorName();
    }
    catch (RepositoryException e) {
      descName = null;
    }
    String repName = (getRepository() == null) ? null : getRepository().getRepositoryName();
    // The url has the form atgrep:/repository/descriptor/id, the same shape the incremental loader
    // builds for deleted items.
    String url = "atgrep:/" + repName + "/" + descName + "/" + id;
    if (pMapParams != null && !pMapParams.isEmpty()) {
      // variant parameters, in name order so a variant keeps its url between runs
      StringBuilder sb = new StringBuilder(url);
      char sep = '?';
      // The TreeSet sorts the keys, so they must be mutually comparable. For example, {size=L,
      // color=red} for item s1 gives atgrep:/R/sku/s1?color=red&size=L, and null values are
      // skipped.
      for (Object key : new java.util.TreeSet(pMapParams.keySet())) {
        Object value = pMapParams.get(key);
        if (value == null)
          continue;
        sb.append(sep).append(key).append('=').append(value);
        sep = '&';
      }
      // The base url keeps the form without parameters, so all variants of an item share it while
      // each gets its own current url.
      pContext.setCurrentBaseURL(url);
      url = sb.toString();
    }
    // Without variant parameters, the base url and the current url are the same.
    if (pMapParams == null || pMapParams.isEmpty())
      pContext.setCurrentBaseURL(url);
    pContext.setCurrentURL(url);
    pContext.setDocumentId(id);
    pContext.setDocumentRepositoryId(id);
    pContext.setIndexingHashValue(id);
  }

  /** @return the query the bulk load runs: pOptionalQuery, or else all items of the view */
  public Query getBulkLoadQuery(RepositoryView pView, Query pOptionalQuery) throws IndexingException
  {
    // A caller's query is used unchanged; otherwise an unconstrained query selects every item of
    // the view.
    if (pOptionalQuery != null)
      return pOptionalQuery;
    try {
      return pView.getQueryBuilder().createUnconstrainedQuery();
    }
    catch (RepositoryException e) {
      throw new IndexingException(e);
    }
  }

  /** Outputs every top item through the bulk loader; @return its results */
  public LoaderResults bulkLoad() throws IndexingException
  {
    // Checked before the running flag is set, so a missing loader leaves the state untouched.
    if (getBulkLoader() == null)
      throw new IndexingException("No bulkLoader is set for " + getAbsoluteName());
    notifyIndexingInitialization();
    LoaderResults results = null;
    try {
      results = getBulkLoader().bulkLoad(this);
    }
    finally {
      // Runs even when the load throws, so the flag is always cleared; the stored results are then
      // null.
      notifyIndexingTermination(results);
    }
    return results;
  }
}
