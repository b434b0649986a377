/*
 * Reads promotion template XML files and reports, for each property element, the placeholder names
 * in its text. getPropertyPlaceholdersMap parses a template once through open and caches the
 * result per template path for the life of the component. open searches the configuration roots
 * from last to first before falling back to the class loader. The method is synchronized because
 * the cache is a plain HashMap shared by all callers.
 */
package atg.commerce.promotion.template;

import atg.nucleus.GenericService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The promotion templates: a template (an XML file named by its path, looked up in the roots of
 * the configuration path, later roots first, then on the class path) gives the values of the
 * promotion item's properties, which hold placeholders "${name}" for what the user enters:
 * <pre>
 *   &lt;promotion-template&gt;
 *     &lt;item-properties&gt;
 *       &lt;property name="pmdlRule"&gt;... ${discount_value} ...&lt;/property&gt;
 *     &lt;/item-properties&gt;
 *   &lt;/promotion-template&gt;
 * </pre>
 */
public class PromotionTemplateManager extends GenericService
{
  /**
   * Captures the text between "${" and the next "}". An empty "${}" does not match, because at
   * least one character is required.
   */
  static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

  /**
   * The cache is keyed by the path exactly as given, so "/a.xml" and "a.xml" are cached apart.
   * Entries are never removed, so edits to a template are not seen after its first read.
   */
  Map<String, Map<String, Object>> mPlaceholderMaps = new HashMap<String, Map<String, Object>>();

  /**
   * The properties of the template's promotions, each with the names of the placeholders its
   * value holds (a List of String, in order of first use).
   *
   * @exception Exception if the template cannot be read
   */
  public synchronized Map<String, Object> getPropertyPlaceholdersMap(String pTemplatePath) throws Exception {
    Map<String, Object> map = mPlaceholderMaps.get(pTemplatePath);
    if (map != null)
      return map;
    map = new LinkedHashMap<String, Object>();
    InputStream in = open(pTemplatePath);
    try {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      // getElementsByTagName finds property elements at any depth, not only under item-properties.
      // A later element with the same name attribute overwrites the earlier entry in the map.
      NodeList properties = root.getElementsByTagName("property");
      for (int i = 0; i < properties.getLength(); i++) {
        Element property = (Element) properties.item(i);
        List<String> placeholders = new ArrayList<String>();
        Matcher m = PLACEHOLDER.matcher(property.getTextContent());
        while (m.find()) {
          // Names are trimmed and kept once each, in first-seen order: "${a} ${ b } ${a}" gives
          // [a, b].
          if (!placeholders.contains(m.group(1).trim()))
            placeholders.add(m.group(1).trim());
        }
        map.put(property.getAttribute("name"), placeholders);
      }
    }
    finally {
      // The stream is closed even when parsing throws. A failed parse caches nothing, so the next
      // call reads the file again.
      in.close();
    }
    mPlaceholderMaps.put(pTemplatePath, map);
    return map;
  }

  InputStream open(String pTemplatePath) throws IOException {
    // Only absolute paths are looked up in the configuration roots, and only when the component
    // runs inside a Nucleus.
    if (pTemplatePath.startsWith("/") && getNucleus() != null) {
      String[] roots = getNucleus().getConfigPathNames();
      // Later roots are checked first, so a file under the last configuration root wins over the
      // same path in earlier ones.
      for (int i = roots.length - 1; i >= 0; i--) {
        File file = new File(roots[i], pTemplatePath.substring(1));
        if (file.isFile())
          return new FileInputStream(file);
      }
    }
    // The leading slash is stripped because class-loader resource names are relative.
    InputStream in = getClass().getClassLoader().getResourceAsStream
      (pTemplatePath.startsWith("/") ? pTemplatePath.substring(1) : pTemplatePath);
    if (in == null)
      throw new IOException("No promotion template " + pTemplatePath);
    return in;
  }
}
