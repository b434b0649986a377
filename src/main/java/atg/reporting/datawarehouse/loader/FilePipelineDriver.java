package atg.reporting.datawarehouse.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The driver reads through a file and passes its contents through the
 * pipeline, using the configured character set if one is given.
 *
 */
public class FilePipelineDriver
  extends ReaderPipelineDriver {

  public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/FilePipelineDriver.java#2 $$Change: 768795 $";
  
  //---------------------------------------
  // Property: charset
  //---------------------------------------

  private String mCharset;
  
  /**
   * Sets the character set used in the file. If not set, the platform
   * default character set is used.
   * @param pCharset the character set
   */
  public void setCharset(String pCharset) {
    mCharset = pCharset;
  }
  
  /**
   * Gets the character set configured for this driver.
   * @return the character set
   */
  public String getCharset() {
    return mCharset;
  }

  //---------------------------------------
  // methods
  //---------------------------------------
  
  /**
   * Process the file through the pipeline 
   * @param pFile File to process
   * @exception DriverException if there is a problem
   */
  public void processFile (File pFile) throws DriverException 
  {
    InputStreamReader reader = null;
    try {
      // A null charset uses the platform default. An unsupported charset name throws
      // UnsupportedEncodingException, which is an IOException and so becomes a DriverException.
      if (getCharset() == null) {
        reader = new InputStreamReader(new FileInputStream(pFile));
      } else {
        reader = new InputStreamReader(new FileInputStream(pFile), getCharset());
      }
      processReader(reader, Integer.MAX_VALUE);
    } catch (IOException ioe) {
      throw new DriverException(ioe);
    } finally {
      // The reader stays null when opening the file failed. Closing it also closes the file
      // stream; close errors are ignored so they don't hide the processing result.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ioe) {
          // ignore
        }
      }
    }
  }

  /**
   * Process a file through the pipeline 
   * @param pPath Name of file to process
   * @exception DriverException if there is a problem
   */
  public void processFile (String pPath) throws DriverException 
  {
    // There is no existence check here; a missing file surfaces from the stream constructor as a
    // DriverException.
    File file = new File(pPath);
    processFile (file);
  }
  
}
