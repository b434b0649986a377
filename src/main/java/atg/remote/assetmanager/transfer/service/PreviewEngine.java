package atg.remote.assetmanager.transfer.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.service.TabPropertyFilter;
import atg.remote.assetmanager.transfer.model.AssetExport;
import atg.remote.assetmanager.transfer.model.AssetExportProperty;
import atg.remote.assetmanager.transfer.model.AssetExportType;
import atg.remote.assetmanager.transfer.model.PreviewResult;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.versionmanager.exceptions.VersionException;
import atg.web.util.AssetUtil;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds preview rows and the exportable type tree for a set of asset URIs. The context lives in
 * the inherited mContext field and is read back as a PreviewContext.
 */
public class PreviewEngine extends TypePropertyService
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/PreviewEngine.java#3 $$Change: 788278 $";
  
  /**
   * Caps the total rows in one preview result, counted across all URIs. In vertical format a
   * single asset can fill every row.
   */
  public static final int MAX_PREVIEW_ROWS = 5;  
  
  //-------------------------------------
  // member variables
  //-------------------------------------

  private TabPropertyFilter mTabPropertyFilter;

  //-------------------------------------
  /**
   * Get the preview context value.
   * @return PreviewContext value.
   */
  public PreviewContext getContext() {
    // Throws ClassCastException if the inherited field holds anything other than a PreviewContext.
    return (PreviewContext)mContext;
  }

  /**
   * Set the preview context value.
   * @param pContext The preview context value.
   */
  public void setContext(PreviewContext pContext) {
    mContext = pContext;
  }

  /**
   * Set TabPropertyFilter 
   * @param pTabPropertyFilter
   */
  public void setTabPropertyFilter(TabPropertyFilter pTabPropertyFilter) {
    mTabPropertyFilter = pTabPropertyFilter;
  }

  public TabPropertyFilter getTabPropertyFilter() {
    return mTabPropertyFilter;
  }

  /**
   * Perform preview of the asset properties. 
   * Only up to MAX_PREVIEW_ROWS are returned
   * Data are collected for properties supplied
   * pPropertyNames is desired properties 
   */
  public PreviewResult performPreview (String pAssetType, List<String> pAssetURIs, List<String> pPropertyNames) 
      throws ExportException {
    // Only the URI list is checked here. An empty list is rejected before any item lookup.
    if (pAssetURIs == null || pAssetURIs.isEmpty()) {
      throw new ExportException("Illegal arguments to perform a preview operation");
    }
    
    PreviewResult previewResult = new PreviewResult(pAssetType);

    // Read once, so every URI in this preview uses the same layout.
    boolean useVerticalFormat = getContext().getUseVerticalFormat();
    try {
      for (int i = 0; i < pAssetURIs.size(); i++) {
        String uri = pAssetURIs.get(i);
        RepositoryItem item = AssetUtil.getRepositoryItem(uri);

        // Invisible items add no rows and do not count toward MAX_PREVIEW_ROWS.
        if (!SecurityUtils.isInvisibleItem(item)) {
          if (useVerticalFormat) {
            // Vertical format gives one row per value of the single requested property, and each
            // row repeats the item id. The assembler throws unless exactly one property name is
            // given.
            for (AssetExportProperty prop : assembleVerticalAssetProperties(item, pPropertyNames)) {
              AssetExport asset = new AssetExport(uri);
              asset.addProperty(assembleAssetPropertyId(item.getRepositoryId()));
              asset.addProperty(prop);
              previewResult.addAsset(asset);
              // This break leaves only the value loop; the check after the if/else stops the URI
              // loop. With 3 rows already and an item holding 4 values, only 2 more rows are
              // added.
              if (previewResult.getAssets().size() >= MAX_PREVIEW_ROWS) {
                break;
              }
            }
          } else {
            // Horizontal format gives one row per item: the id, then the requested properties in
            // request order.
            AssetExport asset = new AssetExport(uri);
            asset.addProperty(assembleAssetPropertyId(item.getRepositoryId()));
            asset.addAllProperties(assembleHorizontalAssetProperties(item, pPropertyNames));
            previewResult.addAsset(asset);
          }

          if (previewResult.getAssets().size() >= MAX_PREVIEW_ROWS) {
            break;
          }
        }
      }
    } catch (AssetResolverException ex) {
      throw new ExportException(ex);
    }

    return previewResult;
  }
  
  /**
   * Gets properties for types of given asset URIs. If a TabPropertyFilter is configured
   * then only properties which are displayable in the asset editor will be returned.
   * @param pAssetURIs
   * @return Map<String, AssetExportType> Asset type hierarchy
   * @throws ExportException
   */
  public Map<String, AssetExportType> getTypesProperties(List<String> pAssetURIs) throws ExportException  {
    Map<String, AssetExportType> typeEntries = null;  
    try {
      // Assemble the asset types for the export 
      typeEntries = getAssetTypes(pAssetURIs);
      // A null map from getAssetTypes is passed straight to the caller.
      if (null == typeEntries) {
        return null;
      }

      // Add the property type and names for each type
      for (Map.Entry<String, AssetExportType> typeEntry : typeEntries.entrySet()) {
        String typeName = typeEntry.getKey();
        AssetExportType type = typeEntry.getValue();
        // Type names have the form "repositoryPath:itemDescriptor". Only the first two tokens are
        // used.
        String[] tokens = StringUtils.splitStringAtCharacter(typeName, ':');
        String repositoryPathName = tokens[0];
        String itemDescriptorName = tokens[1];
        // Returns null, after logging, when the path does not resolve to a Repository.
        Repository repository = getRepository(repositoryPathName);
        
        RepositoryItemDescriptor desc = repository.getItemDescriptor(itemDescriptorName);
        String[] propertyNames;
        try {
          // Names come either from the whole descriptor or from the asset editor's tab filter,
          // depending on configuration.
          propertyNames = getPropertyNamesForExport(type, desc);
        } catch (AssetResolverException e) {
          throw new ExportException(e);
        } catch (ItemMappingException e) {
          throw new ExportException(e);
        }
        // A null name list skips the type. The type stays in the returned map with no properties.
        if (null == propertyNames) {
          continue;
        }

        // Now get data for each property
        for (String propertyName : propertyNames) {
          DynamicPropertyDescriptor propertyDescriptor = desc.getPropertyDescriptor(propertyName);
          // A property is added only if it is exportable for the descriptor and not forbidden for
          // this type. Its datatype is the property class's simple name, e.g. "String".
          if (TransferUtils.isPropertyExportable(desc, propertyDescriptor)) {
            if (!isPropertyForbidden(propertyName, typeName)) 
            {
              AssetExportProperty property = 
                new AssetExportProperty(propertyDescriptor.getPropertyType().getSimpleName(), propertyName);
              property.setMultiValued(propertyDescriptor.isMultiValued());
              property.setDisplayName(propertyDescriptor.getDisplayName());
              type.addProperty(property);
            }
          }
        }
      }
    } catch (RepositoryException e) {
      throw new ExportException(e);
    }
    return typeEntries;
  }
  
  /**
   * Without a tab filter, every descriptor property is returned. With one, returns the names
   * displayed across all view mappings of the type, without duplicates. Array order is unspecified
   * because it comes from a HashSet.
   */
  private String[] getPropertyNamesForExport(AssetExportType pType,
          RepositoryItemDescriptor pDesc)
    throws ExportException, AssetResolverException, ItemMappingException {
    // if property filter is not configured return all properties
    if (mTabPropertyFilter == null) {
      logDebug("TabPropertyFilter is null. Properties are returned without filtration");
      return pDesc.getPropertyNames();
    }

    // prepare asset wrapper
    AssetWrapper assetWrapper = pType.getAssetURIs().isEmpty() ? null
          : ServiceUtils.getAsset((String) pType.getAssetURIs().get(0));

    // Repository Item Descriptor for this type
    RepositoryItemDescriptor rid = null;
    try {
      rid = TransferUtils.getItemDescriptorByAssetType(pType.getName());
    } catch (RepositoryException re) {
      throw new ExportException(re);
    }

    // With neither a descriptor nor an asset there is nothing to filter against, so an empty array
    // is returned rather than null.
    if (rid == null && assetWrapper == null) {
      return new String[0];
    }

    // Get item mapping for type
    String repositoryPath = TransferUtils.getRepositoryPathName(pType.getName());
    String itemType = TransferUtils.getItemDescriptorName(pType.getName());
    MappedItem mappedItem = ServiceUtils.getItemMapping(repositoryPath, itemType, null);
    List<MappedItemView> itemViewMappings = mappedItem.getViewMappings();

    //all properties that asset contains
    List<TabPropertyFilter.PropertyDescriptorWrapper> assetProperties =
            mTabPropertyFilter.getAssetProperties(assetWrapper, rid);

    Set<String> propertyNamesSet = new HashSet<String>();
    // filter properties
    for (MappedItemView itemViewMapping : itemViewMappings) {
      List<TabPropertyFilter.PropertyDescriptorWrapper> tabProperties =
              new ArrayList<TabPropertyFilter.PropertyDescriptorWrapper>();
      List<TabPropertyFilter.PropertyCategoryDescriptor> singleCategory =
            mTabPropertyFilter.buildSingleCategory(assetWrapper, rid, itemViewMapping);

      // A null single category means the general filter runs over all asset properties. Otherwise
      // only the properties in the returned categories are kept.
      if (singleCategory == null) {
        tabProperties =
                mTabPropertyFilter.filterProperties(assetWrapper, rid, assetProperties, itemViewMapping, mappedItem);
      } else {
        // return only properties that will be displayed
        for (TabPropertyFilter.PropertyCategoryDescriptor pcd : singleCategory) {
          tabProperties.addAll(pcd.getProperties());
        }
      }

      for (TabPropertyFilter.PropertyDescriptorWrapper pdw : tabProperties) {
        propertyNamesSet.add(pdw.getPropertyDescriptor().getName());
      }
    }
    return propertyNamesSet.toArray(new String[propertyNamesSet.size()]);
  }

  /**
   * Get types and their assets for the list of assets supplied.
   * @param pAssetURIs The list of asset URIs for export.
   * @return Map<String, AssetExportType>
   * @throws ExportException
   */
  private Map<String, AssetExportType> getTypeEntries(List<String> pAssetURIs)
    throws ExportException {

    // Groups URIs by type name. Each type keeps its URIs in input order.
    Map<String, AssetExportType> typeEntries = new HashMap<String, AssetExportType>();
    for (String uri : pAssetURIs) {
      // Get the asset type name
      String typeName = null;
      try {
        // Non-asset URIs produce no type and are skipped silently. So are deleted assets, unless
        // the URI is a version manager URI whose versioned asset still exists.
        if (TransferUtils.isAssetURI(uri)) {
          if (!TransferUtils.isAssetDeleted(uri)) {
            typeName = TransferUtils.getAssetTypeName(uri);
          } else if (TransferUtils.isVersionManagerURI(uri)) {
            try {
              if (!TransferUtils.isVersionedAssetDeleted(uri)) {
                typeName = TransferUtils.getAssetTypeName(uri);
              }
            } catch (VersionException ve) {
              throw new ExportException(ve);
            }
          }
        }
      } catch (AssetResolverException ex) {
        throw new ExportException(ex);
      }
      
      // Create a new asset type if needed
      if (null != typeName) {
        if (isTypeExportable(typeName)) {
          AssetExportType type = typeEntries.get(typeName);
          // The display name is looked up only for the first URI of each type.
          if (null == type) {
            String displayName = null;
            try {
              displayName = AssetUtil.getTypeDisplayName(uri);
            } catch (AssetResolverException e) {
              throw new ExportException(e);
            }
            type = new AssetExportType(typeName, displayName);
            typeEntries.put(typeName, type);
          }
          type.addAssetURI(uri);
        }
      }
    }
    return typeEntries;
  }

  /**
   * Get all the super types in the type hierarchy tree for the types
   * in the passed in collection which are not already present in the 
   * type entries.
   * @param pTypeEntries The map of type entries.
   * @return Map<String, AssetExportType>
   * @throws ExportException
   */
  private Map<String, AssetExportType> getSuperTypes(Map<String, AssetExportType> pTypeEntries) 
    throws ExportException {

    // Each supertype of an input type is either reused from pTypeEntries, keeping one object per
    // name, or created once with no asset URIs.
    Map<String, AssetExportType> superTypes = new HashMap<String, AssetExportType>();
    try {
      for (Map.Entry<String, AssetExportType> typeEntry : pTypeEntries.entrySet()) {
        String typeName = typeEntry.getKey();  
        List<String> supertypeNames = AssetUtil.getSuperTypesForType(typeName);
        if (supertypeNames != null && !supertypeNames.isEmpty()) {
          for (String supertypeName : supertypeNames) {
            if (!pTypeEntries.containsKey(supertypeName)) {
              if (!superTypes.containsKey(supertypeName)) {
                AssetExportType assetType =
                  new AssetExportType(supertypeName,
                                      AssetUtil.getTypeDisplayNameForFullyQualifiedType(supertypeName));
                superTypes.put(supertypeName, assetType);
              }
            } else {
              superTypes.put(supertypeName, pTypeEntries.get(supertypeName));
            }
          }
        }
      }
    } catch (RepositoryException e) {
      throw new ExportException(e);
    }
    return superTypes;
  }
  
  /**
   * Removes types with no assets that have only one subtype in the given 
   * tree, linking that subtype to the removed type's super type.
   * @param pSuperTypeEntries The super type entries
   * @return Map<String, AssetExportType> The map of type entries with weak
   * entries removed.
   * @throws ExportException
   */
  private Map<String, AssetExportType> removeWeakTypeEntries(Map<String, AssetExportType> pSuperTypeEntries)
    throws ExportException {
    
    // Keys are collected here and removed after the loop, because removing while iterating
    // entrySet would throw ConcurrentModificationException.
    List<String> removethese = new ArrayList<String>();
    
    // Remove entries with no assets and just one subtype
    for (Map.Entry<String, AssetExportType> typeEntry : pSuperTypeEntries.entrySet()) {
      String typeName = typeEntry.getKey();
      AssetExportType type = typeEntry.getValue();
      // Only a type with no assets and exactly one subtype is removed. If A holds assets and its
      // subtype B has none and only subtype C, B is dropped and C becomes a subtype of A.
      if (type.getSubtypes() != null &&
          type.getSubtypes().size() == 1 && 
          type.getAssetURIs() != null &&
          type.getAssetURIs().size() == 0) {
        removethese.add(typeName);
        
        // Fix the supertypes and subtypes
        AssetExportType superType = type.getSuperType();
        // A type with no supertype is still removed from the map, but its links are left as they
        // are.
        if (superType != null) {
          // Detach first, so the supertype does not list both the removed type and its subtype.
          superType.getSubtypes().remove(type);
          type.setSuperType(null);
          for (AssetExportType subtype : type.getSubtypes()) {
            superType.addSubtype(subtype);
            subtype.setSuperType(superType);
          }
        }
      }
    }    
    
    // Remove all entries
    for (String removethis : removethese) {
      pSuperTypeEntries.remove(removethis);
    }
    return pSuperTypeEntries;
  }
  
  /**
   * Get list of exportable types for the export.
   * @param pAssetURIs The list of asset URIs for export.
   * @return Map<String, AssetExportType>
   * @throws RepositoryException
   * @throws ExportException
   */
  private Map<String, AssetExportType> getAssetTypes(List<String> pAssetURIs) 
    throws RepositoryException, ExportException {
    // Null or empty input is rejected here as well.
    if(null == pAssetURIs || pAssetURIs.size() == 0) {
      throw new ExportException("list of assetURIs shouldn't be null or empty");
    }

    // Find all asset types in the collection of URIs
    Map<String, AssetExportType> typeEntries = getTypeEntries(pAssetURIs);

    // Get all the types in the type hierarchy for these types
    Map<String, AssetExportType> typesEntriesTree = getSuperTypes(typeEntries);
    
    // Merge the two maps
    typesEntriesTree.putAll(typeEntries);
    
    // The merged map holds the input types plus their supertypes. Each type is linked to its
    // immediate subtypes that are also in the map; other subtypes are ignored.
    for (Map.Entry<String, AssetExportType> typeEntry : typesEntriesTree.entrySet()) {
      String supertypeName = typeEntry.getKey();
      AssetExportType type = typeEntry.getValue();
      List<String> subtypeNames =
        TransferUtils.getImmediateSubTypes(supertypeName);
      if (subtypeNames != null) {
        for (String subtypeName : subtypeNames) {
          AssetExportType subtype =
            typesEntriesTree.get(subtypeName);
          if (subtype != null) {
            type.addSubtype(subtype);
            subtype.setSuperType(type);
          }
        }
      }
    }

    // Now remove types with no assets that have only one immediate subtype
    return removeWeakTypeEntries(typesEntriesTree);
  }

  /**
   * Returns null, after logging an error, when the name resolves to nothing or to a non-Repository
   * object.
   */
  private Repository getRepository(String pRepositoryPathName) {
    Object repositoryObject = resolveName(pRepositoryPathName);
    if (repositoryObject instanceof Repository) {
      return (Repository) repositoryObject;
    }

    if (isLoggingError()) {
      logError("Unable to find repository for path name=" + pRepositoryPathName);
    }

    return null;
  }  
  
  private List<AssetExportProperty> assembleVerticalAssetProperties(RepositoryItem pItem,
                              List<String> pPropertyNames) throws ExportException {
    
    List<AssetExportProperty> assetsProps = null;
    
    // Vertical format supports only one property besides the id column
    if (pPropertyNames != null && pPropertyNames.size() == 1) {
      assetsProps = new ArrayList<AssetExportProperty>(MAX_PREVIEW_ROWS);

      String propName = pPropertyNames.get(0);
      String propertyDatatype = getContext().getFormattedPropertyDatatype(propName);
      // At most MAX_PREVIEW_ROWS values become rows. An item with no values still yields one row
      // with an empty value, so it appears in the preview.
      List<String> values = getVerticalValues(pItem.getPropertyValue(propName), propName, true);
      if(values.size() > 0) {
        int count = 0;
        for (String propValue : values) {
          assetsProps.add(new AssetExportProperty(propertyDatatype, propName, propValue));
          if(++count == MAX_PREVIEW_ROWS) break;
        }
      } else {
        assetsProps.add(new AssetExportProperty(propertyDatatype, propName, ""));
      }

    } else {
      throw new ExportException("Can't do vertical format for more than id plus one " +
                                "other multivalued column");
    }

    return assetsProps;
  }  
  
  /**
   * Assemble properties of horizontal asset.
   * @param pItem The repository item of the asset.
   * @param pPropertyNames The list propery names for the desired properties.
   * @return List<AssetExportProperty>
   * @throws AssetResolverException
   */
  protected List<AssetExportProperty> assembleHorizontalAssetProperties(RepositoryItem pItem, 
                              List<String> pPropertyNames) 
    throws AssetResolverException {
      
    List<AssetExportProperty> properties = new ArrayList<AssetExportProperty>();
    
    // A null name list yields a horizontal row holding only the id.
    if(null != pPropertyNames) {
      for(String propertyName : pPropertyNames ) {
        AssetExportProperty property =
          assembleAssetProperty(propertyName, pItem.getPropertyValue(propertyName));
        properties.add(property);    
      }
    }
    return properties;
  }
  
  /**
   * Create the asset id property. 
   * @param pId The repository id of the item. 
   * @return AssetExportProperty
   */
  protected AssetExportProperty assembleAssetPropertyId(String pId) {
    // The datatype comes from the id's runtime class, so a String id gives "String". pId must not
    // be null.
    return new AssetExportProperty(PropertyDatatypeResolver.resolveStandardPropertyDatatype(pId.getClass()), 
                                   "ID",
                                   pId);
  }

  /**
   * Create the asset property, using the datatype formatted by the
   * preview context and the value truncated to the maximum preview
   * field length.
   * @param pPropertyName The name of the property being mapped.
   * @param pPropertyValue The value of the property being mapped.
   * @return AssetExportProperty
   */
  private AssetExportProperty assembleAssetProperty(String pPropertyName, Object pPropertyValue) {
    // The value is rendered as a string and truncated to getMaxPreviewFieldLength().
    String propertyDatatype = getContext().getFormattedPropertyDatatype(pPropertyName);
    String propertyValue =
      propertyAsString(pPropertyValue, pPropertyName, getMaxPreviewFieldLength());
    return new AssetExportProperty(propertyDatatype, pPropertyName, propertyValue);
  }

}
