/*
 * Holds, as configurable string properties with defaults, the item descriptor and property names
 * that other code uses to reach the search configuration repository. Each name is its own field
 * with its own getter and setter. Several fields share a default string, such as
 * "baseSearchConfig", "searchConfigs" and "rankingProperties", but setting one never changes
 * another. The setters store the given string as it is, with no null or empty check, so a caller
 * gets back exactly what was configured.
 */
package atg.repository.search.config.admin;

import atg.nucleus.GenericService;

/**
 * The item descriptor and property names of the search configuration repository:
 * search configurations, their ranking properties, the rankable properties they can
 * choose from, and the dimension folders that hold them. Configured as
 * /atg/search/repository/SearchConfigurationPropertyManager.
 */
public class SearchConfigurationPropertyManager extends GenericService {

  /**
   * Item descriptor name for available ranking properties. Its default,
   * "availableRankingProperty", is also the default of the separate property name at
   * mRankingPropertyAvailableRankingPropertyPropertyName, so renaming the descriptor leaves that
   * property name alone.
   */
  private String mAvailableRankingPropertyItemName = "availableRankingProperty";

  public String getAvailableRankingPropertyItemName() {
    return mAvailableRankingPropertyItemName;
  }

  public void setAvailableRankingPropertyItemName(String pAvailableRankingPropertyItemName) {
    mAvailableRankingPropertyItemName = pAvailableRankingPropertyItemName;
  }

  /**
   * Property on the available ranking property item that holds a property name. The default is
   * "propertyName"; replacing it affects only this lookup.
   */
  private String mAvailableRankingPropertyPropertyNamePropertyName = "propertyName";

  public String getAvailableRankingPropertyPropertyNamePropertyName() {
    return mAvailableRankingPropertyPropertyNamePropertyName;
  }

  public void setAvailableRankingPropertyPropertyNamePropertyName(String pAvailableRankingPropertyPropertyNamePropertyName) {
    mAvailableRankingPropertyPropertyNamePropertyName = pAvailableRankingPropertyPropertyNamePropertyName;
  }

  /**
   * Property on the available ranking property item that holds its value type. The default is
   * "valueType".
   */
  private String mAvailableRankingPropertyValueTypePropertyName = "valueType";

  public String getAvailableRankingPropertyValueTypePropertyName() {
    return mAvailableRankingPropertyValueTypePropertyName;
  }

  public void setAvailableRankingPropertyValueTypePropertyName(String pAvailableRankingPropertyValueTypePropertyName) {
    mAvailableRankingPropertyValueTypePropertyName = pAvailableRankingPropertyValueTypePropertyName;
  }

  /**
   * Item descriptor name for base search configurations. The same default string,
   * "baseSearchConfig", also serves as the property name in two other fields, which keep their
   * value when this one is changed.
   */
  private String mBaseSearchConfigItemName = "baseSearchConfig";

  public String getBaseSearchConfigItemName() {
    return mBaseSearchConfigItemName;
  }

  public void setBaseSearchConfigItemName(String pBaseSearchConfigItemName) {
    mBaseSearchConfigItemName = pBaseSearchConfigItemName;
  }

  /**
   * Property on a base search configuration that lists its derived search configurations. The
   * default is "derivedSearchConfigs".
   */
  private String mBaseSearchConfigDerivedSearchConfigsPropertyName = "derivedSearchConfigs";

  public String getBaseSearchConfigDerivedSearchConfigsPropertyName() {
    return mBaseSearchConfigDerivedSearchConfigsPropertyName;
  }

  public void setBaseSearchConfigDerivedSearchConfigsPropertyName(String pBaseSearchConfigDerivedSearchConfigsPropertyName) {
    mBaseSearchConfigDerivedSearchConfigsPropertyName = pBaseSearchConfigDerivedSearchConfigsPropertyName;
  }

  /**
   * Locale property on a base search configuration, default "locale". It is kept separate from
   * mSearchConfigDerivedLocalePropertyName, which names the locale property on search
   * configuration items.
   */
  private String mBaseSearchConfigLocalePropertyName = "locale";

  public String getBaseSearchConfigLocalePropertyName() {
    return mBaseSearchConfigLocalePropertyName;
  }

  public void setBaseSearchConfigLocalePropertyName(String pBaseSearchConfigLocalePropertyName) {
    mBaseSearchConfigLocalePropertyName = pBaseSearchConfigLocalePropertyName;
  }

  /**
   * Item descriptor name for dimension folders, the items whose dimension service and value fields
   * follow.
   */
  private String mDimensionFolderItemName = "dimensionFolder";

  public String getDimensionFolderItemName() {
    return mDimensionFolderItemName;
  }

  public void setDimensionFolderItemName(String pDimensionFolderItemName) {
    mDimensionFolderItemName = pDimensionFolderItemName;
  }

  /**
   * Property on a dimension folder that lists its child folders. It is paired with
   * mDimensionFolderParentDimensionFoldersPropertyName for the opposite direction, and each can be
   * renamed independently.
   */
  private String mDimensionFolderChildDimensionFoldersPropertyName = "childDimensionFolders";

  public String getDimensionFolderChildDimensionFoldersPropertyName() {
    return mDimensionFolderChildDimensionFoldersPropertyName;
  }

  public void setDimensionFolderChildDimensionFoldersPropertyName(String pDimensionFolderChildDimensionFoldersPropertyName) {
    mDimensionFolderChildDimensionFoldersPropertyName = pDimensionFolderChildDimensionFoldersPropertyName;
  }

  /**
   * Property on a dimension folder that lists its parent folders. The default is
   * "parentDimensionFolders".
   */
  private String mDimensionFolderParentDimensionFoldersPropertyName = "parentDimensionFolders";

  public String getDimensionFolderParentDimensionFoldersPropertyName() {
    return mDimensionFolderParentDimensionFoldersPropertyName;
  }

  public void setDimensionFolderParentDimensionFoldersPropertyName(String pDimensionFolderParentDimensionFoldersPropertyName) {
    mDimensionFolderParentDimensionFoldersPropertyName = pDimensionFolderParentDimensionFoldersPropertyName;
  }

  /**
   * Property on a dimension folder that holds its dimension service. Per SearchDimension, this
   * stores a dimension name, which SearchDimensionManagerService.getSearchDimensionByName can turn
   * back into the SearchDimension.
   */
  private String mDimensionFolderDimensionServicePropertyName = "dimensionService";

  public String getDimensionFolderDimensionServicePropertyName() {
    return mDimensionFolderDimensionServicePropertyName;
  }

  public void setDimensionFolderDimensionServicePropertyName(String pDimensionFolderDimensionServicePropertyName) {
    mDimensionFolderDimensionServicePropertyName = pDimensionFolderDimensionServicePropertyName;
  }

  /**
   * Property on a dimension folder that holds its value for its dimension. That value is one of
   * the SearchDimension's dimensionValues.
   */
  private String mDimensionFolderDimensionValuePropertyName = "dimensionValue";

  public String getDimensionFolderDimensionValuePropertyName() {
    return mDimensionFolderDimensionValuePropertyName;
  }

  public void setDimensionFolderDimensionValuePropertyName(String pDimensionFolderDimensionValuePropertyName) {
    mDimensionFolderDimensionValuePropertyName = pDimensionFolderDimensionValuePropertyName;
  }

  /**
   * Property on a dimension folder that lists the search configurations it holds. Its default,
   * "searchConfigs", matches mRankingPropertySearchConfigsPropertyName, but the two are set
   * separately.
   */
  private String mDimensionFolderSearchConfigsPropertyName = "searchConfigs";

  public String getDimensionFolderSearchConfigsPropertyName() {
    return mDimensionFolderSearchConfigsPropertyName;
  }

  public void setDimensionFolderSearchConfigsPropertyName(String pDimensionFolderSearchConfigsPropertyName) {
    mDimensionFolderSearchConfigsPropertyName = pDimensionFolderSearchConfigsPropertyName;
  }

  /**
   * Base search configuration property on generic search configurations. Its default is the same
   * string as both mBaseSearchConfigItemName and mSearchConfigBaseSearchConfigPropertyName.
   */
  private String mGenericSearchConfigBaseSearchConfigPropertyName = "baseSearchConfig";

  public String getGenericSearchConfigBaseSearchConfigPropertyName() {
    return mGenericSearchConfigBaseSearchConfigPropertyName;
  }

  public void setGenericSearchConfigBaseSearchConfigPropertyName(String pGenericSearchConfigBaseSearchConfigPropertyName) {
    mGenericSearchConfigBaseSearchConfigPropertyName = pGenericSearchConfigBaseSearchConfigPropertyName;
  }

  /**
   * Ranking properties list on generic search configurations. Its default, "rankingProperties",
   * matches mSearchConfigRankingPropertiesPropertyName, but it is set independently.
   */
  private String mGenericSearchConfigRankingPropertiesPropertyName = "rankingProperties";

  public String getGenericSearchConfigRankingPropertiesPropertyName() {
    return mGenericSearchConfigRankingPropertiesPropertyName;
  }

  public void setGenericSearchConfigRankingPropertiesPropertyName(String pGenericSearchConfigRankingPropertiesPropertyName) {
    mGenericSearchConfigRankingPropertiesPropertyName = pGenericSearchConfigRankingPropertiesPropertyName;
  }

  /**
   * Flag property on generic search configurations, default "useBaseRanks".
   */
  private String mGenericSearchConfigUseBaseRanksPropertyName = "useBaseRanks";

  public String getGenericSearchConfigUseBaseRanksPropertyName() {
    return mGenericSearchConfigUseBaseRanksPropertyName;
  }

  public void setGenericSearchConfigUseBaseRanksPropertyName(String pGenericSearchConfigUseBaseRanksPropertyName) {
    mGenericSearchConfigUseBaseRanksPropertyName = pGenericSearchConfigUseBaseRanksPropertyName;
  }

  /**
   * Item descriptor name for ranking properties, the items described by the dataType, defaultRank,
   * rangeMethod, valueRanks and weighting fields below.
   */
  private String mRankingPropertyItemName = "rankingProperty";

  public String getRankingPropertyItemName() {
    return mRankingPropertyItemName;
  }

  public void setRankingPropertyItemName(String pRankingPropertyItemName) {
    mRankingPropertyItemName = pRankingPropertyItemName;
  }

  /**
   * Property on a ranking property item that points to its available ranking property. It has the
   * same default as mAvailableRankingPropertyItemName but is a different name.
   */
  private String mRankingPropertyAvailableRankingPropertyPropertyName = "availableRankingProperty";

  public String getRankingPropertyAvailableRankingPropertyPropertyName() {
    return mRankingPropertyAvailableRankingPropertyPropertyName;
  }

  public void setRankingPropertyAvailableRankingPropertyPropertyName(String pRankingPropertyAvailableRankingPropertyPropertyName) {
    mRankingPropertyAvailableRankingPropertyPropertyName = pRankingPropertyAvailableRankingPropertyPropertyName;
  }

  /**
   * Data type property on a ranking property item, default "dataType".
   */
  private String mRankingPropertyDataTypePropertyName = "dataType";

  public String getRankingPropertyDataTypePropertyName() {
    return mRankingPropertyDataTypePropertyName;
  }

  public void setRankingPropertyDataTypePropertyName(String pRankingPropertyDataTypePropertyName) {
    mRankingPropertyDataTypePropertyName = pRankingPropertyDataTypePropertyName;
  }

  /**
   * Default rank property on a ranking property item, default "defaultRank".
   */
  private String mRankingPropertyDefaultRankPropertyName = "defaultRank";

  public String getRankingPropertyDefaultRankPropertyName() {
    return mRankingPropertyDefaultRankPropertyName;
  }

  public void setRankingPropertyDefaultRankPropertyName(String pRankingPropertyDefaultRankPropertyName) {
    mRankingPropertyDefaultRankPropertyName = pRankingPropertyDefaultRankPropertyName;
  }

  /**
   * Range method property on a ranking property item, default "rangeMethod".
   */
  private String mRankingPropertyRangeMethodPropertyName = "rangeMethod";

  public String getRankingPropertyRangeMethodPropertyName() {
    return mRankingPropertyRangeMethodPropertyName;
  }

  public void setRankingPropertyRangeMethodPropertyName(String pRankingPropertyRangeMethodPropertyName) {
    mRankingPropertyRangeMethodPropertyName = pRankingPropertyRangeMethodPropertyName;
  }

  /**
   * Property on a ranking property item that lists the search configurations using it, default
   * "searchConfigs".
   */
  private String mRankingPropertySearchConfigsPropertyName = "searchConfigs";

  public String getRankingPropertySearchConfigsPropertyName() {
    return mRankingPropertySearchConfigsPropertyName;
  }

  public void setRankingPropertySearchConfigsPropertyName(String pRankingPropertySearchConfigsPropertyName) {
    mRankingPropertySearchConfigsPropertyName = pRankingPropertySearchConfigsPropertyName;
  }

  /**
   * Value ranks property on a ranking property item, default "valueRanks".
   */
  private String mRankingPropertyValueRanksPropertyName = "valueRanks";

  public String getRankingPropertyValueRanksPropertyName() {
    return mRankingPropertyValueRanksPropertyName;
  }

  public void setRankingPropertyValueRanksPropertyName(String pRankingPropertyValueRanksPropertyName) {
    mRankingPropertyValueRanksPropertyName = pRankingPropertyValueRanksPropertyName;
  }

  /**
   * Weighting property on a ranking property item, default "weighting".
   */
  private String mRankingPropertyWeightingPropertyName = "weighting";

  public String getRankingPropertyWeightingPropertyName() {
    return mRankingPropertyWeightingPropertyName;
  }

  public void setRankingPropertyWeightingPropertyName(String pRankingPropertyWeightingPropertyName) {
    mRankingPropertyWeightingPropertyName = pRankingPropertyWeightingPropertyName;
  }

  /**
   * Item descriptor name for search configurations, the items whose baseSearchConfig,
   * derivedLocale and rankingProperties names follow.
   */
  private String mSearchConfigItemName = "searchConfig";

  public String getSearchConfigItemName() {
    return mSearchConfigItemName;
  }

  public void setSearchConfigItemName(String pSearchConfigItemName) {
    mSearchConfigItemName = pSearchConfigItemName;
  }

  /**
   * Property on a search configuration that points to its base search configuration. It is named
   * separately from the generic search configuration's property of the same default.
   */
  private String mSearchConfigBaseSearchConfigPropertyName = "baseSearchConfig";

  public String getSearchConfigBaseSearchConfigPropertyName() {
    return mSearchConfigBaseSearchConfigPropertyName;
  }

  public void setSearchConfigBaseSearchConfigPropertyName(String pSearchConfigBaseSearchConfigPropertyName) {
    mSearchConfigBaseSearchConfigPropertyName = pSearchConfigBaseSearchConfigPropertyName;
  }

  /**
   * Derived locale property on a search configuration, default "derivedLocale", which is distinct
   * from the base configuration's "locale".
   */
  private String mSearchConfigDerivedLocalePropertyName = "derivedLocale";

  public String getSearchConfigDerivedLocalePropertyName() {
    return mSearchConfigDerivedLocalePropertyName;
  }

  public void setSearchConfigDerivedLocalePropertyName(String pSearchConfigDerivedLocalePropertyName) {
    mSearchConfigDerivedLocalePropertyName = pSearchConfigDerivedLocalePropertyName;
  }

  /**
   * Ranking properties list on a search configuration, default "rankingProperties".
   */
  private String mSearchConfigRankingPropertiesPropertyName = "rankingProperties";

  public String getSearchConfigRankingPropertiesPropertyName() {
    return mSearchConfigRankingPropertiesPropertyName;
  }

  public void setSearchConfigRankingPropertiesPropertyName(String pSearchConfigRankingPropertiesPropertyName) {
    mSearchConfigRankingPropertiesPropertyName = pSearchConfigRankingPropertiesPropertyName;
  }
}
