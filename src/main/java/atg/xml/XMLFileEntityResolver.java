/*
 * Maps entity system ids to class path resources and opens them, falling back to the parser's
 * default handling for local ids and to an empty document for remote ones. getResourceName does
 * the name mapping, and resolveEntity looks that name up through the context class loader and then
 * this class's loader. Only the first call's ids and source are recorded for the getters, so a new
 * instance is needed to record the first entity of a later parse.
 */
package atg.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves the DTDs (and other entities) that XML files name by URL to
 * resources on the class path, so that files parse without a network.
 * A system id whose path holds a <code>/dtds/</code> segment, like
 * <code>http://host/dtds/task_1_0.dtd</code> or
 * <code>scheme:/atg/dtds/gsa/x.dtd</code>, is read from the class path
 * resource <code>atg/dtds/...</code> (the part after <code>/dtds/</code>).
 * Local files resolve as usual. An entity that is remote and has no
 * resource resolves to an empty document, so parsing never goes to the
 * network.
 * <p>
 * The first entity resolved is remembered: its public and system ids and
 * the name of the resource it was read from.
 */
public class XMLFileEntityResolver implements EntityResolver
{
  //-------------------------------------
  /** The class path folder of the DTDs */
  public static final String DTD_RESOURCE_ROOT = "atg/dtds/";

  /** A system id of this scheme names a class path resource: dynamosystemresource:/atg/a/b.xsl */
  public static final String SYSTEM_RESOURCE_SCHEME = "dynamosystemresource:";

  //-------------------------------------
  String mPublicId;
  String mSystemId;
  String mTranslatedSystemId;
  String mDtdResourceName;
  /**
   * Set to true on the first resolveEntity call and never reset, which freezes the four fields
   * above.
   */
  boolean mResolvedOne;

  //-------------------------------------
  /** The public id of the first entity resolved */
  public String getPublicId() { return mPublicId; }

  /** The system id of the first entity resolved */
  public String getSystemId() { return mSystemId; }

  /** The URL the first entity was read from */
  public String getTranslatedSystemId() { return mTranslatedSystemId; }

  /** The class path resource the first entity was read from, or null */
  public String getDtdResourceName() { return mDtdResourceName; }

  //-------------------------------------
  /**
   * Returns the class path resource name for the system id, or null if it
   * names no DTD folder.
   */
  public static String getResourceName(String pSystemId)
  {
    if (pSystemId == null)
      return null;
    if (pSystemId.startsWith(SYSTEM_RESOURCE_SCHEME))
      return pSystemId.substring(SYSTEM_RESOURCE_SCHEME.length()).replaceFirst("^/+", "");
    int index = pSystemId.indexOf("/dtds/");
    if (index < 0)
      return null;
    return DTD_RESOURCE_ROOT + pSystemId.substring(index + "/dtds/".length());
  }

  //-------------------------------------
  public InputSource resolveEntity(String pPublicId, String pSystemId)
    throws SAXException, IOException
  {
    String resourceName = getResourceName(pSystemId);
    URL url = null;
    if (resourceName != null) {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      if (loader != null)
        url = loader.getResource(resourceName);
      if (url == null)
        url = XMLFileEntityResolver.class.getClassLoader().getResource(resourceName);
    }

    if (!mResolvedOne) {
      mResolvedOne = true;
      mPublicId = pPublicId;
      mSystemId = pSystemId;
      // When no resource was found, the original system id is recorded as the translated one and
      // the resource name as null.
      mTranslatedSystemId = (url != null) ? url.toString() : pSystemId;
      mDtdResourceName = (url != null) ? resourceName : null;
    }

    if (url != null) {
      InputStream in = url.openStream();
      InputSource source = new InputSource(in);
      source.setPublicId(pPublicId);
      // The resource URL becomes the system id, so relative references inside the DTD resolve
      // against the resource's location.
      source.setSystemId(url.toString());
      return source;
    }
    // Returning null tells the parser to open the entity itself; that covers file: and jar: ids
    // and names without a colon, which are relative.
    if (pSystemId == null || pSystemId.startsWith("file:") || pSystemId.startsWith("jar:")
        || pSystemId.indexOf(':') < 0)
      return null;
    // a remote entity that is not on the class path: an empty one
    InputSource empty = new InputSource(new StringReader(""));
    empty.setPublicId(pPublicId);
    empty.setSystemId(pSystemId);
    return empty;
  }
}
