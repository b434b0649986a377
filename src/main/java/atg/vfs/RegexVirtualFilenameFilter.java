/*
 * Accepts a file name only when a regular expression matches the whole name; the directory
 * argument is ignored.
 */
package atg.vfs;

import java.util.regex.Pattern;

/**
 * Accepts the files whose whole name matches a regular expression.
 */
public class RegexVirtualFilenameFilter implements VirtualFilenameFilter
{
  Pattern mPattern;

  public RegexVirtualFilenameFilter(String pRegex)
  {
    // Compiled once; an invalid expression throws PatternSyntaxException from the constructor.
    mPattern = Pattern.compile(pRegex);
  }

  public boolean accept(VirtualFile pDir, String pName)
  {
    // matches() needs the entire name to match, so "a.*" accepts "abc" but "b" does not.
    return mPattern.matcher(pName).matches();
  }
}
