package atg.versionmanager;

import java.io.Serializable;

/** The address of a versioned object (workspace, development line, asset) as a URI string. */
public class VersionManagerURI implements Serializable
{
  String mURI;

  public VersionManagerURI(String pURI) {
    mURI = pURI;
  }

  public boolean equals(Object pObject) {
    return (pObject instanceof VersionManagerURI) && mURI.equals(((VersionManagerURI) pObject).mURI);
  }

  public int hashCode() {
    return mURI.hashCode();
  }

  public String toString() {
    return mURI;
  }
}
