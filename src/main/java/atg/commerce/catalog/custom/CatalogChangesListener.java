package atg.commerce.catalog.custom;

import atg.commerce.catalog.StandardCatalogChangesListener;

/**
 * The catalog changes listener of a catalog that holds several catalogs (its catalogTools are
 * CustomCatalogTools): the SKUs' parent products are kept as in the standard catalog.
 */
public class CatalogChangesListener extends StandardCatalogChangesListener
{
}
