/*
 * A GSA property descriptor that reads the pathPrefix attribute of its definition, which names the
 * folder the versioned file contents are written below.
 */
package atg.epub.file;

import atg.adapter.gsa.GSAPropertyDescriptor;

/**
 * The property of a versioned file asset that names where the versions' contents are kept on
 * the file system: the attribute <code>pathPrefix</code> of its definition.
 */
public class VersionFilePropertyDescriptor extends GSAPropertyDescriptor
{
  public static final String PATH_PREFIX_ATTRIBUTE = "pathPrefix";

  public VersionFilePropertyDescriptor() {
  }

  public VersionFilePropertyDescriptor(String pName) {
    super(pName);
  }

  /** @return the folder the file contents are written below */
  public String getPathPrefix() {
    // A missing attribute gives null; any other value is returned as its toString.
    Object prefix = getValue(PATH_PREFIX_ATTRIBUTE);
    return (prefix == null) ? null : prefix.toString();
  }
}
