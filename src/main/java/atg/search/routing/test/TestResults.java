/*
 * Keeps the results of a routing test's runs and moves them to and from an XML file. readResults
 * parses the file and turns each result element into a TestResult through read, which uses attr so
 * that a missing attribute leaves its setter uncalled. writeResults builds a fresh DOM from the
 * list through set, which drops null values, and writes it indented over the whole file. The
 * in-memory list is the only state, shared by getResults and addResult, so a caller keeps earlier
 * runs by reading the old file, adding the new run and then writing the file back, in that order.
 */
package atg.search.routing.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The results of the runs of one routing test, kept in TESTFILE.results.xml:
 * &lt;results&gt;&lt;result name="" date="" ...&gt;&lt;message&gt;..&lt;/message&gt;&lt;error&gt;..&lt;/error&gt;&lt;/result&gt;&lt;/results&gt;.
 */
public class TestResults {

  /**
   * Kept in insertion order, which is the order the results are written; getResults hands out this
   * list itself, so changes made through it show in the next write.
   */
  private final List<TestResult> mResults = new ArrayList<TestResult>();

  public List<TestResult> getResults() {
    return mResults;
  }

  public void addResult(TestResult pResult) {
    mResults.add(pResult);
  }

  /** @return the results kept in the file; none if there is no such file or it cannot be read */
  public static TestResults readResults(File pFile) {
    TestResults results = new TestResults();
    // A null or missing path, or a folder, gives an empty result set rather than an error.
    if (pFile == null || !pFile.isFile())
      return results;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Rejecting a DOCTYPE makes a file that declares one fail to parse, which the catch below
      // turns into no results.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Document doc = factory.newDocumentBuilder().parse(pFile);
      // getElementsByTagName searches all descendants in document order, so result elements nested
      // below the root's children are read too.
      NodeList list = doc.getDocumentElement().getElementsByTagName("result");
      for (int i = 0; i < list.getLength(); i++)
        results.addResult(read((Element) list.item(i)));
    }
    catch (Exception e) {
      // an unreadable file counts as no earlier results; the next write replaces it
    }
    return results;
  }

  /**
   * Each numeric attribute is parsed only when present; a value that does not parse throws
   * NumberFormatException, which reaches readResults and drops every result of the file, not just
   * this one.
   */
  static TestResult read(Element pResult) {
    TestResult r = new TestResult();
    r.setName(attr(pResult, "name"));
    r.setHostname(attr(pResult, "hostname"));
    r.setCpuArch(attr(pResult, "cpuArch"));
    if (attr(pResult, "cpus") != null) r.setCpus(Integer.parseInt(attr(pResult, "cpus")));
    if (attr(pResult, "date") != null) r.setDate(Long.parseLong(attr(pResult, "date")));
    if (attr(pResult, "requestCount") != null) r.setRequestCount(Integer.parseInt(attr(pResult, "requestCount")));
    if (attr(pResult, "resultCount") != null) r.setResultCount(Long.parseLong(attr(pResult, "resultCount")));
    if (attr(pResult, "totalElapsedTimeMs") != null) r.setTotalElapsedTimeMs(Long.parseLong(attr(pResult, "totalElapsedTimeMs")));
    if (attr(pResult, "searchingElapsedTimeMs") != null) r.setSearchingElapsedTimeMs(Long.parseLong(attr(pResult, "searchingElapsedTimeMs")));
    if (attr(pResult, "avgResponseTime") != null) r.setAvgResponseTime(Double.parseDouble(attr(pResult, "avgResponseTime")));
    if (attr(pResult, "avgEngineResponseTime") != null) r.setAvgEngineResponseTime(Double.parseDouble(attr(pResult, "avgEngineResponseTime")));
    if (attr(pResult, "avgRoutingResponseTime") != null) r.setAvgRoutingResponseTime(Double.parseDouble(attr(pResult, "avgRoutingResponseTime")));
    if (attr(pResult, "avgEngineRoutingTimeGap") != null) r.setAvgEngineRoutingTimeGap(Double.parseDouble(attr(pResult, "avgEngineRoutingTimeGap")));
    // Only direct children named message or error are read, in document order, so messages keep
    // the order in which writeResults emitted them.
    for (Node n = pResult.getFirstChild(); n != null; n = n.getNextSibling()) {
      if ("message".equals(n.getNodeName()))
        r.addMessage(new TestMessage(n.getTextContent()));
      else if ("error".equals(n.getNodeName()))
        r.addError(new TestMessage(n.getTextContent()));
    }
    return r;
  }

  static String attr(Element pElement, String pName) {
    // hasAttribute separates a missing attribute, returned as null, from one that is present but
    // empty, returned as an empty string.
    return pElement.hasAttribute(pName) ? pElement.getAttribute(pName) : null;
  }

  /** Writes the results to the file; a failure is printed, as the run it records is over. */
  public void writeResults(File pFile) {
    // The stream opens, and empties the file, before the document is built; try-with-resources
    // closes it on every path, and any failure is only printed.
    try (OutputStream out = new FileOutputStream(pFile)) {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement("results");
      doc.appendChild(root);
      for (TestResult r : mResults) {
        Element e = doc.createElement("result");
        set(e, "name", r.getName());
        set(e, "hostname", r.getHostname());
        set(e, "cpuArch", r.getCpuArch());
        set(e, "cpus", r.getCpus());
        set(e, "date", r.getDate());
        set(e, "requestCount", r.getRequestCount());
        set(e, "resultCount", r.getResultCount());
        set(e, "totalElapsedTimeMs", r.getTotalElapsedTimeMs());
        set(e, "searchingElapsedTimeMs", r.getSearchingElapsedTimeMs());
        set(e, "avgResponseTime", r.getAvgResponseTime());
        set(e, "avgEngineResponseTime", r.getAvgEngineResponseTime());
        set(e, "avgRoutingResponseTime", r.getAvgRoutingResponseTime());
        set(e, "avgEngineRoutingTimeGap", r.getAvgEngineRoutingTimeGap());
        // Messages are written before errors, each as its own element whose text the transformer
        // escapes on output.
        for (TestMessage m : new ArrayList<TestMessage>(r.getMessages()))
          e.appendChild(doc.createElement("message")).setTextContent(m.getMessage());
        for (TestMessage m : new ArrayList<TestMessage>(r.getErrors()))
          e.appendChild(doc.createElement("error")).setTextContent(m.getMessage());
        root.appendChild(e);
      }
      Transformer t = TransformerFactory.newInstance().newTransformer();
      // Indenting adds whitespace text between elements; read ignores it, as it looks only at
      // attributes and at message and error children.
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.transform(new DOMSource(doc), new StreamResult(out));
    }
    catch (Exception e) {
      System.err.println("Unable to write the test results to " + pFile + ": " + e);
    }
  }

  /**
   * String.valueOf turns boxed numbers into the decimal text that read parses back, e.g. a date of
   * 1500 becomes "1500"; a null value leaves the attribute out.
   */
  static void set(Element pElement, String pName, Object pValue) {
    if (pValue != null)
      pElement.setAttribute(pName, String.valueOf(pValue));
  }
}
