/*
 * Swaps in record-store document content and an Endeca context for incremental indexing, binding
 * that context to the current thread when it is created and unbinding it on release. After each
 * document is output and submitted, each configured per-document synchronization gets an
 * afterDocument call, and its failures are logged rather than thrown, except ThreadDeath. A
 * per-config result that failed but also reports no queued changes is wrapped so that it reads as
 * successful. releaseContext expects the context made by createContext on the same thread.
 */
package atg.endeca.index;

import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.DocumentSubmitterSession;
import atg.repository.search.indexing.IncrementalLoaderResults;
import atg.repository.search.indexing.IndexingException;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.IndexingSynchronization;
import atg.repository.search.indexing.LoaderResults;
import atg.search.index.IndexInfo;

import java.util.Set;

/**
 * Extension of IncrementalLoaderImpl. Overrides a couple methods for
 * RecordStoreOutputDocumentContent and EndecaContext instead of 
 * ODC and Context.
 */
public class RecordStoreIncrementalLoaderImpl extends atg.repository.search.indexing.IncrementalLoaderImpl {
    public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/RecordStoreIncrementalLoaderImpl.java#2 $$Change: 768669 $";

    //-------------------------------------------------------------------------
		/**
		 * Instantiates an RecordStoreOutputDocumentContent object.
		 */
    protected atg.repository.search.indexing.OutputDocumentContent createEmptyOutputDocumentContent() {
        RecordStoreOutputDocumentContent odcNew = new RecordStoreOutputDocumentContent();
        // The new content uses the loader's own pretty-print setting.
        odcNew.setPrettyPrint(isPrettyPrint());
        return odcNew;
    }

    //-------------------------------------------------------------------------
		/**
		 * Instantiates an EndecaContext object and assigns to the current thread.
		 */
    protected Context createContext() {
        EndecaContext context = new EndecaContext();
        // Flags this context as not a bulk load before the thread can see it.
        context.setBulkLoad(false);
        // Binds the context to the thread; releaseContext later compares against this binding.
        CurrentContext.INSTANCE.setCurrentContext(context);
        return context;
    }

    //-------------------------------------------------------------------------
		/**
		 * Sets the current thread's context as null (it releases the current thread).
		 */
  	protected void releaseContext(Context pContext) {

  		// unhook current context from the thread
  		if(pContext != CurrentContext.INSTANCE.setCurrentContext(null)) {
        // Reached when the context taken off the thread is not the one being released; the thread
        // is cleared anyway, and the mismatch is only logged.
        if(isLoggingError()) {
        	  logError(new RuntimeException("Released context does not match current context."));
        }
  		}
  }

    //-------------------------------------------------------------------------
		protected void outputAndSubmitDocument(Context pContext)
    throws IndexingException {
        // Synchronizations run only after the superclass has fully output and submitted the
        // document.
        super.outputAndSubmitDocument(pContext);

        // let the indexing synchronizations run, one by one
        IndexingSynchronization[] syncs = pContext.getIndexingOutputConfig().getIndexingSynchronizations();
        // Only PerDocumentIndexingSynchronization entries are called; other entries in the array
        // are skipped.
        if(syncs!=null) {
            for(IndexingSynchronization syncCur : syncs) {
                if(syncCur instanceof PerDocumentIndexingSynchronization) {
                    try {
                        ((PerDocumentIndexingSynchronization)syncCur).afterDocument(pContext);
                    } catch(ThreadDeath e) {
                        // ThreadDeath is rethrown so that the catch-all below does not swallow
                        // thread termination.
                        throw e;
                    } catch(IndexingException e) {
                        logError(e);
                    } catch(Throwable e) {
                        // Any other failure is logged and the loop moves on, so one failing
                        // synchronization does not stop the rest.
                        vlogError(e, "Error while executing {0}", syncCur);
                    }
                }
            }
        }
    }

    /**
     * Processes the queued changes for one output config, wrapping failed
     * results in a successful result when there were no queued changes.
     */
    @Override
    protected LoaderResults processQueuedChangesForConfig(IndexingOutputConfig pOutputConfig, 
            DocumentSubmitterSession pDocSubSession, Set<Integer> pGenerations, IndexInfo pIndexInfo) 
            throws IndexingException  
    {
      // The cast relies on the superclass returning IncrementalLoaderResults.
      IncrementalLoaderResults results = (IncrementalLoaderResults) 
          super.processQueuedChangesForConfig(pOutputConfig, pDocSubSession, pGenerations, pIndexInfo);
      
      // check if there were not changes...if so, mark it as successful
      if(!results.isSuccessful() && results.isHadNoQueuedChanges()) {
  			vlogDebug("Wrapping failure results with successful result.");
  			// For example, if a result reports successful false and hadNoQueuedChanges true, it is
  			// replaced by a wrapper whose isSuccessful is true, while its generations, index info
  			// and flag still come from the original.
  			results = new IncrementalLoaderResultsWrapper(results);
    	}
      
      return results;
    }
    
    public static class IncrementalLoaderResultsWrapper extends IncrementalLoaderResults
        implements EndecaIndexingOutputConfig.LoaderResultsWrapper
    {
    	IncrementalLoaderResults mWrapped;

			public IncrementalLoaderResultsWrapper(IncrementalLoaderResults pResults) {
				// Passes true and the generations to the superclass, but the getters below read
				// from the wrapped result instead.
				super(true, pResults.getGenerations());

				mWrapped = pResults;
			}
			
			// from LoaderResultsWrapper
			public LoaderResults getInnerResults() {
				// Gives callers access to the original, unsuccessful result.
				return mWrapped;
			}

			@Override
			public boolean isSuccessful() {
				// always return true
				return true;
			}

			@Override
			public void setIndexInfo(IndexInfo pIndexInfo) {
				// Setting index info on the wrapper updates the wrapped result, so both objects
				// report the same value.
				mWrapped.setIndexInfo(pIndexInfo);

			}

			@Override
			public IndexInfo getIndexInfo() {
				return mWrapped.getIndexInfo();
			}

			@Override
			public String toString() {
				return mWrapped.toString();
			}

			@Override
			public Set<Integer> getGenerations() {
				return mWrapped.getGenerations();
			}

			@Override
			public boolean isHadNoQueuedChanges() {
				return mWrapped.isHadNoQueuedChanges();
			}

			@Override
			public void setHadNoQueuedChanges(boolean pHadNoQueuedChanges) {
				mWrapped.setHadNoQueuedChanges(pHadNoQueuedChanges);
			}
    	
    }
}
