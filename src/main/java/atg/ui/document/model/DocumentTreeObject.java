/*
 * A serializable value whose identity is its pathname alone. equals, hashCode and compareTo all
 * use only mPathname, so two objects for one path with different flags, types or dates are equal.
 * The name and the parent are worked out from the path string on every call, and one trailing
 * slash is treated as absent. The pathname must not be null, because every derived method
 * dereferences it.
 */
package atg.ui.document.model;

import atg.ui.document.DocumentRootInfo;

import java.io.Serializable;

/**
 * A document or folder under a document root, as the document tools list
 * it: its path and kind, and whether a user holds it for editing.
 */
public class DocumentTreeObject implements Serializable, Comparable
{
  String mPathname;
  DocumentRootInfo mDocumentRootInfo;
  boolean mDirectory;
  boolean mEscrowed;
  String mMimeType;
  String mEncoding;
  /**
   * -1 means unknown until setLastModified is called.
   */
  long mLastModified = -1;

  public DocumentTreeObject(String pPathname)
  {
    this(pPathname, null, false);
  }

  public DocumentTreeObject(String pPathname, DocumentRootInfo pRootInfo, boolean pDirectory)
  {
    mPathname = pPathname;
    mDocumentRootInfo = pRootInfo;
    mDirectory = pDirectory;
  }

  public String getPathname()
  {
    return mPathname;
  }

  /** The last name of the path, without a trailing slash. */
  public String getName()
  {
    // Drops one trailing slash unless the path is exactly "/". "/a/b/" gives "b". "/" keeps its
    // slash at index 0 and so yields an empty name.
    String path = mPathname.endsWith("/") && mPathname.length() > 1
      ? mPathname.substring(0, mPathname.length() - 1) : mPathname;
    int ix = path.lastIndexOf('/');
    return (ix < 0) ? path : path.substring(ix + 1);
  }

  /** The folder holding this document: "/a/b.jsp" gives "/a", "/b.jsp" gives "/". */
  public String getParentPathname()
  {
    String path = mPathname.endsWith("/") && mPathname.length() > 1
      ? mPathname.substring(0, mPathname.length() - 1) : mPathname;
    int ix = path.lastIndexOf('/');
    // No slash, or a slash only at index 0, gives "/". A bare "b.jsp" therefore also returns "/".
    return (ix <= 0) ? "/" : path.substring(0, ix);
  }

  public DocumentRootInfo getDocumentRootInfo()
  {
    return mDocumentRootInfo;
  }

  public boolean isDirectory()
  {
    return mDirectory;
  }

  public boolean isEscrowed()
  {
    return mEscrowed;
  }

  public void setEscrowed(boolean pEscrowed)
  {
    mEscrowed = pEscrowed;
  }

  public String getMimeType()
  {
    return mMimeType;
  }

  public void setMimeType(String pMimeType)
  {
    mMimeType = pMimeType;
  }

  public String getEncoding()
  {
    return mEncoding;
  }

  public void setEncoding(String pEncoding)
  {
    mEncoding = pEncoding;
  }

  /** When the document was last written, in milliseconds, or -1 if unknown */
  public long getLastModified()
  {
    return mLastModified;
  }

  public void setLastModified(long pLastModified)
  {
    mLastModified = pLastModified;
  }

  public int compareTo(Object pOther)
  {
    // Plain string order, with no folders-first rule: "/a.jsp" sorts before "/a/b" because '.'
    // comes before '/'. An argument of another type throws ClassCastException.
    return mPathname.compareTo(((DocumentTreeObject) pOther).mPathname);
  }

  public boolean equals(Object pOther)
  {
    return (pOther instanceof DocumentTreeObject)
      && mPathname.equals(((DocumentTreeObject) pOther).mPathname);
  }

  public int hashCode()
  {
    return mPathname.hashCode();
  }

  public String toString()
  {
    return getName();
  }
}
