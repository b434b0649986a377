/*
 * Keeps two process-wide caches: templates by path, loaded once and shared, and builders by tag,
 * read lazily from every builders properties file on the class path. getTemplate treats a path
 * ending in .xml or .ser as a file; otherwise it looks up the dotted name as class path resources,
 * trying the serialized form before the XML. getBuilder turns a registered class name into a
 * builder instance or a plain Class the first time its tag is asked for, and caches the result.
 * Both caches are guarded by the class lock through synchronized static methods.
 */
package atg.xcl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Templates that describe objects (Swing windows, mostly) in XML, and the builders that make
 * the objects.
 * <p>A template is found by a dotted name, <code>atg.ui.common.CommonTemplate</code>: the class
 * path resource <code>atg/ui/common/CommonTemplate.ser</code> (a serialized template) or else
 * <code>atg/ui/common/CommonTemplate.xml</code>; a name ending in ".xml" or ".ser" is read as
 * a file. The template's root element may name a resource bundle in "resources"; its children
 * are the elements that ContextBuilder builds.
 * <p>Builders are registered by tag in every <code>atg/xcl/XclBuilders.properties</code> on the
 * class path (<code>tag=builder class</code>, or <code>tag=component class</code> for elements
 * that are plain instances), or with registerBuilder.
 */
public class Xcl
{
  /** The class path resource that registers builders */
  public static final String BUILDERS_RESOURCE = "atg/xcl/XclBuilders.properties";

  /**
   * Keyed by the path exactly as passed, so a dotted name and an equivalent file path are cached
   * separately. Only templates that load are stored, so a missing template is searched for again
   * on every call.
   */
  static Map sTemplates = new HashMap();
  /**
   * Null until first use. Values are class-name Strings until resolved, then builder instances or
   * Classes.
   */
  static Map sBuilders;

  /**
   * The template pPath, loaded with this class's loader.
   * @return the template, or null if there is none or it cannot be read (the fault is printed)
   */
  public static XclTemplate getTemplate(String pPath)
  {
    return getTemplate(pPath, Xcl.class.getClassLoader());
  }

  /**
   * The template pPath, with pClassLoader loading it and the classes and resources it names.
   * Templates are read once and shared.
   */
  public static synchronized XclTemplate getTemplate(String pPath, ClassLoader pClassLoader)
  {
    // The loader is not part of the cache key, so a cached template keeps the loader it was first
    // loaded with, whatever a later caller passes.
    ClassLoader loader = (pClassLoader != null) ? pClassLoader : Xcl.class.getClassLoader();
    XclTemplate template = (XclTemplate) sTemplates.get(pPath);
    if (template != null)
      return template;
    try {
      template = loadTemplate(pPath, loader);
    }
    catch (XclException exc) {
      // Failures are printed and turned into null, so callers only ever receive a template or
      // null.
      if (exc.getException() != null)
        exc.getException().printStackTrace();
      exc.printStackTrace();
      return null;
    }
    if (template == null) {
      System.err.println("No template " + pPath);
      return null;
    }
    // The loader is set on every template, whether serialized or parsed, before it is shared.
    template.setClassLoader(loader);
    sTemplates.put(pPath, template);
    return template;
  }

  static XclTemplate loadTemplate(String pPath, ClassLoader pLoader) throws XclException
  {
    try {
      // An explicit extension means a filesystem path; a missing file returns null and no class
      // path search follows.
      if (pPath.endsWith(".xml") || pPath.endsWith(".ser")) {
        File file = new File(pPath);
        if (!file.exists())
          return null;
        InputStream in = new FileInputStream(file);
        try {
          // A .ser file is deserialized; XML is read fully into memory and handed to XclTemplate
          // as bytes.
          return pPath.endsWith(".ser") ? readSerialized(in) : new XclTemplate(pPath, readAll(in));
        }
        finally {
          in.close();
        }
      }
      // For example, a.b.C becomes a/b/C, and an a/b/C.ser resource shadows an a/b/C.xml one.
      String base = pPath.replace('.', '/');
      URL ser = pLoader.getResource(base + ".ser");
      if (ser != null) {
        InputStream in = ser.openStream();
        try {
          return readSerialized(in);
        }
        finally {
          in.close();
        }
      }
      URL xml = pLoader.getResource(base + ".xml");
      if (xml != null) {
        InputStream in = xml.openStream();
        try {
          return new XclTemplate(pPath, readAll(in));
        }
        finally {
          in.close();
        }
      }
      return null;
    }
    catch (IOException exc) {
      throw new XclException("Can't read template " + pPath, exc);
    }
  }

  static XclTemplate readSerialized(InputStream pIn) throws IOException, XclException
  {
    // The ObjectInputStream is not closed here; the caller closes the underlying stream.
    ObjectInputStream in = new ObjectInputStream(pIn);
    try {
      return (XclTemplate) in.readObject();
    }
    catch (ClassNotFoundException exc) {
      throw new XclException("Bad serialized template", exc);
    }
  }

  static byte [] readAll(InputStream pIn) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte [] buf = new byte[8192];
    int n;
    while ((n = pIn.read(buf)) > 0)
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  /**
   * Reads a template's XML from pIn, checks it parses, and writes it serialized to pOut.
   */
  public static void serializeTemplate(InputStream pIn, OutputStream pOut) throws XclException, IOException
  {
    XclTemplate template = new XclTemplate("serialized", readAll(pIn));
    ObjectOutputStream out = new ObjectOutputStream(pOut);
    // pOut is flushed but not closed, so the caller keeps ownership of it.
    out.writeObject(template);
    out.flush();
  }

  //-------------------------------------
  // builders
  //-------------------------------------

  /**
   * The builder registered for pTag, or null. A tag may also be registered with a plain class,
   * which is then returned as a Class: its elements are instances of it.
   */
  public static synchronized Object getBuilder(String pTag) throws XclException
  {
    // Registrations load on the first lookup or registration, so a registerBuilder call made
    // before any lookup is never overwritten by the properties files.
    if (sBuilders == null)
      loadBuilders();
    Object builder = sBuilders.get(pTag);
    // A String is an unresolved class name from a properties file; anything else was resolved
    // earlier or registered directly and is returned as is.
    if (builder instanceof String) {
      String className = (String) builder;
      try {
        // Builder classes load with this class's loader, not the template's.
        Class c = Class.forName(className, true, Xcl.class.getClassLoader());
        // A class implementing any of the four builder interfaces is instantiated once and shared
        // by every element with this tag. Any other class is stored as a Class, which
        // DefaultObjectBuilder instantiates once per element.
        if (ObjectBuilder.class.isAssignableFrom(c) || ContainerBuilder.class.isAssignableFrom(c) ||
            PropertyBuilder.class.isAssignableFrom(c) || FunctionBuilder.class.isAssignableFrom(c))
          builder = c.newInstance();
        else
          builder = c;
      }
      catch (Exception exc) {
        // On failure the String stays in the map, so the next lookup of this tag tries again.
        throw new XclException("Can't create builder " + className + " for <" + pTag + ">", exc);
      }
      sBuilders.put(pTag, builder);
    }
    return builder;
  }

  /** Registers pBuilder (an ObjectBuilder, ContainerBuilder, PropertyBuilder or FunctionBuilder) */
  public static synchronized void registerBuilder(String pTag, Object pBuilder)
  {
    if (sBuilders == null)
      loadBuilders();
    // This replaces any earlier entry for the tag, including one read from a properties file.
    sBuilders.put(pTag, pBuilder);
  }

  static void loadBuilders()
  {
    sBuilders = new HashMap();
    try {
      // Every copy of the resource on the class path is read; when a tag is defined in two files,
      // the one read later wins.
      Enumeration urls = Xcl.class.getClassLoader().getResources(BUILDERS_RESOURCE);
      while (urls.hasMoreElements()) {
        URL url = (URL) urls.nextElement();
        Properties props = new Properties();
        InputStream in = url.openStream();
        try {
          props.load(in);
        }
        finally {
          in.close();
        }
        for (Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
          String tag = (String) e.nextElement();
          // Values are trimmed because properties files keep trailing spaces.
          sBuilders.put(tag, props.getProperty(tag).trim());
        }
      }
    }
    catch (IOException exc) {
      // Entries read before the failure stay; sBuilders is already non-null, so loading is not
      // retried.
      System.err.println("Can't read " + BUILDERS_RESOURCE + ": " + exc);
    }
  }

  /**
   * <code>-serialize &lt;template.xml&gt; &lt;template.ser&gt;</code> serializes a template.
   */
  public static void main(String [] pArgs) throws Exception
  {
    int i = 0;
    // The -serialize flag is optional: both "in out" and "-serialize in out" are accepted.
    if (pArgs.length > 0 && pArgs[0].equals("-serialize"))
      i = 1;
    if (pArgs.length - i != 2) {
      System.err.println("usage: -serialize <template.xml> <template.ser>");
      System.exit(1);
    }
    InputStream in = new FileInputStream(pArgs[i]);
    OutputStream out = new FileOutputStream(pArgs[i + 1]);
    try {
      serializeTemplate(in, out);
    }
    finally {
      in.close();
      out.close();
    }
    System.out.println("wrote " + pArgs[i + 1]);
  }
}
