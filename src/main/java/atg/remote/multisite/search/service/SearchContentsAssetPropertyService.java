package atg.remote.multisite.search.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.remote.multisite.search.editor.model.SearchContentState;
import atg.remote.multisite.search.editor.model.StaticComboBoxState;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.routing.beans.LogicalPartition;
import atg.search.routing.MultisiteService;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A service to provide the property state to the client for the search contents
 * property and to process the user update to the property.
 * 
 * @version $Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/service/SearchContentsAssetPropertyService.java#2 $$Change: 768819 $
 */
public class SearchContentsAssetPropertyService
  extends RepositoryAssetPropertyServiceImpl
{

  //-------------------------------------
  // Constants:
  //-------------------------------------

  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/service/SearchContentsAssetPropertyService.java#2 $$Change: 768819 $";

  //-------------------------------------
  // Properties:
  //-------------------------------------

  //-------------------------------------
  private MultisiteService mMultisiteService;

  // multisiteService property

  /**
   * @return the multisite service component
   */
  public MultisiteService getMultisiteService() {
    return mMultisiteService;
  }

  /**
   * @param pMultisiteService the multisite service component
   */
  public void setMultisiteService(MultisiteService pMultisiteService) {
    mMultisiteService = pMultisiteService;
  }

  //-------------------------------------
  private SiteSearchAssetService mSiteSearchAssetService;

  // siteSearchAssetService property

  /**
   * @return the SiteSearchAssetService component
   */
  public SiteSearchAssetService getSiteSearchAssetService() {
    return mSiteSearchAssetService;
  }

  /**
   * @param pSiteSearchAssetService the SiteSearchAssetService component
   */
  public void setSiteSearchAssetService(SiteSearchAssetService pSiteSearchAssetService) {
    mSiteSearchAssetService = pSiteSearchAssetService;
  }


  //-------------------------------------
  private String mIncludeContentSetsAttrName = "includeContentSets";

  // includeContentSetsAttrName property

  /** 
   * @return the property name of the include content sets attribute
   */
  public String getIncludeContentSetsAttrName() {
    return mIncludeContentSetsAttrName;
  }

  /**
   * @param pIncludeContentSetsAttrName the include content sets attribute name
   */
  public void setIncludeContentSetsAttrName(String pIncludeContentSetsAttrName) {
    mIncludeContentSetsAttrName = pIncludeContentSetsAttrName;
  }

  private String mExcludeContentSetsAttrName = "excludeContentSets";

  // excludeContentSetsAttrName property

  /** 
   * @return the property name of the exclude content sets attribute
   */
  public String getExcludeContentSetsAttrName() {
    return mExcludeContentSetsAttrName;
  }

  /** 
   * @param pExcludeContentSetsAttrName the property name of the exclude content set attribute
   */
  public void setExcludeContentSetsAttrName(String pExcludeContentSetsAttrName) {
    mExcludeContentSetsAttrName = pExcludeContentSetsAttrName;
  }

  //---------------------------------------------------------------------------
  // Implementation of the AssetPropertyService interface:
  //---------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings({
      "unchecked", "rawtypes"
  })
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pDesc, MappedPropertyView pPropertyView) {

    // Builds one SearchContentState per content label in two passes. The first pass covers every
    // label the multisite service knows. The second merges in the site's saved search content
    // items, so saved choices stay listed and selected even when their label or content set no
    // longer appears.
    RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();

    Map propertyAttributes = pPropertyView.getAttributes();

    // Each set is null when its attribute is missing or blank, and null means no filtering by that
    // attribute. Entries match either a content set name or its shared id.
    Set<String> includeContentSets = getArrayAttribute(propertyAttributes, getIncludeContentSetsAttrName());
    Set<String> excludeContentSets = getArrayAttribute(propertyAttributes, getExcludeContentSetsAttrName());

    List<SearchContentState> value = new ArrayList<SearchContentState>();

    // Construct the map of search content labels to their associated content sets.

    Map<String, Collection<LogicalPartition>> map = getMultisiteService().getAllContentLabelToContentSets();
    // Indexed by label so the saved-items pass can find and update the entries built here.
    Map<String, SearchContentState> valuesByContentLabel = new HashMap<String, SearchContentState>();

    for (String contentLabel : map.keySet()) {
      if (StringUtils.isBlank(contentLabel)) {
        continue;
      }

      SearchContentState searchContentState = new SearchContentState();
      searchContentState.setContentLabel(contentLabel);
      searchContentState.setContentSet(new StaticComboBoxState());
      // Nothing is selected until a saved item for this label is found below.
      searchContentState.getContentSet().setValue(null);
      searchContentState.getContentSet().setValues(new ArrayList<Object>());
      searchContentState.getContentSet().setLabelsByValue(new HashMap<Object, String>());

      for (LogicalPartition lp : map.get(contentLabel)) {
        // Add the content set if it passes the include and exclude attributes
        if ((excludeContentSets == null || (!excludeContentSets.contains(lp.getName()) && !excludeContentSets.contains(lp.getSharedId())))
            && (includeContentSets == null || includeContentSets.contains(lp.getName()) || includeContentSets.contains(lp.getSharedId()))) {
          // Exclusion takes precedence over inclusion. For example, include "a,b" with exclude "b"
          // offers only a.
          searchContentState.getContentSet().getValues().add(lp.getSharedId());
        }
        // Names are recorded for every content set, including excluded ones. A saved shared id
        // that fails the filter is then shown by name when it is added back below.
        searchContentState.getContentSet().getLabelsByValue().put(lp.getSharedId(), lp.getName());
      }


      value.add(searchContentState);
      valuesByContentLabel.put(contentLabel, searchContentState);
    }

    // Find the currently saved content label to content set mappings.

    try {
      // A RepositoryException from this block is only logged, so the client still receives the
      // unselected choices built above.
      RepositoryItem[] savedSearchContents = getMultisiteService().getSiteIndexInfoService().getSearchContentItemsFor(item.getRepositoryId());
      for (RepositoryItem searchContent : savedSearchContents) {
        String contentLabel = (String) searchContent.getPropertyValue(getMultisiteService().getSiteIndexInfoService().getSearchContentLabelPropertyName());
        if (StringUtils.isBlank(contentLabel)) {
          continue;
        }
        // Each saved item replaces the selection, so if a label has several saved items, the last
        // one read stays selected.
        String sharedId = (String) searchContent.getPropertyValue(getMultisiteService().getSiteIndexInfoService().getSearchContentIdPropertyName());

        SearchContentState searchContentState = valuesByContentLabel.get(contentLabel);
        if (searchContentState == null) {
          // This content label wasn't found in the list we constructed above, so it must have been deleted
          searchContentState = new SearchContentState();
          searchContentState.setContentLabel(contentLabel);
          searchContentState.setContentSet(new StaticComboBoxState());
          // The saved id is the only choice and also serves as its own label, since no content set
          // name is known for it.
          searchContentState.getContentSet().setValues(new ArrayList<Object>(Collections.singletonList((Object) sharedId)));
          searchContentState.getContentSet().setLabelsByValue(Collections.singletonMap((Object) sharedId, sharedId));
          value.add(searchContentState);

          // Registered so that a later saved item with the same label updates this entry instead
          // of adding another.
          valuesByContentLabel.put(contentLabel, searchContentState);
        } else if (!searchContentState.getContentSet().getValues().contains(sharedId)) {
          // This content set is no longer in the current list, so add it to the list of choices.
          searchContentState.getContentSet().getValues().add(sharedId);
        }

        // Select it with the combo box
        searchContentState.getContentSet().setValue(sharedId);
      }
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError(e);
      }
    }

    PropertyState propertyState = new PropertyState();
    propertyState.setValue(value);

    PropertyDescriptorState descriptorState = createPropertyDescriptorState(pEditorInfo, pDesc, pPropertyView);
    propertyState.setDescriptor(descriptorState);

    return propertyState;

  }

  /**
   * {@inheritDoc}
   */
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    // No validations done on the value from the client.
  }

  /**
   * {@inheritDoc}
   * 
   * <p>
   * Delays the call to <code>MultisiteService.updateSearchContents</code>
   * until the update asset editor service transaction is committed.
   * </p>
   */
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    //
    // The SiteSearchAssetService will invoke updateSearchContents as a
    // delayed post asset operation.  This delay will ensure that the
    // the asset has been committed to the repository so that
    // validation rules that call back to the cache or look up the asset
    // will find the correct data.
    //
    getSiteSearchAssetService().setSearchContentsUpdate(pUpdate);

    // Only the change is flagged here. The value itself is written later by
    // SiteSearchAssetService, and assets that are not MutableRepositoryItems are not flagged.
    Object asset = getAssetForUpdate(pEditorInfo);

    if ((asset instanceof MutableRepositoryItem)) {
      String name = pUpdate.getPropertyName();

      try {
        String childAssetURI = AssetUtils.createAssetURI(asset);
        pEditorInfo.getAssetService().addPropertyChanged(childAssetURI, name);
      } catch (AssetResolverException are) {
        // A failure to resolve the asset is recorded as an error against this property name.
        String error = AssetManagerResources.format("RepositoryAssetPropertyServiceImpl.error.unableToResolveAsset");
        pEditorInfo.getAssetService().addError(name, error);
        if (isLoggingError()) {
          logError("Exception occured while trying to resolve the asset" + are);
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean isModifiedPropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate) {
    // Any non-null update counts as a change, because it is not compared with the saved value.
    return pUpdate != null;
  }


  //---------------------------------------------------------------------------
  // Private methods:
  //---------------------------------------------------------------------------

  private Set<String> getArrayAttribute(Map pPropertyAttributes, String pAttributeName) {
    // Returns null rather than an empty set when the attribute is missing or blank; callers read
    // null as "no filter". The attribute must be a String or absent. Items are split at commas
    // with quoting honoured, then trimmed, so "a, b, a" gives {"a", "b"}.
    Set<String> value = null;
    String valueStr = (String) pPropertyAttributes.get(pAttributeName);
    if (!StringUtils.isBlank(valueStr)) {
      String[] valueArr = StringUtils.splitStringAtCharacterWithQuoting(valueStr, ',');
      value = new HashSet<String>();
      for (String v : valueArr) {
        value.add(v.trim());
      }
    }

    return value;
  }

}
