/*
 * Extends the standard maintenance so that its catalog tools can be set separately, falling back
 * to the standard ones. It also adds a verification pass that runs only after a maintenance run
 * succeeds. The pass reads every SKU of each SKU type and counts, with a warning for each, those
 * whose parent product value is missing or empty. The count comes from the stored values, so after
 * a run with pUpdate false it reflects the uncorrected data.
 */
package atg.commerce.catalog.custom;

import atg.commerce.catalog.CatalogTools;
import atg.commerce.catalog.StandardCatalogMaintenance;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.Collection;

/**
 * The catalog maintenance of a catalog that holds several catalogs: it takes its item types and
 * property names from its catalogTools and can also verify the catalog's data (every SKU is
 * listed by some product).
 */
public class CatalogMaintenanceService extends StandardCatalogMaintenance
{
  private CatalogTools mCatalogTools;
  public CatalogTools getCatalogTools() { return mCatalogTools; }
  public void setCatalogTools(CatalogTools pCatalogTools) { mCatalogTools = pCatalogTools; }

  private boolean mPerformInfoVerification = true;
  /** true if a run also verifies the catalog's data */
  public boolean isPerformInfoVerification() { return mPerformInfoVerification; }
  public void setPerformInfoVerification(boolean pPerformInfoVerification) { mPerformInfoVerification = pPerformInfoVerification; }

  private int mLastUnlistedSKUCount;
  /** @return the number of SKUs no product listed, found by the last verification */
  public int getLastUnlistedSKUCount() { return mLastUnlistedSKUCount; }

  protected CatalogTools getMaintainedCatalogTools() {
    // Either catalogTools or standardCatalogTools alone is enough to configure the service.
    return getCatalogTools() != null ? getCatalogTools() : getStandardCatalogTools();
  }

  /** Runs the maintenance without taking the lock (the caller holds it), updating the catalog. */
  public boolean performMaintenance(Repository pCatalog, String[] pSKUIds) {
    // The verification choice comes from the performInfoVerification property.
    return performMaintenance(false, pCatalog, pSKUIds, true, isPerformInfoVerification());
  }

  /**
   * @param pGetLock true to take the maintenance lock
   * @param pCatalog the catalog repository, null for the one of the catalog tools
   * @param pSKUIds unused selection of SKUs; null maintains all of them
   * @param pUpdate true to write the computed values, false to only count what is wrong
   * @param pPerformInfoVerification true to verify the catalog's data as well
   * @return true if the maintenance ran
   */
  public boolean performMaintenance(boolean pGetLock, Repository pCatalog, String[] pSKUIds, boolean pUpdate,
                                    boolean pPerformInfoVerification)
  {
    // Verification is skipped when the maintenance was refused or failed, so a call that returns
    // false never changes the unlisted count.
    if (!runMaintenance(pGetLock, pCatalog, pUpdate))
      return false;
    if (pPerformInfoVerification)
      verifyCatalog(pCatalog != null ? pCatalog : getMaintainedCatalogTools().getCatalog());
    return true;
  }

  /** Counts (and warns of) the SKUs that no product lists. */
  protected void verifyCatalog(Repository pCatalog) {
    CatalogTools tools = getMaintainedCatalogTools();
    int unlisted = 0;
    // A repository error stops the count partway, and the partial count is still stored.
    try {
      String[] skuTypes = tools.getSKUItemTypes();
      for (int t = 0; t < skuTypes.length; t++) {
        RepositoryItem[] skus = all(pCatalog, skuTypes[t]);
        for (int i = 0; skus != null && i < skus.length; i++) {
          Object parents = skus[i].getPropertyValue(tools.getParentProductsPropertyName());
          // A parent value that is not a collection counts the same as an empty one.
          if (!(parents instanceof Collection) || ((Collection) parents).isEmpty()) {
            unlisted++;
            if (isLoggingWarning())
              logWarning("SKU " + skus[i].getRepositoryId() + " is listed by no product");
          }
        }
      }
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Catalog verification failed", exc);
    }
    mLastUnlistedSKUCount = unlisted;
  }
}
