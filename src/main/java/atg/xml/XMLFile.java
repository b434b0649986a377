/*
 * Loads one logical XML file from the filesystem layers found under each configuration root of the
 * global Nucleus, or from the class path when there are none. getAsBytes returns a single layer as
 * its raw bytes, or streams all layers to Combiner.combineFiles in root order with the customizers
 * and the first layer's DOCTYPE system id. Each successful read from files records which files
 * were read and their modification times. hasBeenModified compares the current layers against that
 * record, so callers can poll it and reread only on a change.
 */
package atg.xml;

import atg.nucleus.Nucleus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;

/**
 * An XML file named by its path in the configuration path (like a
 * component, e.g. <code>/atg/rest/filtering/filteringConfiguration.xml</code>).
 * Each configuration root may hold a layer of it; the layers are combined
 * (Combiner) in the order of the roots, so later roots override earlier
 * ones. Without a global Nucleus, or when no root has the file, the class
 * path resource of that path is read.
 */
public class XMLFile
{
  //-------------------------------------
  String mXMLFileName;
  ErrorHandler mErrorHandler;
  CombinerCustomizers mCombinerCustomizers;
  /** The last-modified times of the layers when last read */
  long[] mReadTimes;
  /**
   * Set together with mReadTimes after each successful read from files, index i of one matching
   * index i of the other; both stay null until then.
   */
  File[] mReadLayers;

  //-------------------------------------
  public XMLFile(String pXMLFileName)
  {
    mXMLFileName = pXMLFileName;
  }

  //-------------------------------------
  /** The path of the file in the configuration path */
  public String getXMLFileName() { return mXMLFileName; }

  //-------------------------------------
  /** Gets the problems of parsing the layers */
  public ErrorHandler getErrorHandler() { return mErrorHandler; }
  public void setErrorHandler(ErrorHandler pErrorHandler) { mErrorHandler = pErrorHandler; }

  //-------------------------------------
  /** The customizers used to combine the layers, or null for the default rules */
  public CombinerCustomizers getCombinerCustomizers() { return mCombinerCustomizers; }
  public void setCombinerCustomizers(CombinerCustomizers pCustomizers) { mCombinerCustomizers = pCustomizers; }

  //-------------------------------------
  /** The layers of the file in the configuration roots, in root order */
  public File[] getLayers()
  {
    List<File> layers = new ArrayList<File>();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    if (nucleus != null && mXMLFileName != null) {
      String[] roots = nucleus.getConfigPathNames();
      String relative = mXMLFileName.startsWith("/") ? mXMLFileName.substring(1) : mXMLFileName;
      for (int i = 0; i < roots.length; i++) {
        File f = new File(roots[i], relative);
        // Only roots holding a regular file add a layer, so the array keeps root order with empty
        // roots skipped.
        if (f.isFile())
          layers.add(f);
      }
    }
    else if (mXMLFileName != null) {
      // Without a Nucleus the name is used as a plain filesystem path; the class path lookup
      // happens only in getAsBytes.
      File f = new File(mXMLFileName);
      if (f.isFile())
        layers.add(f);
    }
    return layers.toArray(new File[layers.size()]);
  }

  //-------------------------------------
  /**
   * Returns the combined file.
   * @exception XMLFileException if the file has no layer, or a layer
   * can't be read or parsed
   */
  public byte[] getAsBytes() throws XMLFileException
  {
    File[] layers = getLayers();
    try {
      if (layers.length == 0) {
        // A class path resource is returned as read, without combining, and leaves the read record
        // untouched, so hasBeenModified keeps its previous answer (true if nothing was ever read
        // from files).
        URL url = resourceURL();
        if (url == null)
          throw new XMLFileException("No XML file " + mXMLFileName + " in the configuration path");
        InputStream in = url.openStream();
        try {
          return readAll(in);
        }
        finally {
          in.close();
        }
      }
      // Times are taken before reading, so a layer edited during the read has a newer time later
      // and is reported as modified.
      long[] times = new long[layers.length];
      for (int i = 0; i < layers.length; i++)
        times[i] = layers[i].lastModified();
      byte[] bytes;
      // A single layer is returned byte for byte, without being parsed or passed through Combiner.
      if (layers.length == 1) {
        InputStream in = new FileInputStream(layers[0]);
        try {
          bytes = readAll(in);
        }
        finally {
          in.close();
        }
      }
      else {
        InputStream[] ins = new InputStream[layers.length];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
          for (int i = 0; i < layers.length; i++)
            ins[i] = new FileInputStream(layers[i]);
          Combiner.combineFiles(ins, new PrintStream(out, true, "UTF-8"),
                                mCombinerCustomizers, systemIdOf(layers[0]));
        }
        finally {
          // If opening a later file fails, this still closes the ones already opened; null slots
          // mark files that were never opened.
          for (int i = 0; i < ins.length; i++) {
            if (ins[i] != null)
              ins[i].close();
          }
        }
        bytes = out.toByteArray();
      }
      // The record is updated only after the bytes are complete, so a failed read leaves the
      // previous record in place.
      mReadLayers = layers;
      mReadTimes = times;
      return bytes;
    }
    catch (IOException exc) {
      if (mErrorHandler != null) {
        try {
          // The failure goes to the handler with the file name as the system id and no line or
          // column; whatever the handler throws is dropped, because the XMLFileException below
          // reports the failure anyway.
          mErrorHandler.error(new org.xml.sax.SAXParseException(exc.getMessage(), null,
                                                                mXMLFileName, -1, -1, exc));
        }
        catch (org.xml.sax.SAXException se) {
          // reported through the exception below
        }
      }
      throw new XMLFileException("Can't read XML file " + mXMLFileName + ": " +
                                 exc.getMessage(), exc);
    }
  }

  //-------------------------------------
  /** Returns the combined file as a stream */
  public InputStream getAsStream() throws XMLFileException
  {
    return new ByteArrayInputStream(getAsBytes());
  }

  //-------------------------------------
  /**
   * Returns true if a layer was added, removed or changed since the file was
   * last read (or if it was never read).
   */
  public boolean hasBeenModified() throws XMLFileException
  {
    if (mReadTimes == null)
      return true;
    File[] layers = getLayers();
    if (layers.length != mReadLayers.length)
      return true;
    for (int i = 0; i < layers.length; i++) {
      // Comparing both the File objects and their times catches a layer that appears in a
      // different root as well as one that was edited.
      if (!layers[i].equals(mReadLayers[i]) || layers[i].lastModified() != mReadTimes[i])
        return true;
    }
    return false;
  }

  //-------------------------------------
  URL resourceURL()
  {
    if (mXMLFileName == null)
      return null;
    // ClassLoader resource names take no leading slash, so "/a/b.xml" is looked up as "a/b.xml";
    // the thread's context loader is tried before this class's own loader.
    String resource = mXMLFileName.startsWith("/") ? mXMLFileName.substring(1) : mXMLFileName;
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    URL url = (loader == null) ? null : loader.getResource(resource);
    if (url == null)
      url = XMLFile.class.getClassLoader().getResource(resource);
    return url;
  }

  //-------------------------------------
  /** The system id of the DOCTYPE of the file, or null */
  static String systemIdOf(File pFile) throws IOException
  {
    InputStream in = new FileInputStream(pFile);
    try {
      byte[] head = new byte[4096];
      // Only what one read call returns, at most 4096 bytes, is examined, so a DOCTYPE beyond that
      // is not found.
      int n = in.read(head);
      if (n <= 0)
        return null;
      String text = new String(head, 0, n, "UTF-8");
      int doctype = text.indexOf("<!DOCTYPE");
      if (doctype < 0)
        return null;
      int end = text.indexOf('>', doctype);
      String decl = (end < 0) ? text.substring(doctype) : text.substring(doctype, end);
      // Takes the last quoted string in the declaration: in <!DOCTYPE a PUBLIC "p" "s.dtd"> q2 and
      // q1 bracket s.dtd, and a SYSTEM form with one quoted string gives that string; fewer than
      // two quotes give null.
      int q2 = decl.lastIndexOf('"');
      int q1 = (q2 <= 0) ? -1 : decl.lastIndexOf('"', q2 - 1);
      return (q1 < 0) ? null : decl.substring(q1 + 1, q2);
    }
    finally {
      in.close();
    }
  }

  //-------------------------------------
  static byte[] readAll(InputStream pIn) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    // Loops until read reports the end of the stream; the stream is left open for the caller to
    // close.
    while ((n = pIn.read(buf)) > 0)
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  //-------------------------------------
  public String toString()
  {
    return mXMLFileName;
  }
}
