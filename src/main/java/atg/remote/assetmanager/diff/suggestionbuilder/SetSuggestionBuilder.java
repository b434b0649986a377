/*
 * Builds a Set suggestion from only the added and unchanged sets of a merge result; the reordered,
 * changed and removed parts are not read.
 */
package atg.remote.assetmanager.diff.suggestionbuilder;

import atg.diff.merge.MergeResult;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * SetSuggestionBuilder builds a Set from the merge result.
 */
public class SetSuggestionBuilder extends SuggestionBuilder {
  // -------------------------
  // CONSTANTS
  // -------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/suggestionbuilder/SetSuggestionBuilder.java#2 $$Change: 768697 $";  //$NON-NLS-1$

  // -------------------------
  /**
   * @see atg.remote.assetmanager.diff.suggestionbuilder.SuggestionBuilder#build(atg.diff.merge.MergeResult)
   */
  @SuppressWarnings("unchecked")
  @Override
  public Object build(MergeResult pMergeResult) {

    // A null merge result yields null, not an empty set.
    if (null == pMergeResult) {
      return null;
    }

    // LinkedHashSet keeps insertion order, so a duplicate stays in its first place: added {x} and
    // unchanged {y,x} give [x,y].
    Set<Object> set = new LinkedHashSet<Object>();

    // A null part is skipped, and a non-null part that is not a Set makes the cast throw
    // ClassCastException.
    if (pMergeResult.getAdded() != null) {
      set.addAll((Set<Object>) pMergeResult.getAdded());
    }

    if (pMergeResult.getUnchanged() != null) {
      set.addAll((Set<Object>) pMergeResult.getUnchanged());
    }

    return set;
  }
}
