/*
 * Serves the price-list editor view of a product or SKU asset. It pages through all price lists
 * and builds a state for each one. Each state holds a cell for the asset's own price and, for a
 * SKU, one cell per parent product. Edited cells are written back to the price-list repository.
 * createPriceListViewState builds the first page with security flags and a total count, getPrices
 * fetches later pages by start index, and applyAssetViewUpdate sends each changed cell to
 * updatePrice. The configured PriceListManager supplies the repository, lookups and property
 * names, so it must be set before any view is built or updated.
 */
package atg.remote.assetmanager.pricing.service;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.commerce.pricing.priceLists.PriceListException;
import atg.commerce.pricing.priceLists.PriceListManager;
import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetViewService;
import atg.remote.assetmanager.pricing.model.PriceCellState;
import atg.remote.assetmanager.pricing.model.PriceListState;
import atg.remote.assetmanager.pricing.model.PriceListViewState;
import atg.remote.assetmanager.pricing.model.PriceListViewUpdate;
import atg.remote.assetmanager.pricing.model.PriceListsPage;
import atg.remote.assetmanager.pricing.model.VolumePriceState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.asset.AssetResolverException;
import atg.web.Utils;
import atg.web.util.AssetUtil;
import atg.web.viewmapping.MappedItemView;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The only state shared across calls is the manager and the page size, both set as configuration;
 * every view and page is rebuilt from the repository on each call.
 */
public class PriceListService extends GenericService implements AssetViewService {

    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/pricing/service/PriceListService.java#3 $$Change: 788278 $";

    /**
     * Starting value of mMaxRowsPerPage when no page size is configured.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * pricingScheme value for a plain list price; any other scheme value is read and written as a
     * complex price with volume levels.
     */
    public static final String SCHEME_LIST = "listPrice";

    // 
    // PriceList manager
    //  

    private PriceListManager mPriceListManager;

    /**
     * pricelist manager
     */
    public void setPriceListManager(PriceListManager pPriceListManager) {

        mPriceListManager = pPriceListManager;
    }

    public PriceListManager getPriceListManager() {

        return mPriceListManager;
    }

    // 
    // Pagination
    //  

    /**
     * Maximum rows per page
     */
    private int mMaxRowsPerPage = DEFAULT_PAGE_SIZE;

    /**
     * Maximum rows per page
     */
    public int getMaxRowsPerPage() {

        return mMaxRowsPerPage;
    }

    /**
     * Maximum rows per page
     */
    public void setMaxRowsPerPage(int pMaxRowsPerPage) {

        // Used as the page length by both getPrices and createPriceListViewState, so the first
        // page and later pages have the same size.
        mMaxRowsPerPage = pMaxRowsPerPage;
    }

    // 
    // AssetViewService implementation
    //  

    /**
     * Returns a page of price lists for the given asset
     * @throws RemoteException
     */
    public PriceListsPage getPrices(int pStartIndex, String pAssetURI) throws RemoteException {
        // The page holds at most mMaxRowsPerPage lists; for example, start 20 with size 10 asks
        // the manager for the range 20 to 30, and 20 is echoed back as the page start.
        PriceListsPage page = new PriceListsPage();
        try {
            page.setItems(createPriceListStates(pStartIndex, mMaxRowsPerPage, pAssetURI));
            page.setStartIndex(pStartIndex);
        } catch (AssetResolverException e) {
            // The RemoteException carries the resolver exception's cause, not the resolver
            // exception itself.
            throw new RemoteException ("Asset " + pAssetURI + " cannot be resolved", e.getCause ()); 
        }
        return page;
    }

    /**
     *
     * @param pEditorInfo the current editor information. Not null.
     * @param pUpdate the changes to apply.
     * @return always false
     */
    public boolean applyAssetViewUpdate(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
        // Any other AssetViewUpdate subtype makes this cast throw ClassCastException.
        PriceListViewUpdate update = (PriceListViewUpdate) pUpdate;
        // A null update or a null cell list changes nothing.
        if ((update == null) || (update.getCellsToUpdate () == null)) {
            return false;
        }
        // Each cell is saved on its own, and updatePrice logs and swallows repository errors, so
        // one failing cell neither stops the rest nor reaches the caller.
        for (PriceCellState cell : update.getCellsToUpdate()) {
            updatePrice(cell);
        }
        // The result is false whether or not any price was written.
        return false;
    }

    public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo, MappedItemView pMappedItemView, int pViewIndex) {
        // The mapped view and the view index are not used; the view depends only on the edited
        // asset.
        return createPriceListViewState(pEditorInfo);
    }

    public boolean isModifiedAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
        // Reports every update as a modification, whatever it contains.
        return true;
    }


    /**
     *
     * @param pEditorInfo the current editor information. Not null.
     * @param pUpdate the changes to validate. Not null.
     */
    public void validateAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
    }

    // 
    // Implementation
    //  

    /**
     * Wrapper around PriceList Manager getSkuPrice and getProductPrice
     */
    protected RepositoryItem getPriceListManagerPrice(RepositoryItem pPriceList, String pProductId, String pSkuId)  {
        // Picks the lookup from the ids given: SKU id only asks for the SKU's price, both ids ask
        // for the SKU's price within that product, and product id only asks for the product's
        // price.
        try {
            if (pSkuId != null && pProductId == null) {
                return getPriceListManager().getSkuPrice(pPriceList, pSkuId);
            } else {
                if (pSkuId != null && pProductId != null) {
                    return getPriceListManager().getSkuPrice(pPriceList, pProductId, pSkuId);
                } else {
                    if (pSkuId != null) {
                        return null;
                    } else {
                        return getPriceListManager().getProductPrice(pPriceList, pProductId);
                    }
                }
            }
        } catch (PriceListException ple) {
            // A lookup error is logged and treated as no price, which createPriceCellState shows
            // as an inherited cell.
            if (isLoggingError()) {
                logError(ple);
            }
        }
        return null;
    }

    /**
     * Creates an application layer price cell with given parent name and price
     */
    protected PriceCellState createPriceCellState(String pProductId,
                                        String pParentName,
                                        String pSkuId,
                                        RepositoryItem pPrice,
                                        PriceListState pList) {
        PriceCellState result = new PriceCellState();
        result.setProductId(pProductId);
        result.setSkuId(pSkuId);
        result.setPriceList(pList);
        result.setParentName(pParentName);
        // No price item in this list means the cell inherits, so it carries no id, scheme or
        // amounts.
        if (pPrice == null) {
            result.setInherit(true);
            if (isLoggingDebug()) {
                logDebug("PriceList inherited ");
            }
        } else {
            // get the price item information
            result.setId(pPrice.getRepositoryId());

            String scheme = (String)pPrice.getPropertyValue("pricingScheme");
            result.setScheme(scheme);
            try {
                // The descriptor is unwrapped to reach the enumerated pricingScheme property,
                // whose localized label is shown; the cast assumes that property is an
                // enumeration.
                RepositoryItemDescriptor rid = RepositoryUtils.unwrapItemDescriptor(pPrice.getItemDescriptor());
                EnumPropertyDescriptor epd =
                    (EnumPropertyDescriptor)rid.getPropertyDescriptor("pricingScheme");
                String localizedScheme = (String)epd.getLocalizedValue(pPrice);
                result.setLocalizedScheme(localizedScheme);
            } catch (RepositoryException e) {
                if (isLoggingError()) {
                    logError(e);
                }
                // If the descriptor cannot be read, the raw scheme value stands in as the label.
                result.setLocalizedScheme(scheme);
            }
            result.setInherit(false);
            // A list-price cell gets only the list price; its volume list stays unset.
            if (scheme.equals(SCHEME_LIST)) {
                Double listPrice = (Double)pPrice.getPropertyValue("listPrice");
                if (listPrice != null) {
                    result.setListPrice(listPrice.doubleValue());
                }
            } else {
                // Any other scheme reads the complex price item and copies its levels into volume
                // states in the same order; for example, levels (1, 10.0) and (5, 8.0) become two
                // volume states in that order.
                RepositoryItem complexPrice =
                    (RepositoryItem)pPrice.getPropertyValue(getPriceListManager().getComplexPricePropertyName());
                if (complexPrice != null) {
                    final List levels =
                        (List)complexPrice.getPropertyValue(getPriceListManager().getComplexPriceLevelsPropertyName());
                    List<VolumePriceState> volPriceList =
                        new ArrayList<VolumePriceState>(levels == null ? 0 : levels.size());
                    for (int i = 0; (levels != null && i < levels.size()); i++) {
                        RepositoryItem level = (RepositoryItem)levels.get(i);
                        Long quantity =
                            (Long)level.getPropertyValue(getPriceListManager().getQuantityPropertyName());
                        Double levelPrice =
                            (Double)level.getPropertyValue(getPriceListManager().getLevelPricePropertyName());
                        VolumePriceState volPrice = new VolumePriceState();
                        volPrice.setQuantity(quantity);
                        volPrice.setPrice(levelPrice);
                        volPriceList.add(volPrice);
                    }
                    result.setVolumePricesList(volPriceList);
                }
            }
        }
        return result;
    }

    /**
     * Creates a PriceListState instance for given product or sku and
     * with a list of parents for the sku
     */
    protected PriceListState createPriceListState(final String pProductId,
                                        final String pSkuId,
                                        final RepositoryItem pList,
                                        final List<RepositoryItem> pParents) {
        PriceListState result = new PriceListState();
        result.setName(pList.getItemDisplayName());
        result.setId(pList.getRepositoryId());
        RepositoryItem basePriceList =
            (RepositoryItem)pList.getPropertyValue(getPriceListManager().getBasePriceListPropertyName());
        // The base id is recorded only when the list has a base list; calculateInheritance links
        // cells using it.
        if (basePriceList != null) {
            result.setBaseId(basePriceList.getRepositoryId());
        }
        List<PriceCellState> priceCells = new ArrayList<PriceCellState>();

        // The first cell is always the asset's own price and has no parent name.
        RepositoryItem mainPrice = getPriceListManagerPrice(pList, pProductId, pSkuId);
        PriceCellState mainPriceCell = createPriceCellState(pProductId, null, pSkuId, mainPrice, result);

        priceCells.add(mainPriceCell);
        // For a SKU, each parent product adds a cell priced by product and SKU together, in the
        // order of pParents; calculateInheritance pairs cells by this position.
        if (pParents != null) {
            for (RepositoryItem parent : pParents) {
                String parentId = parent.getRepositoryId();
                String parentName = parent.getItemDisplayName();
                RepositoryItem priceInParent = getPriceListManagerPrice(pList, parentId, pSkuId);
                PriceCellState parentPriceCell = 
                        createPriceCellState(parentId, parentName, pSkuId, priceInParent, result);
                priceCells.add(parentPriceCell);
            }
        }
        result.setCells(priceCells);
        // The list's read-only flag is copied onto every cell, so no cell of a read-only list is
        // editable on its own.
        boolean isReadonlyPriceList = SecurityUtils.isReadonlyItem(pList);
        for (PriceCellState cell : priceCells) {
            cell.setReadOnly(isReadonlyPriceList);
        }
        result.setReadOnly(isReadonlyPriceList);
        return result;
    }

    /**
     * For a given sku item gets list of parent products sorted by product "name" (displayed name)
     */
    protected List<RepositoryItem> getParentProducts(RepositoryItem pSku) {
        // The parent set is copied into a list so it can be sorted into a fixed order shared by
        // every price list on the page.
        final Set<RepositoryItem> parentProducts =
            (Set<RepositoryItem>)pSku.getPropertyValue("parentProducts");
        List<RepositoryItem> res = new ArrayList<RepositoryItem>(parentProducts);
        // Sorting uses String.compareTo on display names, which is case-sensitive; "Bag" sorts
        // before "apple" because 'B' precedes 'a'.
        Collections.sort(res,  new Comparator<RepositoryItem>() {
             public int compare(RepositoryItem pObj1, RepositoryItem pObj2) {
                RepositoryItem item1 = pObj1;
                RepositoryItem item2 = pObj2;
                return item1.getItemDisplayName().compareTo(item2.getItemDisplayName());
            }
        });
        return res;
    }

    /**
     * Returns true if the passed in item is a product (or subtype of product)
     */
    protected boolean isProduct(RepositoryItem pItem) {
        // A null item is not counted as a product.
        if (pItem == null) {
            return false;
        }
        try {
            RepositoryItemDescriptor itemDesc = pItem.getItemDescriptor();
            // Subtypes of the repository's product descriptor also count as products.
            RepositoryItemDescriptor productItemDesc = pItem.getRepository().getItemDescriptor("product");
            return RepositoryUtils.isTypeOfItemDesc(itemDesc, productItemDesc);
        } catch (RepositoryException re) {
        }
        // A descriptor lookup failure is treated as not a product, so the item is handled as a
        // SKU.
        return false;
    }

    /**
     * Returns a list of paginated price lists
     */
    protected List<RepositoryItem> getRepositoryPriceLists(int pStartIndex, int pPageSize) {
        // Lists are sorted ascending by the price-list view's display property when it has one,
        // otherwise left in the manager's order; start 10 with size 10 asks for the range 10 to
        // 20.
        try {
            PriceListManager priceLMgr = getPriceListManager();
            RepositoryItemDescriptor desc =
                priceLMgr.getPriceListRepository().getItemDescriptor(priceLMgr.getPriceListViewName());
            String orderByPropertyName = Utils.getItemDisplayPropertyPath(desc);
            SortDirectives sds = new SortDirectives();
            if (orderByPropertyName != null) {
                sds.addDirective(new SortDirective(orderByPropertyName, SortDirective.DIR_ASCENDING));
            }
            return priceLMgr.getPriceLists(pStartIndex, pStartIndex + pPageSize, sds);
        } catch (RepositoryException re) {
            if (isLoggingError()) {
                logError(re);
            }
        } catch (PriceListException ple) {
            if (isLoggingError()) {
                logError(ple);
            }
        }
        // On either error the result is null, which createPriceListStates turns into an empty
        // page.
        return null;
    }

    /**
     * Create a paginated list with price cells for the given sku or product
     */
    protected List<PriceListState> createPriceListStates(int  pStartIndex, int pPageSize, RepositoryItem pItem) {
        // A product gets a product id and no parents; any other item is handled as a SKU with a
        // SKU id and its sorted parent products.
        String productId = null;
        String skuId = null;
        List<RepositoryItem> parents = null;
        if (isProduct(pItem)) {
            productId = pItem.getRepositoryId();
        } else {
            parents = getParentProducts(pItem);
            skuId = pItem.getRepositoryId();
        }
        List<RepositoryItem> priceLists  = getRepositoryPriceLists(pStartIndex, pPageSize);
        List<PriceListState> priceListStates = new ArrayList<PriceListState>();        
        if (priceLists != null) {
            // The map keyed by repository id lets calculateInheritance find a base list among this
            // page's lists, while the list keeps the manager's display order.
            Map<String,PriceListState> dict = new HashMap<String,PriceListState>(priceLists.size());
            for (RepositoryItem item : priceLists)  {
                PriceListState prListState = createPriceListState(productId, skuId, item, parents);
                dict.put (item.getRepositoryId(),prListState);
                priceListStates.add(prListState);
            }
            // Linking runs only after every state is built, because a child list can come before
            // its base list in page order.
            calculateInheritance(dict);
        }
        return priceListStates;
    }
    
    /**
     * Registers each child price list's cells as inheriting cells of the matching base list cells
     */
    private void calculateInheritance(Map<String,PriceListState> pDict) {
        // HashMap order does not matter here, since each child is linked to its base
        // independently.
        for(Map.Entry<String,PriceListState> entry : pDict.entrySet()) {
            String basePriceId = entry.getValue().getBaseId();
            if (basePriceId == null) {
                continue;
            }
            PriceListState basePrList = pDict.get(basePriceId);
            // A base list outside the current page is skipped, so inheritance is linked only
            // between lists on the same page.
            if (basePrList == null) {
                continue;
            }
            PriceListState childPrList = entry.getValue();
            List<PriceCellState> baseCells = basePrList.getCells();
            if (baseCells == null) {
                continue;
            }
            // Cells are paired by index: every state on the page was built from the same ids and
            // parent list, so cell i covers the same product or SKU in each. For a SKU with two
            // parents, each list has three cells, and base cell 1 gets child cell 1.
            for (int i  = 0; i < baseCells.size(); ++i) {
                PriceCellState baseCell = baseCells.get(i);
                baseCell.addInheritingCell(childPrList.getCells().get(i));
            }
        }
    }

    /**
     * Resolves the given asset URI and calls createPriceListStates for the resolved item
     */
   protected List<PriceListState> createPriceListStates(int pStartIndex, int pPageSize, String  pAssetURI) throws AssetResolverException {
        // A resolver failure propagates to getPrices, which rewraps it.
        RepositoryItem item = AssetUtil.getRepositoryItem(pAssetURI);
        return createPriceListStates(pStartIndex, pPageSize, item);
    }

    /**
     * Helper function that returns a new instance of PriceListViewState for the given editor information
     * @param pInfo
     * @return PriceListViewState
     */

    protected PriceListViewState createPriceListViewState(AssetEditorInfo pInfo) {
        PriceListViewState result = new PriceListViewState();
        // without an asset wrapper an empty view state is returned
        if (pInfo.getAssetWrapper() == null) {
            // Without an asset wrapper there is no item to price, so no security flags, count or
            // lists are set.
            return result;
        }

        PriceListManager priceLMgr = getPriceListManager();
        try {
            // Security is checked on the price-list and price types before any item data is
            // loaded.
            RepositoryItemDescriptor priceListDesc =
                    priceLMgr.getPriceListRepository().getItemDescriptor(priceLMgr.getPriceListViewName());
            RepositoryItemDescriptor priceDesc =
                    priceLMgr.getPriceListRepository().getItemDescriptor(priceLMgr.getPriceItemType());

            // if price list or price type is invisible by security check mark the view as inaccessible
            if (SecurityUtils.isInvisibleType(priceListDesc) ||
                SecurityUtils.isInvisibleType(priceDesc)   ) {
                // An inaccessible view is returned without item details, count or lists.
                result.setInaccessible(true);
                return result;
            }

            // if price list or price type is read-only set the whole view as read-only
            result.setReadOnly(SecurityUtils.isReadonlyType(priceListDesc) ||
                    SecurityUtils.isReadonlyType(priceDesc));
        } catch (RepositoryException e) {
            // A repository failure while reading descriptors becomes an unchecked
            // RemoteOperationException for the caller.
            throw new RemoteOperationException(e);
        }

        RepositoryItem item = (RepositoryItem)pInfo.getAssetWrapper().getAsset();

        String assetURI = pInfo.getAssetWrapper().geturi();
        String itemId = pInfo.getAssetWrapper().getId();

        result.setItemId(itemId);
        result.setItemType(pInfo.getAssetWrapper().getType());

        result.setAssetURI(assetURI);
        try {
            // The total number of price lists lets the client page with getPrices; if counting
            // fails, the count is left unset and the first page is still built.
            result.setPriceCount(getPriceListManager().getPriceListsCount());
        } catch (PriceListException ple) {
            if (isLoggingError()) {
                logError(ple);
            }
        }
        // This passes start 0 and page size mMaxRowsPerPage, so the first page is bounded the
        // same way as the pages returned by getPrices.
        List<PriceListState> priceListStates = createPriceListStates(0, mMaxRowsPerPage, item);

        // The array is sized to the list, so toArray fills it rather than allocating a new one.
        PriceListState[] states = new PriceListState[priceListStates.size()];

        result.setPriceLists(priceListStates.toArray(states));
        return result;
    }

    /**
     * Returns the mutable price item with the given id
     */
    protected MutableRepositoryItem getPriceForUpdate(String pId) throws RepositoryException {
        String priceDesc = getPriceListManager().getPriceItemType();
        // Loads the price item by id as the price item type, in a form that can be changed.
        return getPriceListManager().getPriceListRepository().getItemForUpdate(pId, priceDesc);
    }

    /**
     * Creates a price item of the given item descriptor
     * @param pPriceItemDescriptorName
     * @return new price item
     */
    protected MutableRepositoryItem createPriceItem(String pPriceItemDescriptorName) throws RepositoryException {
        // The new item is not yet stored; updatePrice adds it to the repository only after its
        // properties are set.
        return getPriceListManager().getPriceListRepository().createItem(pPriceItemDescriptorName);
    }


    /**
     * Updates, creates or removes a repository price item for the price cell.
     * Supports list price and complex price schemes.
     * @param pCell a PriceCellState instance.
     */
    protected RepositoryItem updatePrice(PriceCellState pCell) {
        // Four cases follow from the stored id and the inherit flag: an existing price with
        // inherit set is removed, a missing price without inherit is created, an existing price
        // without inherit is edited, and no price with inherit set writes nothing.
        MutableRepositoryItem price = null;
        MutableRepositoryItem addPrice = null;
        MutableRepository priceRep = getPriceListManager().getPriceListRepository();
        boolean inherit = pCell.getInherit();
        String id = pCell.getId();
        try {
            // A null id means the cell had no price item of its own in this list.
            if (id != null) {
                price = getPriceForUpdate(id);
            }
            if (price != null && inherit) {
                // Removal returns null at once and ignores the scheme and amounts in the cell.
                priceRep.removeItem(price.getRepositoryId(), price.getItemDescriptor().getItemDescriptorName());
                if (isLoggingDebug()) {
                    logDebug("PriceListFormHandler.updatePrice remove old price ");
                }
                return null;
            } else if (price == null && !inherit) {
                // A new price item is tied to the cell's product id, SKU id and price list; one of
                // the two ids is null for the asset's own cell.
                String priceDesc = getPriceListManager().getPriceItemType();
                price = createPriceItem(priceDesc);
                price.setPropertyValue(getPriceListManager().getProductIdPropertyName(), pCell.getProductId());
                price.setPropertyValue(getPriceListManager().getSkuIdPropertyName(), pCell.getSkuId());
                RepositoryItem priceList = getPriceListManager().getPriceList(pCell.getPriceList().getId());
                price.setPropertyValue(getPriceListManager().getPriceListPropertyName(), priceList);
                // addPrice records that this item still has to be added, which happens at the end
                // once all scheme fields are set.
                addPrice = price;
                if (isLoggingDebug()) {
                    logDebug("PriceListFormHandler.updatePrice create price " + pCell + " " + addPrice);
                }
            }
            String scheme = pCell.getScheme();
            if (price != null && !inherit) {
                // A list price sets the amount, clears any complex price reference and stores the
                // scheme.
                if (scheme.equals(SCHEME_LIST)) {
                    price.setPropertyValue(getPriceListManager().getListPricePropertyName(),
                                         new Double(pCell.getListPrice().doubleValue()));
                    price.setPropertyValue(getPriceListManager().getComplexPricePropertyName(), null);
                    price.setPropertyValue(getPriceListManager().getPricingSchemePropertyName(), scheme );
                    if (isLoggingDebug()) {
                                logDebug("PriceListFormHandler.updatePrice updateList price" + pCell.getListPrice() + " " + scheme);
                    }
                } else {
                    // A complex price reuses the existing complex item or creates one, and
                    // addPriceLevel is then called once per volume state in list order.
                    price.setPropertyValue(getPriceListManager().getPricingSchemePropertyName(), scheme);
                    MutableRepositoryItem complexPrice = null;
                    RepositoryItem unmutableComplexItem =
                        (RepositoryItem)price.getPropertyValue(getPriceListManager().getComplexPricePropertyName());
                    // A price with no complex item gets a newly created one attached to it.
                    if (unmutableComplexItem == null) {
                        complexPrice =
                                (MutableRepositoryItem)getPriceListManager().createComplexPrice();
                        price.setPropertyValue(getPriceListManager().getComplexPricePropertyName(),
                                complexPrice);
                    } else {
                        String complexPriceType = getPriceListManager().getComplexPriceItemType();
                        complexPrice = getPriceListManager().getPriceListRepository().getItemForUpdate(unmutableComplexItem.getRepositoryId(), complexPriceType);
                        // The existing levels are replaced by an empty list first, so old levels
                        // survive only if the cell lists them again.
                        complexPrice.setPropertyValue(getPriceListManager().getComplexPriceLevelsPropertyName(), new ArrayList<Object>());
                    }
                    if (pCell.getVolumePricesList() != null) {
                        for (VolumePriceState volumeState : pCell.getVolumePricesList()) {
                            getPriceListManager().addPriceLevel(complexPrice,
                                    volumeState.getQuantity(), volumeState.getPrice());
                        }
                    }
                }
            }
            if (isLoggingDebug()) {
                logDebug("PriceListFormHandler.update price " + pCell + " " + price);
            }
            // An edited item is returned as changed; a new one is returned as the item that
            // addItem gives back.
            RepositoryItem updatedPrice = price;
            if (addPrice != null) {
                updatedPrice = priceRep.addItem(addPrice);
                if (isLoggingDebug()) {
                    logDebug("PriceListFormHandler.update add price " + addPrice.getRepositoryId());
                }
            }
            return updatedPrice;
        } catch (RepositoryException re) {
            // Errors are logged and give null, the same result as a removal; applyAssetViewUpdate
            // ignores the result.
            if (isLoggingError()) {
                logError(re);
            }
        } catch (PriceListException ple) {
            if (isLoggingError()) {
                logError(ple);
            }
        }
        return null;
    }

}
