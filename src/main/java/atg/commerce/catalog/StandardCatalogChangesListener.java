/*
 * Registers itself at start as a properties-changed listener on the item descriptor of each
 * product item type, and unregisters at stop. An event for a product that was added, removed, or
 * had its child SKU property changed leads to updateParentProducts. That method reads the
 * product's current child SKUs and queries every SKU type for the SKUs whose parent products
 * include it. It then drops the product from SKUs it no longer lists and adds it to listed SKUs
 * that lack it. catalogTools must be set before start, since the types and property names come
 * from it.
 */
package atg.commerce.catalog;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.ItemDescriptorImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Listens to the product item types of the catalog of its catalogTools and keeps what the catalog
 * maintenance computes up to date as products change: when a product is added or removed, or its
 * child SKUs change, the parentProducts set of each SKU it adds or drops is changed to match.
 */
public class StandardCatalogChangesListener extends GenericService
  implements PropertiesChangedListener
{
  private CatalogTools mCatalogTools;
  public CatalogTools getCatalogTools() { return mCatalogTools; }
  public void setCatalogTools(CatalogTools pCatalogTools) { mCatalogTools = pCatalogTools; }

  /** Registers with the product item types of the catalog. */
  public void doStartService() throws ServiceException {
    // Start fails without a catalog, and a product type the catalog lacks fails it too.
    // Descriptors that are not ItemDescriptorImpl are skipped without error.
    Repository catalog = getCatalogTools() == null ? null : getCatalogTools().getCatalog();
    if (catalog == null)
      throw new ServiceException("catalogTools with a catalog must be set");
    String[] types = getCatalogTools().getProductItemTypes();
    for (int i = 0; i < types.length; i++) {
      try {
        RepositoryItemDescriptor desc = catalog.getItemDescriptor(types[i]);
        if (desc instanceof ItemDescriptorImpl)
          ((ItemDescriptorImpl) desc).addPropertiesChangedListener(this);
      }
      catch (RepositoryException exc) {
        throw new ServiceException("No item type " + types[i] + " in " + catalog, exc);
      }
    }
  }

  public void doStopService() throws ServiceException {
    Repository catalog = getCatalogTools() == null ? null : getCatalogTools().getCatalog();
    // Unlike start, stop accepts a missing catalog and only logs lookup failures, so it always
    // goes through the whole type list.
    if (catalog == null)
      return;
    String[] types = getCatalogTools().getProductItemTypes();
    for (int i = 0; i < types.length; i++) {
      try {
        RepositoryItemDescriptor desc = catalog.getItemDescriptor(types[i]);
        if (desc instanceof ItemDescriptorImpl)
          ((ItemDescriptorImpl) desc).removePropertiesChangedListener(this);
      }
      catch (RepositoryException exc) {
        if (isLoggingError())
          logError(exc);
      }
    }
  }

  /** Brings the SKUs of a product that was added, removed, or whose child SKUs changed, in line. */
  public void propertiesChanged(PropertiesChangedEvent pEvent) {
    // Events without an item id and cache invalidations are ignored. Every other event type except
    // an update, such as an add or a remove, goes on without a property check.
    if (pEvent.getRepositoryId() == null || pEvent.getType() == PropertiesChangedEvent.CACHE_INVALIDATE)
      return;
    // An update matters only when the child SKU property is among the changed ones; other edits
    // leave the SKUs' parents as they were.
    if (pEvent.getType() == PropertiesChangedEvent.UPDATE
        && !changes(pEvent.getProperties(), getCatalogTools().getChildSKUsPropertyName()))
      return;
    Object source = pEvent.getSource();
    // The repository that sent the event is preferred over the configured catalog when it is a
    // MutableRepository.
    Repository catalog = (source instanceof MutableRepository) ? (Repository) source : getCatalogTools().getCatalog();
    if (isLoggingDebug())
      logDebug("Product change " + pEvent);
    try {
      updateParentProducts((MutableRepository) catalog, pEvent.getRepositoryId(), pEvent.getItemDescriptorName());
    }
    catch (RepositoryException exc) {
      if (isLoggingError())
        logError("Could not update the SKUs of product " + pEvent.getRepositoryId(), exc);
    }
  }

  /** @return true if the changed properties (keyed by name or by property descriptor) hold the named one */
  static boolean changes(java.util.Map pProperties, String pName) {
    if (pProperties == null)
      return false;
    for (Object key : pProperties.keySet()) {
      // Keys that are not property descriptors are compared by their string form.
      String name = (key instanceof atg.beans.DynamicPropertyDescriptor) ? ((atg.beans.DynamicPropertyDescriptor) key).getName() : String.valueOf(key);
      if (pName.equals(name))
        return true;
    }
    return false;
  }

  /**
   * Makes the product (of the given item type) a parent product of exactly the SKUs it lists:
   * added to those that lack it, dropped from those it no longer lists (all of them when the
   * product is gone).
   */
  public void updateParentProducts(MutableRepository pCatalog, String pProductId, String pProductType)
    throws RepositoryException
  {
    CatalogTools tools = getCatalogTools();
    String parents = tools.getParentProductsPropertyName();
    // A product that no longer exists gives an empty child set, so the loop below removes it from
    // every SKU that still names it.
    RepositoryItem product = pCatalog.getItem(pProductId, pProductType);
    Set<String> children = new HashSet<String>();
    Object listed = product == null ? null : product.getPropertyValue(tools.getChildSKUsPropertyName());
    if (listed instanceof Collection) {
      for (Object sku : (Collection) listed)
        if (sku instanceof RepositoryItem)
          children.add(((RepositoryItem) sku).getRepositoryId());
    }
    String[] skuTypes = tools.getSKUItemTypes();
    for (int t = 0; t < skuTypes.length; t++) {
      RepositoryView view = pCatalog.getView(skuTypes[t]);
      QueryBuilder qb = view.getQueryBuilder();
      RepositoryItem[] holders = view.executeQuery(qb.createIncludesQuery(
        qb.createPropertyQueryExpression(parents), qb.createConstantQueryExpression(pProductId)));
      if (holders != null) {
        for (int i = 0; i < holders.length; i++) {
          // A holder that is still listed is taken out of children and left as it is. After this
          // loop, children holds only the listed SKUs that lack the product. Example: listed {s1,
          // s2} with holders s2 and s3: s2 is taken out, s3 loses the product, and s1 is left to
          // be added.
          if (children.remove(holders[i].getRepositoryId()))
            continue;
          MutableRepositoryItem sku = pCatalog.getItemForUpdate(holders[i].getRepositoryId(), skuTypes[t]);
          Set<RepositoryItem> set = new HashSet<RepositoryItem>((Collection) sku.getPropertyValue(parents));
          set.removeIf(p -> pProductId.equals(p.getRepositoryId()));
          sku.setPropertyValue(parents, set);
          pCatalog.updateItem(sku);
        }
      }
    }
    // Each SKU id is tried against the SKU types in turn. The first type that holds it is updated
    // and the rest are skipped, and an id that no type holds is ignored.
    for (String skuId : children) {
      for (int t = 0; t < skuTypes.length; t++) {
        if (pCatalog.getItem(skuId, skuTypes[t]) == null)
          continue;
        MutableRepositoryItem sku = pCatalog.getItemForUpdate(skuId, skuTypes[t]);
        Collection held = (Collection) sku.getPropertyValue(parents);
        Set<RepositoryItem> set = held == null ? new HashSet<RepositoryItem>() : new HashSet<RepositoryItem>(held);
        set.add(product);
        sku.setPropertyValue(parents, set);
        pCatalog.updateItem(sku);
        break;
      }
    }
  }
}
