package atg.ui.common;

import java.awt.Font;
import java.util.Collection;
import java.util.HashMap;

/**
 * This class contains common fonts, which are used in the different UI elements.
 */

public class FontUtilities
{
  //-------------------------------------
  // class members
  //-------------------------------------

  // the class version string
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/FontUtilities.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  /**
   * The localized resource bundle.
   **/
  protected static DevResourceBundle sResourceBundle = DevResourceBundle.getBundle("atg.ui.common.CommonFontResources");

  /**
   * This table contains all of the fonts registered for this application.
   * Each font is identified by an internal name used by our application.
   **/
  private static HashMap msRegisteredFonts = new HashMap();

  //-------------------------------------
  // initialization
  //-------------------------------------
  
  static {
    // Runs at class initialization, so the resource bundle keys and DevApp's developer preferences
    // must be available before the first FontUtilities call.
    loadFont("defaultFont");
    loadFont("pageSourceFont");
    loadFont("sequenceFont");
  }
  
  public static void loadFont(String fontName) {
      RegisteredFont f = new RegisteredFont(fontName);
      f.setLogicalFontName(sResourceBundle.getString(fontName + "LogicalFontName"));
      // The bundle value must be a decimal integer such as "12"; anything else throws
      // NumberFormatException from the Integer constructor.
      Integer fontSize = new Integer(sResourceBundle.getString(fontName + "Size"));
      f.setFontSize(fontSize);
      f.setDisplayName(sResourceBundle.getString(fontName + "DisplayName"));
      DeveloperPreferences devPrefs = DevApp.getDeveloperPreferences();
      String preferredFont = devPrefs.getFont(fontName);
      // A saved preference overrides the bundle values, e.g. "Dialog-BOLD-12" decodes to Dialog,
      // bold, size 12.
      if (preferredFont != null) {
        // attempt to load the preferred font. If it doesn't exist,
        // the system will choose a default.
        f.reset(Font.decode(preferredFont));
      }
      // Replaces any entry of the same name, so loading a name twice keeps only the last one.
      msRegisteredFonts.put(fontName,f);
  }
      
  //-------------------------------------
  // methods
  //-------------------------------------
   
  /**
   * This method registers a font to the msRegisteredFonts table in
   * the font registry.
   * 
   * @param f The RegisteredFont object to be registered.
   */
  public static void putRegisteredFont(RegisteredFont f)
  {
    // Keyed by the font's own name; an existing entry with that name is replaced.
    msRegisteredFonts.put(f.getName(), f);
  }
 
  /**
   * This method registers a font to the msRegisteredFonts table in
   * the font registry.
   * 
   * @param registeredName The name which will be used to identifying this font.
   * @param f The font to be registered.
   */
  public static void putRegisteredFont(String registeredName, Font f)
  {
    putRegisteredFont(registeredName, null, f);
  }
 
  /**
   * This method registers a font to the msRegisteredFonts table in
   * the font registry.
   * 
   * @param registeredName The name which will be used to identifying this font.
   * @param displayName The name used to display this font to the user.
   * @param f The font to be registered.
   */
  public static void putRegisteredFont(String registeredName, String displayName, Font f)
  {
    RegisteredFont rf = new RegisteredFont(registeredName);
    // Only family name and size are copied; the style of f is dropped because style is chosen at
    // lookup time.
    rf.setLogicalFontName(f.getName());
    rf.setFontSize(f.getSize());
    // With a null displayName the RegisteredFont keeps whatever display name its constructor gave
    // it.
    if (displayName != null) {
      rf.setDisplayName(displayName);
    }
    msRegisteredFonts.put(registeredName, rf);
  }
 
  /**
   * This method retrieves a plain font by its internal name from the
   * msRegisteredFonts table.
   * 
   * @param registeredName The name which is be used to identifying this font.
   *   
   * @return A plain font.
   */
  public static Font getRegisteredFont(String registeredName)
  {
    return getRegisteredFont(registeredName,0);
  }

  /**
   * This method retrieves a font by its internal name and style from the
   * msRegisteredFonts table.
   * 
   * @param registeredName The name which is used to identify this font.
   * @param style The font's style.
   *   Styles can be Font.PLAIN, Font.BOLD, Font.ITALIC or Font.BOLD+ITALIC
   *
   * @return A font with the specified mStyle.
   */
  public static Font getRegisteredFont(String registeredName, int style)
  {
    return getRegisteredFont(registeredName, style, false);
  }
  
  /**
   * This method retrieves a plain large font by its internal name from the
   * msRegisteredFonts table.
   * 
   * @param registeredName The name which is used to identify this font.
   *
   * @return A plain large font.
   */
  public static Font getLargeRegisteredFont(String registeredName)
  {
    return getLargeRegisteredFont(registeredName,0);
  }

  /**
   * This method retrieves a font by its internal name and style from the
   * msRegisteredFonts table.
   * 
   * @param registeredName The name which is used to identify this font.
   * @param style The font's style.
   *   Styles can be Font.PLAIN, Font.BOLD, Font.ITALIC or Font.BOLD+ITALIC
   *
   * @return A font with the specified mStyle.
   */
  public static Font getLargeRegisteredFont(String registeredName, int style)
  {
    return getRegisteredFont(registeredName, style, true);
  }
  
  
  /**
   * This method retrieves a font by its internal name and style from the
   * msRegisteredFonts table.
   * 
   * @param registeredName The name which is used to identify this font.
   * @param style The font's style.
   *   Styles can be Font.PLAIN, Font.BOLD, Font.ITALIC or Font.BOLD+ITALIC
   * @param largeFont If "large font" sizes is set in dev prefs, then this
   *   function will choose the large # for the font
   *
   * @return A font with the specified mStyle.
   */
  public static Font getRegisteredFont(String registeredName, int style, boolean largeFont)
  {
    Object obj = msRegisteredFonts.get(registeredName);
   
    // Also false for names that are absent (get returns null), so unknown names print a message
    // and return null; callers must handle null.
    if (obj instanceof RegisteredFont) {
      RegisteredFont rf = (RegisteredFont)obj;
      // The style must equal one of the four values exactly; e.g. 4 matches none and yields null.
      if (style == Font.PLAIN) {
        return rf.getPlainFont(largeFont);
      }
      if (style == Font.BOLD) {
        return rf.getBoldFont(largeFont);
      }
      if (style == Font.ITALIC) {
        return rf.getItalicFont(largeFont);
      }
      // Font.BOLD (1) plus Font.ITALIC (2) is 3, the same value as BOLD | ITALIC.
      if (style == (Font.BOLD + Font.ITALIC)) {
        return rf.getBoldItalicFont(largeFont);
      }
      System.out.println("The requested font style does not exist.");
    } else {
      System.out.println("The requested font " + 
        registeredName + " is not registered.");
    }
    return null;
  }
  
  
  /**
   * This method retrieves a font by its internal name and style from the
   * msRegisteredFonts table.
   * 
   * @param registeredName The name which is used to identify this font.
   * @param style The font's style.
   *   Styles can be Font.PLAIN, Font.BOLD, Font.ITALIC or Font.BOLD+ITALIC
   * @param size The preferred font size
   *
   * @return A font with the specified mStyle.
   */
  public static Font getRegisteredFont(String registeredName, int style, int size)
  {
    // Same lookup as above, but with an explicit point size instead of the large-font flag.
    Object obj = msRegisteredFonts.get(registeredName);
   
    if (obj instanceof RegisteredFont) {
      RegisteredFont rf = (RegisteredFont)obj;
      if (style == Font.PLAIN) {
        return rf.getPlainFont(size);
      }
      if (style == Font.BOLD) {
        return rf.getBoldFont(size);
      }
      if (style == Font.ITALIC) {
        return rf.getItalicFont(size);
      }
      if (style == (Font.BOLD + Font.ITALIC)) {
        return rf.getBoldItalicFont(size);
      }
      System.out.println("The requested font style does not exist.");
    } else {
      System.out.println("The requested font " + 
        registeredName + " is not registered.");
    }
    return null;
  }
  
  
  /**
   * This method returns a list of the currently registered fonts.
   * 
   * @return an array of the currently registered fonts.
   */
  public static Object[] getRegisteredFonts()
  {
    Collection values = msRegisteredFonts.values();
    // The one-element array fixes the result type as RegisteredFont[]; with exactly one entry this
    // array is filled and returned, with more a new array of that type is created.
    RegisteredFont temp[] = new RegisteredFont[1];
    return values.toArray(temp);
  }
  
  /**
   * This method return the default font used by this application.
   *
   * @return The default system font.
   */
  public static Font getDefaultFont()
  {
    // defaultFont is registered in the static block, so it is present unless later replaced.
    return FontUtilities.getRegisteredFont("defaultFont");
  }

  /**
   * This method return the default font used by this application in a bold style.
   *
   * @return The default system font (bold style).
   */
  public static Font getDefaultBoldFont()
  {
    return FontUtilities.getRegisteredFont("defaultFont", Font.BOLD);
  }

  /**
   * This method return the default font used by this application in an italic style.
   *
   * @return The default system font (italic style).
   */
  public static Font getDefaultItalicFont()
  {
    return FontUtilities.getRegisteredFont("defaultFont", Font.ITALIC);
  }

  /**
   * This method return the default font used by this application in a bold and italic style.
   *
   * @return The default system font (bold and italic style).
   */
  public static Font getDefaultBoldItalicFont()
  {
    return FontUtilities.getRegisteredFont("defaultFont", Font.BOLD + Font.ITALIC);
  }
}
