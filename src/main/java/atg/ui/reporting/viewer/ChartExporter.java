package atg.ui.reporting.viewer;

import atg.reporting.chart.Chart;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.table.TableModel;

/**
 * <p>Provides methods for exporting table model data to CSV format.
 */
public class ChartExporter
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/reporting/viewer/ChartExporter.java#3 $$Change: 788278 $";
  
  //-------------------------------------
  // constants
  //-------------------------------------
  
  //-------------------------------------
  static final char DOUBLEQUOTE = (char)34;
  /**
   * These are character codes: 34 is the double quote, 44 the comma and 13 the carriage return.
   */
  static final char COMMA = (char)44;
  /**
   * Each line ends with a lone carriage return, not a CR LF pair.
   */
  static final char CR = (char)13;

  //-------------------------------------  
  // member variables
  //-------------------------------------  
  TableModel mTableModel = null;
  
  //-------------------------------------  
  // Class methods
  //-------------------------------------  
  //-------------------------------------
  // Constructors
  //-------------------------------------
  //-------------------------------------
  /**
   * Creates a new ChartExporter. The passed in chart is not retained.
   * @param pChart atg.reporting.chart.Chart
   */
  public ChartExporter (Chart pChart) {
    mTableModel = pChart.getTableModel();
  }


  //-------------------------------------
  // Instance methods
  //-------------------------------------
  //-------------------------------------
  /**
   * Exports the table model to a CSV file given a file reference.
   * @param pFile The file to write to
   * @throws IOException on any exception writing to disk
   */
  public void exportToCSVFormat (File pFile) throws IOException
  {
    FileWriter writer = null;
    
    // If the file already exists, createNewFile just returns false, and the FileWriter then
    // truncates the file, so its old contents are replaced.
    try {
      // create the file
      pFile.createNewFile();
      
      // create the file writer
      writer = new FileWriter (pFile);
      
      // pass it to the writer-based export
      exportToCSVFormat (writer);
    }
    catch (IOException e) { // rethrow to caller
      // The finally block still closes the writer before this exception reaches the caller.
      throw e;
    }
    finally {
      // close the file writer
      if (writer != null)
        writer.close();
    }
  }
  
  //-------------------------------------
  /**
   * Exports the table model to a CSV file given a file writer.
   * @param pWriter The file writer to write to
   * @throws IOException on any exception writing to disk
   */
  public void exportToCSVFormat (FileWriter pWriter) throws IOException
  {
    // nothing is written if no table model is set
    if (mTableModel == null)
      return;

    // dimensions of table
    int rows = mTableModel.getRowCount();
    // Both the header and every row write exactly cols cells separated by cols - 1 commas. With
    // zero columns, each line holds only the terminator.
    int cols = mTableModel.getColumnCount();
    String name;
    Object object;

    // row/col values
    int r, c;
    
    // write header row by getting names of each column
    for (c = 0; c < cols; c++) {
      // A null column name is written as an empty header cell.
      name = mTableModel.getColumnName (c);
      if (name == null)
        name="";

      // write to file
      pWriter.write (toCSVCellFormat (name));

      // append a comma except for last entry
      if (c < (cols - 1))
        pWriter.write (COMMA);
    }

    // write a new line character
    pWriter.write (CR);

    // write values of each row
    for (r = 0; r < rows; r++) {
      // write entry
      for (c = 0; c < cols; c++) {
        // A null cell is written as empty. Any other value is written through its toString.
        object = mTableModel.getValueAt (r, c);
        if (object == null)
          object = "";

        // escape the string to deal with double quotes and commas and write it
        String cellData = toCSVCellFormat (object.toString());
        // pWriter is neither flushed nor closed here, so the caller owns it and must close it.
        pWriter.write (cellData);

        // append a comma except for last entry
        if (c < (cols - 1))
          pWriter.write (COMMA);
      }
      // write a new line character
      pWriter.write (CR);
    }
  }
  
  //-------------------------------------
  /**
   * Sanitize a string containing a comma or double quote character by
   * doubling each double quote and wrapping the entire string in quotes.
   */
  private String toCSVCellFormat (String pIn)
  {
    // pIn must not be null; both callers replace null with "". Only a comma or a double quote
    // causes quoting.
    boolean containsComma = pIn.indexOf (COMMA) != -1;
    boolean containsDoubleQuote = pIn.indexOf (DOUBLEQUOTE) != -1;

    // if no special characters, then return the string unaltered
    if (!containsDoubleQuote && !containsComma)
      return pIn;

    // otherwise, find double quote characters and add a preceding quote
    // and wrap the entire string with quote characters
    StringBuffer sb = new StringBuffer (pIn.length() * 2 + 4);
    
    // append first quote
    sb.append (DOUBLEQUOTE);

    // check if double quote chars in in string, if so, parse the string
    // and prepend an already existing double quote char with another one
    if (containsDoubleQuote) {

      // The buffer capacity of length * 2 + 4 covers the worst case: every character a quote that
      // gets doubled, plus the two wrapping quotes.
      char c;
      // check each char of the string and if a double quote is found, add
      // another double quote before it
      for (int i = 0; i < pIn.length(); i++) {
        c = pIn.charAt (i);
        
        // For example, say "hi", ok becomes "say ""hi"", ok".
        if (c == DOUBLEQUOTE) // append an extra quote before this one
          sb.append (DOUBLEQUOTE); 

        sb.append (c);
      }
    }
    else { // write out the string
      // Only commas are present here, so the text is copied as-is inside the quotes.
      sb.append (pIn);
    }

    // append terminating quote
    sb.append (DOUBLEQUOTE);

    return sb.toString();
  }  
}
