package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.selector.service.AssetNavigatorManager;
import atg.web.service.IconRegistry;

import java.util.List;

/**
 * Supplies a find context: the asset types that can be searched, how their
 * results are listed, the expression model that turns the search criteria
 * into rules, and the icons of the results.
 */
public interface FindServiceProvider extends AssetNavigatorManager {

  /** The icon registry of the result items, or null. */
  public IconRegistry getIconRegistry();

  /** The expression model of the search criteria. */
  public FindFlexExpressionModel getExpressionModel();

  /**
   * The types that can be searched for a special context (see
   * getSpecialContext); a null special context gives the default list.
   */
  public List<SearchableTypeState> getSearchableTypes(String pSpecialContext);
}
