/*
 * Builds the physical-layer content request that deletes one document by its website URL, with an
 * optional Tentative flag. Besides the usual body writing and response wrapping, it overrides
 * getStringForHash so that a request with no hash string from its superclass hashes on the URL
 * instead.
 */
package atg.search.routing.command.indexing;

import atg.core.util.StringUtils;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

public class DeleteDocument extends IndexingRequest {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DeleteDocument.java#2 $$Change: 768669 $";

    @Override
    public RequestTagType getRequestEnum() {
        return RequestTagType.DELETE_DOCUMENT;
    }

    private String mWebsiteUrl;

    private Boolean mTentative;

    private static final String WEBSITE_URL = "WebsiteUrl";

    private static final String TENTATIVE = "Tentative";


    @Override
    public String getStringForHash() {
        // Fall back to the URL of the document being deleted.
        String sfh = super.getStringForHash();
        // Blankness is judged by StringUtils.isBlank; a non-blank inherited value wins even when a
        // URL is set, and otherwise the URL is returned, which is null if never set.
        if(!StringUtils.isBlank(sfh)) {
            return sfh;
        }
        return getWebsiteUrl();
    }

    @Override
    public IndexingLayer getIndexingLayer() {
        return IndexingLayer.PHYSICAL;
    }

    @Override
    public IndexingType getIndexingType() {
        return IndexingType.CONTENT;
    }

    @Override
    protected void getBodyXML(StringBuilder cmd) throws IncompleteCommandException {
        // WebsiteUrl is written first through the required helper, then Tentative through the
        // optional one.
        appendRequiredElem(cmd, WEBSITE_URL, getWebsiteUrl());
        appendOptionalElem(cmd, TENTATIVE, getTentative());
    }

    public void setWebsiteUrl(String websiteUrl) {
        mWebsiteUrl = websiteUrl;
    }

    public void setTentative(Boolean tentative) {
        mTentative = tentative;
    }

    public String getWebsiteUrl() {
        return mWebsiteUrl;
    }

    public Boolean getTentative() {
        return mTentative;
    }

    public static class Response extends IndexingResponse {
        public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/DeleteDocument.java#2 $$Change: 768669 $";
        public Response(SearchEngineResponse response) {
            super(response);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public IndexingResponse processResponse(SearchEngineResponse response)
        throws RoutingCommandException {
        // The reply is only wrapped; nothing is parsed from it.
        return new Response(response);
    }

}
