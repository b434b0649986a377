package atg.search.formhandlers;

import atg.search.client.SearchSession;
import atg.search.routing.command.search.Document;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.ViewDocumentRequest;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Issues a view document request for a document given either by content GUID or by URL plus
 * context info.
 */
public class ViewDocumentFormHandler extends BaseSearchFormHandler {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/ViewDocumentFormHandler.java#2 $$Change: 768669 $";

    private String mSearchEnvironmentName;

    /**
     * Document to view
     */
    private String mContentGuid;
    private String mContextInfoStr;
    private String mDocUrl;

    /**
     * Used to determine what type of result to return
     */
    private ViewDocumentRequest.Return mReturnType;

    /**
     * Query input for the view document request
     */
    private String mQueryInput;
    private boolean mViewDocument;
    
    /**
     * Used to determine if the view document request should be processed.
     */
    public boolean isViewDocument() {
        return mViewDocument;
    }

    /**
     * Used to control when to process query
     */
    public void setViewDocument(boolean pViewDocument) {
        this.mViewDocument = pViewDocument;
    }
    
    /**
     * With viewDocument false, no search is run and true is returned.
     */
    public boolean handleViewDocument(DynamoHttpServletRequest pRequest,  DynamoHttpServletResponse pResponse) throws IOException, ServletException {
        if (isViewDocument()) {
            return super.handleSearch(pRequest, pResponse);
        }
        else {
            return true;
        }
    }
    
    /**
     * Query input for the view document request
     */
    public String getQueryInput() {
        return mQueryInput;
    }

    /**
     * Query input for the view document request
     */
    public void setQueryInput(String pQueryInput) {
        this.mQueryInput = pQueryInput;
    }
    
    /**
     * Set environment name and other search parameters
     */
    @Override
    protected SearchRequest beforeSearch(SearchRequest pRequest, SearchSession pSession){
        ViewDocumentRequest vic = (ViewDocumentRequest)pRequest;

        //Set environment name from form handler
        vic.setSearchEnvironmentName(getSearchEnvironmentName());

        // Input, return type and environment are set even when null.
        vic.setInput(getQueryInput());

        vic.setReturn(getReturnType());
        
        String docContextId = getContextInfoStr();
        
        // A non-empty content GUID takes precedence, and the URL is then ignored.
        if (getContentGuid() != null && getContentGuid().length() > 0) {
            Document d = new Document();
            d.setContentId(getContentGuid());
            d.setContextInfo(docContextId);
            vic.setDocument(d);
        }
        else {
            // A URL with no context info is sent as is. Otherwise the URL is sent along with a doc
            // context id built from the context info.
            if (getDocUrl() != null &&  getDocUrl().length() > 0 && getContextInfoStr() == null) {
                vic.setURL(getDocUrl());
            }
            else {
                vic.setURL(getDocUrl());
                
                //Uses -1 in place of the part before the first colon
                int colon = docContextId.indexOf(":");
                // For example "ab:cd" becomes "-1:cd"; a value with no colon, such as "abcd", is
                // sent unchanged.
                if (colon != -1) {
                    docContextId = "-1" + docContextId.substring(colon);
                }
    
                vic.setDocContextId(docContextId);
            }
        }
        return vic;
    }
    
    /**
     * Converts the string into a ViewDocumentRequest.
     * 
     * @return SearchRequest - the search request context for the ViewDocumentFormHandler.
     */
    @Override
    protected SearchRequest stringToRequest(String pInput){
        // Unlike the paged handlers, no current request is passed to valueOf.
        return ViewDocumentRequest.valueOf(pInput);
    }
    
    /**
     * Get type of result to return
     */
    public ViewDocumentRequest.Return getReturnType() {
        return mReturnType;
    }

    /**
     * Set type of result to return
     */
    public void setReturnType(ViewDocumentRequest.Return pReturnType) {
        mReturnType = pReturnType;
    }

    public String getSearchEnvironmentName() {
        return mSearchEnvironmentName;
    }

    public void setSearchEnvironmentName(String searchEnvironmentName) {
        mSearchEnvironmentName = searchEnvironmentName;
    }

    public String getContentGuid() {
        return mContentGuid;
    }

    public void setContentGuid(String contentGuid) {
        mContentGuid = contentGuid;
    }

    public String getContextInfoStr() {
        return mContextInfoStr;
    }

    public void setContextInfoStr(String contextInfoStr) {
        mContextInfoStr = contextInfoStr;
    }

    public String getDocUrl() {
        return mDocUrl;
    }

    public void setDocUrl(String url) {
        mDocUrl = url;
    }    
}
