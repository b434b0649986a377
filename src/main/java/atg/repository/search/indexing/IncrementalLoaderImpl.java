package atg.repository.search.indexing;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.search.index.IndexInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Outputs again the documents of the top items whose ids were queued as
 * changed, in an "Incremental" submitter session; an id whose item no longer
 * exists has its document deleted.
 */
public class IncrementalLoaderImpl extends LoaderImpl
{
  /** Queues the top item pItemId of pConfig as changed, for the config's current generation. */
  public void queueChange(IndexingOutputConfig pConfig, String pItemId)
  {
    int generation = getConfigStatePersister().getGenerationForIncremental(pConfig, null);
    getIncrementalItemQueue().addChange(pConfig.getAbsoluteName(), null, generation, pItemId);
  }

  /** Queues pItemIds and updates their documents at once; @return the results */
  public IncrementalLoaderResults loadItems(IndexingOutputConfig pConfig, Collection<String> pItemIds)
    throws IndexingException
  {
    for (String id : pItemIds)
      queueChange(pConfig, id);
    return (IncrementalLoaderResults)processQueuedChangesForConfig(pConfig, null);
  }

  /**
   * Updates the documents of the items queued for pConfig, in pSession if
   * given (the caller then ends it) or else in a session of its own.
   */
  public LoaderResults processQueuedChangesForConfig(IndexingOutputConfig pConfig, DocumentSubmitterSession pSession)
    throws IndexingException
  {
    return processQueuedChangesForConfig(pConfig, pSession, new HashSet<Integer>(), null);
  }

  protected LoaderResults processQueuedChangesForConfig(IndexingOutputConfig pOutputConfig,
      DocumentSubmitterSession pDocSubSession, Set<Integer> pGenerations, IndexInfo pIndexInfo)
    throws IndexingException
  {
    String contentId = (pIndexInfo == null) ? null : pIndexInfo.getContentId();
    int generation = getConfigStatePersister().getGenerationForIncremental(pOutputConfig, contentId);
    List<String> ids = getIncrementalItemQueue().takeChanges(pOutputConfig.getAbsoluteName(), contentId, generation);
    pGenerations.add(Integer.valueOf(generation));
    if (ids.isEmpty()) {
      // nothing to do is reported as an unsuccessful run that had no queued changes
      IncrementalLoaderResults results = new IncrementalLoaderResults(false, pGenerations);
      results.setHadNoQueuedChanges(true);
      results.setIndexInfo(pIndexInfo);
      return results;
    }
    OutputItemSpecifier spec = pOutputConfig.loadOutputItemSpecifier();
    if (spec == null || spec.getItemDescriptor() == null)
      throw new IndexingException("No top item descriptor is configured for " + pOutputConfig.getAbsoluteName());
    RepositoryItemDescriptor desc = spec.getItemDescriptor();
    Context context;
    if (pDocSubSession == null)
      context = startSession(pOutputConfig, IndexingOutputConfig.MODE_INCREMENTAL, false);
    else {
      context = createContext();
      context.setIndexingOutputConfig(pOutputConfig);
      context.setLoader(this);
      context.setPropertyPathToAccessor(buildPropertyPathToAccessor(spec, new HashMap()));
      context.setDocumentSubmitterSession(pDocSubSession);
    }
    context.setIndexInfo(pIndexInfo);
    boolean success = false;
    try {
      for (String id : ids) {
        if (isCancelRequested())
          break;
        RepositoryItem item = desc.getRepository().getItem(id, desc.getItemDescriptorName());
        if (item != null)
          processDocument(context, item, spec);
        else {
          String url = "atgrep:/" + desc.getRepository().getRepositoryName() + "/" +
            desc.getItemDescriptorName() + "/" + id;
          // the submitter may need the change itself to name the document it deletes
          context.setAttribute(DocumentIdGenerator.DELETED_ITEM_ATTR_NAME,
                               new ConfigRepositoryItemChanged(desc.getRepository().getRepositoryName(),
                                                               desc.getItemDescriptorName(), id, true));
          try {
            context.getDocumentSubmitterSession().deleteDocument(url, id);
          }
          finally {
            context.removeAttribute(DocumentIdGenerator.DELETED_ITEM_ATTR_NAME);
          }
          context.addDeletedDocumentURL(url);
        }
      }
      success = !isCancelRequested() &&
        context.getNumFailures() <= pOutputConfig.getMaxFailuresAllowedForCommitting();
    }
    catch (RepositoryException e) {
      throw new IndexingException(e);
    }
    finally {
      if (pDocSubSession == null) {
        try {
          endSession(context, success);
        }
        catch (IndexingException e) {
          // a run whose session fails to end or cancel keeps its changes queued
          getIncrementalItemQueue().restoreChanges(pOutputConfig.getAbsoluteName(), contentId, generation, ids);
          throw e;
        }
      }
      else
        releaseContext(context);
      // a committed run moves the config on; otherwise its changes stay queued
      if (success && (pIndexInfo == null || pIndexInfo.getIncrementalStateAdjustment() ==
                      IndexInfo.IncrementalStateAdjustment.ADVANCE)) {
        int next = getConfigStatePersister().advanceGeneration(pOutputConfig, contentId);
        // changes queued under the old generation while this run was in progress move to the new one
        getIncrementalItemQueue().restoreChanges(pOutputConfig.getAbsoluteName(), contentId, next,
          getIncrementalItemQueue().takeChanges(pOutputConfig.getAbsoluteName(), contentId, generation));
      }
      else
        getIncrementalItemQueue().restoreChanges(pOutputConfig.getAbsoluteName(), contentId, generation, ids);
    }
    IncrementalLoaderResults results = new IncrementalLoaderResults(success, pGenerations);
    results.setIndexInfo(pIndexInfo);
    return results;
  }
}
