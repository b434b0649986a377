package atg.commerce.endeca.cache;

import java.util.List;

/**
 * This object represents an element cached in
 * {@link DimensionValueCacheTools} that represents a Endeca dimension value.
 * It holds the repository ID used to retrieve the entry, the dimension value
 * ID, an optional URL and an optional list of ancestor repository IDs.
 * 
 */
public class DimensionValueCacheObject {

	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/endeca/cache/DimensionValueCacheObject.java#2 $$Change: 768796 $";

	// -----------------------------------
	// Properties
	// -----------------------------------

	/** Repository ID used to retrieve the entry in the cache. */
	private String mRepositoryId;

	/** Endeca dimension value ID for the element. */
	private String mDimvalId;

	/**
	 * The URL associated with the cached repository ID and dimension value ID.
	 */
	private String mUrl;

	/**
	 * An optional list of ancestor IDs, for cached elements that require more
	 * details to be unique in the cache.
	 */
	private List<String> mAncestorRepositoryIds;

	// -----------------------------------
	// Public methods
	// -----------------------------------

	/**
	 * Creates a new cached element.
	 * 
	 * @param pRepositoryId
	 *            Repository ID used to retrieve the entry in the cache.
	 * @param pDimvalId
	 *            Endeca dimension value ID for the element.
	 */
	public DimensionValueCacheObject(String pRepositoryId, String pDimvalId) {
		// The URL and ancestor list are not set here. They start as null, and toString skips them
		// while null.
		mRepositoryId = pRepositoryId;
		mDimvalId = pDimvalId;
	}

	/**
	 * Gets the repository ID used to retrieve the entry in the cache.
	 * 
	 * @return the repository ID
	 */
	public String getRepositoryId() {
		return mRepositoryId;
	}

	/**
	 * Sets the repository ID used to retrieve the entry in the cache.
	 * 
	 * @param pRepositoryId
	 *            the repository ID
	 */
	public void setRepositoryId(String pRepositoryId) {
		mRepositoryId = pRepositoryId;
	}

	/**
	 * Gets the Endeca dimension value ID for the element.
	 * 
	 * @return the dimension value ID
	 */
	public String getDimvalId() {
		return mDimvalId;
	}

	/**
	 * Sets the Endeca dimension value ID for the element.
	 * 
	 * @param pDimvalId
	 *            the dimension value ID
	 */
	public void setDimvalId(String pDimvalId) {
		mDimvalId = pDimvalId;
	}

	/**
	 * Gets the URL associated with the cached repository ID and dimension ID.
	 * 
	 * @return the URL or null
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * Sets the URL associated with the cached repository ID and dimension ID.
	 * 
	 * @param pUrl
	 *            the URL
	 */
	public void setURL(String pUrl) {
		mUrl = pUrl;
	}

	/**
	 * Gets the optional list of ancestor IDs.
	 * 
	 * @return the ancestor IDs
	 */
	public List<String> getAncestorRepositoryIds() {
		// Returns the stored list itself, or null if none was set.
		return mAncestorRepositoryIds;
	}

	/**
	 * Sets the optional list of ancestor IDs.
	 * 
	 * @param pAncestorRepositoryIds
	 *            the ancestor IDs
	 */
	public void setAncestorRepositoryIds(List<String> pAncestorRepositoryIds) {
		// The list is stored as given, so later changes made through the caller's reference show
		// up in this entry and in toString.
		mAncestorRepositoryIds = pAncestorRepositoryIds;
	}

	// -----------------------------------
	// Inherited methods
	// -----------------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {

		// Start with dimval ID
		StringBuilder sb = new StringBuilder(getDimvalId());

		// Add the URL
		String url = getUrl();
		if (url != null) {
			sb.append(" ");
			sb.append(url);
		}

		// Add ancestors
		List<String> ancestors = getAncestorRepositoryIds();
		// The output is space-separated: dimval ID, then the URL if set, then each ancestor.
		// Dimval 123, URL /c and ancestors [a, b] give "123 /c a b". The repository ID is not
		// included.
		if (ancestors != null && ! ancestors.isEmpty()) {
			for (String id : ancestors) {
				sb.append(" ");
				sb.append(id);
			}
		}

		// Return the string
		return sb.toString();
	}

}
