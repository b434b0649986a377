package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;

/**
 * The GeneratePhysicalPartitionGUID indexing command sends a MemMapInfo generate-id command
 * and returns the resulting content GUID.
 */
public class GeneratePhysicalPartitionGUID
    extends IndexingRequest 
{
    /**
     * The class version.
     */
    public static String CLASS_VERSION = 
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/GeneratePhysicalPartitionGUID.java#2 $$Change: 768669 $"; //$NON-NLS-1$

    
    /**
     * Instance of MemMapInfo command to do all the work. Allows for reuse of the MemMapInfo command.
     */
    private MemMapInfo mMemMapInfoCommand;
    
    /**
     * Gets the MemMapInfo command, creating it on first use.
     *
     * @return the mem map info command
     */
    private synchronized MemMapInfo getMemMapInfoCommand() {
        // The command is built once and reused. Synchronization makes concurrent first callers
        // share a single instance.
        if (mMemMapInfoCommand == null) {
            mMemMapInfoCommand = new MemMapInfo();
            mMemMapInfoCommand.setCommand(MemMapInfo.CommandType.GENERATE_ID);
            // The existing GUID is captured only on first creation. Later calls to setExistingGUID
            // do not reach the cached command.
            mMemMapInfoCommand.setArguments(getExistingGUID()); 
        }
        return mMemMapInfoCommand;
    }
    
    /**
     * This command goes to the physical layer.
     *
     * @return the indexing layer
     */
    @Override
    public IndexingLayer getIndexingLayer()
    {
       // GUID generation targets a single physical partition.
       return IndexingLayer.PHYSICAL;
    }

    /**
     * Utility queue for this command.
     *
     * @return the indexing type
     */
    @Override
    public IndexingType getIndexingType()
    {
       // It goes to the utility queue rather than the content or post queues.
       return IndexingType.UTIL;
    }

    /**
     * The existing guid that this request is for. Passed on to the memmap-command.
     */
    private String mExistingGUID;

    /**
     * Sets the guid that this request is for. Passed on to the memmap-command.
     *
     * @param pExistingGUID the new existing guid
     */
    public void setExistingGUID(String pExistingGUID) {
        mExistingGUID = pExistingGUID;
    }
    
    /**
     * Gets the guid that this request is for. Passed on to the memmap-command.
     *
     * @return the existing guid
     */
    public String getExistingGUID() {
        return mExistingGUID;
    }
    
    /**
     * Response holding the generated guid.
     */
    public static class Response extends IndexingResponse {

        /**
         * The class version.
         */
        public static final String CLASS_VERSION = 
            "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/GeneratePhysicalPartitionGUID.java#2 $$Change: 768669 $"; //$NON-NLS-1$
        
        /**
         * The guid from response from index server.
         */
        String mGuid;

        /**
         * Instantiates a new response.
         *
         * @param r the response from index server
         */
        public Response(SearchEngineResponse r) {
            super(r);
        }

        /**
         * Gets the guid from the response.
         *
         * @return the guid
         */
        public String getGuid() {
            return mGuid;
        }

        /**
         * Sets the guid.
         *
         * @param guid string from the response
         */
        public void setGuid(String guid) {
            mGuid = guid;
        }
    }
    
    /**
     * Gets the request enum.
     * Returns the request enum of the wrapped MemMapInfo command.
     *
     * @return the request enum
     */
    @Override
    public RequestTagType getRequestEnum() {
        // The tag comes from the wrapped MemMapInfo command, so this request goes out as a
        // MemMapInfo request.
        return getMemMapInfoCommand().getRequestEnum();
    }

    /**
     * Creates the correct IndexingResponse subclass for this request.
     *
     * @param engineResponse the engine response
     * @return the indexing response
     * @exception RoutingCommandException if an error occurs
     */
    @Override
    public IndexingResponse processResponse(SearchEngineResponse engineResponse) throws RoutingCommandException {
        // This reads the raw XML response, not the decoded form used by the other commands here,
        // and it is dereferenced without a null check.
        String memmapInfo = engineResponse.getXmlResponse();
            SearchMessageParser quickParse = SearchMessageParser.parseMessage(memmapInfo.toCharArray());
            Response guid = new Response(engineResponse);
            String guidStr = null;

            // Only the ContentGUID child of the root element is read.
            SearchMessageNode elem = quickParse.getRoot();
            if (elem != null) {
                guidStr = elem.getStringElementVal("ContentGUID");
            }
            // A missing or empty GUID is a failure. The whole response is put in the message to
            // help diagnosis.
            if (guidStr == null || guidStr.length() == 0) {
                throw new RoutingCommandException("no memmap guid in xml: " + memmapInfo);
            } 
            guid.setGuid(guidStr);
            return guid;  
    }

    /**
     * Called by getXML to do the command specific generation of the XML for the internal portion of the request.
     * Delegates to the wrapped MemMapInfo command.
     *
     * @param buf the buf
     * @exception IncompleteCommandException if an error occurs
     */
    @Override
    protected void getBodyXML(StringBuilder buf) throws IncompleteCommandException {
        // The body is built entirely by the MemMapInfo command, so it carries the GENERATE_ID
        // command and the existing GUID.
        getMemMapInfoCommand().getBodyXML(buf);
    }
}
