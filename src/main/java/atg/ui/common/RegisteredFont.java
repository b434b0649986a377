/*
 * Describes one named font setting of the tools: a logical font name (Dialog by default) and a
 * point size (12 by default). Plain, bold, italic and bold italic fonts are made on demand, either
 * at that size, at a "large" size two points bigger, or at an explicit size.
 */
package atg.ui.common;

import java.awt.Font;

/**
 * A font known to the tools by an internal name ("defaultFont"...): a logical font name and a
 * size that the preferences can change, with derived plain, bold, italic and large variants.
 * Fonts sort by display name.
 */
public class RegisteredFont implements Comparable
{
  /** How many points larger the large variants are */
  static final int LARGE_FONT_INCREMENT = 2;

  String mName;
  String mDisplayName;
  String mLogicalFontName = "Dialog";
  /**
   * An Integer, not an int; size() unboxes it, so a null size fails when a font is made.
   */
  Integer mFontSize = Integer.valueOf(12);

  public RegisteredFont(String pName)
  {
    mName = pName;
    mDisplayName = pName;
  }

  public String getName() { return mName; }

  public String getDisplayName() { return mDisplayName; }
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  public String getLogicalFontName() { return mLogicalFontName; }
  public void setLogicalFontName(String pLogicalFontName) { mLogicalFontName = pLogicalFontName; }

  public Integer getFontSize() { return mFontSize; }
  public void setFontSize(Integer pFontSize) { mFontSize = pFontSize; }

  /** Takes the family and size of pFont */
  public void reset(Font pFont)
  {
    mLogicalFontName = pFont.getName();
    // Only the name and size are kept; pFont's style is ignored.
    mFontSize = Integer.valueOf(pFont.getSize());
  }

  /** The plain font at the registered size */
  public Font getFont()
  {
    return getPlainFont(false);
  }

  int size(boolean pLarge)
  {
    // With the default size of 12 this gives 12, or 14 when pLarge is set.
    return mFontSize.intValue() + (pLarge ? LARGE_FONT_INCREMENT : 0);
  }

  /**
   * Every call makes a new Font object.
   */
  public Font getPlainFont(boolean pLarge) { return new Font(mLogicalFontName, Font.PLAIN, size(pLarge)); }
  public Font getBoldFont(boolean pLarge) { return new Font(mLogicalFontName, Font.BOLD, size(pLarge)); }
  public Font getItalicFont(boolean pLarge) { return new Font(mLogicalFontName, Font.ITALIC, size(pLarge)); }
  /**
   * BOLD is 1 and ITALIC is 2, so their sum is the same as BOLD | ITALIC.
   */
  public Font getBoldItalicFont(boolean pLarge) { return new Font(mLogicalFontName, Font.BOLD + Font.ITALIC, size(pLarge)); }

  public Font getPlainFont(int pSize) { return new Font(mLogicalFontName, Font.PLAIN, pSize); }
  public Font getBoldFont(int pSize) { return new Font(mLogicalFontName, Font.BOLD, pSize); }
  public Font getItalicFont(int pSize) { return new Font(mLogicalFontName, Font.ITALIC, pSize); }
  public Font getBoldItalicFont(int pSize) { return new Font(mLogicalFontName, Font.BOLD + Font.ITALIC, pSize); }

  /** The text that shows the font in a preview: family and size */
  public String getPreviewName()
  {
    // With the defaults this gives "Dialog 12".
    return mLogicalFontName + " " + mFontSize;
  }

  /** Orders fonts by display name */
  public int compareTo(Object pOther)
  {
    // String.valueOf makes a null display name compare as the text "null". An argument that is not
    // a RegisteredFont causes a ClassCastException.
    return String.valueOf(mDisplayName).compareTo(String.valueOf(((RegisteredFont) pOther).mDisplayName));
  }

  public String toString()
  {
    return mDisplayName;
  }
}
