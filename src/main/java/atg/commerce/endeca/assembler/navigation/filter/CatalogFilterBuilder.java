package atg.commerce.endeca.assembler.navigation.filter;

import atg.commerce.catalog.custom.CustomCatalogTools;
import atg.endeca.assembler.navigation.filter.FilterUtils;
import atg.endeca.assembler.navigation.filter.PropertyConstraint;
import atg.endeca.assembler.navigation.filter.RecordFilterBuilderImpl;
import atg.repository.RepositoryItem;

/**
 * Filter builder for multicatalog support.
 * 
 * This record filter builder generates record filters for the current
 * catalog, as returned by the configured CustomCatalogTools. The filter
 * constrains the catalog ID property of the records to the IDs returned by
 * determineCatalogIds.
 * 
 */
public class CatalogFilterBuilder extends RecordFilterBuilderImpl {

	/**
	 * Class version string
	 */
	protected static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/endeca/assembler/navigation/filter/CatalogFilterBuilder.java#2 $$Change: 768796 $";

	private CustomCatalogTools mCatalogTools;
	private String mCatalogIdPropertyName = "product.catalogId";

	/**
	 * Sets the CustomCatalogTools used to get the current catalog ID.
	 * 
	 * @param pCatalogTools
	 */
	public void setCatalogTools(CustomCatalogTools pCatalogTools) {
		mCatalogTools = pCatalogTools;
	}

	/**
	 * Returns the CustomCatalogTools used to get the current catalog ID.
	 * 
	 * @return
	 */
	public CustomCatalogTools getCatalogTools() {
		return mCatalogTools;
	}

	/**
	 * Returns the property name used in the filters for catalog records.
	 * 
	 * @return
	 */
	public String getCatalogIdPropertyName() {
		return mCatalogIdPropertyName;
	}

	/**
	 * Sets the property name used in the filters for catalog records.
	 * 
	 * @param pCatalogIdPropertyName
	 */
	public void setCatalogIdPropertyName(String pCatalogIdPropertyName) {
		mCatalogIdPropertyName = pCatalogIdPropertyName;
	}

	/**
	 * Returns the IDs of the catalogs that will be used to filter the
	 * navigation. The current implementation just returns the current catalog
	 * from the catalog tools, or null if there is none.
	 * 
	 * @return
	 */
	public String[] determineCatalogIds() {
		// catalogTools must be set before a filter is built; it is used without a null check.
		RepositoryItem catalog = getCatalogTools().getCurrentCatalog();
		if (catalog == null) {
			// Null means no catalog constraint at all. buildRecordFilter then returns null rather
			// than building a filter.
			return null;
		}
		// Only one ID is returned here. An override may return several, and each one becomes a
		// constraint joined by OR.
		return new String[] { 
			catalog.getRepositoryId()
		};
	}

	/**
	 * Builds the string record filter. This returns null if there are no
	 * catalogs to filter on, otherwise an OR of the catalog constraints.
	 * 
	 * @return
	 */
	public String buildRecordFilter() {
		String[] catalogs = determineCatalogIds();
		if (catalogs == null) {
			if (isLoggingDebug()) {
				logDebug("No catalog filtering applied since no catalogs are given to filter on");
			}
			// The result is null, not an empty string, when there is nothing to filter on.
			return null;
		}
		PropertyConstraint[] propertyConstraints = new PropertyConstraint[catalogs.length];
		for (int i = 0; i < catalogs.length; i++) {
			// For example, a current catalog with ID cat1 gives one constraint with value cat1 on
			// the configured property, which defaults to product.catalogId.
			propertyConstraints[i] = FilterUtils.constraint(getCatalogIdPropertyName(), catalogs[i]);
		}
		String filter = FilterUtils.or(propertyConstraints);
		if (isLoggingDebug()) {
			logDebug("Catalog filter: " + filter);
		}
		return filter;
	}

}
