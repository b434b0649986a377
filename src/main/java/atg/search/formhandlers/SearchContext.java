/*
 * Keeps one search client, built on first use, and the search sessions filed under request chain
 * tokens. getSearchClient calls reconnect when no client is held, and reconnect copies the
 * connection strings, failover attempt count, event flag, reporting flag and message service as
 * they stand at that moment. Setters called after that have no effect until reconnect runs again.
 * One default session answers blank or unmapped tokens. mapSearchSession files a session under a
 * new token and drops the default, while setSearchSession and clearSearchSessions empty the map.
 */
package atg.search.formhandlers;

import atg.nucleus.GenericService;
import atg.search.client.RemoteSearchClient;
import atg.search.client.SearchClient;
import atg.search.client.SearchClientException;
import atg.search.client.SearchSession;
import atg.search.client.ServerConnectionFactory;
import atg.search.events.SearchMessageTools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchContext extends GenericService {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/SearchContext.java#3 $$Change: 788278 $";

    /**
     * Token to session; ConcurrentHashMap rejects null keys, and mapSearchSession's blank-token
     * check keeps nulls from reaching put.
     */
    private Map<String, SearchSession> mSearchSessionMap = new ConcurrentHashMap<String, SearchSession>();    
    private SearchSession mSearchSession;
    private SearchMessageTools mSearchMessageService;
    private boolean mFiringSearchEvents;
    private boolean mUseSmallReportingResponse;
    /**
     * Only read by reconnect, so a change made after the client exists needs a reconnect to apply.
     */
    private String mPrimaryConnection = RemoteSearchClient.getDefaultConnectionProperties();
    private String[] mFailoverConnections;
    private int mMaxAttemptsBeforeFailover;
    private SearchClient mSearchClient;
    
    public int getMaxAttemptsBeforeFailover() {
        return mMaxAttemptsBeforeFailover;
    }

    public void setMaxAttemptsBeforeFailover(int pMaxAttemptsBeforeFailover) {
        mMaxAttemptsBeforeFailover = pMaxAttemptsBeforeFailover;
    }

    /**
     * Reconnects with the search server.
     * @throws SearchClientException
     */
    public void reconnect() throws SearchClientException{
        // A new client is built on every call; if create or the constructor throws,
        // setSearchClient is never reached and the previously held client stays in use.
        RemoteSearchClient newClient = new RemoteSearchClient(ServerConnectionFactory.create(getPrimaryConnection(),
                getFailoverConnections(),
                getMaxAttemptsBeforeFailover(),
                getNucleus()));

        newClient.setFiringSearchEvents(isFiringSearchEvents());
        newClient.setUseSmallReportingResponse(isUseSmallReportingResponse());
        newClient.setSearchMessageService(getSearchMessageService());

        setSearchClient(newClient);
    }
    
    public SearchClient getSearchClient() throws SearchClientException {
        // Lazy creation: the first caller pays for the connection, and an exception from reconnect
        // propagates to it.
        if (this.mSearchClient == null) {
            reconnect();
        }
        
        return this.mSearchClient;
    }
    
    public void setSearchClient(SearchClient pSearchClient) {
        this.mSearchClient = pSearchClient;
    }

    /**
     * Token "abc" with no entry falls back to the default session, as does null or ""; once
     * mapSearchSession has cleared the default, both cases return null.
     */
    public SearchSession getSearchSession(String pChainToken) {
        SearchSession localSearchSession = null;
        if (pChainToken != null && pChainToken.length() != 0) {
            localSearchSession = mSearchSessionMap.get(pChainToken);
            if (localSearchSession == null) {
                localSearchSession = mSearchSession;
            }
            return localSearchSession;
        }
        return mSearchSession;
    }
    
    public void setSearchSession(SearchSession pSession) {
        this.mSearchSession = pSession;
        mSearchSessionMap.clear();
    }
    
    /**
     * Precondition: pSession must not be null, since its token is read before anything else.
     */
    public void mapSearchSession(String pChainToken, SearchSession pSession, String pOldChainToken) throws SearchClientException {
        if (pChainToken == null || pChainToken.length() <= 0) {
            throw new SearchClientException("Unable to map SearchSession with null or empty request chain token");
        }
        
        // Drops the entry under the session's previous token so a session stays filed under one
        // key only.
        if (pSession.getRequestChainToken() != null) {
            mSearchSessionMap.remove(pSession.getRequestChainToken());
        }
        
        // Removes the caller's old token only when it differs from the new one; if they are equal,
        // the put below replaces that entry anyway.
        if (pOldChainToken != null && pOldChainToken.equals(pChainToken) == false) {
            mSearchSessionMap.remove(pOldChainToken);
            if (isLoggingDebug()) {
                logDebug("Removed old search session mapping " + pOldChainToken);
            }
        }
        
        pSession.setRequestChainToken(pChainToken);
        mSearchSessionMap.put(pChainToken, pSession);
        if (isLoggingDebug()) {
            logDebug("Added search session mapping " + pChainToken);
        }
        
        // After any mapping, lookups without a mapped token yield null until setSearchSession
        // supplies a new default.
        mSearchSession = null;
    }
    
    public boolean isFiringSearchEvents() {
        // Without a search message service, always return false.
        return (getSearchMessageService() == null) ? false : mFiringSearchEvents;
    }
    
    public void setFiringSearchEvents(boolean pFireEvents) {
        mFiringSearchEvents = pFireEvents;
    }

    public boolean isUseSmallReportingResponse() {
        return mUseSmallReportingResponse;
    }

    public void setUseSmallReportingResponse(boolean pUseSmallReportingResponse) {
        mUseSmallReportingResponse = pUseSmallReportingResponse;
    }
    
    /**
     * Returns the helper messaging service for firing search events.
     * 
     * @return - the search messaging service, or null if none is set.
     */
    public SearchMessageTools getSearchMessageService() {
        return mSearchMessageService;
    }

    public void setSearchMessageService(SearchMessageTools pJMSSearchService) {
        mSearchMessageService = pJMSSearchService;
    }
    
    public String getPrimaryConnection() {
        return mPrimaryConnection;
    }

    public void setPrimaryConnection(String pPrimaryConnection) {
        mPrimaryConnection = pPrimaryConnection;
    }

    public String[] getFailoverConnections() {
        return mFailoverConnections;
    }

    public void setFailoverConnections(String[] pFailoverConnections) {
        mFailoverConnections = pFailoverConnections;
    }
    
    /**
     * Leaves the client untouched; only session state is reset.
     */
    public void clearSearchSessions() {
        mSearchSession = null;
        mSearchSessionMap.clear();
    }
}
