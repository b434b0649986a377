package atg.rest.util;

import atg.core.util.StringUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.resolver.ComponentResolver;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import javax.servlet.http.HttpServletResponse;

/**
 * Provides utility functions for repository item reference parameters.
 */
public class RepositoryUtils
{
    public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/RepositoryUtils.java#2 $$Change: 791340 $";

    /**
     * Format a repository item reference parameter. This function formats a string parameter
     *  to make a valid colon delimited format for a repository reference string.
     *  1/ if two colons are specified in the parameter, then the original param is
     *    returned as-is.
     *  2/ if only one colon is specified, the parameter is rejected.
     *  3/ / delimited repository reference strings are converted to a colon delimited format.
     * 
     * @param pRepRefString The repository reference parameter from the request
     * @param pRequest the current request
     * @param pResponse the current response, for reporting exceptions
     * @return the formatted string, according to the 3 rules specified above
     * @throws RestException if the parameter is an inappropriate format
     */
    public static String formatRepositoryReferenceParameter(String pRepRefString, 
    													   DynamoHttpServletRequest pRequest,
    													   DynamoHttpServletResponse pResponse)
    	throws RestException
    {
    	// A null reference passes through as null; no exception is raised.
    	if (pRepRefString==null) return null;
    	// format the component:item:id for the path component.
        // count colons.
        int index = pRepRefString.lastIndexOf(':');
        // Searching only before the last colon means "a:b" yields -1 here, so one colon and two
        // colons can be told apart.
        int index2 = (index==-1)?-1:pRepRefString.substring(0,index).lastIndexOf(':');
        
        // Two or more colons are returned unchanged, so "/atg/Repo:item:id:x" also passes through
        // here; the caller checks the element count afterwards.
        if (index!=-1 && index2!=-1)
        {
           // already in colon delimited format.
           return pRepRefString;
        } // else 
        // Exactly one colon is neither format, so it is rejected with 400.
        if (index!=-1 && index2==-1)
        {
           // bad format.
           throw new RestException(Messages.getString("RepositoryProcessor.BadlyFormattedRepositoryItemParam",
           	new Object[] { pRepRefString}), pResponse, HttpServletResponse.SC_BAD_REQUEST);
        } // else 
        // convert from / delimited format
        index = pRepRefString.lastIndexOf('/');
        // The same two-from-the-end search, this time on slashes.
        index2 = (index==-1)?-1:pRepRefString.substring(0,index).lastIndexOf('/');
        if (index!=-1 && index2!=-1)
        {
           StringBuffer buf = new StringBuffer(pRepRefString.length());
           // Only the last two slashes become colons, so the component path keeps its own slashes.
           // For example, "/atg/Repo/product/p1" becomes "/atg/Repo:product:p1".
           buf.append(pRepRefString.substring(0,index2))
              .append(":")
              .append(pRepRefString.substring(index2+1,index))
              .append(":")
              .append(pRepRefString.substring(index+1));
           return buf.toString();
        } else {
            // With fewer than two slashes and no colons there is no item descriptor or id to
            // extract, so the request is rejected with 400.
            throw new RestException(
                Messages.getString("RepositoryProcessor.BadlyFormattedRepositoryItemParam",
            	new Object[] { pRepRefString}),
            	pResponse,
            	HttpServletResponse.SC_BAD_REQUEST);
        }
    }

	/**
	 * Converts a repository reference parameter into the referenced repository item.
	 * @param pRepRefString the repository reference parameter
	 * @param pResolver the resolver used to find the repository component
	 * @param pRequest the current request
	 * @param pResponse the current response, for reporting exceptions
	 * @return the repository item, or null if the parameter is null
	 * @throws RestException if the parameter is badly formatted, the component cannot be
	 *    resolved or is not a repository, or the repository lookup fails
	 */
	public static RepositoryItem convertRepositoryReferenceParameter(String pRepRefString,
	                                    ComponentResolver pResolver,
															 DynamoHttpServletRequest pRequest,
															 DynamoHttpServletResponse pResponse)
														   throws RestException
	{
		if (pRepRefString==null) return null;
	    // After formatting, element 0 is the component path, element 1 the item descriptor and
	    // element 2 the item id.
	    String[] elements = StringUtils.splitStringAtCharacter(
	                formatRepositoryReferenceParameter(pRepRefString, pRequest, pResponse), ':');
	    // Inputs with more than two colons pass formatting unchanged and are caught by this count
	    // check.
	    if (elements==null || elements.length!=3)
		{
			throw new RestException(
				Messages.getString("RepositoryProcessor.BadlyFormattedRepositoryItemParam",
				new Object[] { pRepRefString}),
				pResponse,
				HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	    }
		Object o = null;
	    try {
	        // Any runtime failure in the resolver is treated the same as "not found", so the
	        // caller gets a 400 rather than the raw exception.
	        o = pResolver.findComponent(elements[0], pRequest);
	    } catch (RuntimeException exc) {
	        // if an exception occurs, then so be it, assume null
	        o = null;
	    }
		if (o==null)
	    {
	        throw new RestException(
	            Messages.getString("RepositoryProcessor.RepositoryResolvesToNull",
	            new Object[] { elements[0]}),
	            pResponse,
	            HttpServletResponse.SC_BAD_REQUEST);
	    }  
	    if (o instanceof Repository)
	    {
	        try {
	            // getItem takes the id first and the descriptor second, the reverse of their order
	            // in the reference string.
	            return ((Repository) o).getItem(elements[2], elements[1]);
	        } catch (RepositoryException exc) {
	    	    // Repository lookup failures are reported as 500, unlike the 400s for malformed
	    	    // input.
	    	    throw new RestException(exc, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	        }   
	    } else {
	        // the targeted component is not a repository.
	        throw new RestException(Messages.getString("RepositoryProcessor.RepositoryItemParamNotRepository")
	                                +" "+pRepRefString,
	                                pResponse,
	                                HttpServletResponse.SC_BAD_REQUEST);
	    }
	}


	/**
	   * Function to convert from a formatted array of repository strings into an array of
	   * repository items.
	   *  @param pStrValue the string value
	   * @exception RestException the exception in the case that a string value
	   * cannot be converted to a repository item.
       */
	public static RepositoryItem[] convertRepositoryReferenceArrayParameter(String pStrValue, 
	                                                                        ComponentResolver pResolver,
			                                                                DynamoHttpServletRequest pRequest,
		                                                                    DynamoHttpServletResponse pResponse)
	  throws RestException
	{
		// split the string into substrings representing the inlined repository items.
		String[] parts = StringUtils.splitStringAtCharacter(
								BeanUtils.removeBrackets(pStrValue),',');
		// The output has one slot per comma-separated part and keeps its order. A single bad part
		// throws, so no partial array is ever returned.
		RepositoryItem[] array = new RepositoryItem[parts.length];
		for (int i=0; i<parts.length; i++)
		{
			// Each part is trimmed before its quotes are removed, so spaces after commas are
			// tolerated.
			array[i] = convertRepositoryReferenceParameter(
							BeanUtils.removeQuotes(parts[i].trim()), pResolver, pRequest, pResponse);
		}
		return array;
	}


   }


 // end of class
