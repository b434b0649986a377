package atg.remote.assetmanager.diff;

import atg.adapter.gsa.EnumPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LocaleTools;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.configuration.AssetManagerConfiguration;
import atg.remote.assetmanager.configuration.TaskConfiguration;
import atg.remote.controlcenter.service.ApplicationContext;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.asset.VersionedAssetWrapper;
import atg.versionmanager.Asset;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for providing useful helper methods for all diff models.
 * 
 */
@SuppressWarnings("unchecked")
public final class DiffUtils {

    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/DiffUtils.java#2 $$Change: 768697 $"; //$NON-NLS-1$

    /**
     * Fallback pattern, used only when no LocaleTools is given. 'h' and 'a' give a 12-hour clock
     * with an AM/PM marker.
     */
    private static final String DATE_FORMAT_STRING = "yyyy-MM-dd h:mm a";
    private static final String DATE_TIME_STYLE = "shortWith4DigitYear";

    /**
     * This method returns the task configuration of the current application configuration held by the {@link ApplicationContext}.
     * 
     * @return TaskConfiguration instance.
     */
    public static TaskConfiguration getTaskConfiguration() {
        // The current application configuration must be an AssetManagerConfiguration, or this cast
        // fails.
        AssetManagerConfiguration appConfig = (AssetManagerConfiguration) ApplicationContext.getCurrentApplicationConfiguration();
        return appConfig.getTaskConfigurationManager().getTaskConfiguration();
    }

    /**
     * Builds the Asset instance for the current AssetWrapper instance, by URI for versioned assets or by repository item otherwise.
     * 
     * @param pAssetWrapper Current asset wrapper instance.
     * @return Asset representing asset.
     */
    public static Asset getAsset(AssetWrapper pAssetWrapper) throws VersionException {
        // Versioned wrappers are resolved through their URI, all others through their repository
        // item.
        VersionManager vm = AssetUtils.getVersionManager();
        return (pAssetWrapper instanceof VersionedAssetWrapper) ? 
                                                                vm.getAsset(VersionManagerURI.getURI(pAssetWrapper.geturi(), vm)) : 
                                                                vm.getAsset(ServiceUtils.getAssetRepositoryItem(pAssetWrapper));
    }

    /**
     * Builds the Working Version instance for the given AssetWrapper instance.
     * @param pAssetWrapper Current asset wrapper instance.
     * @return WorkingVersion representing given asset wrapper.
     */
    public static WorkingVersion getAssetWorkingVersion(AssetWrapper pAssetWrapper) {
        // Returns null when a VersionException occurs while resolving the asset or its working
        // version. The exception is only printed.
        WorkingVersion wv = null;
        
        try {
            Workspace workspace = (Workspace)WorkingContext.getCurrentDevelopmentLine();
            Asset asset = DiffUtils.getAsset(pAssetWrapper);
            wv = asset.getWorkingVersion(workspace);
        } catch (VersionException ex) {
            ex.printStackTrace();
        }
        
        return wv;
    }

    /**
     * Convert given property value to a displayable representation or return it as-is.
     * 
     * @param pValue Property value instance.
     * @param pLocaleTools LocalTools instance.
     * @return Converted representation or given value.
     */
    public static Object convertPropertyValue(Object pValue, LocaleTools pLocaleTools) {
        // Conversion recurses through collections, maps and arrays, so nested repository items
        // also become display names. Collections and arrays come back as ArrayList, maps as
        // HashMap. Null and types not handled below are returned unchanged.
        Object value;

        if (pValue instanceof RepositoryItem) {

            // if item is a repository item, use its display name instead
            value = ((RepositoryItem) pValue).getItemDisplayName();
        } else if (pValue instanceof Collection) {

            // if item is a collection, iterate for any collection elements that
            // are repository items and modify values accordingly
            value = DiffUtils.convertPropertyValues((Collection) pValue, pLocaleTools);

        } else if (pValue instanceof Map) {

            // if item is a map, iterate for any collection elements that are
            // repository items and modify values accordingly
            value = DiffUtils.convertPropertyValues((Map) pValue, pLocaleTools);

        } else if ((pValue != null) && pValue.getClass().isArray()) {

            // if item is a byte array, return as-is, otherwise convert its elements
            value = ("byte" == pValue.getClass().getComponentType().getCanonicalName()) ? pValue : DiffUtils.convertPropertyValues(pValue, pLocaleTools);

        } else if (pValue instanceof Date) {
            String formatPattern = DATE_FORMAT_STRING;

            if (pLocaleTools != null) {
                // The style is set on the given LocaleTools before its pattern is read, so the
                // pattern reflects that style instead of the fixed fallback.
                pLocaleTools.setDateTimeStyle(DATE_TIME_STYLE);
                formatPattern = pLocaleTools.getUserFormattingLocaleHelper().getDateTimePattern();
            }
            
            // A new SimpleDateFormat is built on each call. Month and AM/PM text follow the JVM
            // default locale.
            value = new SimpleDateFormat(formatPattern).format((Date) pValue);
            
        } else if ((pValue instanceof Double) && (pLocaleTools != null)) {
            // Without LocaleTools, Double and Float values fall through to the final branch and
            // are returned unchanged.
            value = pLocaleTools.getUserFormattingLocaleHelper().formatDouble((Double)pValue);
            
        } else if ((pValue instanceof Float) && (pLocaleTools != null)) {
            value = pLocaleTools.getUserFormattingLocaleHelper().formatFloat((Float)pValue);
            
        } else {
            value = pValue;
        }

        return value;
    }

    /**
     * This method uses to return localized value, either it will return String or localized object.
     * 
     * @param pDPD property descriptor instance
     * @param pItem property repository item instance
     * @return will be null if the property isn't an enumerated property
     */
    public static Object obtainLocalizedValue(DynamicPropertyDescriptor pDPD, final RepositoryItem pItem) {
        // Only enumerated property descriptors yield a localized value. Every other descriptor
        // gives null, which callers treat as "use the raw value".
        if (pDPD instanceof EnumPropertyDescriptor) {
            return ((EnumPropertyDescriptor) pDPD).getLocalizedValue(pItem);
        }
        return null;
    }

    /**
     * Convert values to a more usable form.
     * 
     * @param pArray Given array to convert values for.
     * @param pLocaleTools LocaleTools instance.
     * @return The more usable form of the array of objects
     */
    public static Collection<Object> convertPropertyValues(Object pArray, LocaleTools pLocaleTools) {
        // Null or non-array input yields null, not an empty collection, while an empty array
        // yields an empty list. Array.get boxes primitives, so an int[] {1, 2} becomes a list of
        // Integer 1 and 2.
        if ((null == pArray) || !pArray.getClass().isArray()) {
            return null;
        }

        Collection<Object> target = new ArrayList<Object>();
        
        // iterate over the array and convert its elements
        int n = Array.getLength(pArray);
        
        for (int i = 0; i < n; i++) {
            target.add(convertPropertyValue(Array.get(pArray, i), pLocaleTools));
        }
        
        return target;
    }

    /**
     * Convert values to a more usable form.
     * 
     * @param pItems Given collection to convert values for.
     * @param pLocaleTools LocaleTools instance.
     * @return The more usable form of the collection.
     */
    public static Collection<Object> convertPropertyValues(Collection<Object> pItems, LocaleTools pLocaleTools) {
        if (null == pItems) {
            return null;
        }

        // Order follows the source's iteration order. Two distinct items sharing a display name
        // both appear, even when the source was a Set.
        Collection<Object> target = new ArrayList<Object>();

        // iterate over the collection and convert its elements
        for (Object item : pItems) {
            target.add(convertPropertyValue(item, pLocaleTools));
        }

        return target;
    }

    /**
     * Convert values to a more usable form.
     * 
     * @param pItems Given map to convert values for.
     * @param pLocaleTools LocaleTools instance.
     * @return The more usable form of the map.
     */
    public static Map<Object, Object> convertPropertyValues(Map<Object, Object> pItems, LocaleTools pLocaleTools) {
        if (null == pItems) {
            return null;
        }

        // Keys are converted too. If two keys convert to the same value, the later entry
        // overwrites the earlier one, so the result can hold fewer entries than the input.
        Map<Object, Object> target = new HashMap<Object, Object>();

        // iterate over the map and replace the keys and values
        for (Map.Entry<Object, Object> item : pItems.entrySet()) {
            target.put(convertPropertyValue(item.getKey(), pLocaleTools), 
                       convertPropertyValue(item.getValue(), pLocaleTools));
        }

        return target;
    }
}
