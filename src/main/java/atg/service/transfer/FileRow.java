/*
 * Holds one row in an insertion-ordered map; addRowValue on an existing name replaces the value
 * but keeps its position, and setRowValues makes later adds write into the caller's map.
 */
package atg.service.transfer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of an exported file: its values by column name (or by column
 * number "0", "1" ... for free-form rows).
 */
public class FileRow {

  private Map<String, String> mRowValues = new LinkedHashMap<String, String>();

  public Map<String, String> getRowValues() {
    return mRowValues;
  }

  public void setRowValues(Map<String, String> pRowValues) {
    mRowValues = pRowValues;
  }

  public void addRowValue(String pName, String pValue) {
    mRowValues.put(pName, pValue);
  }
}
