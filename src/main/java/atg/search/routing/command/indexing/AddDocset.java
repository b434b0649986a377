/*
 * Builds the request that adds a docset, identified by its path and an optional label, to the
 * engine during a content load. The batch factory reads getRequestEnum, getIndexingLayer and
 * getIndexingType to decide which requests may share a batch. getBodyXML writes the element body
 * from the two fields set beforehand, and processResponse wraps the engine's reply without reading
 * it.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

/**
 * A command to add a docset to the engine as part of a content load.
 */
public class AddDocset extends IndexingRequest {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/AddDocset.java#2 $$Change: 768669 $";

    @Override
    public RequestTagType getRequestEnum() {
        return RequestTagType.ADD_DOCSET;
    }


    /**
     * Reports LOGICAL, so any batch holding this request contains only other LOGICAL requests.
     */
    @Override
    public IndexingLayer getIndexingLayer() {
        return IndexingLayer.LOGICAL;
    }

    @Override
    public IndexingType getIndexingType() {
        return IndexingType.CONTENT;
    }

    private String mDocsetPath;

    private String mDocsetLabel;

    private static final String DOCSET_PATH = "DocsetPath";

    private static final String DOCSET_LABEL = "DocsetLabel";


    @Override
    protected void getBodyXML(StringBuilder retval)
        throws IncompleteCommandException {
        // The path is written first, through the required-element helper, and the label after it,
        // through the optional one.
        appendRequiredElem(retval, DOCSET_PATH, getDocsetPath());
        appendOptionalElem(retval, DOCSET_LABEL, getDocsetLabel());
    }


    public void setDocsetPath(String docsetPath) {
        mDocsetPath = docsetPath;
    }

    public void setDocsetLabel(String docsetLabel) {
        mDocsetLabel = docsetLabel;
    }


    public String getDocsetPath() {
        return mDocsetPath;
    }

    public String getDocsetLabel() {
        return mDocsetLabel;
    }

    public static class Response extends IndexingResponse {
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/AddDocset.java#2 $$Change: 768669 $";
        public Response(SearchEngineResponse response) {
            super(response);
        }
    }

    @SuppressWarnings("unused") @Override
    public IndexingResponse processResponse(SearchEngineResponse response)
        throws RoutingCommandException {
        // No parsing happens here; the reply is only wrapped.
        return new Response(response);
    }
}
