/*
 * Builds a RoutingTest from SAX events by tracking which element is currently open. startElement
 * creates the test, partition, incremental step or request and attaches it to its parent at once,
 * characters collects text, and endElement stores that text and closes the context. Which parent a
 * source or request joins depends on these fields, so the result follows the file's nesting;
 * unknown elements and elements outside routing-test stop the parse with a SAXException. The
 * current directory should be set before parsing so relative paths resolve against the test file's
 * folder.
 */
package atg.search.routing.test;

import java.io.File;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a routing test file into a RoutingTest:
 * <pre>
 * &lt;routing-test name="books" requests-only="true" teardown="false" incremental="false"
 *               index-id="" start-with-index-from-env="" language-load="FILE"
 *               request-path="DIR" all-requests="true"&gt;
 *   &lt;host&gt;localhost&lt;/host&gt;
 *   &lt;logical-partition name="books_LP"&gt;
 *     &lt;source path="DIR" max-items="10"/&gt;
 *     &lt;request file="FILE"/&gt;   or   &lt;request&gt;&lt;![CDATA[&lt;query&gt;...&lt;/query&gt;]]&gt;&lt;/request&gt;
 *   &lt;/logical-partition&gt;
 *   &lt;request file="FILE"/&gt;
 *   &lt;incremental logical-partition="books_LP"&gt;&lt;source path="DIR"/&gt;&lt;/incremental&gt;
 * &lt;/routing-test&gt;
 * </pre>
 * The environment the test searches is NAME_staging (RoutingTest.getStagingEnvName). Relative
 * paths are taken from the folder of the test file; request-path names a folder of request
 * files (FILE_request.xml, as the engine activity log writes them) or one request file.
 */
public class RoutingTestHandler extends DefaultHandler {

  /**
   * When null, relative paths are left relative to the process's working directory.
   */
  private String mCurrentDirectory;
  private RoutingTest mTest;
  private LogicalPartitionTest mPartition;
  private IncrementalTest mIncremental;
  private TestRequest mRequest;
  /**
   * Text of the element being read; it is reset at every start tag and cleared at every end tag,
   * so only text after the last start tag counts.
   */
  private StringBuilder mText;

  public void setCurrentDirectory(String pCurrentDirectory) {
    mCurrentDirectory = pCurrentDirectory;
  }

  /** @return the test read, or null before the file is parsed */
  public RoutingTest getTest() {
    return mTest;
  }

  File file(String pPath) {
    File f = new File(pPath);
    // Example: with current directory /tests, "docs" becomes /tests/docs, while "/data/docs" is
    // kept as given.
    return (f.isAbsolute() || mCurrentDirectory == null) ? f : new File(mCurrentDirectory, pPath);
  }

  public void startElement(String pUri, String pLocalName, String pName, Attributes pAttributes) throws SAXException {
    mText = new StringBuilder();
    switch (pName) {
      case "routing-test":
        mTest = new RoutingTest();
        // A second routing-test element would replace the whole test read so far with a fresh one.
        mTest.setLogicalPartitions(new ArrayList());
        mTest.setTestRequests(new ArrayList());
        mTest.setHosts(new ArrayList());
        mTest.setIncrementalTests(new ArrayList());
        String name = pAttributes.getValue("name");
        if (name == null || name.length() == 0)
          throw new SAXException("A routing test needs a name");
        mTest.setName(name);
        // Boolean.parseBoolean gives false for a missing attribute, so every flag defaults to off.
        mTest.setRequestsOnly(Boolean.parseBoolean(pAttributes.getValue("requests-only")));
        mTest.setTeardownWhenFinished(Boolean.parseBoolean(pAttributes.getValue("teardown")));
        mTest.setIncremental(Boolean.parseBoolean(pAttributes.getValue("incremental")));
        mTest.setIndexId(pAttributes.getValue("index-id"));
        mTest.setStartWithIndexFromEnv(pAttributes.getValue("start-with-index-from-env"));
        if (pAttributes.getValue("language-load") != null)
          mTest.setLanguageLoadPath(file(pAttributes.getValue("language-load")).getPath());
        if (pAttributes.getValue("request-path") != null)
          mTest.setTestRequestPath(file(pAttributes.getValue("request-path")));
        mTest.setTestRequestPathAllRequests(Boolean.parseBoolean(pAttributes.getValue("all-requests")));
        break;
      case "logical-partition":
        requireTest(pName);
        mPartition = new LogicalPartitionTest();
        mPartition.setName(pAttributes.getValue("name"));
        mTest.addLogicalPartition(mPartition);
        break;
      case "incremental":
        requireTest(pName);
        mIncremental = new IncrementalTest();
        mIncremental.setLogicalPartitionName(pAttributes.getValue("logical-partition"));
        mTest.addIncrementalTest(mIncremental);
        break;
      // A source joins the open incremental step before the open logical partition. Without
      // max-items it keeps -1, meaning no limit, and a non-numeric value throws
      // NumberFormatException out of the parse.
      case "source": {
        Source source = new Source();
        if (pAttributes.getValue("path") != null)
          source.setPath(file(pAttributes.getValue("path")).getPath());
        if (pAttributes.getValue("max-items") != null)
          source.setMaxItems(Integer.parseInt(pAttributes.getValue("max-items")));
        if (mIncremental != null)
          mIncremental.getSources().add(source);
        else if (mPartition != null)
          mPartition.getSources().add(source);
        else
          throw new SAXException("<source> belongs in a <logical-partition> or an <incremental>");
        break;
      }
      case "request":
        requireTest(pName);
        mRequest = new TestRequest();
        if (pAttributes.getValue("file") != null)
          mRequest.setFile(file(pAttributes.getValue("file")));
        // A request inside a logical-partition belongs to that partition; one directly under
        // routing-test, or inside an incremental step, goes to the test's own list.
        if (mPartition != null)
          mPartition.getTestRequests().add(mRequest);
        else
          mTest.addTestRequest(mRequest);
        break;
      case "host":
        // The host name is the element's text, so it is added in endElement.
        requireTest(pName);
        break;
      default:
        throw new SAXException("Unknown element <" + pName + "> in a routing test");
    }
  }

  void requireTest(String pName) throws SAXException {
    if (mTest == null)
      throw new SAXException("<" + pName + "> outside <routing-test>");
  }

  public void characters(char[] pChars, int pStart, int pLength) {
    if (mText != null)
      mText.append(pChars, pStart, pLength);
  }

  public void endElement(String pUri, String pLocalName, String pName) {
    // Leading and trailing whitespace is trimmed, so a request written over several lines keeps
    // only its inner XML.
    String text = (mText == null) ? "" : mText.toString().trim();
    switch (pName) {
      case "logical-partition":
        mPartition = null;
        break;
      case "incremental":
        mIncremental = null;
        break;
      case "request":
        // Without inline text the XML stays null and TestRequest.getClientRequest reads the file
        // instead; when both are given, the inline XML is used.
        if (text.length() > 0)
          mRequest.setXml(text);
        mRequest = null;
        break;
      case "host":
        if (text.length() > 0)
          mTest.addHost(text);
        break;
    }
    // Clearing the buffer keeps the whitespace between elements from being collected until the
    // next start tag.
    mText = null;
  }
}
