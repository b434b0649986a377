/*
 * Builds the logical-layer content request that deletes a docset by path, with an optional
 * Tentative flag; getBodyXML writes DocsetPath then Tentative, and processResponse wraps the reply
 * unread.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

public class DeleteDocset extends IndexingRequest {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DeleteDocset.java#2 $$Change: 768669 $";

    /**
     * A distinct request type from ADD_DOCSET, so the batch factory refuses to batch additions and
     * deletions of docsets together even though both are LOGICAL content requests.
     */
    @Override
    public RequestTagType getRequestEnum() {
        return RequestTagType.DELETE_DOCSET;
    }

    private String mDocsetPath;

    /**
     * Stays null until set, and is written through the optional-element helper.
     */
    private Boolean mTentative;

    private static final String DOCSET_PATH = "DocsetPath";

    private static final String TENTATIVE = "Tentative";

    @Override
    public IndexingLayer getIndexingLayer() {
        return IndexingLayer.LOGICAL;
    }

    @Override
    public IndexingType getIndexingType() {
        return IndexingType.CONTENT;
    }


    @Override
    protected void getBodyXML(StringBuilder cmd)
        throws IncompleteCommandException {
        // The path uses the required-element helper and precedes the optional Tentative element.
        appendRequiredElem(cmd, DOCSET_PATH, getDocsetPath());
        appendOptionalElem(cmd, TENTATIVE, getTentative());
    }


    public void setDocsetPath(String docsetPath) {
        mDocsetPath = docsetPath;
    }

    public void setTentative(Boolean tentative) {
        mTentative = tentative;
    }

    public String getDocsetPath() {
        return mDocsetPath;
    }

    public Boolean getTentative() {
        return mTentative;
    }
    public static class Response extends IndexingResponse {
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DeleteDocset.java#2 $$Change: 768669 $";
        public Response(SearchEngineResponse response) {
            super(response);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public IndexingResponse processResponse(SearchEngineResponse response)
        throws RoutingCommandException {
        return new Response(response);
    }
}
