package atg.search.routing;

import java.util.Collection;
import java.util.Iterator;

/**
 * This is an exception originating in contact with a search engine. The things you want to catch and
 * record up here are generally things that are not actual engine failures but rather communication failures,
 * time outs and other problems with talking to the engine.
 */
public class SearchEngineException extends RoutingException {

	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineException.java#2 $$Change: 768669 $";

	public static class Category extends atg.core.util.Enum {
		
		public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineException.java#2 $$Change: 768669 $";

		/**
		 * Unlike ArbiterType, this constructor is public, so other code can create categories
		 * beyond the six ordinals 0 to 5 below.
		 */
		public Category( String enumName, int ordinalVal ) {
			super( enumName, ordinalVal );
		}

		public static final Category ENGINE_COMMS_PROBLEM = 
			new Category( "engine comms problem", 0 );
		public static final Category BAD_ENGINE_CONFIGURATION = 
			new Category( "engine configuration problem", 1 );
		public static final Category BAD_ENGINE_RESPONSE = 
			new Category( "bad engine response", 2 );
		public static final Category BAD_ENGINE_REQUEST = 
			new Category( "bad engine request", 3 );
		public static final Category PRE_TRANSMISSION_FAILURE = 
			new Category( "failure before sending data", 4 );
		public static final Category TRANSMISSION_FAILURE = 
			new Category( "failure during or after sending data", 5 );
	}

	/**
	 * The separator is read once per instance, with "\n" used when the property is unset.
	 * getMessage puts it before each error string.
	 */
	private String eol = System.getProperty("line.separator", "\n");
	
	private Category mCategory;
	
	/**
	 * This is a raw collection. getMessage casts each element to String, so a non-String element
	 * makes getMessage throw ClassCastException.
	 */
	private Collection mErrorStrings;

	private String mProblematicRequest = "";

	/** @return the request the engine failed on, or "" if not known */
	public String getProblematicRequest() {
		return mProblematicRequest;
	}

	public void setProblematicRequest(String pProblematicRequest) {
		mProblematicRequest = (pProblematicRequest == null) ? "" : pProblematicRequest;
	}

	/**
     * @return the category
     */
    public Category getCategory() {
        return mCategory;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(Category category) {
        mCategory = category;
    }

	/**
	 * @return the errorStrings
	 */
	public Collection getErrorStrings() {
		return mErrorStrings;
	}

	/**
	 * @param errorStrings the errorStrings to set
	 */
	public void setErrorStrings(Collection errorStrings) {
		mErrorStrings = errorStrings;
	}

    /**
     * Constructor
     * @param pMessage The error message.
     * @param cat The error category.
     */
    public SearchEngineException( String pMessage, Category cat ) {
        super( pMessage );
        // The category is stored as given and may be null, since nothing checks it.
        setCategory(cat);
    }

	@Override
	public String getMessage() {
		// The text is rebuilt on every call. With base message "timeout" and error strings "a" and
		// "b", the result is "timeout", eol, "a", eol, "b". With a null or empty collection it is
		// just the base message, and a null base message appends as "null".
		StringBuilder msg = new StringBuilder();
		msg.append( super.getMessage() );
		if( getErrorStrings() != null ){
			for (Iterator iterator = mErrorStrings.iterator(); iterator.hasNext();) {
				String error = (String) iterator.next();
				msg.append(eol).append(error);
			}
		}
		return msg.toString();
	}

	/**
     * Constructor
     * @param pCause The {@link Throwable}.
     * @param cat The error category.
     */    
	public SearchEngineException( Throwable pCause, Category cat ) {
        super( pCause );
        setCategory(cat);
    }

	/**
     * {@inheritDoc}
     * @param cat The error category.
     */    
	public SearchEngineException( String pMessage, Throwable pCause, Category cat ) {
        super( pMessage, pCause );
        setCategory(cat);
    }

}
