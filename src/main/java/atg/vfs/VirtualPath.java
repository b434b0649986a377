/*
 * Represents a path as an array of names, so that the same location compares equal whichever
 * separator it was parsed with. Parsing splits on the separator and drops empty names; getParent
 * and append build new paths from copied arrays and leave this one unchanged. Equality and hashing
 * use the names, so paths work as map keys, as the zip file system uses them.
 */
package atg.vfs;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * A path inside a virtual file system: a list of names, independent of the separator it was
 * written with. The root is the empty list.
 */
public class VirtualPath implements java.io.Serializable
{
  /** The names from the root down */
  String [] mNames;

  /**
   * Parses pPath, whose names are separated by pSeparator. Leading, trailing and doubled
   * separators are ignored, so "/", "" and "//" all give the root.
   */
  public VirtualPath(String pPath, String pSeparator)
  {
    ArrayList names = new ArrayList();
    // StringTokenizer treats each character of pSeparator as a delimiter and returns no empty
    // tokens, so "/a//b/" gives [a, b]; a null path gives the root.
    StringTokenizer st = new StringTokenizer(pPath == null ? "" : pPath, pSeparator);
    while (st.hasMoreTokens()) {
      String name = st.nextToken();
      if (name.length() > 0)
        names.add(name);
    }
    mNames = (String []) names.toArray(new String[names.size()]);
  }

  VirtualPath(String [] pNames)
  {
    // The array is kept, not copied; the callers in this class always pass a freshly built one.
    mNames = pNames;
  }

  /** The number of names in this path (0 for the root) */
  public int size()
  {
    return mNames.length;
  }

  /** The name at pIndex, counted from the root */
  public String elementAt(int pIndex)
  {
    return mNames[pIndex];
  }

  /** The names joined with pSeparator, without a leading separator ("a/b/c") */
  public String getPath(String pSeparator)
  {
    // toString puts the separator before every name, so its first pSeparator.length() characters
    // are cut: [a, b] gives "/a/b" and then "a/b". The root is handled first because toString
    // gives a lone "/" for it.
    return (mNames.length == 0) ? "" : toString(pSeparator).substring(pSeparator.length());
  }

  /** The names from the root down */
  public String [] getNames()
  {
    // Returns a copy, so callers can't change this path.
    return mNames.clone();
  }

  /** The last name, or "" for the root */
  public String getName()
  {
    return mNames.length == 0 ? "" : mNames[mNames.length - 1];
  }

  /** The path one level up; the root is its own parent */
  public VirtualPath getParent()
  {
    if (mNames.length == 0)
      return this;
    String [] names = new String[mNames.length - 1];
    System.arraycopy(mNames, 0, names, 0, names.length);
    return new VirtualPath(names);
  }

  /** This path followed by pRelative, whose names are separated by "/" */
  public VirtualPath append(String pRelative)
  {
    // The relative part is parsed with "/" and not normalized, so "." and ".." stay as ordinary
    // names: [a] appended with "b/../c" gives [a, b, .., c].
    VirtualPath rel = new VirtualPath(pRelative, "/");
    String [] names = new String[mNames.length + rel.mNames.length];
    System.arraycopy(mNames, 0, names, 0, mNames.length);
    System.arraycopy(rel.mNames, 0, names, mNames.length, rel.mNames.length);
    return new VirtualPath(names);
  }

  /** The path written with pSeparator, starting with it */
  public String toString(String pSeparator)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < mNames.length; i++)
      sb.append(pSeparator).append(mNames[i]);
    // The root has no names, so it is written as a lone separator.
    return sb.length() == 0 ? pSeparator : sb.toString();
  }

  public String toString()
  {
    return toString("/");
  }

  public boolean equals(Object pOther)
  {
    return (pOther instanceof VirtualPath) &&
      java.util.Arrays.equals(mNames, ((VirtualPath) pOther).mNames);
  }

  public int hashCode()
  {
    // Consistent with equals: equal name arrays give equal hashes.
    return java.util.Arrays.hashCode(mNames);
  }
}
