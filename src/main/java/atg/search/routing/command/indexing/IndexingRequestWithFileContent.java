package atg.search.routing.command.indexing;

import atg.core.io.FileUtils;
import atg.nucleus.Nucleus;
import atg.search.routing.utils.XMLUtils;
import atg.service.charsettyper.scanner.XmlCharSetScanner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**************************************************************************
 * Intermediate abstract class for commands that can contain file contents.
 * This class can read the file named by the file path into memory as a
 * string. Also, this class insures that the XML header is stripped from
 * the file content.
 */
public abstract class IndexingRequestWithFileContent
  extends IndexingRequest
{
  //-----------------------------------------------------------------------------------------------
  /** Version string. */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/IndexingRequestWithFileContent.java#2 $$Change: 768669 $";

  //-----------------------------------------------------------------------------------------------

  // Implementation variables
  private String mFileContent;
  private String mFilePath;

  static private XmlCharSetScanner sXmlCharSetScanner;
  static final String XML_CHAR_SET_SCANNER_PATH = "/atg/dynamo/service/charsetscanners/XmlCharSetScanner";

  public String getFileContent() {
    return this.mFileContent;
  }

  public void setFileContent(String pFileContent) {
    // Any stored content loses its XML header, including content read by internalize.
    this.mFileContent = XMLUtils.stripXmlHeader(pFileContent);
  }

  public String getFilePath() {
    return this.mFilePath;
  }

  public void setFilePath(String pFilePath) {
    this.mFilePath = pFilePath;
  }

  /**
   * This method is invoked to force this command to read its file into memory
   * as a string, after which the file path is cleared.
   */
  public void internalize() throws IOException {
    String strPath = getFilePath();

    if (strPath != null || getFileContent() == null) {
      FileInputStream fis = new FileInputStream(strPath);
      try {
        // Only detects the encoding from the stream. The text itself is read again from the path
        // below.
        String strEncoding = getXmlCharSetScanner().getCharSet(fis,"text/xml",strPath);
        // Falls back to UTF-8 when the scanner reports no charset.
        if (strEncoding == null) strEncoding = "utf8";
        fis.close();

        // now, we read the contents as a strings
        String strContents =
          FileUtils.readFileString
          (new File(strPath), strEncoding);
        setFileContent(strContents);
        // Clearing the path marks the content as loaded. A later call with content already set
        // then does nothing.
        setFilePath(null);
      }
      finally {
        fis.close();
      }
    }
  }

  static protected synchronized XmlCharSetScanner getXmlCharSetScanner() {
    // Resolved once from Nucleus and shared by all instances. The method is synchronized so
    // concurrent first calls do only one lookup. A null result is not kept, so it is looked up
    // again on the next call.
    if (sXmlCharSetScanner == null) {
      sXmlCharSetScanner = (XmlCharSetScanner)
        Nucleus.getGlobalNucleus().resolveName(XML_CHAR_SET_SCANNER_PATH);
    }

    return sXmlCharSetScanner;
  }

} // end of IndexingRequestWithFileContent.java
