/*
 * Static helpers: buildCSVRow joins escaped values with commas and ends the line with a line feed,
 * and escape quotes a value only when it holds a comma, quote, CR or LF. For example, a"b,c
 * becomes "a""b,c", a null value becomes an empty field, and a null array gives a bare line break.
 */
package atg.service.transfer.csv;

/**
 * Builds lines of comma separated values: a value holding a comma, a quote or
 * a line break is quoted, its quotes doubled.
 */
public class CSVFileHandler {

  /** @return the values as one CSV line, ending with a line break */
  public static String buildCSVRow(String[] pValues) {
    StringBuilder row = new StringBuilder();
    if (pValues != null) {
      for (int i = 0; i < pValues.length; i++) {
        if (i > 0)
          row.append(',');
        row.append(escape(pValues[i]));
      }
    }
    return row.append('\n').toString();
  }

  /** @return the value as one CSV field */
  public static String escape(String pValue) {
    if (pValue == null)
      return "";
    if (pValue.indexOf(',') < 0 && pValue.indexOf('"') < 0 && pValue.indexOf('\n') < 0 && pValue.indexOf('\r') < 0)
      return pValue;
    return '"' + pValue.replace("\"", "\"\"") + '"';
  }
}
