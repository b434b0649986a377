package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

/**
 * The FAQNormalize command is sent to the logical index router to normalize its FAQ database.
 */
public class FAQNormalize
    extends IndexingRequest
    implements Optionable
{
    /**
     * The class version.
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/FAQNormalize.java#2 $$Change: 768669 $"; //$NON-NLS-1$

    /**
     * The options for processing this request.
     */
    private Options mOptions;
    
    /**
     * The tag for the options XML element.
     */
    private final static String OPTIONS = "Options"; //$NON-NLS-1$
   
    /**
     * Gets the request enum.
     * Returns the enum for the FAQNormalize request.
     *
     * @return the request enum
     */
    @Override
    public RequestTagType getRequestEnum()
    {
        // The request tag is the only thing that tells this command apart from FAQCompact on the
        // wire.
        return RequestTagType.FAQ_NORMALIZE;
    }

    /**
     * Defines which commands need to go to the index server 
     * that handles the logical router layer.
     *
     * @return the indexing layer
     */
    @Override
    public IndexingLayer getIndexingLayer()
    {
        // Normalization acts on the logical router's FAQ database, so the request goes to the
        // logical layer.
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
        return IndexingType.POST;
    }

    /**
     * Sets the options.
     *
     * @param options the new options
     */
    @Override
    public void setOptions(Options options)
    {
        // The options object is kept by reference, so changes made to it afterwards show up in the
        // generated XML.
        mOptions = options;
    }

    /**
     * Called by getXML to do the command specific generation of the XML for the internal portion of the request.
     * Overridden here to add the options.
     *
     * @param cmd the cmd
     * @exception IncompleteCommandException if an error occurs
     */
    @Override
    protected void getBodyXML(StringBuilder cmd) throws IncompleteCommandException {
        // Options is written as a required element, so options must be set before the request XML
        // is built.
        appendRequiredElem(cmd, OPTIONS, getOptions());
    }
    
    /**
     * Gets the options.
     *
     * @return the options
     */
    @Override
    public Options getOptions()
    {
        return mOptions;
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
            "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/FAQNormalize.java#2 $$Change: 768669 $";

        /**
         * Instantiates a new response.
         *
         * @param r the search engine response in XML.
         */
        public Response(SearchEngineResponse r)
        {
            // No extra data is read from the reply.
            super(r);
        }
    }

    /**
     * Creates the correct IndexingResponse subclass for this request.
     *  
     * @param resp the search engine response
     * @return IndexingResponse the indexing response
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
