package atg.remote.commerce.assetmanager.preview.service;

import atg.adapter.secure.GenericSecuredRepository;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.preview.service.PreviewService;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetWrapper;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This service provides an overridden method to configure the state of
 * context menu items belonging to assets of the Product Catalog. For the
 * context menu item whose command is PREVIEW_CONTEXT_MENU_LIGHT_TABLE and which
 * is enabled, it determines whether the item stays enabled when the asset
 * container is a GenericSecuredRepository. It stays enabled only when the
 * following conditions are true:
 * <ul>
 * <li>The asset is of type product or sub-type of product</li>
 * <li>the asset, its type and the category type are visible and non-readonly,
 * parentCategories of the asset is visible and fixedChildProducts of category
 * is non-readonly by security</li>
 * <li>parentCategories of the asset is not empty</li>
 * </ul>
 * or
 * <ul>
 * <li>The asset is of type category or sub-type of category</li>
 * <li>the asset and its type are non-readonly, the product type is visible and
 * non-readonly, and fixedChildProducts of the asset is non-readonly by
 * security</li>
 * </ul>
 */
@SuppressWarnings("unchecked")
public class MerchandisingPreviewService
    extends PreviewService
{

    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/remote/commerce/assetmanager/preview/service/MerchandisingPreviewService.java#3 $$Change: 788278 $";
    /**
     * The command is matched with exact, case-sensitive equals.
     */
    public static String PREVIEW_CONTEXT_MENU_LIGHT_TABLE = "Merchandising.handlePreviewContextMenu";
    public static String PRODUCT_ITEM_DESCRIPTOR_NAME = "product";
    public static String CATEGORY_ITEM_DESCRIPTOR_NAME = "category";
    public static String PARENT_CATEGORIES_PROPERTY_NAME = "parentCategories";
    public static String FIXED_CHILD_PRODUCTS_PROPERTY_NAME = "fixedChildProducts";

    /** Names of product and category types including their sub-types */
    private Set<String> mProductTypes = new HashSet<String>();
    /**
     * Both sets are filled lazily on first use. If initialization fails they stay empty and are
     * retried on the next call.
     */
    private Set<String> mCategoryTypes = new HashSet<String>();
    /** Product catalog repository */
    private Repository mProductCatalog;

    /**
     * @return The product catalog repository.
     */
    public Repository getProductCatalog() {
        return mProductCatalog;
    }

    /**
     * Sets the product catalog repository.
     * 
     * @param pProductCatalog the product catalog repository
     */
    public void setProductCatalog(Repository pProductCatalog) {
        mProductCatalog = pProductCatalog;
    }
    
    /**
     * Disables the preview context menu item of a product or category asset when the asset, its type or its
     * related properties (parentCategories and fixedChildProducts) are readonly or invisible, and for a product
     * also when its parentCategories property is empty.
     * 
     */
    @Override
    protected void isContextMenuItemEnabled(AssetWrapper pAsset, List<Map<String, Object>> pContextMenuItems)
    {
        // A null list returns before the superclass runs.
        if(pContextMenuItems == null) {
            return;
        }
        // The superclass sets each item's enabled flag first. The code below only ever turns an
        // enabled item off, never on.
        super.isContextMenuItemEnabled(pAsset, pContextMenuItems);

        if(mProductTypes.isEmpty()) {
            initializeTypes(PRODUCT_ITEM_DESCRIPTOR_NAME, mProductTypes);
        }
        if(mCategoryTypes.isEmpty()) {
            initializeTypes(CATEGORY_ITEM_DESCRIPTOR_NAME, mCategoryTypes);
        }

        for(Map<String, Object> contextMenuItem : pContextMenuItems) {
            String command = (String) contextMenuItem.get(PreviewService.COMMAND_PROPERTY_NAME);
            Boolean enabled = (Boolean) contextMenuItem.get(PreviewService.ENABLED_PROPERTY_NAME);
            if(command != null && command.equals(PREVIEW_CONTEXT_MENU_LIGHT_TABLE)) {
                // Items that are already disabled, or that have no enabled flag, are left as they
                // are.
                if(enabled == null || enabled == false) {
                    continue;
                }
                // The repository comes from the asset's container path, while the type sets come
                // from the configured product catalog. The two can differ.
                Repository prodCat = ServiceUtils.getRepositoryFromNameOrPath(pAsset.getContainerPath());
                // Only assets of a secured repository get the extra checks
                if(prodCat instanceof GenericSecuredRepository) {
                    // The product check comes first, so a type found in both sets gets only the
                    // product rules.
                    if(mProductTypes.contains(pAsset.getType())) {
                        // Any one of these conditions disables the item. The helper checks report
                        // false on lookup errors, so an error never disables the item here.
                        if(SecurityUtils.isReadonlyAsset(pAsset)
                                        || isTypeReadonly(prodCat, CATEGORY_ITEM_DESCRIPTOR_NAME)
                                        || isTypeInvisible(prodCat, CATEGORY_ITEM_DESCRIPTOR_NAME)
                                        || isTypeInvisible(prodCat, pAsset.getType())
                                        || isTypeReadonly(prodCat, pAsset.getType())
                                        || SecurityUtils.isInvisibleProperty(pAsset, PARENT_CATEGORIES_PROPERTY_NAME)
                                        || isPropertyReadonly(
                                                              prodCat, CATEGORY_ITEM_DESCRIPTOR_NAME,
                                                              FIXED_CHILD_PRODUCTS_PROPERTY_NAME)) {
                            // Disable
                            contextMenuItem.put(PreviewService.ENABLED_PROPERTY_NAME, Boolean.FALSE);
                        } else {
                            RepositoryItem product = ServiceUtils.getAssetRepositoryItem(pAsset);
                            // The value is expected to be a Set. An empty or null set disables the
                            // item even when every security check passed.
                            Set parentCategories = (Set) product.getPropertyValue(PARENT_CATEGORIES_PROPERTY_NAME);
                            if(parentCategories == null || parentCategories.size() == 0) {
                                // Disable
                                contextMenuItem.put(PreviewService.ENABLED_PROPERTY_NAME, Boolean.FALSE);
                            }
                        }
                    } else if(mCategoryTypes.contains(pAsset.getType())) {
                        // Category assets use a different rule than products. The asset's own
                        // fixedChildProducts is checked, and the category type's visibility is not
                        // checked.
                        if(SecurityUtils.isReadonlyAsset(pAsset) || isTypeReadonly(prodCat, pAsset.getType()) || isTypeInvisible(prodCat, PRODUCT_ITEM_DESCRIPTOR_NAME)
                                        || isTypeReadonly(prodCat, PRODUCT_ITEM_DESCRIPTOR_NAME)
                                        || SecurityUtils.isReadonlyPropertyBySecurityOnly(pAsset, FIXED_CHILD_PRODUCTS_PROPERTY_NAME)) {
                            // Disable
                            contextMenuItem.put(PreviewService.ENABLED_PROPERTY_NAME, Boolean.FALSE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Check if a type is readonly
     * 
     * @param pRepository the repository holding the type
     * @param pType the item descriptor name
     * @return true if the type is readonly, false otherwise or on error
     */
    protected boolean isTypeReadonly(Repository pRepository, String pType) {
        // A failed descriptor lookup is logged and reported as not readonly.
        boolean isReadonly = false;
        try {
            RepositoryItemDescriptor desc = pRepository.getItemDescriptor(pType);
            if(SecurityUtils.isReadonlyType(desc)) {
                isReadonly = true;
            }
        } catch(Throwable t) {
            if(isLoggingError()) {
                logError(t);
            }
        }
        return isReadonly;
    }

    /**
     * Check if a type is invisible
     * 
     * @param pRepository the repository holding the type
     * @param pType the item descriptor name
     * @return true if the type is invisible, false otherwise or on error
     */
    protected boolean isTypeInvisible(Repository pRepository, String pType) {
        // A failed descriptor lookup is logged and reported as visible.
        boolean isInvisible = false;
        try {
            RepositoryItemDescriptor desc = pRepository.getItemDescriptor(pType);
            if(SecurityUtils.isInvisibleType(desc)) {
                isInvisible = true;
            }
        } catch(Throwable t) {
            if(isLoggingError()) {
                logError(t);
            }
        }
        return isInvisible;
    }

    /**
     * Check if a property is readonly due to security, not include type
     * readonly
     * 
     * @param pRepository the repository holding the type
     * @param pType the item descriptor name
     * @param pPropertyName the property name
     * @return true if the property is readonly by security, false otherwise or on error
     */
    protected boolean isPropertyReadonly(Repository pRepository, String pType, String pPropertyName) {
        // Only readonly by security counts, as decided by SecurityUtils. A lookup error is
        // reported as not readonly.
        boolean isReadonly = false;
        try {
            RepositoryItemDescriptor desc = pRepository.getItemDescriptor(pType);
            if(SecurityUtils.isReadonlyPropertyBySecurityOnly(desc, pPropertyName)) {
                isReadonly = true;
            }
        } catch(Throwable t) {
            if(isLoggingError()) {
                logError(t);
            }
        }
        return isReadonly;
    }

    /**
     * Adds the type name and the names of all its sub-types to the type set
     * 
     * @param pType the item descriptor name
     * @param pAllTypes the set receiving the type names
     */
    protected synchronized void initializeTypes(String pType, Set<String> pAllTypes) {
        // This is synchronized on the service instance. The emptiness checks before each call are
        // not, so two callers may both run it; adding the same names twice leaves the set
        // unchanged.
        try {
            // This uses the configured product catalog. If none is set, the resulting exception is
            // caught and logged, and the set stays empty.
            RepositoryItemDescriptor itemDesc = mProductCatalog.getItemDescriptor(pType);
            Collection<RepositoryItemDescriptor> allSubTypes = RepositoryUtils
                            .getAllSubtypeItemDescriptors((RepositoryItemDescriptorContainer) itemDesc);
            // The base type is added only after its descriptor and subtypes were found, so a
            // failed lookup adds nothing.
            pAllTypes.add(pType);
            // A null subtype collection still leaves the base type in the set.
            if(allSubTypes != null) {
                for(RepositoryItemDescriptor subTypeDesc : allSubTypes) {
                    pAllTypes.add(subTypeDesc.getItemDescriptorName());
                }
            }
        } catch(Throwable t) {
            if(isLoggingError()) {
                logError(t);
            }
        }
    }
}
