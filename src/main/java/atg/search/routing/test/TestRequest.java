/*
 * Turns a routing test's request into a SearchRequest, preferring inline XML and falling back to
 * the request file.
 */
package atg.search.routing.test;

import atg.core.io.FileUtils;
import atg.search.routing.command.search.SearchRequest;

import java.io.File;
import java.io.IOException;

/** A search request of a routing test: its XML, given in the test file or in a file of its own. */
public class TestRequest {

  private String mXml;
  private File mFile;

  public String getXml() {
    return mXml;
  }

  public void setXml(String pXml) {
    mXml = pXml;
  }

  public File getFile() {
    return mFile;
  }

  public void setFile(File pFile) {
    mFile = pFile;
  }

  /** @return the request the XML describes */
  public SearchRequest getClientRequest() throws RoutingTestException {
    String xml = mXml;
    // The file is read only when no inline XML was given, and it is read again on every call.
    if (xml == null && mFile != null) {
      try {
        xml = FileUtils.readFileString(mFile, "UTF-8");
      }
      catch (IOException e) {
        throw new RoutingTestException("Unable to read request file " + mFile, e);
      }
    }
    // Whitespace-only XML counts as missing; a null from SearchRequest.valueOf marks XML that is
    // not a search request.
    if (xml == null || xml.trim().length() == 0)
      throw new RoutingTestException("The test request has no XML");
    SearchRequest request = SearchRequest.valueOf(xml.trim());
    if (request == null)
      throw new RoutingTestException("Not a search request: " + xml.trim());
    return request;
  }
}
