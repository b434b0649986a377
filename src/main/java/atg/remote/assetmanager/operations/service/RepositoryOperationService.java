/*
 * Resolves asset URIs to repository items and changes them in several ways: it adds or removes
 * property values through OperationDetail lists, deletes items after removing every reference to
 * them, and duplicates items as an item-clone-config file says. Each change is collected as a
 * detail, applied by performOperationDetails, which records failure codes on the details, and then
 * turned into grouped result messages by assembleResultMessages. Message keys are resolved through
 * getMessage, and a key the bundle lacks is shown as plain text. An optional helper can refuse
 * deletes and is notified after each one. The parsed clone config is cached and is reset when the
 * file name changes.
 */
package atg.remote.assetmanager.operations.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.service.asset.AssetResolverException;
import atg.servlet.ServletUtil;
import atg.web.util.AssetUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Performs operations on repository items named by asset URIs: property changes described by
 * {@link OperationDetail}s, removal of every reference to an item, and the bookkeeping of the
 * result messages.
 */
public class RepositoryOperationService extends GenericService
{
  /** Failure code: something unexpected went wrong. */
  public static String FAILURE_UNEXPECTED = "operation.failure.unexpected";
  /** Failure code: the item could not be found. */
  public static String FAILURE_ITEM_NOT_FOUND = "operation.failure.itemNotFound";
  /** Failure code: the user has no access to the item. */
  public static String FAILURE_NO_ACCESS = "operation.failure.noAccess";
  /** Failure code: the item has no such property. */
  public static String FAILURE_PROPERTY_NOT_FOUND = "operation.failure.propertyNotFound";
  /** Status value of a failed item. */
  public static String STATUS_NO_SUCCESS = "no_success";

  //-------------------------------------
  // property: resourceBundleName
  private String mResourceBundleName = "atg.remote.assetmanager.operations.service.Resources";

  public String getResourceBundleName() {
    return mResourceBundleName;
  }

  public void setResourceBundleName(String pResourceBundleName) {
    mResourceBundleName = pResourceBundleName;
  }

  //-------------------------------------
  // property: delaySeconds
  private int mDelaySeconds = 0;

  public int getDelaySeconds() {
    return mDelaySeconds;
  }

  public void setDelaySeconds(int pDelaySeconds) {
    mDelaySeconds = pDelaySeconds;
  }

  //-------------------------------------
  // property: transactionBatchSize
  private int mTransactionBatchSize = 50;

  /**
   * Number of items that deleteItems and duplicateItems process between batchTransaction calls.
   * Because the check is ++count >= size, a value of 0 or less triggers the call after every item.
   */
  public int getTransactionBatchSize() {
    return mTransactionBatchSize;
  }

  public void setTransactionBatchSize(int pTransactionBatchSize) {
    mTransactionBatchSize = pTransactionBatchSize;
  }

  //-------------------------------------
  // property: helper
  private RepositoryOperationServiceHelper mHelper = null;

  /**
   * Optional. When null, every before-hook answers null (no refusal) and afterDeleteItem is not
   * called.
   */
  public RepositoryOperationServiceHelper getHelper() {
    return mHelper;
  }

  public void setHelper(RepositoryOperationServiceHelper pHelper) {
    mHelper = pHelper;
  }

  /**
   * One change to make to one item: add (or remove) a value of a property of the item
   * named by itemToChangeURI. The outcome is kept in errorCode / warningCode.
   */
  public class OperationDetail
  {
    private String mItemToChangeURI;
    private String mPropertyToChange;
    private Object mValueToAdd;
    /**
     * False means valueToAdd is taken out of the property through getValueWithout instead of being
     * written as the value.
     */
    private boolean mIsAdd = true;
    /**
     * A non-blank code makes performOperationDetails skip this detail, so a detail that failed
     * once is not tried again.
     */
    private String mErrorCode;
    private String mWarningCode;

    public OperationDetail() {
    }

    /**
     * The service argument is not kept; both constructors leave every field at its default.
     */
    public OperationDetail(RepositoryOperationService pService) {
    }

    public String getItemToChangeURI() { return mItemToChangeURI; }
    public void setItemToChangeURI(String pItemToChangeURI) { mItemToChangeURI = pItemToChangeURI; }
    public String getPropertyToChange() { return mPropertyToChange; }
    public void setPropertyToChange(String pPropertyToChange) { mPropertyToChange = pPropertyToChange; }
    public Object getValueToAdd() { return mValueToAdd; }
    public void setValueToAdd(Object pValueToAdd) { mValueToAdd = pValueToAdd; }
    public boolean isAdd() { return mIsAdd; }
    public void setIsAdd(boolean pIsAdd) { mIsAdd = pIsAdd; }
    public String getErrorCode() { return mErrorCode; }
    public void setErrorCode(String pErrorCode) { mErrorCode = pErrorCode; }
    public String getWarningCode() { return mWarningCode; }
    public void setWarningCode(String pWarningCode) { mWarningCode = pWarningCode; }
  }

  /**
   * Returns the value that property pPropertyName of pItem must get so that it holds pValue:
   * for a multi-valued property a copy of the current values with pValue added, otherwise pValue.
   */
  public Object getUsableValue(RepositoryItem pItem, String pPropertyName, Object pValue)
    throws RepositoryException
  {
    // The current value is copied rather than changed in place, so the item's own collection is
    // untouched until it is written back.
    Object current = pItem.getPropertyValue(pPropertyName);
    if (current instanceof Set) {
      // A Set ignores duplicates on its own. For example, {a,b} plus b stays {a,b}.
      Set<Object> values = new HashSet<Object>((Set<?>) current);
      values.add(pValue);
      return values;
    }
    if (current instanceof Collection) {
      // Lists are checked by hand. For example, [a,b] plus b stays [a,b], and [a,b] plus c gives
      // [a,b,c].
      List<Object> values = new ArrayList<Object>((Collection<?>) current);
      if (!values.contains(pValue))
        values.add(pValue);
      return values;
    }
    return pValue;
  }

  /**
   * Applies the given operation details; each detail gets an error code when it fails.
   * @return the number of details applied
   */
  public int performOperationDetails(List<OperationDetail> pOperationDetails)
  {
    int done = 0;
    for (OperationDetail detail : pOperationDetails) {
      // Details that already carry an error, such as from an earlier pass, are left as they are.
      if (!StringUtils.isBlank(detail.getErrorCode()))
        continue;
      try {
        RepositoryItem item = AssetUtil.getRepositoryItem(detail.getItemToChangeURI());
        if (item == null) {
          detail.setErrorCode(FAILURE_ITEM_NOT_FOUND);
          continue;
        }
        // Checked before the update so that a missing property becomes FAILURE_PROPERTY_NOT_FOUND
        // instead of a repository failure.
        if (item.getItemDescriptor().getPropertyDescriptor(detail.getPropertyToChange()) == null) {
          detail.setErrorCode(FAILURE_PROPERTY_NOT_FOUND);
          continue;
        }
        Object value = detail.getValueToAdd();
        if (!detail.isAdd())
          value = getValueWithout(item, detail.getPropertyToChange(), value);
        MutableRepository repository = (MutableRepository) item.getRepository();
        // A writable copy is fetched by id and descriptor name, and updateItem stores the change
        // for this one item.
        MutableRepositoryItem mutable = repository.getItemForUpdate(item.getRepositoryId(),
            item.getItemDescriptor().getItemDescriptorName());
        mutable.setPropertyValue(detail.getPropertyToChange(), value);
        repository.updateItem(mutable);
        done++;
      }
      catch (AssetResolverException e) {
        if (isLoggingError())
          logError(e);
        // A URI that cannot be resolved counts as not found. Either catch marks only this detail,
        // and the loop goes on with the next one.
        detail.setErrorCode(FAILURE_ITEM_NOT_FOUND);
      }
      catch (RepositoryException e) {
        if (isLoggingError())
          logError(e);
        detail.setErrorCode(FAILURE_UNEXPECTED);
      }
    }
    // Counts only the details updated in this call; skipped and failed details are not counted.
    return done;
  }

  /**
   * Returns the value of the property with pValue taken out: a copy of a multi-valued
   * property without it, or null for a single value equal to it.
   */
  protected Object getValueWithout(RepositoryItem pItem, String pPropertyName, Object pValue)
  {
    Object current = pItem.getPropertyValue(pPropertyName);
    if (current instanceof Set) {
      Set<Object> values = new HashSet<Object>((Set<?>) current);
      // Set.remove takes out the value if present; otherwise the copy is unchanged.
      values.remove(pValue);
      return values;
    }
    if (current instanceof Collection) {
      List<Object> values = new ArrayList<Object>((Collection<?>) current);
      // List.remove(Object) removes only the first equal element. For example, [a,b,a] without a
      // gives [b,a].
      values.remove(pValue);
      return values;
    }
    if (current != null && current.equals(pValue))
      return null;
    // A single value that differs, or null, is returned as it is, so writing it back changes
    // nothing.
    return current;
  }

  /**
   * Removes every reference to each subject item from the other items of its repository,
   * so that the subjects are no longer linked to any parent.
   */
  public RepositoryOperationResultState unlinkAllItems(RepositoryOperationInvocationState pInvocationState)
  {
    RepositoryOperationResultState result = new RepositoryOperationResultState();
    List<OperationDetail> details = new ArrayList<OperationDetail>();
    // All referrers of all subjects are collected first and then changed in one pass of
    // performOperationDetails.
    for (String uri : pInvocationState.getSubjectAssetURIs()) {
      try {
        RepositoryItem item = AssetUtil.getRepositoryItem(uri);
        if (item == null) {
          // Resolution failures are reported under the subject's URI.
          result.addErrorMessage(getMessage(FAILURE_ITEM_NOT_FOUND), uri);
          continue;
        }
        addUnlinkDetails(item, details);
      }
      catch (AssetResolverException e) {
        if (isLoggingError())
          logError(e);
        result.addErrorMessage(getMessage(FAILURE_ITEM_NOT_FOUND), uri);
      }
      catch (RepositoryException e) {
        if (isLoggingError())
          logError(e);
        result.addErrorMessage(getMessage(FAILURE_UNEXPECTED), uri);
      }
    }
    performOperationDetails(details);
    for (OperationDetail detail : details) {
      // Detail failures are reported under the referring item's URI, one message per failed
      // detail, without grouping.
      if (!StringUtils.isBlank(detail.getErrorCode()))
        result.addErrorMessage(getMessage(detail.getErrorCode()), detail.getItemToChangeURI());
    }
    return result;
  }

  /**
   * Adds one "remove" detail per item and property of pItem's repository that refers to pItem.
   */
  protected void addUnlinkDetails(RepositoryItem pItem, List<OperationDetail> pDetails)
    throws RepositoryException, AssetResolverException
  {
    Repository repository = pItem.getRepository();
    // Every item type of the subject's repository is searched, not only the subject's own type.
    String[] names = repository.getItemDescriptorNames();
    if (names == null)
      return;
    for (String name : names) {
      RepositoryItemDescriptor descriptor = repository.getItemDescriptor(name);
      RepositoryView view = repository.getView(name);
      DynamicPropertyDescriptor[] props = descriptor.getPropertyDescriptors();
      if (props == null)
        continue;
      for (DynamicPropertyDescriptor prop : props) {
        // Only writable repository properties can have the reference taken out.
        if (!(prop instanceof RepositoryPropertyDescriptor) || !prop.isWritable())
          continue;
        RepositoryPropertyDescriptor rpd = (RepositoryPropertyDescriptor) prop;
        // A multi-valued property is matched by the type of its elements, and a single one by the
        // type of its item. Properties that hold no items have no such descriptor and are skipped.
        RepositoryItemDescriptor target = rpd.isMultiValued() ? rpd.getComponentItemDescriptor()
                                                               : rpd.getPropertyItemDescriptor();
        if (target == null || !isItemOfDescriptor(pItem, target))
          continue;
        QueryBuilder qb = view.getQueryBuilder();
        Query query;
        // An includes query finds collections that contain the item, and an equals query finds
        // direct references.
        if (rpd.isMultiValued())
          query = qb.createIncludesQuery(qb.createPropertyQueryExpression(rpd.getName()),
                                         qb.createConstantQueryExpression(pItem));
        else
          query = qb.createComparisonQuery(qb.createPropertyQueryExpression(rpd.getName()),
                                           qb.createConstantQueryExpression(pItem), QueryBuilder.EQUALS);
        RepositoryItem[] referrers = view.executeQuery(query);
        if (referrers == null)
          continue;
        // A referrer that points at the item through two properties gets two details, one per
        // property.
        for (RepositoryItem referrer : referrers) {
          OperationDetail detail = new OperationDetail(this);
          detail.setItemToChangeURI(atg.service.asset.AssetUtils.createAssetURI(referrer));
          detail.setPropertyToChange(rpd.getName());
          detail.setValueToAdd(pItem);
          detail.setIsAdd(false);
          pDetails.add(detail);
        }
      }
    }
  }

  private boolean isItemOfDescriptor(RepositoryItem pItem, RepositoryItemDescriptor pDescriptor)
    throws RepositoryException
  {
    return AssetUtil.isItemOfType(pItem, pDescriptor.getItemDescriptorName());
  }

  /**
   * Deletes the subject items. The helper may refuse the whole request
   * (beforeDeleteItems) or one item (beforeDeleteItem); both answer a failure
   * code. Each item is first taken out of the items that refer to it, then
   * removed, and the helper is told (afterDeleteItem).
   */
  public RepositoryOperationResultState deleteItems(RepositoryOperationInvocationState pInvocationState)
  {
    RepositoryOperationResultState result = new RepositoryOperationResultState();
    Map<String,List<String>> failures = new java.util.LinkedHashMap<String,List<String>>();
    List<String> successes = new ArrayList<String>();
    // A non-null answer from the helper refuses the whole request before any item is touched.
    String refused = (getHelper() == null) ? null : getHelper().beforeDeleteItems(pInvocationState);
    if (refused != null) {
      // The refusal code is stored with an empty URI list, so it becomes one error message whose
      // URI text is "" and no success message.
      failures.put(refused, new ArrayList<String>());
      assembleResultMessages(pInvocationState, result, failures, null, null, successes, null);
      return result;
    }
    int transactionCount = 0;
    for (String uri : pInvocationState.getSubjectAssetURIs()) {
      // The helper's per-item veto is asked first, and deleteItem runs only when it answered
      // blank.
      String failure = beforeDeleteItem(uri);
      if (StringUtils.isBlank(failure))
        failure = deleteItem(uri);
      if (StringUtils.isBlank(failure)) {
        successes.add(uri);
        if (getHelper() != null)
          getHelper().afterDeleteItem(uri);
        // Refresh details are recorded only for items that were actually removed.
        atg.remote.assetmanager.common.service.RefreshUtils.addChangeDetails(result.getRefreshInfo(), uri, false, true, false);
      }
      else
        failures.computeIfAbsent(failure, k -> new ArrayList<String>()).add(uri);
      if (++transactionCount >= getTransactionBatchSize()) {
        batchTransaction();
        transactionCount = 0;
      }
    }
    assembleResultMessages(pInvocationState, result, failures, null, null, successes, "operation.delete.success");
    return result;
  }

  /**
   * Invoked before an item is deleted; a non-null failure code keeps it.
   */
  public String beforeDeleteItem(String pAssetURI)
  {
    if (getHelper() != null)
      return getHelper().beforeDeleteItem(pAssetURI);
    return null;
  }

  /**
   * Unlinks and removes the item of an asset URI.
   * @return null when it was removed, else the failure code
   */
  protected String deleteItem(String pAssetURI)
  {
    try {
      RepositoryItem item = AssetUtil.getRepositoryItem(pAssetURI);
      if (item == null)
        return FAILURE_ITEM_NOT_FOUND;
      List<OperationDetail> details = new ArrayList<OperationDetail>();
      // References are taken out first. The item is removed only when every remove detail
      // succeeded; otherwise the first failure code found is returned.
      addUnlinkDetails(item, details);
      performOperationDetails(details);
      for (OperationDetail detail : details)
        if (!StringUtils.isBlank(detail.getErrorCode()))
          return detail.getErrorCode();
      ((MutableRepository) item.getRepository()).removeItem(item.getRepositoryId(),
          item.getItemDescriptor().getItemDescriptorName());
      return null;
    }
    catch (AssetResolverException e) {
      // Here an unresolvable URI is logged at debug level only, unlike in performOperationDetails.
      if (isLoggingDebug())
        logDebug(e);
      return FAILURE_ITEM_NOT_FOUND;
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      return FAILURE_UNEXPECTED;
    }
  }

  /**
   * Invoked before a custom operation; a non-null failure code stops it.
   */
  public String beforeCustomOperation(RepositoryOperationInvocationState pInvocationState)
  {
    if (getHelper() != null)
      return getHelper().beforeCustomOperation(pInvocationState);
    return null;
  }

  /**
   * Hook called after each batch of getTransactionBatchSize() items. Every item change above is
   * committed by the repository as it is made, so there is nothing pending here.
   */
  public void batchTransaction()
  {
    if (isLoggingDebug())
      logDebug("batch of " + getTransactionBatchSize() + " items done");
  }

  /**
   * Puts one message per failure, warning and info code (listing its URIs) and, when any item
   * succeeded, the message of pSuccessResourceKey into pResult.
   */
  public void assembleResultMessages(RepositoryOperationInvocationState pInvocationState,
      RepositoryOperationResultState pResult, Map<String,List<String>> pFailures,
      Map<String,List<String>> pWarnings, Map<String,List<String>> pInfos,
      List<String> pSuccesses, String pSuccessResourceKey)
  {
    // Each map entry gives one message: the code's text plus its URIs joined by newlines. For
    // example, {itemNotFound: [u1,u2]} gives one error message with "u1\nu2".
    if (pFailures != null) {
      for (Map.Entry<String,List<String>> entry : pFailures.entrySet())
        pResult.addErrorMessage(getMessage(entry.getKey()), join(entry.getValue()));
    }
    if (pWarnings != null) {
      for (Map.Entry<String,List<String>> entry : pWarnings.entrySet())
        pResult.addWarningMessage(getMessage(entry.getKey()), join(entry.getValue()));
    }
    if (pInfos != null) {
      for (Map.Entry<String,List<String>> entry : pInfos.entrySet())
        pResult.addInfoMessage(getMessage(entry.getKey()), join(entry.getValue()));
    }
    // A success message is added only when a key is given and at least one item succeeded.
    if (pSuccesses != null && !pSuccesses.isEmpty() && pSuccessResourceKey != null)
      pResult.addSuccessMessage(getMessage(pSuccessResourceKey), join(pSuccesses));
  }

  /**
   * Groups the details by error and by warning code (a detail with no error
   * code succeeded) and puts the messages into pResult as above.
   */
  public void assembleResultMessages(List<OperationDetail> pDetails, RepositoryOperationResultState pResult,
      String pSuccessResourceKey)
  {
    Map<String,List<String>> failures = new java.util.LinkedHashMap<String,List<String>>();
    Map<String,List<String>> warnings = new java.util.LinkedHashMap<String,List<String>>();
    List<String> successes = new ArrayList<String>();
    for (OperationDetail detail : pDetails) {
      // An error code wins over a warning code. A detail with only a warning is listed under that
      // warning and not as a success.
      if (detail.getErrorCode() != null && detail.getErrorCode().length() > 0)
        failures.computeIfAbsent(detail.getErrorCode(), k -> new ArrayList<String>()).add(detail.getItemToChangeURI());
      else {
        if (detail.getWarningCode() != null && detail.getWarningCode().length() > 0)
          warnings.computeIfAbsent(detail.getWarningCode(), k -> new ArrayList<String>()).add(detail.getItemToChangeURI());
        else
          successes.add(detail.getItemToChangeURI());
      }
    }
    assembleResultMessages(null, pResult, failures, warnings, null, successes, pSuccessResourceKey);
  }

  private String join(List<String> pValues)
  {
    // Both null and an empty list give "", and a single value is returned without a separator.
    if (pValues == null)
      return "";
    StringBuilder sb = new StringBuilder();
    for (String value : pValues) {
      if (sb.length() > 0)
        sb.append('\n');
      sb.append(value);
    }
    return sb.toString();
  }

  /**
   * Returns the message for pKey from the resource bundle of this service in the user's
   * locale; a key, or text, that the bundle does not hold is returned as it is.
   */
  protected String getMessage(String pKey)
  {
    // A null key stays null, so no text is looked up.
    if (pKey == null)
      return null;
    try {
      Locale locale = ServletUtil.getUserLocale();
      // Without a user locale, the bundle for the JVM's default locale is used.
      ResourceBundle bundle = (locale == null) ? ResourceBundle.getBundle(getResourceBundleName())
                                               : ResourceBundle.getBundle(getResourceBundleName(), locale);
      if (bundle.containsKey(pKey))
        return bundle.getString(pKey);
    }
    catch (java.util.MissingResourceException e) {
      if (isLoggingDebug())
        logDebug("no resource bundle " + getResourceBundleName());
    }
    // Reached when the bundle is missing or lacks the key, so a plain message given instead of a
    // key is shown unchanged.
    return pKey;
  }

  //-------------------------------------
  // property: itemCloneConfigFile
  private String mItemCloneConfigFile;

  /**
   * The item-clone-config file (a file, else a class path resource) that says how
   * duplicated items are named and which of their properties are copied deeply or not at all.
   */
  public String getItemCloneConfigFile() {
    return mItemCloneConfigFile;
  }

  public void setItemCloneConfigFile(String pItemCloneConfigFile) {
    mItemCloneConfigFile = pItemCloneConfigFile;
    // Clears the cached parse so that the next getItemCloneConfig reads the new file.
    mItemCloneConfig = null;
  }

  private ItemCloneConfig mItemCloneConfig;

  /** The parsed item-clone-config file, or null when none is set. */
  public synchronized ItemCloneConfig getItemCloneConfig() throws java.io.IOException, org.xml.sax.SAXException
  {
    // Synchronized, so the file is parsed only once even under concurrent calls. If parsing
    // throws, the cache stays null and the next call tries again.
    if (mItemCloneConfig == null && getItemCloneConfigFile() != null) {
      java.io.File file = new java.io.File(getItemCloneConfigFile());
      // A file path is tried first; otherwise the name is read from the class path. A leading "/"
      // is dropped because ClassLoader resource names have none, so "/config/clone.xml" becomes
      // "config/clone.xml".
      java.io.InputStream in = file.isFile() ? new java.io.FileInputStream(file)
        : getClass().getClassLoader().getResourceAsStream(getItemCloneConfigFile().startsWith("/")
                                                          ? getItemCloneConfigFile().substring(1) : getItemCloneConfigFile());
      if (in == null)
        throw new java.io.FileNotFoundException(getItemCloneConfigFile());
      try {
        mItemCloneConfig = (ItemCloneConfig) ItemClonerTagProcessor.SINGLETON.process(in);
      }
      finally {
        // Closed in finally, so the stream is released even when parsing fails.
        in.close();
      }
    }
    return mItemCloneConfig;
  }

  /**
   * Duplicates the subject items: each copy is a new item of the same type with the
   * item's properties, less the excluded ones; the items its deep properties refer to are
   * duplicated too. The copy's display name gets the configured prefix and suffix and, for
   * types whose names are made unique, a number until no other item has that name.
   */
  public RepositoryOperationResultState duplicateItems(RepositoryOperationInvocationState pInvocationState)
  {
    RepositoryOperationResultState result = new RepositoryOperationResultState();
    Map<String,List<String>> failures = new java.util.LinkedHashMap<String,List<String>>();
    List<String> copies = new ArrayList<String>();
    int transactionCount = 0;
    for (String uri : pInvocationState.getSubjectAssetURIs()) {
      String failure = null;
      try {
        RepositoryItem item = AssetUtil.getRepositoryItem(uri);
        if (item == null)
          failure = FAILURE_ITEM_NOT_FOUND;
        else {
          RepositoryItem copy = duplicateItem(item);
          String copyURI = atg.service.asset.AssetUtils.createAssetURI(copy);
          // The success message lists the copies' URIs, not those of the source items.
          copies.add(copyURI);
          atg.remote.assetmanager.common.service.RefreshUtils.addChangeDetails(result.getRefreshInfo(), copyURI, true, false, false);
        }
      }
      catch (AssetResolverException e) {
        if (isLoggingDebug())
          logDebug(e);
        failure = FAILURE_ITEM_NOT_FOUND;
      }
      catch (Exception e) {
        // Any other exception, including config parsing and naming failures, marks only this item
        // as unexpected, and the loop goes on.
        if (isLoggingError())
          logError(e);
        failure = FAILURE_UNEXPECTED;
      }
      if (failure != null)
        failures.computeIfAbsent(failure, k -> new ArrayList<String>()).add(uri);
      if (++transactionCount >= getTransactionBatchSize()) {
        batchTransaction();
        transactionCount = 0;
      }
    }
    assembleResultMessages(pInvocationState, result, failures, null, null, copies, "operation.duplicate.success");
    return result;
  }

  /** Adds a copy of pItem as configured for its type and returns it. */
  protected RepositoryItem duplicateItem(RepositoryItem pItem) throws Exception
  {
    ItemCloneConfig config = getItemCloneConfig();
    ItemTypeCloneConfig typeConfig = null;
    // The first type config whose type the item is of wins, and the loop stops there.
    for (int i = 0; config != null && config.getItemTypeCloneConfigs() != null && i < config.getItemTypeCloneConfigs().length; i++) {
      ItemTypeCloneConfig candidate = config.getItemTypeCloneConfigs()[i];
      if (candidate.getItemType() != null && AssetUtil.isItemOfType(pItem, candidate.getItemType())) {
        typeConfig = candidate;
        break;
      }
    }
    Set<String> excluded = new HashSet<String>();
    if (typeConfig != null && typeConfig.getExcludeProperties() != null)
      excluded.addAll(java.util.Arrays.asList(typeConfig.getExcludeProperties()));
    MutableRepositoryItem copy = copyItem(pItem, (typeConfig == null) ? null : typeConfig.getDeepProperties(),
                                          excluded, "", typeConfig != null && typeConfig.getCloneTransient());
    RepositoryPropertyDescriptor nameProperty = pItem.getItemDescriptor().getDisplayNameProperty();
    // An excluded display name is left out of the copy entirely, and a name that is not a String
    // is copied unchanged.
    if (nameProperty != null && !excluded.contains(nameProperty.getName())) {
      Object name = pItem.getPropertyValue(nameProperty.getName());
      if (name instanceof String)
        copy.setPropertyValue(nameProperty.getName(), copyName(pItem, nameProperty.getName(), (String) name, config,
                                                               typeConfig != null && typeConfig.getMakeUniqueDisplayNames()));
    }
    // The copy is stored only here, after its name is set. The item returned by addItem is the one
    // whose URI is reported.
    return ((MutableRepository) pItem.getRepository()).addItem(copy);
  }

  /**
   * A new item with the values of pItem; pPath is the property path of pItem from the duplicated
   * item, against which the excluded property paths are matched.
   */
  private MutableRepositoryItem copyItem(RepositoryItem pItem, DeepProperty[] pDeepProperties, Set<String> pExcluded,
                                         String pPath, boolean pCloneTransient) throws Exception
  {
    RepositoryItemDescriptor desc = pItem.getItemDescriptor();
    MutableRepositoryItem copy = ((MutableRepository) pItem.getRepository()).createItem(desc.getItemDescriptorName());
    String[] names = desc.getPropertyNames();
    for (int i = 0; i < names.length; i++) {
      DynamicPropertyDescriptor pd = desc.getPropertyDescriptor(names[i]);
      // Id properties, excluded paths and read-only properties are skipped. A property without a
      // descriptor is still copied.
      if (desc.isIdProperty(names[i]) || pExcluded.contains(pPath + names[i]) || (pd != null && !pd.isWritable()))
        continue;
      // Transient GSA properties are copied only when the type config asks for it.
      if (!pCloneTransient && pd instanceof atg.adapter.gsa.GSAPropertyDescriptor && ((atg.adapter.gsa.GSAPropertyDescriptor) pd).isTransient())
        continue;
      Object value = pItem.getPropertyValue(names[i]);
      DeepProperty deep = null;
      // The loop does not stop at a match, so when two entries have the same name, the last one
      // wins.
      for (int j = 0; pDeepProperties != null && j < pDeepProperties.length; j++)
        if (names[i].equals(pDeepProperties[j].getPropertyName()))
          deep = pDeepProperties[j];
      if (deep != null)
        value = copyValue(value, deep, pExcluded, pPath + names[i] + ".", pCloneTransient);
      else if (value instanceof List)
        value = new ArrayList<Object>((List<?>) value);
      else if (value instanceof Set)
        value = new java.util.LinkedHashSet<Object>((Set<?>) value);
      else if (value instanceof Map)
        value = new java.util.LinkedHashMap<Object,Object>((Map<?,?>) value);
      copy.setPropertyValue(names[i], value);
    }
    return copy;
  }

  /** The value of a deep property: the items it refers to are duplicated and added. */
  private Object copyValue(Object pValue, DeepProperty pDeep, Set<String> pExcluded, String pPath,
                           boolean pCloneTransient) throws Exception
  {
    if (pValue instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem) pValue;
      // Each referenced item is copied with the nested deep properties and stored at once, so the
      // copy refers to stored items.
      return ((MutableRepository) item.getRepository()).addItem(copyItem(item, pDeep.getDeepProperties(), pExcluded, pPath, pCloneTransient));
    }
    if (pValue instanceof Collection) {
      // A Set stays a Set (in insertion order) and anything else becomes a list; each element is
      // copied on its own.
      Collection<Object> values = (pValue instanceof Set) ? new java.util.LinkedHashSet<Object>() : new ArrayList<Object>();
      for (Object value : (Collection<?>) pValue)
        values.add(copyValue(value, pDeep, pExcluded, pPath, pCloneTransient));
      return values;
    }
    if (pValue instanceof Map) {
      Map<Object,Object> values = new java.util.LinkedHashMap<Object,Object>();
      for (Map.Entry<?,?> entry : ((Map<?,?>) pValue).entrySet())
        values.put(entry.getKey(), copyValue(entry.getValue(), pDeep, pExcluded, pPath, pCloneTransient));
      return values;
    }
    // Values that are not items, and null, are returned unchanged.
    return pValue;
  }

  /**
   * The display name of a copy: pName between the prefix and suffix of the configuration; when
   * names are made unique and another item of the type has that name, the numbered prefix and
   * suffix ({0} is the number, counted from 2) until none has.
   */
  private String copyName(RepositoryItem pItem, String pNameProperty, String pName, ItemCloneConfig pConfig,
                          boolean pMakeUnique) throws Exception
  {
    String prefix = cloneText(pConfig, (pConfig == null) ? null : pConfig.getPrefixString(),
                              (pConfig == null) ? null : pConfig.getPrefixStringResource());
    String suffix = cloneText(pConfig, (pConfig == null) ? null : pConfig.getSuffixString(),
                              (pConfig == null) ? null : pConfig.getSuffixStringResource());
    // For example, prefix "Copy of " and name "Shirt" give "Copy of Shirt". Empty prefix and
    // suffix leave the name unchanged.
    String name = prefix + pName + suffix;
    if (!pMakeUnique)
      return name;
    // pMakeUnique is true only when a type config was found, which requires a non-null config, so
    // pConfig is not null here.
    String prefixNumbered = cloneText(pConfig, pConfig.getPrefixNumberedString(), pConfig.getPrefixNumberedStringResource());
    String suffixNumbered = cloneText(pConfig, pConfig.getSuffixNumberedString(), pConfig.getSuffixNumberedStringResource());
    // The first name is checked and then numbers from 2 upward. For example, with "Copy {0} of "
    // the names tried are "Copy 2 of Shirt", "Copy 3 of Shirt", and so on. The plain prefix and
    // suffix are not part of the numbered names.
    for (int number = 2; nameTaken(pItem, pNameProperty, name); number++)
      name = java.text.MessageFormat.format(prefixNumbered, Integer.valueOf(number))
        + pName + java.text.MessageFormat.format(suffixNumbered, Integer.valueOf(number));
    return name;
  }

  /** The text, or the message of the resource key (from the bundle named by resourceFormatter, else this service's). */
  private String cloneText(ItemCloneConfig pConfig, String pText, String pResourceKey)
  {
    if (!StringUtils.isBlank(pResourceKey)) {
      if (pConfig != null && !StringUtils.isBlank(pConfig.getResourceFormatter())) {
        Locale locale = ServletUtil.getUserLocale();
        ResourceBundle bundle = (locale == null) ? ResourceBundle.getBundle(pConfig.getResourceFormatter())
                                                 : ResourceBundle.getBundle(pConfig.getResourceFormatter(), locale);
        // Unlike getMessage, a key missing from this bundle throws instead of falling back to the
        // key.
        return bundle.getString(pResourceKey);
      }
      return getMessage(pResourceKey);
    }
    // A null text becomes "", so the concatenations in copyName never contain "null".
    return (pText == null) ? "" : pText;
  }

  /** True when an item of the type of pItem has pName as its display name. */
  private boolean nameTaken(RepositoryItem pItem, String pNameProperty, String pName) throws RepositoryException
  {
    // Only items of the source's own type are searched, and the source itself is among them. So
    // when prefix and suffix are empty, the unnumbered name is always taken and numbering starts.
    RepositoryView view = pItem.getRepository().getView(pItem.getItemDescriptor().getItemDescriptorName());
    QueryBuilder builder = view.getQueryBuilder();
    Query query = builder.createComparisonQuery(builder.createPropertyQueryExpression(pNameProperty),
                                                builder.createConstantQueryExpression(pName), QueryBuilder.EQUALS);
    RepositoryItem[] items = view.executeQuery(query);
    return items != null && items.length > 0;
  }
}
