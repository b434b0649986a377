package atg.search.routing.command.indexing;

import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

/**
 * The FAQCompact command is sent to the logical index router to compact its FAQ database.
 */
public class FAQCompact
    extends IndexingRequest 
{
    /**
     * The class version.
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/FAQCompact.java#2 $$Change: 768669 $"; //$NON-NLS-1$

    
    /**
     * Gets the request enum.
     * Returns the enum for the FAQCompact request.
     *
     * @return the request enum
     */
    @Override
    public RequestTagType getRequestEnum()
    {
        // Unlike FAQNormalize, this request has no body, because getBodyXML is not overridden
        // here.
        return RequestTagType.FAQ_COMPACT;
    }

    /**
     * Defines which commands need to go to the index server 
     * that handles the logical router layer.
     *
     * @return the indexing layer
     */
    @Override
    public IndexingLayer getIndexingLayer() {
        // Compaction acts on the logical router's FAQ database, so the request goes to the logical
        // layer.
        return IndexingLayer.LOGICAL;
    }

    /**
     * Defines which queue commands need to go into.
     *
     * @return the indexing type
     */
    @Override
    public IndexingType getIndexingType() 
    {
        // It goes to the POST queue, the same queue FAQNormalize uses.
        return IndexingType.POST;
    }

    /**
     * Response contains no extra data.
     */
    public static class Response
      extends IndexingResponse
    {
        /**
         * The class version.
         */
        public static final String CLASS_VERSION = 
            "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/FAQCompact.java#2 $$Change: 768669 $";

        /**
         * Instantiates a new response.
         *
         * @param r response from index server
         */
        public Response(SearchEngineResponse r)
        {
            // Nothing beyond what the base class reads is parsed from the reply.
            super(r);
        }
    }

    /**
     * Creates the correct IndexingResponse subclass for this request.
     *
     * @param resp the search engine response
     * @return IndexingResponse parsed response from index server
     * @exception RoutingCommandException if an error occurs
     */    
    @Override
    public IndexingResponse processResponse(SearchEngineResponse resp)
        throws RoutingCommandException 
    {
        // No parsing happens here, so this never throws despite the throws clause.
        return new Response(resp);
    }
}
