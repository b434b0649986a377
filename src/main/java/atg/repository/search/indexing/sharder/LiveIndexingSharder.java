package atg.repository.search.indexing.sharder;

import atg.repository.RepositoryItem;
import atg.repository.search.indexing.Context;
import atg.repository.search.indexing.IndexingOutputConfig;
import atg.repository.search.indexing.submitter.LiveDocumentSubmitterSession;
import atg.repository.search.routing.beans.Shard;
import atg.search.routing.LiveIndexException;

/**
 * The LiveIndexingSharder assigns shard ids to item adds and updates during incremental
 * and bulk indexing of Live Indexing.
 */
public interface LiveIndexingSharder {
    
    /**
     * Changing this public static final String means recompiling the classes that use it, because
     * Java copies such constants into the code that reads them. A session runs beginSession, then
     * assignShard per item, then endSession or cancelSession, which frees the lock beginSession
     * took.
     */
    public static final String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/repository/search/indexing/sharder/LiveIndexingSharder.java#2 $$Change: 768669 $";

    /**
     *
     * Assign a shard to the item to add or update.
     * @param pContext IndexingContext
     * @param pItem Item that needs assigned to a shard
     * @return Shard that contains the item.
     * @throws LiveIndexException
     */
    public Shard assignShard(Context pContext, RepositoryItem pItem) throws LiveIndexException;
    
    /**
     * Call when a LiveIndexingSubmitterSession starts to set up the shard config and shards.
     * @param pIOC CollectionCreatorOutputConfig
     * @param pLiveDocumentSubmitterSession LiveDocumentSubmitterSession
     * @return shard lock name
     * @throws LiveIndexException
     */
    public String beginSession(IndexingOutputConfig pIOC, LiveDocumentSubmitterSession pLiveDocumentSubmitterSession) throws LiveIndexException;

    /**
     * Call when a LiveIndexingSubmitterSession ends to copy the data from the bulk shards to the incremental shards.
     * @param pIOC CollectionCreatorOutputConfig
     * @param pLiveDocumentSubmitterSession LiveDocumentSubmitterSession
     * @throws LiveIndexException
     */
    public void endSession(IndexingOutputConfig pIOC, LiveDocumentSubmitterSession pLiveDocumentSubmitterSession) throws LiveIndexException;

    /**
     * Call in the case of an error with a LiveIndexingSubmitterSession, to release the write lock for a given shard lock name.
     * @param pIOC CollectionCreatorOutputConfig
     * @param pLiveDocumentSubmitterSession LiveDocumentSubmitterSession
     * @throws LiveIndexException
     */
    public void cancelSession(IndexingOutputConfig pIOC, LiveDocumentSubmitterSession pLiveDocumentSubmitterSession) throws LiveIndexException;

}
