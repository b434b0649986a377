/*
 * Holds the criteria of a component search and tests a path against them. The path must first lie
 * within the subtree of the start path, and its last name must then match the wildcard pattern in
 * full.
 */
package atg.ui.component.model;

import java.io.Serializable;

/**
 * What a component search looks for: a name pattern ("*" matching any run of characters)
 * under a starting path.
 */
public class FindComponentFilter implements Serializable {

  String mNamePattern;
  String mStartPath;

  public FindComponentFilter(String pNamePattern, String pStartPath) {
    mNamePattern = pNamePattern;
    mStartPath = pStartPath;
  }

  public String getNamePattern() {
    return mNamePattern;
  }

  public String getStartPath() {
    return mStartPath;
  }

  /** True if pPath lies under the starting path and its last name matches the pattern */
  public boolean accept(String pPath) {
    // The boundary check stops "/atg/foo" from counting as being under "/atg/fo"; a start path
    // that ends in '/' or equals the path also passes. A null start path accepts any path.
    if (mStartPath != null && !(pPath.startsWith(mStartPath)
        && (pPath.length() == mStartPath.length() || mStartPath.endsWith("/")
            || pPath.charAt(mStartPath.length()) == '/')))
      return false;
    String name = pPath.substring(pPath.lastIndexOf('/') + 1);
    StringBuffer regex = new StringBuffer();
    // Every literal character is quoted, so only '*' acts as a wildcard; "Foo*" matches "Foo" and
    // "FooBar" but not "xFoo". The regex is rebuilt on every call.
    for (int i = 0; i < mNamePattern.length(); i++) {
      char c = mNamePattern.charAt(i);
      if (c == '*')
        regex.append(".*");
      else
        regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
    }
    // String.matches requires the whole name to match, so the pattern is anchored at both ends
    // without explicit anchors.
    return name.matches(regex.toString());
  }
}
