/*
 * Overrides the text registry's readItem and writeItem hooks. Reads parse the item file with a
 * namespace-aware DOM parser through a per-path cache. Writes serialize Documents with indentation
 * and hand any other object to the superclass. itemChanged runs on every write, remove and rename,
 * and together with flush it keeps the cache from serving a stale document.
 */
package atg.service.registry;

import atg.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * A file registry whose items are XML documents (files ending in ".xml" by default): getItem
 * gives the parsed Document (or what a Translator makes of it), putItem writes a Document or
 * text. Parsed documents are kept, softly, until their file changes or the registry is flushed.
 */
public class SimpleRegistry extends VirtualFileRegistry
{
  /** path -> SoftReference to the parsed Document */
  Map mDocCache = new HashMap();
  /** path -> the last-modified time of the file the cached Document was read from */
  Map mDocTimes = new HashMap();

  public SimpleRegistry()
  {
    setFileExtension(".xml");
  }

  /** The Document in pFile, parsed or from the cache */
  synchronized Document readXMLObject(String pPath, VirtualFile pFile) throws TranslationException
  {
    SoftReference ref = (SoftReference) mDocCache.get(pPath);
    Document document = (ref == null) ? null : (Document) ref.get();
    Long time = (Long) mDocTimes.get(pPath);
    // A cache hit needs three things: the soft reference not yet cleared by the collector, a
    // recorded time, and the file's current last-modified time equal to that time. Otherwise the
    // file is parsed again and both map entries are replaced.
    if (document != null && time != null && time.longValue() == pFile.lastModified())
      return document;
    try (InputStream in = pFile.getInputStream()) {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      document = factory.newDocumentBuilder().parse(in);
    }
    catch (Exception e) {
      // Any failure, opening the stream included, becomes a TranslationException.
      throw new TranslationException("Can't parse " + pPath, e);
    }
    mDocCache.put(pPath, new SoftReference(document));
    mDocTimes.put(pPath, Long.valueOf(pFile.lastModified()));
    return document;
  }

  protected Object readItem(String pPath, VirtualFile pFile) throws RegistryException
  {
    return readXMLObject(pPath, pFile);
  }

  protected void writeItem(String pPath, VirtualFile pFile, Object pStored) throws RegistryException
  {
    // The cache entry is dropped first, so a later read parses the file again even if the write
    // fails partway or the new file keeps the same last-modified time.
    itemChanged(pPath);
    if (!(pStored instanceof Document)) {
      // Strings and byte arrays are written by the superclass as UTF-8 text or raw bytes.
      super.writeItem(pPath, pFile, pStored);
      return;
    }
    try (OutputStream out = pFile.getOutputStream()) {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource((Document) pStored), new StreamResult(out));
    }
    catch (IOException e) {
      // I/O failures stay plain RegistryExceptions, while transformer failures become
      // TranslationExceptions. IOException must be caught first because it is the narrower type.
      throw new RegistryException("Can't write " + pPath, e);
    }
    catch (Exception e) {
      throw new TranslationException("Can't write " + pPath, e);
    }
  }

  protected synchronized void itemChanged(String pPath)
  {
    mDocCache.remove(pPath);
    mDocTimes.remove(pPath);
  }

  public synchronized void flush()
  {
    mDocCache.clear();
    mDocTimes.clear();
  }
}
