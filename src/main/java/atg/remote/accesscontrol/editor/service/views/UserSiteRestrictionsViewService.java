package atg.remote.accesscontrol.editor.service.views;

import atg.core.i18n.MultiBundleFormatter;
import atg.remote.accesscontrol.editor.service.properties.UserSiteRestrictionsBasePropertyService;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.CollectionPropertyServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetViewServiceImpl;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View service for explicit access levels of user/site restrictions.
 * <ol>
 *   <li>{@link #validateAssetView(atg.remote.assetmanager.editor.service.AssetEditorInfo, atg.remote.assetmanager.editor.model.AssetViewUpdate)}
 * 	checks that no item gets an explicit access level in more than one access level
 * 	related property.</li>
 *   <li>{@link #applyAssetViewUpdate(atg.remote.assetmanager.editor.service.AssetEditorInfo, atg.remote.assetmanager.editor.model.AssetViewUpdate)}
 * 	collects the values of access level related properties and sets the
 * 	resulting access levels to the asset.</li>
 * </ol>
 */
public class UserSiteRestrictionsViewService
        extends RepositoryAssetViewServiceImpl
{

	public static String CLASS_VERSION =
			"$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/editor/service/views/UserSiteRestrictionsViewService.java#2 $$Change: 791340 $";
	private static final String MULTIPLE_EXPLICIT_DEFINITIONS_MSG_KEY =
			"explicitAccessLevelDefinitionShouldBeUnique";

	/**
	 * Mapping between property item type and property name to which the value should be set.
	 */
	public Map<String, String> getTypeToPropertyMapping()
	{
		return mTypeToPropertyMapping;
	}

	public void setTypeToPropertyMapping(Map<String, String> pTypeToPropertyMapping)
	{
		mTypeToPropertyMapping = pTypeToPropertyMapping;
	}

	private Map<String, String> mTypeToPropertyMapping;
	private List<String> mAccessLevelRelatedProperties = Collections.emptyList();
	private MultiBundleFormatter mFormatter;

	/**
	 * This configuration parameter holds list of property names which holds
	 * information about access level of the item.
	 * @return access level related property names
	 */
	public List<String> getAccessLevelRelatedProperties()
	{
		return mAccessLevelRelatedProperties;
	}

	public void setAccessLevelRelatedProperties(List<String> pAccessLevelRelatedProperties)
	{
		mAccessLevelRelatedProperties = pAccessLevelRelatedProperties;
	}

	public MultiBundleFormatter getFormatter()
	{
		return mFormatter;
	}

	public void setFormatter(MultiBundleFormatter pFormatter)
	{
		mFormatter = pFormatter;
	}

	/**
	 * Returns the set stored under pKey, first storing an empty one if there is none, so callers
	 * can add to the returned set directly and the map sees it.
	 */
	private Set<RepositoryItem> getItemsContainerByType(Map<String, Set<RepositoryItem>> pMapping, String pKey)
	{
		Set<RepositoryItem> storedContainer = pMapping.get(pKey);
		if (storedContainer == null)
		{
			storedContainer = new HashSet<RepositoryItem>();
			pMapping.put(pKey, storedContainer);
		}
		return storedContainer;
	}

	/**
	 * Validates that the item has no explicit access level set twice in different sibling property
	 * editors.
	 * @param pEditorInfo editor info
	 * @param pUpdate view update
	 */
	@Override
	public void validateAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate)
	{
		// First sighting of each item, per restricted item type.
		Map<String, Set<RepositoryItem>> alreadyRestrictedItems = new HashMap<String, Set<RepositoryItem>>();
		// Items seen again for the same type; every type gets an entry, so empty sets are skipped
		// below.
		Map<String, Set<RepositoryItem>> repeatedItemsByTypeMapping =
				new HashMap<String, Set<RepositoryItem>>();

		// we iterate over all site restriction related properties and collect items with
		// such restriction
		for(String propName: getAccessLevelRelatedProperties())
		{
			// propName does not corresponds to property editor
			if (!(pEditorInfo.getAssetPropertyService(propName) instanceof UserSiteRestrictionsBasePropertyService))
				continue;

			UserSiteRestrictionsBasePropertyService assetPropertyService =
					(UserSiteRestrictionsBasePropertyService) pEditorInfo.getAssetPropertyService(propName);
			String restrictedTypeName = assetPropertyService.getRestrictedItemName();
			Set<RepositoryItem> restrictedItemsOfGivenType = 
					getItemsContainerByType(alreadyRestrictedItems, restrictedTypeName);
			Set<RepositoryItem> repeatedItems = getItemsContainerByType(repeatedItemsByTypeMapping, restrictedTypeName);
			Collection<RepositoryItem> itemsWithAccessLevel;

			// value is taken from the view update if the property was changed there
			itemsWithAccessLevel = getPropertyValue(pUpdate, propName, assetPropertyService, pEditorInfo);

			for (RepositoryItem itemWithExplicitAccessLevel : itemsWithAccessLevel)
			{
				// Sets hold each item once, so an item named in three properties is reported once.
				// An item listed twice within one property value is also treated as repeated.
				Set<RepositoryItem> containerForTheItem = restrictedItemsOfGivenType.contains(itemWithExplicitAccessLevel)
						? repeatedItems :  restrictedItemsOfGivenType;
				containerForTheItem.add(itemWithExplicitAccessLevel);
			}
		}

		// One error per item type that has repeats, not one per item.
		for (Map.Entry<String, Set<RepositoryItem>> entry : repeatedItemsByTypeMapping.entrySet())
		{
			if (entry.getValue().isEmpty())
				continue;

			// Without a formatter, the message key itself becomes the error text.
			String errorMsg = getFormatter() != null ? getFormatter()
					.format(MULTIPLE_EXPLICIT_DEFINITIONS_MSG_KEY, new Object[]{entry.getKey(), ProfileUtils.join(entry.getValue())}, ServletUtil.getCurrentRequest())
					: MULTIPLE_EXPLICIT_DEFINITIONS_MSG_KEY;
			pEditorInfo.getAssetService().addError(errorMsg);
		}
	}

	/**
	 * Retrieves property value either from set of changes or make service request
	 * if nothing changed.
	 * @param pUpdate property change set
	 * @param pPropertyName property name
	 * @param pPropertyService access level property service
	 * @param pEditorInfo editor info
	 * @return property value
	 */
	protected Collection<RepositoryItem> getPropertyValue(AssetViewUpdate pUpdate, String pPropertyName,
			UserSiteRestrictionsBasePropertyService pPropertyService, AssetEditorInfo pEditorInfo)
	{
		// A changed property is read from the editor's service data, which must hold a
		// CollectionPropertyServiceInfo under that name. An unchanged one is fetched from its
		// property service.
		if (ProfileUtils.isPropertyChanged(pUpdate, pPropertyName, this))
		{
			CollectionPropertyServiceInfo info =
					(CollectionPropertyServiceInfo) pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
			return info.propertyValue;
		}
		return pPropertyService.obtainAccessLevelPropertyValue(pEditorInfo, pPropertyName);
	}

	@Override
	public boolean applyAssetViewUpdate(AssetEditorInfo pEditorInfo,
			AssetViewUpdate pUpdate)
	{
		// pUpdate must be a PropertyEditorAssetViewUpdate, or the cast throws ClassCastException.
		PropertyEditorAssetViewUpdate propertyEditorTabUpdate =
				(PropertyEditorAssetViewUpdate) pUpdate;

		Collection<PropertyUpdate> updates = propertyEditorTabUpdate.getPropertyUpdates();
		// With no property updates, nothing is written and false is returned. Otherwise true is
		// returned even if no asset could be found to write to.
		if (updates != null && !updates.isEmpty())
		{

			// Item type, then repository id, then access level.
			Map<String, Map<String, String>> accessLevelsByType = new HashMap<String, Map<String, String>>();
			MutableRepositoryItem assetForUpdate = null;
			for(String propName: getAccessLevelRelatedProperties())
			{
				// propName does not corresponds to property editor
				if (!(pEditorInfo.getAssetPropertyService(propName) instanceof UserSiteRestrictionsBasePropertyService))
				 continue;
				
				UserSiteRestrictionsBasePropertyService siteRestrictionPropService = 
						(UserSiteRestrictionsBasePropertyService) pEditorInfo.getAssetPropertyService(propName);
				Map<String, String> accessLevelsForSpecificItemType = accessLevelsByType.get(siteRestrictionPropService.getRestrictedItemName());

				if (accessLevelsForSpecificItemType == null)
				{
					accessLevelsForSpecificItemType = new HashMap<String, String>();
					accessLevelsByType.put(siteRestrictionPropService.getRestrictedItemName(), accessLevelsForSpecificItemType);
				}

				Collection<RepositoryItem> itemsWithExplicitAccessLevel =
						getPropertyValue(pUpdate, propName, siteRestrictionPropService, pEditorInfo);

				for (RepositoryItem itemWithUpdatedAccessLevel : itemsWithExplicitAccessLevel)
				{
					// A later property overwrites an earlier one for the same item id, so the
					// order of accessLevelRelatedProperties decides which level is kept.
					// validateAssetView reports such clashes.
					accessLevelsForSpecificItemType.put(itemWithUpdatedAccessLevel.getRepositoryId(), siteRestrictionPropService.getAccessLevel());
				}

				// The asset comes from the first property service that yields a
				// MutableRepositoryItem. Any other result leaves it null, so the next service is
				// asked.
				if (assetForUpdate == null)
				{
					Object objectForUpdate = siteRestrictionPropService.getAssetForUpdate(pEditorInfo);
					assetForUpdate =objectForUpdate instanceof MutableRepositoryItem ? (MutableRepositoryItem) objectForUpdate : null;
				}
			}
			if (assetForUpdate != null)
			{
				updateAccessLevels(assetForUpdate, accessLevelsByType);
				// A full refresh is requested only after the levels have been written.
				pEditorInfo.getAssetService().getRefreshInfo().setNeedFullRefresh(true);
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets access levels of each configured item type to the mapped property of the item.
	 * @param pItem item to update
	 * @param pAccessLevelsByItemType access levels by repository id, grouped by item type
	 */
	protected void updateAccessLevels(MutableRepositoryItem pItem, Map<String, Map<String, String>>
			pAccessLevelsByItemType)
	{
		// Iterates the configured mapping, which must be set. Collected types with no mapping are
		// dropped. A mapped type with nothing collected gets an empty map, which clears its
		// property. For example, with mapping {A→pa, B→pb} and collected {A:{"1":"x"}}, pa becomes
		// {"1":"x"} and pb becomes {}.
		for(String type : mTypeToPropertyMapping.keySet())
		{
			Map<String, String> accessLevelValue = pAccessLevelsByItemType.get(type);
			if (accessLevelValue == null)
				accessLevelValue = Collections.emptyMap();

			pItem.setPropertyValue(mTypeToPropertyMapping.get(type), accessLevelValue);
		}
	}
}
