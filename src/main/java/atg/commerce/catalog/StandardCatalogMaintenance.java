/*
 * Recomputes every SKU's parent products in two passes. The first reads all products of each
 * product type and maps each SKU id to the ids of the products that list it. The second reads all
 * SKUs of each SKU type, compares each SKU's stored parents with that map, and writes only the
 * ones that differ. A ReentrantLock keeps runs from overlapping, and pUpdate false turns a run
 * into a count with no writes.
 */
package atg.commerce.catalog;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Recomputes what the catalog keeps besides its edited data: the parentProducts of every SKU (the
 * products whose childSKUs list it). Run at the end of a deployment of the catalog, on the
 * repository the deployment wrote to; SKUs whose parents are already right are not written.
 */
public class StandardCatalogMaintenance extends GenericService
{
  private CatalogTools mStandardCatalogTools;
  public CatalogTools getStandardCatalogTools() { return mStandardCatalogTools; }
  public void setStandardCatalogTools(CatalogTools pCatalogTools) { mStandardCatalogTools = pCatalogTools; }

  /**
   * Changes only the log line of a run; the recomputation is the same either way.
   */
  private boolean mFullDeployment;
  /** true while the maintenance runs for a full deployment */
  public boolean isFullDeployment() { return mFullDeployment; }
  public void setFullDeployment(boolean pFullDeployment) { mFullDeployment = pFullDeployment; }

  private boolean mFirstPhase;
  /** true while the maintenance runs for the first apply of a switch deployment */
  public boolean isFirstPhase() { return mFirstPhase; }
  public void setFirstPhase(boolean pFirstPhase) { mFirstPhase = pFirstPhase; }

  /**
   * tryLock turns a second caller away at once instead of making it wait.
   */
  private final ReentrantLock mLock = new ReentrantLock();

  /**
   * Set on each run that succeeds; a refused or failed run leaves the previous value.
   */
  private int mLastUpdatedCount;
  /** @return the number of SKUs the last run changed */
  public int getLastUpdatedCount() { return mLastUpdatedCount; }

  /** The catalog tools the maintenance reads its item types and property names from. */
  protected CatalogTools getMaintainedCatalogTools() {
    return getStandardCatalogTools();
  }

  /**
   * Recomputes the SKUs' parent products of the catalog.
   *
   * @param pGetLock true to take the maintenance lock (the run is refused while another holds it);
   *   false if the caller holds it
   * @param pCatalog the catalog repository to maintain, null for the one of the catalog tools
   * @return true if the maintenance ran
   */
  public boolean performMaintenance(boolean pGetLock, Repository pCatalog) {
    return runMaintenance(pGetLock, pCatalog, true);
  }

  protected boolean runMaintenance(boolean pGetLock, Repository pCatalog, boolean pUpdate) {
    // With pGetLock false the lock is neither taken nor released here, so the finally block
    // unlocks only what this call locked.
    if (pGetLock && !mLock.tryLock()) {
      if (isLoggingWarning())
        logWarning("The catalog maintenance is already running; this run is skipped");
      return false;
    }
    try {
      Repository catalog = pCatalog != null ? pCatalog : getMaintainedCatalogTools().getCatalog();
      // The repository must be a MutableRepository, even when pUpdate is false and nothing is
      // written.
      mLastUpdatedCount = updateParentProducts((MutableRepository) catalog, pUpdate);
      if (isLoggingInfo())
        logInfo("Catalog maintenance of " + catalog + (isFullDeployment() ? " (full deployment)" : "")
                + ": " + mLastUpdatedCount + " SKUs " + (pUpdate ? "updated" : "to update"));
      return true;
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Catalog maintenance failed", exc);
      return false;
    }
    finally {
      if (pGetLock)
        mLock.unlock();
    }
  }

  /**
   * Sets each SKU's parentProducts to the products that list it (when pUpdate) and counts the SKUs
   * whose parents were not right.
   */
  protected int updateParentProducts(MutableRepository pCatalog, boolean pUpdate) throws RepositoryException {
    CatalogTools tools = getMaintainedCatalogTools();
    Map<String, Set<String>> parentsBySku = new HashMap<String, Set<String>>();
    Map<String, RepositoryItem> products = new HashMap<String, RepositoryItem>();
    String[] productTypes = tools.getProductItemTypes();
    for (int t = 0; t < productTypes.length; t++) {
      RepositoryItem[] items = all(pCatalog, productTypes[t]);
      for (int i = 0; items != null && i < items.length; i++) {
        // Products of all types share one map keyed by id, so a later type replaces an earlier
        // entry with the same id.
        products.put(items[i].getRepositoryId(), items[i]);
        Object skus = items[i].getPropertyValue(tools.getChildSKUsPropertyName());
        if (!(skus instanceof Collection))
          continue;
        for (Object sku : (Collection) skus) {
          if (!(sku instanceof RepositoryItem))
            continue;
          String skuId = ((RepositoryItem) sku).getRepositoryId();
          if (!parentsBySku.containsKey(skuId))
            parentsBySku.put(skuId, new HashSet<String>());
          // A SKU listed by several products collects all of their ids, and a repeat in one
          // product's list collapses in the set.
          parentsBySku.get(skuId).add(items[i].getRepositoryId());
        }
      }
    }
    int changed = 0;
    String parents = tools.getParentProductsPropertyName();
    String[] skuTypes = tools.getSKUItemTypes();
    for (int t = 0; t < skuTypes.length; t++) {
      RepositoryItem[] skus = all(pCatalog, skuTypes[t]);
      for (int i = 0; skus != null && i < skus.length; i++) {
        Set<String> want = parentsBySku.get(skus[i].getRepositoryId());
        // A SKU that no product lists should have no parents, so one that still holds some counts
        // as changed and is cleared.
        if (want == null)
          want = new HashSet<String>();
        Set<String> have = new HashSet<String>();
        Object held = skus[i].getPropertyValue(parents);
        if (held instanceof Collection)
          for (Object p : (Collection) held)
            if (p instanceof RepositoryItem)
              have.add(((RepositoryItem) p).getRepositoryId());
        // The comparison is between id sets, so order and repeats in the stored collection are not
        // differences. Stored {p1, p1} against wanted {p1} is equal and skipped.
        if (have.equals(want))
          continue;
        // The SKU is counted before the pUpdate check, so a dry run returns the same number a real
        // run would write.
        changed++;
        if (!pUpdate)
          continue;
        Set<RepositoryItem> value = new HashSet<RepositoryItem>();
        // Every wanted id came from a product read in the first pass, so products.get finds it.
        for (String id : want)
          value.add(products.get(id));
        MutableRepositoryItem sku = pCatalog.getItemForUpdate(skus[i].getRepositoryId(), skuTypes[t]);
        sku.setPropertyValue(parents, value);
        pCatalog.updateItem(sku);
      }
    }
    return changed;
  }

  protected static RepositoryItem[] all(Repository pCatalog, String pType) throws RepositoryException {
    RepositoryView view = pCatalog.getView(pType);
    return view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
  }
}
