package atg.remote.assetmanager.diff;

import atg.adapter.secure.GenericSecuredMutableRepositoryItem;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LocaleTools;
import atg.diff.merge.MergeResult;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.diff.model.DiffAssetState;
import atg.remote.assetmanager.diff.model.DiffProperty;
import atg.remote.assetmanager.diff.model.DiffPropertyVersion;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.content.ContentPropertyItemDescriptor;
import atg.service.asset.AssetWrapper;
import atg.web.service.IconRegistry;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of {@link DiffAssetStateAssembler}.
 * 
 */
public class DefaultDiffAssetStateAssembler implements DiffAssetStateAssembler  {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/DefaultDiffAssetStateAssembler.java#2 $$Change: 768697 $"; //$NON-NLS-1$

    /** The value dictionary name of the original item. **/
    protected static final String ORIGINAL_ITEM_VALUE_DICTIONARY_NAME = "originalItem";

    /** The value dictionary name of the head item. **/
    protected static final String HEAD_ITEM_VALUE_DICTIONARY_NAME = "headItem";

    /** The value dictionary name of the local item. **/
    protected static final String LOCAL_ITEM_VALUE_DICTIONARY_NAME = "localItem";

    /** The value dictionary name of the suggestion item. **/
    protected static final String SUGGEST_ITEM_VALUE_DICTIONARY_NAME = "suggestItem";

    /** The instance of the {@link IconRegistry} **/
    private IconRegistry mIconRegistry;
    
    /** Assembler's {@link SuggestionHandler} instance **/
    private SuggestionHandler mSuggestionHandler;

    /** {@link LocaleTools} instance. **/
    private LocaleTools mLocaleTools;

    /**
     * Optional. When no registry is set, createAssetState leaves both image URLs unset.
     */
    public void setIconRegistry(IconRegistry pIconRegistry) {
        mIconRegistry = pIconRegistry;
    }

    public IconRegistry getIconRegistry() {
        return mIconRegistry;
    }
    
    public SuggestionHandler getSuggestionHandler() {
        return mSuggestionHandler;
    }

    /**
     * createConflictProperties uses this handler without a null check whenever it gets a
     * suggestion mapping and reaches a multi-valued property.
     */
    public void setSuggestionHandler(SuggestionHandler pHandler) {
        mSuggestionHandler = pHandler;
    }
    
    public LocaleTools getLocaleTools() {
        return mLocaleTools;
    }

    /**
     * May be null. DiffUtils.convertPropertyValue then uses its fixed date pattern and returns
     * Double and Float values unformatted.
     */
    public void setLocaleTools(LocaleTools pLocaleTools) {
        mLocaleTools = pLocaleTools;
    }

    /**
     * @see DiffAssetStateAssembler#createAssetState
     */
    public DiffAssetState createAssetState(AssetWrapper pAssetWrapper) {
        // Identity and editability data are copied straight from the wrapper. Only the
        // last-modified date and the icon URLs can be left unset.
        DiffAssetState state = new DiffAssetState();

        state.setId(pAssetWrapper.getId());
        state.setAssetURI(pAssetWrapper.geturi());
        state.setDisplayName(pAssetWrapper.getDisplayName());
        state.setItemType(pAssetWrapper.getType());
        state.setTypeDisplayName(pAssetWrapper.getTypeDisplayName());
        state.setDataEditable(ServiceUtils.isDataEditable(pAssetWrapper.getAsset()));
        state.setProjectInContext(ServiceUtils.isProjectInContext());

        // Null unless the asset is a repository item whose descriptor exposes a last-modified
        // property holding a value.
        state.setLastModifiedDate(getLastModifiedDate(pAssetWrapper));

        IconRegistry iconRegistry = getIconRegistry();

        if (iconRegistry != null) {
            // Large and small icons are looked up separately, so either URL can be missing while
            // the other is set.
            IconRegistry.IconUrl url = iconRegistry.getLargeIconUrl(pAssetWrapper.getContainerPath(), pAssetWrapper.getType(), pAssetWrapper.getAssetFamily());

            if (url != null) {
                state.setLargeImageURL(url.getRelativeUrl());
            }

            url = iconRegistry.getIconUrl(pAssetWrapper.getContainerPath(), pAssetWrapper.getType(), pAssetWrapper.getAssetFamily());

            if (url != null) {
                state.setSmallImageURL(url.getRelativeUrl());
            }
        }

        return state;
    }

    /**
     * @see DiffAssetStateAssembler#createDiffProperties
     */
    public List<DiffProperty> createDiffProperties(MappedItem pOriginalItemMapping, MappedItem pLocalItemMapping)
            throws ItemMappingException {
        // Each mapping is tagged with its own value dictionary name before its first view is
        // taken. A null mapping, or one without views, yields null here.
        MappedItemView ovm = getItemViewMapping(pOriginalItemMapping, ORIGINAL_ITEM_VALUE_DICTIONARY_NAME);
        MappedItemView lvm = getItemViewMapping(pLocalItemMapping, LOCAL_ITEM_VALUE_DICTIONARY_NAME);

        List<DiffProperty> props = new ArrayList<DiffProperty>();

        // iterate over all original properties and pair them with the local ones
        Map<String, MappedPropertyView> propMappings = ovm.getPropertyMappings();

        // Only properties of the original view are listed, in that map's iteration order.
        // Properties that exist only locally are not included, and a property absent from the
        // local view reaches createDiffProperty as null.
        for (Map.Entry<String, MappedPropertyView> propMapping : propMappings.entrySet()) {
            MappedPropertyView propView = propMapping.getValue();
            String propName = propView.getPropertyName();

            DiffProperty prop = createDiffProperty(propName, propView, lvm.getPropertyMappings().get(propName));

            props.add(prop);
        }

        return props;
    }

    /**
     * This method uses to obtain property value, eigther it will return by name, or by some localized value
     * 
     * @param pMPV
     * @param pPropertyName
     * @return property value
     * @throws ItemMappingException 
     */
    protected Object obtainPropertyValue(MappedPropertyView pMPV, String pPropertyName) throws ItemMappingException {
        // Enumerated properties yield their localized value. Any other property, or an enum whose
        // localized value is null, falls back to the raw value read by name.
        RepositoryItem item = ((RepositoryItem) pMPV.getItem());
        Object localizedValue = DiffUtils.obtainLocalizedValue(pMPV.getPropertyDescriptor(), (RepositoryItem) pMPV.getItem());
        return (localizedValue != null ? localizedValue : item.getPropertyValue(pPropertyName));
    }

    /**
     * This method creates a diff property holding the original and local versions of the property.
     * 
     * @param pPropertyName - property name
     * @param pOriginalPropertyView - original property view
     * @param pLocalPropertyView - local property view
     * @return DiffProperty instance of diff property
     */
    protected DiffProperty createDiffProperty(String pPropertyName,
                                              MappedPropertyView pOriginalPropertyView,
                                              MappedPropertyView pLocalPropertyView) throws ItemMappingException{
        // The display name comes from the original view's descriptor. Versions are added ORIGINAL
        // then LOCAL (only when a local view exists), each converted to display form before it is stored.
        DiffProperty prop = new DiffProperty(pPropertyName, pOriginalPropertyView.getPropertyDescriptor().getDisplayName());

        Object propValue = obtainPropertyValue(pOriginalPropertyView, pPropertyName);

        // create original item version
        prop.addVersion(new DiffPropertyVersion(DiffPropertyVersion.VersionType.ORIGINAL,
                                                pOriginalPropertyView.getViewComponent(),
                                                DiffUtils.convertPropertyValue(propValue, mLocaleTools)));

        if (pLocalPropertyView != null) {
            propValue = obtainPropertyValue(pLocalPropertyView, pPropertyName);

            // create local item version
            prop.addVersion(new DiffPropertyVersion(DiffPropertyVersion.VersionType.LOCAL,
                                                    pLocalPropertyView.getViewComponent(),
                                                    DiffUtils.convertPropertyValue(propValue, mLocaleTools)));
        }

        return prop;
    }

    /**
     * @see DiffAssetStateAssembler#createConflictProperties
     */
    public List<DiffProperty> createConflictProperties(MappedItem pOriginalItemMapping, MappedItem pLocalItemMapping, MappedItem pHeadItemMapping,
                                                       MappedItem pSuggestItemMapping) throws ItemMappingException, RepositoryException, SuggestionException {
        // The suggestion mapping may be null. svm is then null and no suggestion versions are
        // produced.
        MappedItemView ovm = getItemViewMapping(pOriginalItemMapping, ORIGINAL_ITEM_VALUE_DICTIONARY_NAME);
        MappedItemView hvm = getItemViewMapping(pHeadItemMapping, HEAD_ITEM_VALUE_DICTIONARY_NAME);
        MappedItemView lvm = getItemViewMapping(pLocalItemMapping, LOCAL_ITEM_VALUE_DICTIONARY_NAME);
        MappedItemView svm = getItemViewMapping(pSuggestItemMapping, SUGGEST_ITEM_VALUE_DICTIONARY_NAME);

        List<DiffProperty> props = new ArrayList<DiffProperty>();

        // iterate over all original properties and pair them with the head, local and suggested ones
        Map<String, MappedPropertyView> propMappings = ovm.getPropertyMappings();

        for (Map.Entry<String, MappedPropertyView> propMapping : propMappings.entrySet()) {
            MappedPropertyView propView = propMapping.getValue();
            String propName = propView.getPropertyName();

            MappedPropertyView suggestPropertyView = (svm != null) ? svm.getPropertyMappings().get(propName) : null;
            // Head and local views are looked up by name; a missing local view, like a missing
            // suggestion view, gives no version of its own.
            DiffProperty prop = createConflictProperty(propName, propView, hvm.getPropertyMappings().get(propName),
                                                       lvm.getPropertyMappings().get(propName), suggestPropertyView);

            props.add(prop);
        }

        return props;
    }

    /**
     * Creates a conflict property from the original, head, local and suggest property views.
     * 
     * @param pPropertyName The name of the property
     * @param pOriginalPropertyView The original property view
     * @param pHeadPropertyView The head property view
     * @param pLocalPropertyView The local property view
     * @param pSuggestPropertyView The suggest property view
     * @return The conflict property with all its versions
     */
    protected DiffProperty createConflictProperty(String pPropertyName, MappedPropertyView pOriginalPropertyView,
                                                  MappedPropertyView pHeadPropertyView, MappedPropertyView pLocalPropertyView,
                                                  MappedPropertyView pSuggestPropertyView) throws ItemMappingException, RepositoryException,
                                                                                          SuggestionException {
        // Versions are added in the order ORIGINAL, HEAD, LOCAL, with SUGGESTION last when one is
        // produced.
        DiffProperty prop = new DiffProperty(pPropertyName, pOriginalPropertyView.getPropertyDescriptor().getDisplayName());

        Object originalValue = obtainPropertyValue(pOriginalPropertyView, pPropertyName);

        // create original item version
        prop.addVersion(new DiffPropertyVersion(DiffPropertyVersion.VersionType.ORIGINAL, pOriginalPropertyView.getViewComponent(),
                                                DiffUtils.convertPropertyValue(originalValue, mLocaleTools)));

        Object headValue = obtainPropertyValue(pHeadPropertyView, pPropertyName);

        // create head item version
        prop.addVersion(new DiffPropertyVersion(DiffPropertyVersion.VersionType.HEAD, pHeadPropertyView.getViewComponent(),
                                                DiffUtils.convertPropertyValue(headValue, mLocaleTools)));

        if (pLocalPropertyView == null) {
            // the local item's view does not show this property: no local version, no suggestion
            return prop;
        }

        Object localValue = obtainPropertyValue(pLocalPropertyView, pPropertyName);

        // create local item version
        prop.addVersion(new DiffPropertyVersion(DiffPropertyVersion.VersionType.LOCAL, pLocalPropertyView.getViewComponent(),
                                                DiffUtils.convertPropertyValue(localValue, mLocaleTools)));

        // The multi-valued check reads the local item's descriptor for this property, not the
        // original's.
        DynamicPropertyDescriptor itemDesc = ((RepositoryItem) pLocalPropertyView.getItem()).getItemDescriptor().getPropertyDescriptor(pPropertyName);
        
        // suggestions are only built for multi-valued properties
        if (pSuggestPropertyView != null && itemDesc.isMultiValued()) {
            // create suggest item version
                MergeResult smr = getSuggestionHandler().getPropertySuggestion(itemDesc, localValue, headValue, originalValue);

                // A null result adds no suggestion version, leaving three versions.
                if (smr != null) {
                    // A fresh MergeResult holds the converted parts, so smr itself is never
                    // modified here.
                    MergeResult tmr = new MergeResult();

                    tmr.setAdded(DiffUtils.convertPropertyValue(smr.getAdded(), mLocaleTools));
                    tmr.setChanged(DiffUtils.convertPropertyValue(smr.getChanged(), mLocaleTools));
                    tmr.setRemoved(DiffUtils.convertPropertyValue(smr.getRemoved(), mLocaleTools));
                    tmr.setReordered(DiffUtils.convertPropertyValue(smr.getReordered(), mLocaleTools));
                    tmr.setUnchanged(DiffUtils.convertPropertyValue(smr.getUnchanged(), mLocaleTools));

                    prop.addVersion(new DiffPropertyVersion(DiffPropertyVersion.VersionType.SUGGESTION, pSuggestPropertyView.getViewComponent(),
                                                            tmr));
                }
            }

        return prop;
    }

    /**
     * Returns the last modified date of the asset as a string, or null if it isn't available.
     */
    protected String getLastModifiedDate(AssetWrapper pAssetWrapper) {
        // The returned text is the Timestamp's toString form, yyyy-mm-dd hh:mm:ss.fffffffff. It is
        // not formatted through LocaleTools.
        Object asset = pAssetWrapper.getAsset();

        // assert asset is a repository item
        if (!(asset instanceof RepositoryItem)) {
            return null;
        }

        RepositoryItemDescriptor desc = null;
        RepositoryItem item = (RepositoryItem) asset;

        try {
            // Secured items are asked for their original item descriptor instead of the plain one.
            desc = (item instanceof GenericSecuredMutableRepositoryItem) ? ((GenericSecuredMutableRepositoryItem) item).getOriginalItemDescriptor()
                                                                             : item.getItemDescriptor();
        } catch (RepositoryException ex) {
            ex.printStackTrace();
        }

        // only works for item descriptors that inherit from the ContentPropertyItemDescriptor
        if (desc instanceof ContentPropertyItemDescriptor) {
            RepositoryPropertyDescriptor propdesc = ((ContentPropertyItemDescriptor) desc).getLastModifiedProperty();

            if (propdesc != null) {
                String lastModifiedPropertyName = propdesc.getName();
                // The cast requires the last-modified property to hold a Timestamp. Any other type
                // raises ClassCastException.
                Timestamp lastModifiedValue = (Timestamp) item.getPropertyValue(lastModifiedPropertyName);

                if (lastModifiedValue != null) {
                    return lastModifiedValue.toString();
                }
            }
        }

        return null;
    }

    /**
     * This method sets the specified value dictionary name on the {@link MappedItem} and returns its first
     * {@link MappedItemView}
     * 
     * @param pMappedItem
     * @param pValueDictionaryName
     * @return {@link MappedItemView}, or null if there is none
     * @throws ItemMappingException
     */
    private MappedItemView getItemViewMapping(MappedItem pMappedItem, String pValueDictionaryName) throws ItemMappingException {
        if (null == pMappedItem) {
            return null;
        }

        // This changes the caller's mapping: the name stays set after the call returns.
        pMappedItem.setValueDictionaryName(pValueDictionaryName);
        List viewMappings = pMappedItem.getViewMappings();
        // Only the first view mapping is used. Any further views are ignored.
        return (viewMappings != null && !viewMappings.isEmpty()) ? pMappedItem.getViewMappings().get(0) : null;
    }
}
