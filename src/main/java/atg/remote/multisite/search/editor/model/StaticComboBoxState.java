/*
 * Holds one combo box: the selected value, the ordered choices and a label for each value. Setters
 * store the given references as they are, with no copy or check.
 */
package atg.remote.multisite.search.editor.model;

import java.util.List;
import java.util.Map;

/**
 * A simple bean that contains the state for the static combo box.
 * 
 * @version $Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/editor/model/StaticComboBoxState.java#2 $$Change: 768819 $
 */
public class StaticComboBoxState {

  public static final String CLASS_VERSION = "$Id: //product/SiteAdmin/version/10.2/Search/src/classes/atg/remote/multisite/search/editor/model/StaticComboBoxState.java#2 $$Change: 768819 $";

  /**
   * Selected content set shared id; null means nothing is chosen, and createPropertyState
   * overwrites it with each saved id it finds.
   */
  private Object mValue;

  public Object getValue() {
    return mValue;
  }

  public void setValue(Object pValue) {
    mValue = pValue;
  }

  /**
   * Choices shown to the user; these can be fewer than the label map keys, since excluded content
   * sets still get labels.
   */
  private List<Object> mValues;

  public List<Object> getValues() {
    return mValues;
  }

  public void setValues(List<Object> pValues) {
    mValues = pValues;
  }

  /**
   * Maps a shared id to its content set name; for a label that no longer exists,
   * createPropertyState stores an immutable singleton mapping the id to itself.
   */
  private Map<Object, String> mLabelsByValue;

  public Map<Object, String> getLabelsByValue() {
    return mLabelsByValue;
  }

  public void setLabelsByValue(Map<Object, String> pLabelsByValue) {
    mLabelsByValue = pLabelsByValue;
  }

}
