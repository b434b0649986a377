package atg.search.adapter.content;

import atg.search.adapter.base.CommonAdapter;
import atg.search.adapter.exception.ContentItemSourceNotFoundException;

import java.util.List;

/**
 * <p>
 * For bulk content ETL (repository items, webm documents, etc.)
 * these adapters manage enumerating the desired content for indexing by converting
 * it to a common abstraction from which it can be crawled and indexed.
 */
public interface ContentItemAdapter
    extends CommonAdapter
{
    /**
     * enumerateContentItemSources returns a raw List, so callers cast its elements themselves.
     * getContentItemSource declares ContentItemSourceNotFoundException, which is checked, so every
     * caller must catch it or declare it.
     */
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/content/ContentItemAdapter.java#2 $$Change: 768669 $";
    
    //-------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------
    
    /**
     * <p>
     * Returns a list of all of the content item sources that exist for this adapter.
     */
    public List enumerateContentItemSources();
    
    //-------------------------------------
    
    /**
     * <p>
     * Returns the content item source for the given id from this adapter.
     */
    public ContentItemSource getContentItemSource(String pContentItemSourceId)
        throws ContentItemSourceNotFoundException;
    
    //-------------------------------------
    
    public boolean isIncludeAllSources();

    //-------------------------------------
    
    public void cleanupBeforeDeletion(String pAdapterId);
}
