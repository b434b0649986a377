/*
 * Flattens a merge result into one ArrayList suggestion by joining its reordered, added and
 * unchanged lists, in that order; the changed and removed parts are not read.
 */
package atg.remote.assetmanager.diff.suggestionbuilder;

import atg.diff.merge.MergeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * ListSuggestionBuilder builds a list from the merge result.
 */
public class ListSuggestionBuilder extends SuggestionBuilder {
  // -------------------------
  // CONSTANTS
  // -------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/suggestionbuilder/ListSuggestionBuilder.java#2 $$Change: 768697 $";  //$NON-NLS-1$

  // -------------------------
  /**
   * @see atg.remote.assetmanager.diff.suggestionbuilder.SuggestionBuilder#build(atg.diff.merge.MergeResult)
   */
  @SuppressWarnings("unchecked")
  @Override
  public Object build(MergeResult pMergeResult) {

    // A null merge result yields a null suggestion, not an empty list.
    if (null == pMergeResult) {
      return null;
    }

    List<Object> list = new ArrayList<Object>();
    
    // Each part may be null and is then skipped, while a non-null part that is not a List makes
    // the cast throw ClassCastException; duplicates are kept, so reordered [b,a], added [c] and
    // unchanged [a] give [b,a,c,a].
    if (pMergeResult.getReordered() != null) {
      list.addAll((List<Object>)pMergeResult.getReordered());
    }
    
    // Add new elements:
    if (pMergeResult.getAdded() != null) {
      list.addAll((List<Object>)pMergeResult.getAdded());
    }

    // Add unchanged elements:
    if (pMergeResult.getUnchanged() != null) {
      list.addAll((List<Object>)pMergeResult.getUnchanged());
    }

    return list;
  }

}
