/*
 * Serves the files under one document root folder as documents addressed by slash paths relative
 * to that root. Every path passes through file(), which adds a leading "/" and refuses any path
 * whose canonical form leaves the root. For such paths the public methods give null, false or
 * FileNotFoundException. Reads and listings build DocumentTreeObjects through getDocument, which
 * tags each with this root's info, encoding and modification time. Writes, folder creation,
 * deletes, renames and copies end by calling fire, which notifies the global document index and
 * the registered tree listeners of the changed path.
 */
package atg.ui.document.model;

import atg.nucleus.GenericService;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.document.DocumentRootInfo;
import atg.ui.document.event.DocumentTreeEvent;
import atg.ui.document.event.DocumentTreeListener;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.file.LocalFileSystem;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The server side of the document tools: the documents (pages) under one
 * document root folder, their reading, writing, copying and removal, and the
 * events that tell the document index and the tools' agents of changes.
 */
public class DocumentManager extends GenericService
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * Must be set before use; while it is null, file() returns null and every lookup fails.
   */
  File mDocumentRoot;
  String mManagerId;
  /**
   * Copied into the DocumentRootInfo of every document this manager returns.
   */
  String mWebAppContextRoot = "/";
  GlobalDocumentIndex mDocumentIndex;
  EncodingTyper mEncodingTyper = new EncodingTyper();
  /**
   * fire works on a snapshot array of this list, so a listener that adds or removes listeners
   * during an event does not disturb the loop.
   */
  Vector mListeners = new Vector();

  //-------------------------------------
  // properties

  /** The folder the documents are in */
  public File getDocumentRoot()
  {
    return mDocumentRoot;
  }

  public void setDocumentRoot(File pDocumentRoot)
  {
    mDocumentRoot = pDocumentRoot;
  }

  public String getDocumentRootPath()
  {
    return (mDocumentRoot == null) ? null : mDocumentRoot.getAbsolutePath();
  }

  /** The id the events of this manager carry; the component's name by default */
  public String getManagerId()
  {
    return (mManagerId != null) ? mManagerId : getAbsoluteName();
  }

  public void setManagerId(String pManagerId)
  {
    mManagerId = pManagerId;
  }

  /** The context root the documents are served under */
  public String getWebAppContextRoot()
  {
    return mWebAppContextRoot;
  }

  public void setWebAppContextRoot(String pWebAppContextRoot)
  {
    mWebAppContextRoot = pWebAppContextRoot;
  }

  /** The index of the components the documents use, or null */
  public GlobalDocumentIndex getDocumentIndex()
  {
    return mDocumentIndex;
  }

  public void setDocumentIndex(GlobalDocumentIndex pDocumentIndex)
  {
    mDocumentIndex = pDocumentIndex;
  }

  public EncodingTyper getEncodingTyper()
  {
    return mEncodingTyper;
  }

  public void setEncodingTyper(EncodingTyper pEncodingTyper)
  {
    mEncodingTyper = pEncodingTyper;
  }

  //-------------------------------------
  // listeners

  public void addDocumentTreeListener(DocumentTreeListener pListener)
  {
    // Registering the same listener twice is ignored, so each gets one call per event.
    if (!mListeners.contains(pListener))
      mListeners.addElement(pListener);
  }

  public void removeDocumentTreeListener(DocumentTreeListener pListener)
  {
    mListeners.removeElement(pListener);
  }

  void fire(String pPath, boolean pDeleted)
  {
    // A deleted path no longer exists, so its event carries a bare object for the normalized path.
    // For an update, a path that vanished meanwhile (getDocument returns null) sends no event.
    DocumentTreeObject doc = pDeleted ? new DocumentTreeObject(normalize(pPath)) : getDocument(pPath);
    if (doc == null)
      return;
    DocumentTreeEvent event = new DocumentTreeEvent(this, doc, pDeleted ? DocumentTreeEvent.DELETED
                                                    : DocumentTreeEvent.UPDATED, getManagerId());
    Object [] listeners = mListeners.toArray();
    // The index is told directly only about files, and only when it is not also a listener, so it
    // never receives the same event twice.
    if (mDocumentIndex != null && !doc.isDirectory() && !mListeners.contains(mDocumentIndex)) {
      if (pDeleted)
        mDocumentIndex.documentDeleted(event);
      else
        mDocumentIndex.documentUpdated(event);
    }
    for (int i = 0; i < listeners.length; i++) {
      if (pDeleted)
        ((DocumentTreeListener) listeners[i]).documentDeleted(event);
      else
        ((DocumentTreeListener) listeners[i]).documentUpdated(event);
    }
  }

  //-------------------------------------
  // files

  static String normalize(String pPath)
  {
    // Null or empty means the root, and a missing leading slash is added, so "a/b" and "/a/b" name
    // the same file.
    if (pPath == null || pPath.length() == 0)
      return "/";
    return pPath.startsWith("/") ? pPath : "/" + pPath;
  }

  /** The file of the document pPath; null if it would lie outside the document root */
  File file(String pPath)
  {
    if (mDocumentRoot == null)
      return null;
    // The leading slash is dropped so the path resolves under the root instead of as an absolute
    // path.
    File file = new File(mDocumentRoot, normalize(pPath).substring(1));
    try {
      String root = mDocumentRoot.getCanonicalPath();
      String path = file.getCanonicalPath();
      // Canonical paths resolve ".." and symbolic links, and the separator check keeps a sibling
      // such as "/docs2" from passing as inside "/docs". Example: "../x" canonicalizes outside the
      // root and gives null.
      if (!path.equals(root) && !path.startsWith(root + File.separator))
        return null;
    }
    catch (IOException exc) {
      // A path that cannot be canonicalized is treated as outside the root.
      return null;
    }
    return file;
  }

  File existingFile(String pPath) throws FileNotFoundException
  {
    File file = file(pPath);
    // Refused and missing paths both become the checked exception that the readers and listings
    // declare.
    if (file == null || !file.exists())
      throw new FileNotFoundException(pPath);
    return file;
  }

  /** The document pPath, or null if there is none */
  public DocumentTreeObject getDocument(String pPath)
  {
    File file = file(pPath);
    if (file == null || !file.exists())
      return null;
    String path = normalize(pPath);
    // Folders are reported with a trailing slash, so "/docs" becomes "/docs/"; files keep their
    // normalized path.
    if (file.isDirectory() && !path.endsWith("/"))
      path = path + "/";
    DocumentTreeObject doc =
      new DocumentTreeObject(path, new DocumentRootInfo(getDocumentRootPath(), mWebAppContextRoot),
                             file.isDirectory());
    // Only files get an encoding and a modification time; folders get neither.
    if (!file.isDirectory()) {
      doc.setEncoding(mEncodingTyper.getEncodingType(path));
      doc.setLastModified(file.lastModified());
    }
    return doc;
  }

  /**
   * The documents that use the component pPathname, as the index knows them
   * (the index lists their paths).
   */
  public DocumentTreeObject [] getDocumentsForComponent(String pPathname)
  {
    List entries = (mDocumentIndex == null) ? null : mDocumentIndex.getDocumentsForComponent(pPathname);
    List docs = new ArrayList();
    for (int i = 0; entries != null && i < entries.size(); i++) {
      Object entry = entries.get(i);
      // An entry is either a DocumentIndexEntry or an object whose toString is the path; entries
      // whose file is gone are dropped.
      DocumentTreeObject doc = getDocument((entry instanceof DocumentIndexEntry) ?
                                           ((DocumentIndexEntry) entry).getPathname() : entry.toString());
      if (doc != null)
        docs.add(doc);
    }
    return (DocumentTreeObject []) docs.toArray(new DocumentTreeObject[docs.size()]);
  }

  /**
   * The folders and documents in the folder pPath; with pFilter, only the
   * documents that use a component the filter accepts. With pAssocComponents,
   * the index is made to hold an entry for each document listed.
   */
  public DocumentTreeObject [] listDocuments(String pPath, ComponentTypeFilter pFilter, boolean pAssocComponents)
    throws FileNotFoundException
  {
    return listDocuments(pPath, pFilter, pAssocComponents, null);
  }

  public DocumentTreeObject [] listDocuments(String pPath, ComponentTypeFilter pFilter, boolean pAssocComponents,
                                             VirtualFilenameFilter pFilenameFilter)
    throws FileNotFoundException
  {
    File dir = existingFile(pPath);
    // A path naming a file is reported as not found, with a message saying so.
    if (!dir.isDirectory())
      throw new FileNotFoundException(pPath + " is not a folder");
    String base = normalize(pPath);
    if (!base.endsWith("/"))
      base = base + "/";
    String [] names = dir.list();
    // Sorted so listings come out in name order; File.list gives names in no set order.
    Arrays.sort(names);
    List docs = new ArrayList();
    for (int i = 0; i < names.length; i++) {
      String path = base + names[i];
      // The filename filter applies only to files; folders are always listed so they can still be
      // browsed.
      if (!new File(dir, names[i]).isDirectory() && !fileAccepted(path, pFilenameFilter))
        continue;
      DocumentTreeObject doc = getDocument(path);
      if (doc == null)
        continue;
      DocumentIndexEntry entry = null;
      // Files get an index entry when components are to be associated or when a filter needs their
      // components. Without an index, a filter rejects every file because comps stays null.
      if ((pAssocComponents || pFilter != null) && !doc.isDirectory() && mDocumentIndex != null)
        entry = mDocumentIndex.getDocumentAlways(doc.getPathname());
      if (pFilter != null && !doc.isDirectory()) {
        ComponentTreeObject [] comps = (entry == null) ? null : entry.getComponents(pFilter);
        if (comps == null || comps.length == 0)
          continue;
      }
      docs.add(doc);
    }
    return (DocumentTreeObject []) docs.toArray(new DocumentTreeObject[docs.size()]);
  }

  /** True if pFilter (null: any) accepts the file pPath */
  public boolean fileAccepted(String pPath, VirtualFilenameFilter pFilter)
  {
    if (pFilter == null)
      return true;
    String path = normalize(pPath);
    int slash = path.lastIndexOf('/');
    // Splits the path into the parent folder relative to the root, with no leading slash, and the
    // name. Example: "/a/b/c.jsp" gives "a/b" and "c.jsp"; "/c.jsp" gives "" and "c.jsp".
    String parent = (slash <= 0) ? "" : path.substring(1, slash);
    VirtualFile dir = new LocalFileSystem(mDocumentRoot).getFile(parent);
    return pFilter.accept(dir, path.substring(slash + 1));
  }

  public Reader getDocumentReader(String pPath) throws IOException
  {
    File file = existingFile(pPath);
    // The encoding is chosen from the path's extension; the caller must close the reader.
    return new InputStreamReader(new FileInputStream(file), mEncodingTyper.getEncodingType(pPath));
  }

  public byte [] readDocument(String pPath) throws IOException
  {
    File file = existingFile(pPath);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    InputStream in = new FileInputStream(file);
    try {
      byte [] buf = new byte[4096];
      // Copies in 4096-byte chunks until read reports the end of the stream.
      for (int n; (n = in.read(buf)) > 0;)
        bytes.write(buf, 0, n);
    }
    finally {
      // The stream is closed even when a read fails.
      in.close();
    }
    return bytes.toByteArray();
  }

  public void writeDocument(String pPath, byte [] pContents) throws IOException
  {
    // Unlike the readers, writing needs no existing file: missing parent folders are made and the
    // file is created or replaced, and only paths outside the root are refused.
    File file = file(pPath);
    if (file == null)
      throw new FileNotFoundException(pPath);
    if (file.getParentFile() != null)
      file.getParentFile().mkdirs();
    OutputStream out = new FileOutputStream(file);
    try {
      out.write(pContents);
    }
    finally {
      out.close();
    }
    // Fired only after the stream is closed, so a listener that reads the file sees the full
    // contents.
    fire(pPath, false);
  }

  public boolean createDocumentDirectory(String pPath)
  {
    File dir = file(pPath);
    if (dir == null)
      return false;
    // A folder that already exists counts as success and still fires an update.
    boolean made = dir.isDirectory() || dir.mkdirs();
    if (made)
      fire(pPath, false);
    return made;
  }

  /** Deletes the document, or the folder and everything in it */
  public boolean deleteDocument(String pPath)
  {
    File file = file(pPath);
    // Refused or missing paths return false before anything is deleted, so no event is sent for
    // them.
    if (file == null || !file.exists() || !delete(file))
      return false;
    fire(pPath, true);
    return true;
  }

  static boolean delete(File pFile)
  {
    // Children go first, depth first, because File.delete removes only an empty folder. The first
    // failure stops the walk and returns false, leaving the children already deleted gone.
    File [] children = pFile.listFiles();
    for (int i = 0; children != null && i < children.length; i++)
      if (!delete(children[i]))
        return false;
    return pFile.delete();
  }

  public boolean renameDocument(String pSource, String pDest)
  {
    File from = file(pSource);
    File to = file(pDest);
    // Never overwrites: the destination must not exist, while the source may be a file or a
    // folder.
    if (from == null || to == null || !from.exists() || to.exists())
      return false;
    if (to.getParentFile() != null)
      to.getParentFile().mkdirs();
    if (!from.renameTo(to))
      return false;
    // A rename is reported as a delete of the old path followed by an update of the new one.
    fire(pSource, true);
    fire(pDest, false);
    return true;
  }

  public boolean copyDocument(String pSource, String pDest)
  {
    File from = file(pSource);
    File to = file(pDest);
    // Only plain files are copied, and never onto a path that already exists.
    if (from == null || to == null || !from.isFile() || to.exists())
      return false;
    try {
      // writeDocument fires the update event for the copy.
      writeDocument(pDest, readDocument(pSource));
      return true;
    }
    catch (IOException exc) {
      // I/O failures are logged when error logging is on and reported as false.
      if (isLoggingError())
        logError("Can't copy " + pSource + " to " + pDest, exc);
      return false;
    }
  }

  //-------------------------------------
  /**
   * Tells the character encoding of a document from its name: the encoding
   * set for its extension, or the default one.
   */
  public static class EncodingTyper
  {
    /**
     * Used for any path whose extension has no entry, or that has no dot.
     */
    String mDefaultEncoding = "UTF-8";
    Properties mExtensionEncodings = new Properties();

    public String getDefaultEncoding()
    {
      return mDefaultEncoding;
    }

    public void setDefaultEncoding(String pEncoding)
    {
      mDefaultEncoding = pEncoding;
    }

    /** Encodings by file extension (without the dot) */
    public Properties getExtensionEncodings()
    {
      return mExtensionEncodings;
    }

    public void setExtensionEncodings(Properties pEncodings)
    {
      mExtensionEncodings = pEncodings;
    }

    public String getEncodingType(String pPath)
    {
      int dot = (pPath == null) ? -1 : pPath.lastIndexOf('.');
      // The extension is looked up lower-cased, so the keys must be lower-case: "Page.JSP" looks
      // up "jsp".
      String encoding = (dot < 0) ? null : mExtensionEncodings.getProperty(pPath.substring(dot + 1).toLowerCase());
      return (encoding != null) ? encoding : mDefaultEncoding;
    }
  }
}
