/*
 * Writes a repository item as an XML string by appending to a StringBuilder. getItemAsXML writes
 * the item element, asks included which properties to write, and passes each value to appendValue,
 * which recurses into maps, collections and arrays. An optional mapping file is located by find,
 * parsed once by readMapping and cached by its path string, so this instance does not see later
 * edits to the file. Every value and attribute text passes through escape.
 */
package atg.repository.xml;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes repository items as XML: an element named after the item descriptor, with the id and
 * repository as attributes and one child element per property. An item-valued property becomes
 * an element with the item's id and item-descriptor; a multi-valued one holds one value element
 * per element (and key for maps).
 * <p>
 * A mapping file (looked up in the configuration path, the class path or the file system) chooses
 * the properties: &lt;item-descriptor name="..." default-include="true|false"&gt; with
 * &lt;property name="..." include="true|false"/&gt; children.
 */
public class GetService extends GenericService
{
  /** mapping file name to { default include, property name to include } */
  Map<String, Object[]> mMappings = new HashMap<String, Object[]>();

  /** Returns the item as XML, with the properties the mapping file (may be null) chooses. */
  public String getItemAsXML(RepositoryItem pItem, String pMappingFile) throws GetException {
    if (pItem == null)
      return null;
    // The mapping is read before the try, so a missing or unreadable file comes out as its own
    // GetException, unchanged.
    Object[] mapping = pMappingFile == null ? null : readMapping(pMappingFile);
    try {
      RepositoryItemDescriptor desc = pItem.getItemDescriptor();
      String tag = desc.getItemDescriptorName();
      StringBuilder sb = new StringBuilder();
      // A null id is written as id="" because escape turns null into empty text.
      sb.append('<').append(tag).append(" id=\"").append(escape(pItem.getRepositoryId())).append('"');
      if (pItem.getRepository() != null)
        sb.append(" repository=\"").append(escape(pItem.getRepository().getRepositoryName())).append('"');
      sb.append('>');
      // Properties appear in the order getPropertyNames returns them.
      for (String name : desc.getPropertyNames()) {
        if (!included(mapping, name))
          continue;
        Object value = pItem.getPropertyValue(name);
        appendValue(sb, name, value);
      }
      sb.append("</").append(tag).append('>');
      return sb.toString();
    }
    catch (RepositoryException exc) {
      throw new GetException("Cannot write " + pItem + " as XML: " + exc.getMessage(), exc);
    }
  }

  static boolean included(Object[] pMapping, String pName) {
    // Without a mapping, every property is written.
    if (pMapping == null)
      return true;
    @SuppressWarnings("unchecked")
    Map<String, Boolean> props = (Map<String, Boolean>)pMapping[1];
    Boolean b = props.get(pName);
    // An explicit property entry wins; otherwise the file's default applies. Example:
    // default-include="false" with one <property name="price"/> writes only price, since a missing
    // include attribute counts as true.
    return b != null ? b.booleanValue() : ((Boolean)pMapping[0]).booleanValue();
  }

  void appendValue(StringBuilder pOut, String pTag, Object pValue) throws RepositoryException {
    if (pValue == null) {
      // A null value still produces an empty element, so the property still shows in the output.
      pOut.append('<').append(pTag).append("/>");
      return;
    }
    if (pValue instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem)pValue;
      // Item values are written only as references with id and descriptor name and are never
      // expanded, so references between items do not recurse.
      pOut.append('<').append(pTag).append(" id=\"").append(escape(item.getRepositoryId()))
        .append("\" item-descriptor=\"").append(escape(item.getItemDescriptor().getItemDescriptorName())).append("\"/>");
      return;
    }
    // Maps are checked before collections. Each entry becomes <entry key="k"> around a value
    // element, and the value itself may recurse.
    if (pValue instanceof Map) {
      pOut.append('<').append(pTag).append('>');
      for (Object o : ((Map<?, ?>)pValue).entrySet()) {
        Map.Entry<?, ?> e = (Map.Entry<?, ?>)o;
        pOut.append("<entry key=\"").append(escape(String.valueOf(e.getKey()))).append("\">");
        appendValue(pOut, "value", e.getValue());
        pOut.append("</entry>");
      }
      pOut.append("</").append(pTag).append('>');
      return;
    }
    if (pValue instanceof Collection || pValue instanceof Object[]) {
      // Example: the list [a, null] becomes <tag><value>a</value><value/></tag>; an Object[] is
      // wrapped as a list and written the same way.
      Collection<?> c = pValue instanceof Collection ? (Collection<?>)pValue : java.util.Arrays.asList((Object[])pValue);
      pOut.append('<').append(pTag).append('>');
      for (Object o : c)
        appendValue(pOut, "value", o);
      pOut.append("</").append(pTag).append('>');
      return;
    }
    // Dates, subclasses included, are written in Timestamp's JDBC form yyyy-mm-dd hh:mm:ss.f;
    // every other value uses String.valueOf.
    String text = pValue instanceof java.util.Date
      ? new java.sql.Timestamp(((java.util.Date)pValue).getTime()).toString() : String.valueOf(pValue);
    pOut.append('<').append(pTag).append('>').append(escape(text)).append("</").append(pTag).append('>');
  }

  static String escape(String pText) {
    // Null becomes empty text, both for attributes and for element content.
    if (pText == null)
      return "";
    StringBuilder sb = new StringBuilder();
    // Only <, >, & and the double quote are replaced; the attributes written here are all
    // double-quoted.
    for (char c : pText.toCharArray()) {
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** Reads (once) a mapping file. */
  synchronized Object[] readMapping(String pPath) throws GetException {
    // The method is synchronized, so two threads do not parse the same file at once and the plain
    // HashMap is guarded. The cache key is the path string as given, so two spellings of the same
    // file are read and cached separately.
    Object[] mapping = mMappings.get(pPath);
    if (mapping != null)
      return mapping;
    try {
      URL url = find(pPath);
      if (url == null)
        throw new GetException("Mapping file " + pPath + " not found");
      Document doc;
      InputStream in = url.openStream();
      try {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // The file is parsed without DTD validation.
        f.setValidating(false);
        doc = f.newDocumentBuilder().parse(in);
      }
      finally {
        // The stream is closed even when parsing fails.
        in.close();
      }
      // Only the root's direct property children are read; the root's own tag name and name
      // attribute are not checked.
      Element root = doc.getDocumentElement();
      Map<String, Boolean> props = new HashMap<String, Boolean>();
      for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (n instanceof Element && "property".equals(((Element)n).getTagName())) {
          Element p = (Element)n;
          // Any include value other than "false" (ignoring case), including a missing attribute,
          // counts as true; if a name appears twice, the later entry wins.
          props.put(p.getAttribute("name"), Boolean.valueOf(!"false".equalsIgnoreCase(p.getAttribute("include"))));
        }
      }
      // Slot 0 holds the default as a Boolean and slot 1 holds the property map; included depends
      // on this layout.
      mapping = new Object[] { Boolean.valueOf(!"false".equalsIgnoreCase(root.getAttribute("default-include"))), props };
      mMappings.put(pPath, mapping);
      return mapping;
    }
    catch (GetException exc) {
      // Rethrown as it is, so the not-found message is not wrapped a second time.
      throw exc;
    }
    catch (Exception exc) {
      // Parsing, I/O and URL errors are wrapped with the path so the caller sees which file
      // failed.
      throw new GetException("Cannot read mapping file " + pPath + ": " + exc.getMessage(), exc);
    }
  }

  URL find(String pPath) throws java.net.MalformedURLException {
    // A leading slash is dropped for the config-path and class-path lookups, which both take paths
    // relative to a root.
    String relative = pPath.startsWith("/") ? pPath.substring(1) : pPath;
    // A service with no Nucleus of its own falls back to the global one.
    Nucleus nucleus = getNucleus() != null ? getNucleus() : Nucleus.getGlobalNucleus();
    URL found = null;
    if (nucleus != null) {
      // Every root is tried and the loop does not stop at a match, so the copy in the last root
      // that has the file is used.
      for (String root : nucleus.getConfigPathNames()) {
        File f = new File(root, relative);
        if (f.isFile())
          found = f.toURI().toURL();
      }
    }
    if (found == null)
      found = GetService.class.getClassLoader().getResource(relative);
    // Last, the path as given, leading slash kept, is tried as a file-system path. A null result
    // means nothing matched, and readMapping reports that as not found.
    if (found == null && new File(pPath).isFile())
      found = new File(pPath).toURI().toURL();
    return found;
  }
}
