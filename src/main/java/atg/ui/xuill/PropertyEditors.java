/*
 * Defines text-only editors as nested PropertyEditorSupport subclasses and installs them in the
 * JVM-wide PropertyEditorManager, so that once registerEditors has run, any findEditor call for
 * these types gets one. Each editor overrides only setAsText, so getAsText and the other methods
 * are those of PropertyEditorSupport. The colour and icon editors reject text they cannot turn
 * into a value with IllegalArgumentException; the other editors store whatever their parser
 * returns.
 */
package atg.ui.xuill;

import atg.ui.common.UIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * The property editors that turn template text into the values of Swing properties:
 * "w,h" dimensions, "x,y" points, "t,l,b,r" insets, colours as UIUtilities.parseEncodedColor
 * reads them, keystrokes as UIUtilities.getKeyStroke reads them, and icons by class path.
 */
public class PropertyEditors
{
  /**
   * Static, so registration happens once per class loader; the flag is read and written only
   * inside the synchronized method.
   */
  static boolean sRegistered;

  /** Registers the editors with java.beans.PropertyEditorManager, once */
  public static synchronized void registerEditors()
  {
    if (sRegistered)
      return;
    sRegistered = true;
    PropertyEditorManager.registerEditor(Dimension.class, DimensionEditor.class);
    PropertyEditorManager.registerEditor(Point.class, PointEditor.class);
    PropertyEditorManager.registerEditor(Insets.class, InsetsEditor.class);
    PropertyEditorManager.registerEditor(Color.class, ColorEditor.class);
    PropertyEditorManager.registerEditor(KeyStroke.class, KeyStrokeEditor.class);
    PropertyEditorManager.registerEditor(Icon.class, IconEditor.class);
    // ImageIcon is registered as well as Icon because the manager looks editors up by exact class,
    // so a property typed as either one finds IconEditor.
    PropertyEditorManager.registerEditor(ImageIcon.class, IconEditor.class);
  }

  public static class DimensionEditor extends PropertyEditorSupport {
    public void setAsText(String pText) {
      // Surrounding whitespace is trimmed, so " 10,20 " reads as "10,20"; the point and insets
      // editors trim the same way.
      setValue(XuillUtils.parseDimension(pText.trim()));
    }
  }

  public static class PointEditor extends PropertyEditorSupport {
    public void setAsText(String pText) {
      setValue(XuillUtils.parsePoint(pText.trim()));
    }
  }

  public static class InsetsEditor extends PropertyEditorSupport {
    public void setAsText(String pText) {
      setValue(XuillUtils.parseInsets(pText.trim()));
    }
  }

  public static class ColorEditor extends PropertyEditorSupport {
    public void setAsText(String pText) {
      // Unlike the other editors, the colour editor does not trim the text before parsing.
      Color c = UIUtilities.parseEncodedColor(pText);
      if (c == null)
        throw new IllegalArgumentException("Not a colour: " + pText);
      setValue(c);
    }
  }

  public static class KeyStrokeEditor extends PropertyEditorSupport {
    public void setAsText(String pText) {
      // Whatever getKeyStroke returns is stored, without a null check.
      setValue(UIUtilities.getKeyStroke(pText));
    }
  }

  public static class IconEditor extends PropertyEditorSupport {
    public void setAsText(String pText) {
      // The path is trimmed, and an image that cannot be loaded is an error rather than a null
      // value.
      ImageIcon icon = UIUtilities.loadImageIcon(pText.trim());
      if (icon == null)
        throw new IllegalArgumentException("No image " + pText);
      setValue(icon);
    }
  }
}
