/*
 * Validation runs through validateMarker, which asks the subclass's getValidValuesForKey for the
 * allowed list and tests membership with that list's contains.
 */
package atg.markers;

import atg.nucleus.GenericService;

import java.util.List;

/**
 * Checks a marker's value against the values allowed for its key; a key without a list of
 * values accepts any value.
 */
public abstract class ValidateMarkerByPossibleValue extends GenericService
{
  /** The values allowed for markers with this key, or null for any. */
  public abstract List getValidValuesForKey(String pMarkerKey);

  /**
   * Example: if the list for key "color" holds only "red", the value "red" passes and "blue"
   * fails.
   */
  public boolean validateMarker(String pKey, String pValue) {
    List values = getValidValuesForKey(pKey);
    return values == null || values.contains(pValue);
  }
}
