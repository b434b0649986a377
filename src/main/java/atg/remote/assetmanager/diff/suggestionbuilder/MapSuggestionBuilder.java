/*
 * Folds a merge result's changed, added and unchanged maps into one HashMap suggestion; the
 * reordered and removed parts are not read.
 */
package atg.remote.assetmanager.diff.suggestionbuilder;

import atg.diff.merge.MergeResult;

import java.util.HashMap;
import java.util.Map;

/**
 * MapSuggestionBuilder builds a Map from the merge result.
 */
public class MapSuggestionBuilder extends SuggestionBuilder {
  // -------------------------
  // CONSTANTS
  // -------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/suggestionbuilder/MapSuggestionBuilder.java#2 $$Change: 768697 $";  //$NON-NLS-1$

  // -------------------------
  /**
   * @see atg.remote.assetmanager.diff.suggestionbuilder.SuggestionBuilder#build(atg.diff.merge.MergeResult)
   */
  @SuppressWarnings("unchecked")
  @Override
  public Object build(MergeResult pMergeResult) {

    if (null == pMergeResult) {
      return null;
    }

    // HashMap keeps no order, so iteration order does not follow the merge parts.
    Map<Object, Object> map = new HashMap<Object, Object>();

    // The putAll order settles duplicate keys, since a later map overwrites an earlier one:
    // changed {k=1} and unchanged {k=2} give k=2. Null parts are skipped, and a non-Map part fails
    // the cast.
    if (pMergeResult.getChanged() != null) {
      map.putAll((Map<Object, Object>) pMergeResult.getChanged());
    }
    if (pMergeResult.getAdded() != null) {
      map.putAll((Map<Object, Object>) pMergeResult.getAdded());
    }
    if (pMergeResult.getUnchanged() != null) {
      map.putAll((Map<Object, Object>) pMergeResult.getUnchanged());
    }

    return map;
  }
}
