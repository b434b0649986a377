package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.commerce.search.refinement.InheritedRefineElement;
import atg.commerce.search.web.assetmanager.Utils;
import atg.core.util.StringUtils;
import atg.multisite.SiteContextManager;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.model.RefineConfigProperties;
import atg.remote.assetmanager.editor.model.RefineConfigPropertyState;
import atg.remote.assetmanager.editor.model.RefineElementProperties;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetWrapper;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asset property service that builds the read-only refine configuration property state.
 */
public class RefineConfigPropertyServiceImpl extends GenericService implements AssetPropertyService {
    //-------------------------------------
    // class version string
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/search/src/classes/atg/remote/assetmanager/editor/service/RefineConfigPropertyServiceImpl.java#3 $$Change: 788278 $";

    // properties names
    public final static String INHERIT_FROM_GLOBAL = "canInheritFromGlobal";
    public final static String INHERIT_FROM_CATALOG = "canInheritFromCatalog";
    public final static String INHERIT_FROM_CATEGORY = "canInheritFromCategory";
    public final static String INHERIT_TO_CHILDREN = "canChildrenInherit";
    public final static String LOCAL_FACETS = "localFacets";
    public final static String DERIVED_FACETS = "derivedFacets";

    // constants
    //
    public static final String CUSTOM_CATALOGS = "/atg/modules/CustomCatalogs";
    public static final String CATEGORY = "category";
    public static final String CATALOG = "catalog";
    public static final String EDIT_URL = "/AssetManager/assetManager.jsp?activity=merchandising.editCommerceSearchAssets&taskConfiguration=/atg/commerce/web/assetmanager/ConfigurationManager&browseView=facetTree";    
    
    private static final String PRODUCT_CATALOG_PATH = "/atg/commerce/catalog/ProductCatalog";



    /**
     * Does nothing, since the property is read-only.
     * <p>
     * @param editorInfo Context in which to apply the PropertyUpdates.
     * @param update PropertyUpdate that was received from the request.
     */
    public void applyPropertyUpdate(AssetEditorInfo editorInfo, PropertyUpdate update) {
        // leave blank
    }

    /** 
     * Returns the PropertyState with data for the given prop.
     *
     * @param pEditorInfo        Object with part of the context on the server when it comes to talking to Content Management.
     * @param pPropertyDescriptor           Dynamic property descriptor representing the property that we are going to build the state for.
     * @param pPropertyView      Mapped property view containing the pPropertyDescriptor.
     * @return PropertyState created from the given data.
     */
    public PropertyState createPropertyState(AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pPropertyDescriptor, MappedPropertyView pPropertyView) {
        // Returned as is when there is no asset wrapper, so that state has no descriptor, uri or
        // value.
        RefineConfigPropertyState propertyState = new RefineConfigPropertyState();
        if (pEditorInfo.getAssetWrapper() == null) {
            return propertyState;
        }

        RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
        String itemType = pEditorInfo.getAssetWrapper().getType();
        PropertyDescriptorState descriptorState = createPropertyDescriptorState(pEditorInfo, pPropertyDescriptor, pPropertyView);
        String propertyName = pPropertyDescriptor.getName();
        // Null when the asset has no refine configuration item; the defaults below are used
        // instead.
        RepositoryItem refineConfig = (RepositoryItem) item.getPropertyValue(propertyName);

        // set property descriptor, uri
        propertyState.setDescriptor(descriptorState);
        // Opens the facet tree editor for this asset. siteId is added only when a current site is
        // set.
        String editUri = EDIT_URL + "&assetURI=" + pEditorInfo.getAssetWrapper().geturi();

        if (!StringUtils.isBlank(SiteContextManager.getCurrentSiteId())) {
            editUri += "&siteId=" + SiteContextManager.getCurrentSiteId();
        }

        propertyState.setUri(editUri);

        // create refine configuration properties object, fill it with values
        RefineConfigProperties rcProperties = new RefineConfigProperties();

        List<RefineElementProperties> localFacetsInfo = new ArrayList<RefineElementProperties>();
        Map<String, List<RefineElementProperties>> inheritedFacetsInfo = new HashMap<String, List<RefineElementProperties>>();

        // default values
        if (refineConfig == null) {
            // With no stored configuration, every inheritance flag defaults to true.
            rcProperties.setCanInheritFromGlobal(new Boolean(true));
            rcProperties.setCanInheritFromCatalog(new Boolean(true));
            rcProperties.setCanInheritFromCategory(new Boolean(true));
            rcProperties.setCanChildrenInherit(new Boolean(true));
        }
        // stored values
        else {
            // Stored values are copied unchanged, so a null property stays null in the result.
            rcProperties.setCanInheritFromGlobal((Boolean) refineConfig.getPropertyValue(INHERIT_FROM_GLOBAL));
            rcProperties.setCanInheritFromCatalog((Boolean) refineConfig.getPropertyValue(INHERIT_FROM_CATALOG));
            rcProperties.setCanInheritFromCategory((Boolean) refineConfig.getPropertyValue(INHERIT_FROM_CATEGORY));
            rcProperties.setCanChildrenInherit((Boolean) refineConfig.getPropertyValue(INHERIT_TO_CHILDREN));
        }

        // local facets are facets specific for current object
        List<RepositoryItem> localFacets = Utils.getLocalRefineElements(item);

        for (RepositoryItem refineElement : localFacets) {
            RefineElementProperties reProperties = new RefineElementProperties();
            reProperties.setDisplayName(refineElement.getItemDisplayName());
            // The "priority" property must hold an Integer, or this cast throws.
            reProperties.setPriority((Integer) refineElement.getPropertyValue("priority"));
            localFacetsInfo.add(reProperties);
        }

        rcProperties.setLocalFacets(localFacetsInfo);

        // inherited facets mean facets inherited from various contexts
        // must show what exactly context it is
        Map<String, List<InheritedRefineElement>> inheritedFacetsSources = Utils.getInheritedElementsSources(item,
                itemType);
        Map<String, String> catalogsDisplayName = null;

        // Display names are needed only to label groups when facets come from more than one
        // context. With one context the map stays null.
        if (inheritedFacetsSources.keySet().size() > 1) {
            // if we have multiple context we have to show catalogs that grouping element, buffer them
            catalogsDisplayName = new HashMap<String, String>();
        }

        // Resolved once, before the loop, and shared by all contexts.
        Repository prodCat = (Repository) Nucleus.getGlobalNucleus().resolveName(PRODUCT_CATALOG_PATH);

        // iterate over keys (contexts) and facets which are inherited by RefineConfig
        for (Map.Entry<String, List<InheritedRefineElement>> entry : inheritedFacetsSources.entrySet()) {
            // get catalog or custom catalog by id (key of entry)
            String itemId = entry.getKey();

            // A RepositoryException for one context is logged and only that context is skipped.
            // The remaining contexts are still processed.
            try {
                // TODO - what distinguish catalog or custom catalog itemId?
                RepositoryItem contextItem = prodCat.getItem(itemId, CATALOG);
                String itemDisplayName = contextItem.getItemDisplayName();

                if (catalogsDisplayName != null) {
                    catalogsDisplayName.put(itemId, itemDisplayName);
                }

                List<InheritedRefineElement> reList = entry.getValue();
                List<RefineElementProperties> rePropList = null;

                // An empty list leaves rePropList null, so that context gets no entry in the
                // inherited facets map.
                if (reList != null && reList.size() > 0) {
                    rePropList = new ArrayList<RefineElementProperties>(reList.size());
                }

                // refine elements list
                for (InheritedRefineElement inheritedRE : reList) {
                    RefineElementProperties reProperties = new RefineElementProperties();
                    reProperties.setDisplayName(inheritedRE.getRefineElement().getItemDisplayName());
                    reProperties.setPriority((Integer) inheritedRE.getRefineElement().getPropertyValue(
                            "priority"));
                    // Records where the element is inherited from, alongside the context key it is
                    // grouped under.
                    reProperties.setSource(inheritedRE.getInheritedFrom());

                    if (rePropList != null) {
                        rePropList.add(reProperties);
                    }
                }

                if (rePropList != null) {
                    inheritedFacetsInfo.put(itemId, rePropList);
                }
            } catch (RepositoryException e) {
                if (isLoggingError()) {
                    logError(e);
                }
            }
        }

        rcProperties.setInheritedFacets(inheritedFacetsInfo);

        // Null here when there was at most one context.
        rcProperties.setCatalogsDisplayName(catalogsDisplayName);

        try {
            // Category is tested first. If the item matches neither type, or the check throws, the
            // owner type stays null.
            if (RepositoryUtils.isTypeOfItemDesc(item, CATEGORY)) {
                propertyState.setOwnerType(RefineConfigPropertyState.TYPE_CATEGORY);
            } else if (RepositoryUtils.isTypeOfItemDesc(item, CATALOG)) {
                propertyState.setOwnerType(RefineConfigPropertyState.TYPE_CATALOG);
            }
        } catch (RepositoryException re) {
            if (isLoggingError()) {
                logError(re);
            }
        }

        // The value is set even if some contexts were skipped because of errors.
        propertyState.setValue(rcProperties);

        return propertyState;
    }


    /** 
     * Returns whether or not data is being updated.
     *
     * @param editorInfo Object with part of the context on the server when it comes to talking to Content Management.
     * @param update PropertyUpdate describing the change from the client.
     * @return Always false, since the property is read-only.
     */
    public boolean isModifiedPropertyUpdate(AssetEditorInfo editorInfo, PropertyUpdate update) {
        // Always false, so no update to this property is ever treated as a change.
        return false;
    }


    /** 
     * Validates that it's ok to update the property. Does no checks here.
     *
     * @param editorInfo         Object with part of the context on the server when it comes to talking to Content Management.
     * @param update             PropertyUpdate that might be applied.
     */
    public void validatePropertyUpdate(AssetEditorInfo editorInfo, PropertyUpdate update) {
        // leave blank
    }


    /** 
     * Returns object describing the data that gets stored in the AssetWrapper.getServiceData.
     *
     * @param pDesc     Dynamic property descriptor of the property we are building data for.
     * @return Always null.
     */
    public Object createAssetPropertyServiceData(DynamicPropertyDescriptor pDesc) {
        return null;
    }


    /**
     * Returns the PropertyDescriptorState representing the given property.
     * @param pEditorInfo                 Object with part of the context on the server when it comes to talking to Content Management.
     * @param pPropertyDescriptor         Dynamic property descriptor of the property that we are building the PropertyDescriptorState for.
     * @param pPropertyView               Mapped property view that contains the pPropertyDescriptor.
     * @return Formatted PropertyDescriptorState containing data about the given pPropertyDescriptor.
     */
    private PropertyDescriptorState createPropertyDescriptorState(final AssetEditorInfo pEditorInfo,
        DynamicPropertyDescriptor pPropertyDescriptor, MappedPropertyView pPropertyView)
    {
        AssetWrapper assetwrapper = pEditorInfo.getAssetWrapper();
        RepositoryItemDescriptor itemdesc = null;

        try {
            // If the descriptor cannot be read, the error is logged and null is passed on below.
            itemdesc = ((RepositoryItem) assetwrapper.getAsset()).getItemDescriptor();
        } catch (RepositoryException e) {
            if (isLoggingError()) {
                logError(e);
            }
        }

        PropertyDescriptorState pds = new PropertyDescriptorState();
        pds.setAttributes(pPropertyView.getAttributes());

        String displayName = ServiceUtils.getPropertyDisplayName(pPropertyDescriptor);
        pds.setDisplayName(displayName);
        pds.setPropertyName(pPropertyDescriptor.getName());
        // Always read-only, whatever the descriptor says; applyPropertyUpdate ignores updates to
        // match.
        boolean readonly = true;
        pds.setReadOnly(readonly);
        pds.setRequired(pPropertyDescriptor.isRequired());
        pds.setType(pPropertyDescriptor.getPropertyType().getName());
        // Locked reflects whether security alone makes the property read-only.
        pds.setLocked(SecurityUtils.isReadonlyPropertyBySecurityOnly(assetwrapper, pPropertyDescriptor.getName()));
        pds.setModuleName(ServiceUtils.getViewMappedModuleName(pPropertyView.getContextRoot(), pPropertyView.getUri()));
        pds.setNonVersionedToVersionedReference(ServiceUtils.isNonVersionedToVersionedReference(itemdesc,
                pPropertyDescriptor));

        String vc = pPropertyView.getViewComponent();
        String vclass = ServiceUtils.getViewMappedViewClass(vc);

        pds.setViewClass(vclass);

        return pds;
    }
}
