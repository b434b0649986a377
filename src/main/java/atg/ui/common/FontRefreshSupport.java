package atg.ui.common;

import java.awt.Component;
import java.awt.Font;

import javax.swing.border.TitledBorder;

/**
 * This class is a replacement for the Font data member of Components and allows
 * the Font to be refreshed after creation
 */

public class FontRefreshSupport
{
  //-------------------------------------
  // class members
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/FontRefreshSupport.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  // font
  String mRegisteredFontName;
  int mStyle;
  int mSize;

  // member function variables
  Font mFont;

  //-------------------------------------
  // constructors

  public FontRefreshSupport(Component component) 
  {
    // Captures the component's font once; later changes made directly on the component are not
    // seen here.
    mFont = component.getFont();
  }

  public FontRefreshSupport(TitledBorder titledBorder) 
  {
    mFont = titledBorder.getTitleFont();
  }

  //-------------------------------------
  // methods

  // methods to refresh registered font:
  // 1) mRegisteredName of RegisteredFont
  //    you can optionally pass a mStyle to
  //    determine which font to use
  // 2) mFont, which replaces mStyle

  public Font setFont(Font f) 
  {
    // clear mRegisteredFontName, use just mFont instead
    mRegisteredFontName = null;
    mFont = f;
    return mFont;
  }

  public Font setFont(String registeredFontName)
  {
    // Style 0 is Font.PLAIN.
    return setFont(registeredFontName, 0);
  }

  public Font setFont(String registeredFontName, int style)
  {
    mRegisteredFontName = registeredFontName;
    mStyle = style;
    mSize = 0;

    return FontUtilities.getRegisteredFont(mRegisteredFontName, mStyle);
  }

  public Font setFont(String registeredFontName, int style, int size)
  {
    mRegisteredFontName = registeredFontName;
    mStyle = style;
    mSize = size;

    return FontUtilities.getRegisteredFont(mRegisteredFontName, mStyle, size);
  }

  public Font getFont() 
  {
    // While a registered name is set, each call re-reads the registry, so a font replaced there is
    // picked up and mFont is ignored.
    if (mRegisteredFontName != null) {
      if (mSize > 0)
        return FontUtilities.getRegisteredFont(mRegisteredFontName, mStyle, mSize);
      return FontUtilities.getRegisteredFont(mRegisteredFontName, mStyle);
    }

    return mFont;
  }

  public String getFontName() 
  {
    return mRegisteredFontName;
  }
}
