/*
 * Exposes search operations over RMI by handing each request to the routing search service
 * obtained from the injected RoutingSystemService. Every search overload follows one pattern:
 * delegate, and turn a RoutingException into a RemoteException whose message carries the request
 * XML. When that XML cannot be built, a shorter message is used instead. The live indexing and
 * live searching flags are read and written per environment name in the same delegating way, with
 * fixed messages. setRoutingSystemService must be called before any other method, since each one
 * dereferences that field.
 */
package atg.search.routing.rmi;

import atg.nucleus.GenericRMIService;
import atg.search.routing.RoutingException;
import atg.search.routing.RoutingSystemService;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.inspect.InspectRequest;
import atg.search.routing.command.search.BrowseRequest;
import atg.search.routing.command.search.CategorizeRequest;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.command.search.SimilarDocsRequest;
import atg.search.routing.command.search.StructuredQueryRequest;
import atg.search.routing.command.search.TreeQueryRequest;
import atg.search.routing.command.search.TypeAheadRequest;
import atg.search.routing.command.search.ViewDocumentRequest;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * The Search service processes RMI search calls by delegating them to the
 * routing search service.
 */
public class SearchServiceImpl extends GenericRMIService implements SearchService 
{  

	//-----------------------------------
	/** Class version string */
	// -----------------------------------
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/rmi/SearchServiceImpl.java#2 $$Change: 768669 $";


    /**
     * Null until setRoutingSystemService runs; every delegating method reads it, so a call made
     * before injection ends in a NullPointerException.
     */
    public RoutingSystemService routingSystemService;

    /**
     * Does no setup of its own; the routing service is supplied afterwards through the setter.
     */
    public SearchServiceImpl() throws RemoteException
    {
    }

    public RoutingSystemService getRoutingSystemService() 
    {
        return routingSystemService;
    }

    public void setRoutingSystemService( RoutingSystemService pRoutingSystemService ) 
    {
        routingSystemService = pRoutingSystemService;
    }
    
    
    /**
     * Java picks the overload from the argument's static type. The routing search service is
     * fetched anew on each call rather than cached here, so a replaced service takes effect on the
     * next request.
     */
    public QueryRequest.Response search(QueryRequest request) throws RemoteException
    {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            // toXML can itself fail with IncompleteCommandException, so the message is built
            // inside a nested try.
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                // The XML failure is dropped, but the original RoutingException stays the cause,
                // so the routing error is still reported to the remote caller.
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }
    
    /**
     * Same delegation and wrapping as the QueryRequest overload; only the request and response
     * types differ.
     */
    public TreeQueryRequest.Response search(TreeQueryRequest request) throws RemoteException
    {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }

    /**
     * TypeAheadRequest follows the same pattern; its response type is nested in the request class.
     */
    public TypeAheadRequest.Response search(TypeAheadRequest request) throws RemoteException
    {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }
    
    
    /**
     * A browse request wraps errors exactly as a query does, including the fallback message for an
     * incomplete request.
     */
    public BrowseRequest.Response search(BrowseRequest request) throws RemoteException
    {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }
    
    /**
     * Categorize requests take the same path; the RemoteException always keeps the
     * RoutingException as its cause.
     */
    public CategorizeRequest.Response search(CategorizeRequest request) throws RemoteException
    {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }

    /**
     * Similar-document lookups are delegated unchanged and wrapped the same way on failure.
     */
    public SimilarDocsRequest.Response search(SimilarDocsRequest request) throws RemoteException
    {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }    

    
    /**
     * The same pattern applies to structured queries.
     */
    public StructuredQueryRequest.Response search (StructuredQueryRequest  request) throws RemoteException
    {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }
    
    
    /**
     * Viewing a document goes through the same search entry point on the routing search service.
     */
    public ViewDocumentRequest.Response search (ViewDocumentRequest request) throws RemoteException 
    {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }
    
    
    /**
     * Unlike the other overloads, an InspectRequest returns the general SearchResponse type rather
     * than a response type nested in the request class.
     */
    public SearchResponse search ( InspectRequest request) throws RemoteException {
        try {
            return routingSystemService.getRoutingSearchService().search(request);
        } catch ( RoutingException re ) {
            try {
                throw new RemoteException("search failed with requestXml: " + request.toXML(), re);
            } catch (IncompleteCommandException ex) {
                throw new RemoteException("search failed with bad request (unable to generate request XML)", re);
            }
        }
    }
    
    /**
     * Declares no RemoteException and does no wrapping, so anything thrown by the routing system
     * service reaches the caller as is.
     */
    public Collection getSearchEnvironmentTargets()
    {
        return routingSystemService.getSearchEnvironmentTargets();
    }

    
    /**
     * The message does not name the environment; the RoutingException cause is the only place the
     * details survive.
     */
    public boolean isLiveIndexingSupported(String pEnvironmentName)
          throws RemoteException
      {
          try
          {
              return routingSystemService.getRoutingSearchService().isLiveIndexingSupported(pEnvironmentName);
          }
          catch (RoutingException re)
          {
              throw new RemoteException("Unable to retrieve support status of live indexing", re);
          }
      }

      
      /**
       * No flag is stored here; the value is passed straight to the routing search service, which
       * holds it per environment name.
       */
      public void setLiveIndexingSupported
               (String pEnvironmentName, 
                boolean pIsLiveIndexingSupported)
          throws RemoteException
      {
          try
          {
              routingSystemService.getRoutingSearchService().setLiveIndexingSupported(pEnvironmentName, pIsLiveIndexingSupported);
          }
          catch (RoutingException re)
          {
              throw new RemoteException("Unable to set live indexing support status", re);
          }
      }
      
    /**
     * Same wrapping as the live indexing getter, with its own fixed message.
     */
    public boolean isLiveSearchingSupported(String pEnvironmentName)
        throws RemoteException
    {
        try
        {
            return routingSystemService.getRoutingSearchService().isLiveSearchingSupported(pEnvironmentName);
        }
        catch (RoutingException re)
        {
            throw new RemoteException("Unable to retrieve live searching support status", re);
        }
    }


    /**
     * A failed update is reported as a RemoteException with the RoutingException as its cause;
     * this class records nothing locally.
     */
    public void setLiveSearchingSupported
             (String pEnvironmentName, 
              boolean pLiveSearchingSupported)
        throws RemoteException
    {
        try
        {
            routingSystemService.getRoutingSearchService().setLiveSearchingSupported(pEnvironmentName, pLiveSearchingSupported);
        }
        catch (RoutingException re)
        {
            throw new RemoteException("Unable to set live searching support status", re);
        }
    }      
    
}
