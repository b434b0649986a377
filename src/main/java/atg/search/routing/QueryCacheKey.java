package atg.search.routing;

import java.io.Serializable;

/**
 * This class represent the key to a search query cache.
 * 
 */
class QueryCacheKey implements Serializable {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/DefaultCacheKeyCreator.java#2 $$Change: 768669 $";

    private String mSearchTargetNamesKey;

    private String mRequestXML;

    /**
     * Constructor creates a QueryCacheKey from the given search request and
     * search repository names key.
     * 
     * @param pSearchTargetNamesKey
     * @param pRequestXML
     */

    public QueryCacheKey(String pSearchTargetNamesKey, String pRequestXML) {
        // Both parts must be non-null once the key is used, because equals and hashCode call
        // methods on them directly.
        mSearchTargetNamesKey = pSearchTargetNamesKey;
        mRequestXML = pRequestXML;
    }

    /** Returns the repository names key. */
    public String getSearchTargetNamesKey() {
        return (mSearchTargetNamesKey);
    }

    /** Return the search request XML in String form. */
    public String getRequestXML() {
        return (mRequestXML);
    }

    /**
     * Returns true if the given object is identical to this QueryCacheKey. Two
     * QueryCacheKey objects are identical if they contain identical repository
     * names keys and search request XML.
     */

    public boolean equals(Object pObj) {

        if (pObj == null) {
            return (false);
        } else if (pObj == this) {
            return (true);
        } else if (!(pObj instanceof QueryCacheKey)) {
            return (false);
        } else
        {
            QueryCacheKey other = (QueryCacheKey) pObj;

            // Keys are equal only when both the target names key and the full request XML match;
            // any difference in the XML text makes a separate cache entry.
            return (getSearchTargetNamesKey().equals(other
                    .getSearchTargetNamesKey()) && getRequestXML().equals(
                    other.getRequestXML()));
        }
    }

    /** Returns a hash code for the QueryCacheKey object. */

    public int hashCode() {
        // Both hashes feed one product, so equal keys always hash alike. A part whose hash is 0
        // makes the whole result 0.
        return (31 * getSearchTargetNamesKey().hashCode() * 31 * getRequestXML()
                .hashCode());
    }

    /**
     * Returns a string representation of the QueryCacheKey object.
     */

    public String toString() {
        StringBuilder sb = new StringBuilder("QueryCacheKey[ ");

        sb.append("searchTargetNamesKey:");
        sb.append(getSearchTargetNamesKey());

        sb.append(", HashCode: ").append(hashCode());

        // The XML goes inside a CDATA wrapper so it shows apart from the surrounding fields in log
        // output.
        sb.append(", XML:<![CDATA[");
        sb.append(getRequestXML());
        sb.append("]]>]");

        return (sb.toString());
    }
}
