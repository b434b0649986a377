/*
 * Looks up a style by bundle name in a configured map; the asset argument is not used by this
 * class.
 */
package atg.web.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.service.asset.AssetWrapper;

import java.util.Map;

/**
 * Finds the custom style (a style class of the pages) to show an asset with.
 * This one knows styles by resource bundle (styleBundles: bundle name=style),
 * for pages that show text of a bundle; subclasses find styles by asset.
 */
public class CustomStyleFinder extends GenericService {

  public CustomStyleFinder() {
  }

  private Map<String, String> mStyleBundles;
  /** The styles of the pages' resource bundles, by bundle name. */
  public Map<String, String> getStyleBundles() { return mStyleBundles; }
  public void setStyleBundles(Map<String, String> pStyleBundles) { mStyleBundles = pStyleBundles; }

  /**
   * The style of the asset or of the resource bundle; "" when there is none.
   */
  public String getStyle(AssetWrapper pAsset, String pBundle) {
    // A blank bundle or an unset map gives "", as does a bundle with no entry, so callers can
    // print the result without a null check.
    if (StringUtils.isBlank(pBundle) || getStyleBundles() == null)
      return "";
    String style = getStyleBundles().get(pBundle);
    return (style == null) ? "" : style;
  }
}
