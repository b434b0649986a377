package atg.commerce.endeca.cache;

import atg.core.util.StringUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;

/**
 * This droplet retrieves a {@link DimensionValueCacheObject} element given its
 * ID and an optional list of ordered key repository IDs that identify the
 * element in the cache. The syntax for this droplet is as follows:
 * 
 * <br><br>
 * 
 * <code>
 * &lt;droplet bean="DimensionValueCacheDroplet" /&gt; <br>
 * &nbsp;&nbsp;&lt;param param="repositoryId" /&gt; <br>
 * &nbsp;&nbsp;&lt;param param="ancestors" /&gt; <br>
 * &nbsp;&nbsp;&lt;oparam name="output" /&gt; <br>
 * &nbsp;&nbsp;&lt;oparam name="empty" /&gt; <br>
 * &nbsp;&nbsp;&lt;oparam name="error" /&gt; <br>
 * &lt;/droplet&gt;
 * </code>
 * 
 * <br><br>
 * 
 * The input parameters are:
 * 
 * <ul>
 * <li><b>repositoryId:</b> The item ID for which the value is to be retrieved
 * </li>
 * <li><b>ancestors:</b> An optional ordered list of IDs, or a string of IDs
 * separated by the repository ID delimiter, that identify the ancestors of the
 * element identified by repositoryId. For more details, see
 * {@link DimensionValueCacheTools}.
 * </ul>
 * 
 * <br>
 * 
 * The open parameters are:
 * 
 * <ul>
 * <li><b>output:</b> An element is successfully retrieved from the cache</li>
 * <li><b>empty:</b> The element could not be retrieved from the cache</li>
 * <li><b>error:</b> The repositoryId parameter is missing.</li>
 * </ul>
 * 
 * <br>
 * 
 * Output parameters:
 * <ul>
 * <li><b>dimensionValueCacheEntry:</b> The cached {@link DimensionValueCacheObject} element retrieved from the
 * cache.</li>
 * </ul>
 * 
 */
public class DimensionValueCacheDroplet extends DynamoServlet {

	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/endeca/cache/DimensionValueCacheDroplet.java#3 $$Change: 788278 $";

	/** The repositoryId parameter for this droplet. */
	public static final String REPOSITORY_ID = "repositoryId";

	/** The ancestor list parameter for this droplet. */
	public static final String ANCESTOR_LIST = "ancestors";

	/** The output open parameter name. */
	public static final String OUTPUT = "output";

	/** The error open parameter name. */
	public static final String ERROR = "error";

	/** The empty open parameter name. */
	public static final String EMPTY = "empty";

	/** The cached entry element. */
	public static final String CACHE_ENTRY = "dimensionValueCacheEntry";
	
	// ------
	// Properties
	// ------
	private DimensionValueCacheTools mDimensionValueCacheTools = null;

	/** The repository id delimiter. */
	private String mRepositoryIdDelim = ":";

	/** Returns the cache that contains the items being retrieved. */
	public DimensionValueCacheTools getDimensionValueCacheTools() {
		// The tools must be set; service uses them without a null check.
		return mDimensionValueCacheTools;
	}

	/**
	 * Sets the cache that contains the items being retrieved.
	 * 
	 * @param pDimensionValueCacheTools
	 */
	public void setDimensionValueCacheTools(DimensionValueCacheTools pDimensionValueCacheTools) {
		mDimensionValueCacheTools = pDimensionValueCacheTools;
	}
	
	/** Returns the repository ID delimiter. */
	public String getRepositoryIdDelim() {
		return mRepositoryIdDelim;
	}
	
	/**
	 * Sets the repository ID delimiter.
	 * @param pRepositoryIdDelim
	 */
	public void setRepositoryIdDelim(String pRepositoryIdDelim) {
		// service passes this value to String.split, which reads it as a regular expression.
		mRepositoryIdDelim = pRepositoryIdDelim;
	}

	/**
	 * Retrieves from the cache an element that represents a value of an Endeca
	 * dimension.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
			throws ServletException, IOException {
		
		// Get the repository ID of the requested element
		String repositoryId = pRequest.getParameter(REPOSITORY_ID);
		
		// Check that something was returned
		if (repositoryId != null && ! repositoryId.isEmpty()) {
			
			// Get the ancestor list
			List<String> ancestors = null;
			// The ancestors parameter may be a List or a delimited String. Any other type, or an
			// empty string, leaves ancestors null for the cache lookup.
			Object ancestorObject = pRequest.getObjectParameter(ANCESTOR_LIST);
			// The elements are not checked here. A list holding non-String values passes this
			// unchecked cast and fails only when an element is read as a String.
			if (ancestorObject instanceof List) {
				// Parameter is a list
				ancestors = (List<String>) ancestorObject;
			} else if (ancestorObject instanceof String && ! StringUtils.isEmpty((String) ancestorObject)) {
				// Parameter is a string where each ancestor is separated by the repository ID delimiter.
				String []ancestorIds = ((String) ancestorObject).split(getRepositoryIdDelim());
				// split treats the delimiter as a regular expression, so a delimiter such as "|"
				// or "." acts as a pattern; the default ":" matches literally. Trailing empty
				// entries are dropped: "a:b:" gives [a, b], while "a::b" keeps an empty middle
				// entry. The result is a fixed-size list backed by the array.
				ancestors = Arrays.asList(ancestorIds);
			}
			
			// Get the value
			DimensionValueCacheObject result = getDimensionValueCacheTools().get(repositoryId, ancestors);
			
			// Check that it was found
			if (result == null) {
				
				// Log notice that the item was not found
				vlogDebug("Item {0} does not exist in the cache. The cache may need to be rebuilt.", repositoryId);
				
				// Service the empty open parameter
				pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);
				
			} else {
				
				// Store the result item as a request parameter
				pRequest.setParameter(CACHE_ENTRY, result);
							
				// Service the output open parameter
				pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
				
			}
			
		} else {
			
			// Log error that there was no repositoryId parameter
			vlogError("Invoked with no {0} parameter. Cannot retrieve the corresponding cache value", REPOSITORY_ID);
			
			// Service the error open parameter
			pRequest.serviceLocalParameter(ERROR, pRequest, pResponse);
			
		}
				
	}

}
