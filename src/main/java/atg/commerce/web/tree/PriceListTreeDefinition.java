package atg.commerce.web.tree;

import atg.adapter.secure.GenericSecuredMutableRepositoryItem;
import atg.adapter.secure.GenericSecuredRepositoryItem;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;
import atg.web.assetmanager.Utils;
import atg.web.tree.CannotDeleteNonEmptyContainerException;
import atg.web.tree.TreeException;
import atg.web.tree.repository.MutableRepositoryTreeDefinition;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This tree definition performs special processing on PriceList items so that when
 * they are deleted or cloned, their related items are properly deleted or cloned.  For 
 * example when a price list is deleted, all prices with that price list as their
 * parent price list are themselves deleted as well.
 */

public class PriceListTreeDefinition extends MutableRepositoryTreeDefinition {

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/commerce/web/tree/PriceListTreeDefinition.java#2 $$Change: 768825 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  
  /**
   * The PriceListManager. 
   */
  PriceListManager mPriceListManager;

  /**
   * Sets the PriceListManager.
   * @param pPriceListManager    The PriceListManager
   */
  public void setPriceListManager(PriceListManager pPriceListManager) {
    mPriceListManager = pPriceListManager;
  }

  /**
   * Gets the PriceListManager.
   * @return the PriceListManager
   */
  public PriceListManager getPriceListManager() {
    return mPriceListManager;
  }

  //-------------------------------------

  /**
   * Overrides default behavior of {@link MutableRepositoryTreeDefinition} to
   * perform special handling when a priceList is deleted.  Items that are not
   * price lists are handed to the superclass.
   * 
   * <p>If the item to delete is a price list then this method deletes it,
   * all its prices together with their complex prices, and repoints the base
   * price list of its first descendant price lists to its own base price list.
   * 
   * @param pItemToDelete
   *          the item to be deleted; nothing is done if null
   * @throws RepositoryException
   *           if an error occurs while deleting the item
   * @throws TreeException
   *           if an error occurs while deleting the item.
   * @throws CannotDeleteNonEmptyContainerException
   *           if the item contains any items and is an instance of container
   */
  public void deleteItem(RepositoryItem pItemToDelete)
    throws RepositoryException, TreeException, CannotDeleteNonEmptyContainerException {
    try {
      // A null item returns before any lookup, so it never reaches the type check or the
      // superclass.
      if (pItemToDelete == null) return;
      //if not a pricelist, just call super
      if (!Utils.isItemOfType(pItemToDelete, getPriceListManager().getPriceListItemType())) {
          super.deleteItem(pItemToDelete);
          return;
      }
      
      //whoo-hoo!! a pricelist, it's show time!
      
      if (isLoggingDebug() && getDebugLevel() >= 2)
        logDebug("PriceListTreeDefinition.deleteItem(" + pItemToDelete + ")");
            
      //first delete child things
      String complexPricePropertyName = getPriceListManager().getComplexPricePropertyName();
      // This runs for price lists only. Every price whose parent is this list is removed before
      // the list itself.
      RepositoryItem[] prices = getPriceListManager().getAllPrices(pItemToDelete.getRepositoryId());
      // The manager may return null instead of an empty array, so the loop guards against both.
      for (int ii=0; prices != null && ii < prices.length; ii++) {
        RepositoryItem price = prices[ii];
        // The complex price is read off the price while the price still exists. A price without
        // one passes null, which simpleDeleteItem ignores.
        simpleDeleteItem((RepositoryItem)price.getPropertyValue(complexPricePropertyName));
        simpleDeleteItem(price);
      }

      
      // for any pricelist that has this price list as it's base price list,
      // repoint their base price lists to what this price list has(it could be null).
      Iterator descendants = getPriceListManager().getFirstDescendantPriceLists(pItemToDelete).iterator();
      String basePriceListPropName = getPriceListManager().getBasePriceListPropertyName();
      // This is read before anything is removed. It may be null, in which case every descendant
      // ends up with no base price list.
      RepositoryItem basePriceListOfDeleted = (RepositoryItem) pItemToDelete.getPropertyValue(basePriceListPropName);
      
      // Descendants are repointed before the list is removed at the end, so each one is left
      // pointing at the grandparent instead of at a removed item.
      while(descendants.hasNext()) {
        // Only when the new base is a secured item is the descendant reloaded for update from that
        // base's repository, through the price list view. Otherwise the object returned by the
        // manager is changed directly.
        Object descendant = descendants.next();
        // we need an updatable copy of the descendant
        // if we are in an editable source.
        if(basePriceListOfDeleted instanceof GenericSecuredRepositoryItem) {
            GenericSecuredRepositoryItem secureBaseItem = (GenericSecuredRepositoryItem) basePriceListOfDeleted;
            MutableRepository rep = (MutableRepository) secureBaseItem.getRepository();
            descendant = 
                rep.getItemForUpdate(((RepositoryItem)descendant).getRepositoryId(), 
                            getPriceListManager().getPriceListViewName());
        }
        // A descendant of neither mutable type is skipped silently and keeps its old base price
        // list.
        if(descendant instanceof MutableRepositoryItem) {
            ((MutableRepositoryItem) descendant).setPropertyValue(basePriceListPropName, basePriceListOfDeleted);
        } else if(descendant instanceof GenericSecuredMutableRepositoryItem) {
            ((GenericSecuredMutableRepositoryItem)descendant).setPropertyValue(basePriceListPropName, basePriceListOfDeleted);
        } 
      }
      
      //now actually delete this thing
      simpleDeleteItem(pItemToDelete);
    } catch (PriceListException e) {
      // Only price list errors are wrapped. RepositoryException from the removals propagates
      // unchanged, and items removed so far stay removed.
      throw new TreeException(e);
    }

  }

  //-------------------------------------
  @Override
  public RepositoryItem cloneItem(RepositoryItem pSourceItem, RepositoryItem pDestItem) throws RepositoryException, TreeException {
  
    // This logs before the null check, so a null source is logged as well.
    if(isLoggingDebug()) {
      logDebug("Special PriceList Cloning for : " + pSourceItem);
    }
    try {
      // A null source gives null without calling the superclass.
      if (pSourceItem == null) return null;
      //if not a pricelist, just call super
      if (!Utils.isItemOfType(pSourceItem, getPriceListManager().getPriceListItemType())) {
          return super.cloneItem(pSourceItem, pDestItem);
      }
      
      //whoo-hoo, a pricelist, it's show time!
      if (isLoggingDebug() && getDebugLevel() >= 2)
        logDebug("PriceListTreeDefinition.deleteItem(" + pSourceItem + ")");
      
      // first clone the pricelist.
      RepositoryItem newPriceList = super.cloneItem(pSourceItem, pDestItem);
      // The cloned price list is created by the superclass first, so the cloned prices can point
      // at it. Cloned prices go into the source item's repository.
      MutableRepository rep = (MutableRepository) pSourceItem.getRepository();
      
      // now the prices
      String complexPricePropertyName = getPriceListManager().getComplexPricePropertyName();
      RepositoryItem[] prices = getPriceListManager().getAllPrices(pSourceItem.getRepositoryId());
      HashMap deepPropExceptions = new HashMap();
      
      String priceListPropName = getPriceListManager().getPriceListPropertyName();
      // The price list property is excluded from the deep copy under a null value. Each clone is
      // then pointed at the new list below.
      deepPropExceptions.put(priceListPropName, null);
      
      for (int ii=0; prices != null && ii < prices.length; ii++) {
        RepositoryItem price = prices[ii];
        if(isLoggingDebug()) {
          logDebug("cloning price item : " + price);
        }
        MutableRepositoryItem clonePrice = RepositoryUtils.cloneItem(price, true,deepPropExceptions, null,  rep, null);
        clonePrice.setPropertyValue(priceListPropName, newPriceList);
        if(isLoggingDebug()) {
          logDebug("adding new price item to rep : " + clonePrice);
        }
        // Each clone is added as soon as it is built. If a later price fails, the clones added
        // earlier remain.
        rep.addItem(clonePrice);
      }
      return newPriceList;
    } catch (PriceListException e) {
      throw new TreeException(e);
    }
  }
  

  /**
   * Null is ignored. References to the item are cleared before removal, and its repository must be
   * a MutableRepository or the cast fails.
   */
  private void simpleDeleteItem(RepositoryItem pItem) throws RepositoryException{
    if (pItem != null) {
      if (isLoggingDebug())
        logDebug("Deleting item: " + pItem);
      RepositoryUtils.removeReferencesToItem(pItem);
      ((MutableRepository)pItem.getRepository()).removeItem(
                                    pItem.getRepositoryId(),
                                    pItem.getItemDescriptor().getItemDescriptorName());
    }
}

}
