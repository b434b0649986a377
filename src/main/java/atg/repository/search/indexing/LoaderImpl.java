/*
 * Turns repository items into output documents and submits them for one indexing output config.
 * startSession binds a new Context to this loader, builds the property-path accessor map and opens
 * the submitter session. processDocument is then called for each top item. For each variant it
 * creates fresh content, walks the item and its sub items through processItem and outputProperty,
 * writes the XML and submits it. endSession ends or cancels the session and always releases the
 * context. The cancel flag and the last activity time are volatile so reads from other threads see
 * current values.
 */
package atg.repository.search.indexing;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.specifier.OutputProperty;
import atg.repository.search.indexing.specifier.PropertyTypeEnum;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.TransactionManager;

/**
 * Base of the loaders that turn repository items into output documents. A
 * loader opens a submitter session, turns each top item (with the sub items
 * its specifier names) into one document, submits it, and records when a
 * context last showed activity.
 */
public abstract class LoaderImpl extends GenericService
{
  private TransactionManager mTransactionManager;
  private volatile long mLastActivityTime;
  private boolean mPrettyPrint;
  /**
   * Volatile because cancel may be called from a thread other than the one running the load;
   * startSession clears it at the start of every run.
   */
  private volatile boolean mCancelRequested;
  /**
   * These defaults are created with the loader and can be replaced through the setters.
   */
  private ConfigStatePersister mConfigStatePersister = new ConfigStatePersister();
  private IncrementalItemQueue mIncrementalItemQueue = new IncrementalItemQueue();

  /** @return the indexing state (generations) of the configs this loader serves */
  public ConfigStatePersister getConfigStatePersister() { return mConfigStatePersister; }
  public void setConfigStatePersister(ConfigStatePersister pPersister) { mConfigStatePersister = pPersister; }

  /** @return the queue of changed items of the configs this loader serves */
  public IncrementalItemQueue getIncrementalItemQueue() { return mIncrementalItemQueue; }
  public void setIncrementalItemQueue(IncrementalItemQueue pQueue) { mIncrementalItemQueue = pQueue; }

  public void setTransactionManager(TransactionManager pTransactionManager)
  {
    mTransactionManager = pTransactionManager;
  }

  public TransactionManager getTransactionManager()
  {
    return mTransactionManager;
  }

  /** @return true if documents are written indented */
  public boolean isPrettyPrint() { return mPrettyPrint; }
  public void setPrettyPrint(boolean pPrettyPrint) { mPrettyPrint = pPrettyPrint; }

  /** Asks the running load to stop after the current document. */
  public void cancel() { mCancelRequested = true; }
  public boolean isCancelRequested() { return mCancelRequested; }

  /** @return the time (ms) of the last activity a context reported */
  public long getLastActivityTime()
  {
    return mLastActivityTime;
  }

  /** Records that pContext is still at work. */
  public void updateActivity(Context pContext) throws IndexingException
  {
    // pContext is not used, so a document from any context moves the time forward.
    mLastActivityTime = System.currentTimeMillis();
  }

  protected Context createContext()
  {
    return new Context();
  }

  /** Called once the run of pContext is over. */
  protected void releaseContext(Context pContext)
  {
  }

  protected OutputDocumentContent createEmptyOutputDocumentContent()
  {
    // A new content is made for every document, so no values from the previous document carry
    // over.
    OutputDocumentContent content = new OutputDocumentContent();
    content.setPrettyPrint(isPrettyPrint());
    return content;
  }

  /**
   * Begins a run for pConfig in pMode: a context bound to this loader and a
   * submitter session; the config is told the session began.
   */
  protected Context startSession(IndexingOutputConfig pConfig, String pMode, boolean pBulkLoad)
    throws IndexingException
  {
    // Checked before any state changes, so a config without a submitter fails without clearing the
    // cancel flag or opening a session.
    if (pConfig.getDocumentSubmitter() == null)
      throw new IndexingException("No documentSubmitter is set for " + pConfig.getAbsoluteName());
    mCancelRequested = false;
    Context context = createContext();
    context.setIndexingOutputConfig(pConfig);
    context.setLoader(this);
    context.setBulkLoad(pBulkLoad);
    // The map is built once per run from the config's whole specifier tree; outputProperty looks
    // up every property in it.
    context.setPropertyPathToAccessor(buildPropertyPathToAccessor(pConfig.loadOutputItemSpecifier(), new HashMap()));
    context.setStatus(ContextStatusEnum.RUNNING);
    context.setDocumentSubmitterSession(pConfig.getDocumentSubmitter().beginSession(pMode));
    // If afterSessionStart throws, the finally block cancels the just-opened session and releases
    // the context, then the exception reaches the caller, which gets no context.
    boolean started = false;
    try {
      pConfig.afterSessionStart(context);
      started = true;
    }
    finally {
      if (!started)
        endSession(context, false);
    }
    return context;
  }

  /** Ends the run of pContext: ends its session if pSuccess, else cancels it. */
  protected void endSession(Context pContext, boolean pSuccess) throws IndexingException
  {
    IndexingOutputConfig config = pContext.getIndexingOutputConfig();
    try {
      // beforeSessionEnd runs only on success. Even if it throws, the inner block still ends the
      // session (it does not cancel it) and releases the context before the exception propagates.
      if (pSuccess)
        config.beforeSessionEnd(pContext);
    }
    finally {
      try {
        if (pSuccess) {
          pContext.setStatus(ContextStatusEnum.COMMITTING);
          config.getDocumentSubmitter().endSession(pContext.getDocumentSubmitterSession());
        }
        else {
          pContext.setStatus(ContextStatusEnum.CANCELING);
          config.getDocumentSubmitter().cancelSession(pContext.getDocumentSubmitterSession());
        }
      }
      finally {
        // releaseContext runs whether or not the submitter's end or cancel call throws.
        releaseContext(pContext);
      }
    }
  }

  /** Maps the property paths of the specifiers whose property names an accessor of its own. */
  protected Map buildPropertyPathToAccessor(OutputItemSpecifier pSpecifier, Map pMap)
  {
    // With no specifier the map is returned unchanged. Otherwise every nested sub specifier is
    // visited and adds to the same map.
    if (pSpecifier == null)
      return pMap;
    for (OutputProperty prop : pSpecifier.getOutputProperties())
      if (prop.getPropertyAccessor() != null)
        pMap.put(propertyPath(pSpecifier, prop), prop.getPropertyAccessor());
    for (OutputItemSpecifier sub : pSpecifier.getSubItems())
      buildPropertyPathToAccessor(sub, pMap);
    return pMap;
  }

  private static String propertyPath(OutputItemSpecifier pSpecifier, OutputProperty pProperty)
  {
    // A sub specifier with absolute path "sku" and property "price" gives "sku.price"; a specifier
    // with a null path gives just "price". outputProperty builds its lookup key the same way, so
    // both must stay in step.
    String path = pSpecifier.getAbsolutePropertyPath();
    return (path == null) ? pProperty.getPropertyName() : path + "." + pProperty.getPropertyName();
  }

  /**
   * Makes and submits the document of the top item pItem. A failure of this
   * document is logged and counted; the run goes on.
   * @return true if the document was submitted
   */
  protected boolean processDocument(Context pContext, RepositoryItem pItem, OutputItemSpecifier pSpecifier)
  {
    IndexingOutputConfig config = pContext.getIndexingOutputConfig();
    try {
      // An excluded top item produces no document and counts as neither a success nor a failure.
      if (!config.shouldIncludeItem(pContext, pSpecifier, pItem))
        return false;
      VariantProducer[] producers = config.getVariantProducers();
      boolean submitted = false;
      // Index counts variants. Suppose two producers, one able to prepare 2 variants and the other
      // 3. Indexes 0 and 1 each produce a document; at index 2 the first producer returns false
      // and the loop stops, so 2 documents are made.
      for (int index = 0; ; index++) {
        Map params = new HashMap();
        if (producers != null && producers.length > 0) {
          // a variant exists while every producer can prepare it
          boolean prepared = true;
          // &= does not short-circuit, so every producer is asked at every index even after one
          // has returned false.
          for (VariantProducer producer : producers)
            prepared &= producer.prepareNextVariant(pContext, null, pItem, index, params);
          if (!prepared)
            break;
        }
        else if (index > 0)
          break;
        pContext.setIterationUniqueParams(params);
        pContext.setOutputDocumentContent(createEmptyOutputDocumentContent());
        config.setupContextForNewDocument(pContext, pItem, params, this);
        processItem(pContext, pItem, pSpecifier);
        outputAndSubmitDocument(pContext);
        // Successes are counted per document, so an item with three variants adds three.
        pContext.incrementSuccesses();
        updateActivity(pContext);
        submitted = true;
      }
      return submitted;
    }
    catch (IndexingException e) {
      pContext.incrementFailures();
      if (isLoggingError())
        logError("Could not output item " + pItem.getRepositoryId(), e);
      return false;
    }
    catch (RuntimeException e) {
      pContext.incrementFailures();
      if (isLoggingError())
        logError("Could not output item " + pItem.getRepositoryId(), e);
      return false;
    }
  }

  /** Outputs pItem, as pSpecifier says, into the document that pContext builds. */
  public void processItem(Context pContext, RepositoryItem pItem, OutputItemSpecifier pSpecifier)
    throws IndexingException
  {
    // The top specifier has no parent, and its item was already checked in processDocument, so
    // only sub items are checked here.
    if (pSpecifier.getParent() != null &&
        !pContext.getIndexingOutputConfig().shouldIncludeItem(pContext, pSpecifier, pItem))
      return;
    // Every push is matched by the pop in the finally block, even when outputting a property or a
    // sub item throws.
    pContext.push(new ItemAndSpecifier(pItem, pSpecifier));
    try {
      OutputDocumentContent content = pContext.getOutputDocumentContent();
      // There are two passes: meta properties first, then text properties. Each pass ends by
      // telling the callbacks which properties that pass output.
      for (boolean meta : new boolean[] { true, false }) {
        List<OutputProperty> props = new ArrayList<OutputProperty>();
        Map<OutputProperty, Object> generated = new LinkedHashMap<OutputProperty, Object>();
        for (OutputProperty prop : pSpecifier.getOutputProperties()) {
          if (prop.isMeta() != meta)
            continue;
          // a property of a subtype is output only for items of that subtype
          if (prop.getSubtypeName() != null && !isOfSubtype(pItem, prop.getSubtypeName()))
            continue;
          props.add(prop);
          outputProperty(pContext, pItem, pSpecifier, prop, content, generated);
        }
        // Only synchronizations that also implement ProcessingPropertiesCallback are told. They
        // get this pass's declared properties and the generated ones, each mapped to its accessor.
        IndexingSynchronization[] syncs = pContext.getIndexingOutputConfig().getIndexingSynchronizations();
        if (syncs != null)
          for (IndexingSynchronization sync : syncs)
            if (sync instanceof ProcessingPropertiesCallback)
              ((ProcessingPropertiesCallback)sync).processingProperties(
                pContext, pItem, pSpecifier, props.toArray(new OutputProperty[props.size()]), meta, generated);
      }
      // Sub items are output after this item's own properties, recursively, so values are added
      // depth-first. A single item, a collection of items or the values of a map are followed; any
      // other value, including null, adds nothing.
      for (OutputItemSpecifier sub : pSpecifier.getSubItems()) {
        Object value = pItem.getPropertyValue(sub.getPropertyName());
        if (value instanceof RepositoryItem)
          processItem(pContext, (RepositoryItem)value, sub);
        else if (value instanceof Collection) {
          for (Object element : (Collection)value)
            if (element instanceof RepositoryItem)
              processItem(pContext, (RepositoryItem)element, sub);
        }
        else if (value instanceof Map) {
          for (Object element : ((Map)value).values())
            if (element instanceof RepositoryItem)
              processItem(pContext, (RepositoryItem)element, sub);
        }
      }
    }
    finally {
      pContext.pop();
    }
  }

  private static boolean isOfSubtype(RepositoryItem pItem, String pSubtypeName)
  {
    try {
      // Only an exact descriptor name match counts. If the descriptor cannot be read, the property
      // is skipped.
      return pSubtypeName.equals(pItem.getItemDescriptor().getItemDescriptorName());
    }
    catch (atg.repository.RepositoryException e) {
      return false;
    }
  }

  /**
   * Reads pProperty of pItem through its accessor and adds its values to
   * pContent; properties a generative accessor makes go into pGenerated too.
   */
  protected void outputProperty(Context pContext, RepositoryItem pItem, OutputItemSpecifier pSpecifier,
                                OutputProperty pProperty, OutputDocumentContent pContent,
                                Map<OutputProperty, Object> pGenerated)
  {
    // The key is built exactly as buildPropertyPathToAccessor built it. A property with no
    // accessor of its own is read through PropertyAccessorImpl.
    PropertyAccessor accessor = pContext.getAccessorForPropertyPath(propertyPath(pSpecifier, pProperty));
    if (accessor == null)
      accessor = new PropertyAccessorImpl();
    String name = pProperty.getPropertyName();
    PropertyTypeEnum type = pProperty.getPropertyType();
    // For a generative accessor the declared property itself outputs nothing. Each generated name
    // becomes a new property whose property name and output name are that key, and which inherits
    // the declared property's meta flag, type and specifier.
    if (accessor instanceof GenerativePropertyAccessor) {
      GenerativePropertyAccessor gen = (GenerativePropertyAccessor)accessor;
      Map<String, Object> generated = pProperty.isMeta() ?
        gen.getGeneratedMetaProperties(pContext, pItem, name, type) :
        gen.getGeneratedTextProperties(pContext, pItem, name, type);
      if (generated != null) {
        for (Map.Entry<String, Object> entry : generated.entrySet()) {
          OutputProperty genProp = new OutputProperty();
          genProp.setPropertyName(entry.getKey());
          genProp.setOutputName(entry.getKey());
          genProp.setMeta(pProperty.isMeta());
          genProp.setPropertyType(type);
          genProp.setParentSpecifier(pSpecifier);
          addValues(pContent, genProp, entry.getValue());
          pGenerated.put(genProp, gen);
        }
      }
      return;
    }
    // Meta values are read with the declared type; text values are read without one.
    Object value = pProperty.isMeta() ?
      accessor.getMetaPropertyValue(pContext, pItem, name, type) :
      accessor.getTextPropertyValue(pContext, pItem, name);
    addValues(pContent, pProperty, value);
  }

  private void addValues(OutputDocumentContent pContent, OutputProperty pProperty, Object pValue)
  {
    // A null value adds nothing. Collections and arrays are flattened one level and their null
    // elements dropped, so a list ["a", null, "b"] adds "a" and "b".
    if (pValue == null)
      return;
    if (pValue instanceof Collection) {
      for (Object element : (Collection)pValue)
        if (element != null)
          pContent.addPropertyValue(pProperty, element);
    }
    else if (pValue instanceof Object[]) {
      for (Object element : (Object[])pValue)
        if (element != null)
          pContent.addPropertyValue(pProperty, element);
    }
    else
      pContent.addPropertyValue(pProperty, pValue);
  }

  /** Writes the document pContext has gathered and submits it to the context's session. */
  protected void outputAndSubmitDocument(Context pContext) throws IndexingException
  {
    // The whole document is written to a buffer first, so a write failure submits nothing.
    StringWriter out = new StringWriter();
    try {
      pContext.getOutputDocumentContent().writeContent(out, pContext);
    }
    catch (IOException e) {
      throw new IndexingException(e);
    }
    catch (XMLWriterException e) {
      throw new IndexingException("Could not write the document " + pContext.getCurrentURL(), e);
    }
    pContext.getDocumentSubmitterSession().submitDocument(pContext, out.toString());
    // The URL is recorded only after submitDocument returns without throwing.
    pContext.addGeneratedDocumentURL(pContext.getCurrentURL());
  }
}
