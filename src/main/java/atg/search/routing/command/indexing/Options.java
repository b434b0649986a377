/*
 * Keeps engine options in insertion order and writes each one as a child element named after the
 * option.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options an indexing request passes to the engine, written as
 * &lt;Options&gt;&lt;name&gt;value&lt;/name&gt;...&lt;/Options&gt;.
 */
public class Options extends SearchXMLObject {

  /**
   * LinkedHashMap keeps options in the order they were first set, which is the order they are
   * written; replacing a value keeps its place.
   */
  private Map<String, String> mOptions = new LinkedHashMap<String, String>();

  public String getRequestTag() {
    return "Options";
  }

  /** Sets an option; a null value removes it. */
  public void setOption(String pName, String pValue) {
    if (pValue == null)
      mOptions.remove(pName);
    else
      mOptions.put(pName, pValue);
  }

  public String getOption(String pName) {
    return mOptions.get(pName);
  }

  /**
   * Returns the live map, so changes made through it affect what is written.
   */
  public Map<String, String> getOptionMap() {
    return mOptions;
  }

  /** @return a copy of these options */
  public Options cloneOptions() {
    // Copies the map, so the two objects can change independently while sharing the same strings.
    Options o = new Options();
    o.mOptions.putAll(mOptions);
    return o;
  }

  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
    // Option names become element names without escaping, so each must be a valid XML name; values
    // are escaped.
    for (Map.Entry<String, String> e : mOptions.entrySet())
      appendOptionalElem(pBuf, e.getKey(), e.getValue());
  }

  /**
   * Bypasses the base toXML so an empty option set is written as <Options></Options> rather than a
   * self-closing tag.
   */
  public void toXML(StringBuilder pBuf) throws IncompleteCommandException {
    // an empty option list is still written: the commands require the element
    pBuf.append("<Options>");
    getBodyXML(pBuf);
    pBuf.append("</Options>");
  }
}
