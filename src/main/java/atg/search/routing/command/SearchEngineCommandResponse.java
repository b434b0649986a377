/*
 * Holds the engine answer that a typed response came from, plus the logical partition it concerns.
 * It lets subclasses parse the answer's decoded XML with their own SAX handler. Subclasses supply
 * the answer through the constructor or setter, then call parseResponse and read what the handler
 * collected.
 */
package atg.search.routing.command;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the typed responses that requests build from an engine's answer.
 */
public abstract class SearchEngineCommandResponse implements Serializable {

  private SearchEngineResponse mSearchEngineResponse;
  private String mLogicalPartitionId;

  /**
   * Leaves the answer null until setSearchEngineResponse is called.
   */
  protected SearchEngineCommandResponse() {
  }

  protected SearchEngineCommandResponse(SearchEngineResponse pSearchEngineResponse) {
    mSearchEngineResponse = pSearchEngineResponse;
  }

  /** @return the engine's answer this response was built from */
  public SearchEngineResponse getSearchEngineResponse() {
    return mSearchEngineResponse;
  }

  public void setSearchEngineResponse(SearchEngineResponse pSearchEngineResponse) {
    mSearchEngineResponse = pSearchEngineResponse;
  }

  public String getLogicalPartitionId() {
    return mLogicalPartitionId;
  }

  public void setLogicalPartitionId(String pLogicalPartitionId) {
    mLogicalPartitionId = pLogicalPartitionId;
  }

  /**
   * Runs the SAX handler over the decoded result document of the answer.
   * @return the handler
   */
  protected DefaultHandler parseResponse(DefaultHandler pHandler, SearchEngineResponse pResponse)
    throws IOException, ParserConfigurationException, SAXException {
    String xml = (pResponse == null) ? null : pResponse.getXmlResponseDecoded();
    // A null answer or empty XML skips parsing, so the handler comes back untouched.
    if (xml != null && xml.length() > 0) {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // External entities and external DTD loading are turned off, so parsing reads nothing beyond
      // the string; a factory that does not recognise one of these features makes setFeature
      // throw.
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      spf.newSAXParser().parse(new InputSource(new StringReader(xml)), pHandler);
    }
    return pHandler;
  }
}
