package atg.search.formhandlers;

import atg.search.client.SearchClientException;
import atg.search.routing.command.search.TypeAheadRequest;
import atg.search.routing.command.search.TypeAheadSortType;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This Droplet is used for get type ahead suggest.
 * <p>
 * Example usage in the DPS (by way of a custom TypeAheadDroplet):
 * 
 * <pre>
 * public class TypeAheadDroplet extends atg.search.formhandlers.TypeAheadDroplet {
 * 
 *     public void service(DynamoHttpServletRequest request, DynamoHttpServletResponse response) 
 *       throws ServletException, IOException {
 *         // Get the current profile
 *         ContextPath profile = (ContextPath) request
 *             .getValue("/atg/userprofiling/Profile");
 *         if (profile instanceof GSAProfile) {
 *             // Find the user segments
 *             String[] segs = ((GSAProfile) profile).getUserSegments();
 *             if (segs != null) {
 *                 // Get the "search context" from the profile
 *                 ContextPath c = (ContextPath)profile.getValue("searchContext");  
 *                 // Pull out the ContextInfoString from the current context's specifiers
 *                 String ctxInfoString =  ((StaticInfoSpecifier)c.getSpecifiers()[0]).getDocContext();
 *                 // Set the user segments on the search request
 *                 ((TypeAheadRequest)getSearchRequest()).setUserContextStrings(segs, ctxInfoString, false);
 *             }
 *         }
 *         
 *         super.service(request, response);
 *     }
 *     
 * }         
 * </pre>
 * </p>
 */
public class TypeAheadDroplet extends DynamoServlet {
    public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/formhandlers/TypeAheadDroplet.java#2 $$Change: 768669 $";

    /**
     * The TypeAheadRequest Object used to return result.
     */
    private TypeAheadRequest searchRequest;

    /**
     * This service method is used for get suggest from aias, and render according to the result.
     * 
     * @param request The request to get the input from.
     * @param response The response for rendering.
     * 
     * @exception ServletException if a servlet exception occurs.
     * @exception java.io.IOException if an I/O exception occurs.
     */
    public void service(DynamoHttpServletRequest request, DynamoHttpServletResponse response)
    throws ServletException, IOException 
    {
        String text = request.getParameter("text");
        String sort = request.getParameter("sort");
        String sortOrder = request.getParameter("sortOrder");
        String environment = request.getParameter("environment");
        String targetType = request.getParameter("targetType");
        String contentLabels = request.getParameter("contentLabels");
        String lang = request.getParameter("language");
        String name = request.getParameter("name");
        // Required. A missing context fails with a NullPointerException at getSearchClient below.
        SearchContext context = (SearchContext)request.getObjectParameter("context");
        

        // Every call writes into the one request object held by this droplet. Where a parameter is
        // absent and its setter is skipped (sort, sortOrder, name), the value from an earlier call
        // stays set. With no request configured this call fails.
        TypeAheadRequest tar = this.getSearchRequest();
        synchronized (tar) {
        // Text and language are set even when null, clearing earlier values.
        tar.setText(text);
        tar.setLanguage(lang);

        if (sort != null)
            tar.setSort(TypeAheadSortType.valueOf(sort));

        if (sortOrder != null)
            tar.setSortOrder(sortOrder);

        if (name != null)
            tar.setName(name);

        // targetType and contentLabels take effect only when the request has a dynamic target
        // specifier; otherwise they are ignored.
        if (tar.getDynamicTargetSpecifier() != null) {
            tar.setTargetType(targetType);
            tar.setContentLabelsString(contentLabels);
        }

        tar.setSearchEnvironmentName(environment);

        try {
            // A new session is begun for every lookup, so suggestions never share a request chain
            // with other searches.
            TypeAheadRequest.Response resp = context.getSearchClient().search(tar, context.getSearchClient().beginSession());
            // itemformat is rendered once per suggestion with "match" set to it. An empty list
            // renders nothing.
            for (int i=0;i<resp.getStrings().size(); i++) {  
                request.setParameter("match", resp.getStrings().get(i));
                request.serviceParameter("itemformat", request, response);
            }
        }  catch (SearchClientException e) {
            // The error message goes through the same itemformat output as a single suggestion.
            request.setParameter("match", e.getMessage());//Avoid to fail simply when AIAS not respond;
            request.serviceParameter("itemformat", request, response);
            e.printStackTrace();
        }
        }

    }

    /**
     * Get the suggest request object.
     * 
     * @return The suggest request object.
     */
    public TypeAheadRequest getSearchRequest() {
        return searchRequest;
    }

    /**
     * Set the type ahead request object.
     * 
     * @param searchRequest The suggest request object.
     */
    public void setSearchRequest(TypeAheadRequest searchRequest) {
        this.searchRequest = searchRequest;
    }


}
