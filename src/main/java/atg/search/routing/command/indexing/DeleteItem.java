package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The DeleteItem command is used to delete an item, identified by its item id,
 * from the search index.
 */
public class DeleteItem
        extends IndexingRequest
{
    /**
     * The class version.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DeleteItem.java#2 $$Change: 768669 $"; //$NON-NLS-1$

    /**
     * The value for the ItemId XML tag.
     */
    private String mItemId;

    /**
     * The String used for the corresponding tag in the request XML.
     */
    private final static String ITEM_ID = "ItemId"; //$NON-NLS-1$

    /**
     * Defines which commands need to go to the index server that handles the
     * logical router layer.
     *
     * @return the indexing layer
     */
    @Override
    public IndexingLayer getIndexingLayer() {
        // Deleting by item id is handled at the logical router layer, not on a single physical
        // partition.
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
        return IndexingType.CONTENT;
    }

    /**
     * Gets the string for hash.
     *
     * @return the string for hash
     */
    @Override
    public String getStringForHash() {
        // The item id alone is the hash key, so every delete of the same id hashes the same way.
        // It is null until setItemId is called.
        return getItemId();
    }

    /**
     * setter for ItemId element.
     *
     * @param pItemId the new item id
     */
    public void setItemId(String pItemId) {
        mItemId=pItemId;
    }

    /**
     * getter for ItemId element.
     *
     * @return the item id
     */
    public String getItemId() {
        return mItemId;
    }


    /**
     * Clones this command.
     *
     * @return the delete item
     */
    public DeleteItem cloneCommand() {

        // Only the fields set below carry over. Any other state of this command starts at the new
        // object's defaults in the copy.
        DeleteItem c = new DeleteItem();

        c.setItemId(getItemId());

        // Content bytes are copied as a plain value, with no recomputation for a delete.
        c.setContentBytes(getContentBytes());

        c.setFiringSearchEvents(isFiringSearchEvents());

        c.setItemDescription(getItemDescription());

        c.setKeepingResponseData(isKeepingResponseData());

        c.setSubscriptionKey(getSubscriptionKey());

        c.setTimeoutMs(getTimeoutMs());

        return c;
    }

    /**
     * Response handler for DeleteItem requests.
     */
    private static class DeleteItemHandler extends DefaultHandler {
        /**
         * The class version.
         */
        public static final String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DeleteItem.java#2 $$Change: 768669 $";
        /**
         * Holds the value as it's read in from the XML response.
         */
        String mCurrentElementVal = ""; //$NON-NLS-1$

        /**
         * hdoc - the document handle for the matching document on the index
         * server.
         */
        int mHdoc;

        /**
         * Gets the hdoc.
         *
         * @return the hdoc
         */
        public int getHdoc() {
            return mHdoc;
        }

        /**
         * Sets the hdoc.
         *
         * @param pHdoc the new hdoc
         */
        public void setHdoc(int pHdoc) {
            mHdoc = pHdoc;
        }

        /**
         * Called for each start element in an incoming response (after request
         * XML is sent).
         *
         * @param pUri the uri
         * @param pLocalName the local name
         * @param pQName the q name
         * @param pAttributes the attributes
         * @exception SAXException if an error occurs
         */
        @Override
        public void startElement(String pUri, String pLocalName, String pQName,
                Attributes pAttributes) throws SAXException {
            // Resetting at every start tag keeps text from earlier or enclosing elements out of
            // the hdoc value.
            mCurrentElementVal = ""; //$NON-NLS-1$
        }

        /**
         * Handles element change. This is called when the SAX parser encounters
         * an end element marker.
         *
         * @param pUri the p uri
         * @param pLocalName the p local name
         * @param pQName the p q name
         * @exception SAXException if an error occurs
         */
        @Override
        public void endElement(String pUri, String pLocalName, String pQName) throws SAXException {
            // Integer.parseInt does not trim, so text such as " 12" or an empty hdoc element
            // throws NumberFormatException, which is unchecked. If hdoc appears more than once,
            // the last value wins.
            if (pQName.equals("hdoc"))
                setHdoc(Integer.parseInt(mCurrentElementVal));
        }

        /**
         * Characters.
         *
         * @param pCh the p ch
         * @param pStart the p start
         * @param pLength the p length
         * @exception SAXException if an error occurs
         */
        @Override
        public void characters(char pCh[], int pStart, int pLength) throws SAXException {
            // A SAX parser may deliver one element's text in several chunks, so the chunks are
            // appended rather than assigned.
            mCurrentElementVal += new String(pCh, pStart, pLength);
        }
    }

    /**
     * Response for the deleteItem command. Contains the hdoc for the content
     * server.
     */
    public static class Response extends IndexingResponse {
        /**
         * The class version.
         */
        public static final String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DeleteItem.java#2 $$Change: 768669 $";
        /**
         * The hdoc for the content server.
         */
        private int hdoc = -1;

        /**
         * Instantiates a new response for the deleteItem command.
         *
         * @param r the search engine response
         * @throws IOException if reading the input causes an error
         * @throws ParserConfigurationException whenever a parser cannot be created with the requested
         *         configuration settings
         * @throws SAXException for SAX errors
         */
        public Response(SearchEngineResponse r) throws IOException, ParserConfigurationException, SAXException {
            super(r);
            // With a null response or a null or empty decoded body, nothing is parsed and hdoc
            // stays at its initial -1.
            if (r != null && r.getXmlResponseDecoded() != null && r.getXmlResponseDecoded().length()>0) {         
            DeleteItemHandler h = (DeleteItemHandler) parseResponse(new DeleteItemHandler(), r);
            // If the body parses but holds no hdoc element, the handler's default of 0 replaces
            // the -1.
            setHdoc(h.getHdoc());
            }
        }

        /**
         * Gets the hdoc.
         *
         * @return the hdoc for the content server.
         */
        public int getHdoc() {
            return hdoc;
        }

        /**
         * Sets the hdoc.
         *
         * @param id the hdoc of the matching deleteItem
         */
        public void setHdoc(int id) {
            hdoc = id;
        }

    }

    /**
     * Gets the long hash.
     *
     * @return the long hash
     */
    @Override
    public long getLongHash() {
        // Every delete returns the same long hash of 0.
        return 0;
    }

    /**
     * Gets the request enum.
     * Returns the enum for the DeleteItem request.
     *
     * @return the request enum
     */
    @Override
    public RequestTagType getRequestEnum()
    {
        return RequestTagType.DELETE_ITEM;
    }

    /**
     * Called by getXML to do the command specific generation of the XML for the internal portion of the request.
     * Overridden here to add the item Id.
     *
     * @param pBuf the p buf
     * @exception IncompleteCommandException if an error occurs
     */
    @Override
    protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {

        // required attributes
        appendRequiredElem(pBuf, ITEM_ID, getItemId());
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
        IndexingResponse indexingResponse = null;
        try {
            // The three checked parse exceptions are wrapped, so callers handle only
            // RoutingCommandException.
            indexingResponse = new Response(engineResponse);
        } catch (IOException io) {
            throw new RoutingCommandException(io);
        }catch (ParserConfigurationException pce) {
            throw new RoutingCommandException(pce);
        }catch (SAXException sax) {
            throw new RoutingCommandException(sax);
        }

        return indexingResponse;
    }
}
