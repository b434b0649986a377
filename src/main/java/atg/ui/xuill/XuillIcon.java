package atg.ui.xuill;

import atg.xcl.XclContext;
import atg.xcl.XclException;
import atg.xcl.XclObject;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * An ImageIcon class that loads its image data lazily through an
 * XclContext.
 */
public class XuillIcon extends ImageIcon
  implements XclObject
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/xuill/XuillIcon.java#2 $$Change: 768621 $";

  // cache of already loaded icons, keyed by resource path
  static Hashtable sIconDict = new Hashtable();

  XclContext mContext;
  String mPath;
  /**
   * Transient, so it is not serialized; getImageIcon reloads it through the context and path on
   * first use.
   */
  transient ImageIcon mIcon;

  public void setPath(String pPath) {
    mPath = pPath;
  }

  // delegates to the loaded icon
  public java.awt.Image getImage() {
    // getImageIcon returns null until both context and path are set, so each delegating method
    // throws NullPointerException before then.
    return getImageIcon().getImage();
  }

  // delegates to the loaded icon
  public void paintIcon(Component c, Graphics g, int x, int y) {
    getImageIcon().paintIcon(c, g, x, y);
  }

  // delegates to the loaded icon
  public int getIconWidth() {
    return getImageIcon().getIconWidth();
  }

  // delegates to the loaded icon
  public int getIconHeight() {
    return getImageIcon().getIconHeight();
  }

  // XclObject interface
  // needed for icon resource resolution by *this* icon
  public void setContext(XclContext pContext) {
    mContext = pContext;
  }

  // looks up the image resource through the XclContext, loads it and
  // caches the resulting icon
  public static ImageIcon findIcon(XclContext pContext, String key)
    throws XclException
  {
    // The cache is keyed by path alone, so every context asking for the same path gets whichever
    // icon was loaded first.
    ImageIcon icon = (ImageIcon) sIconDict.get(key);
    if (icon == null) {
      URL resource = pContext.getResource(key);
      if (resource == null)
        throw new XclException("Unable to locate image resource " + key);
      icon = new ImageIcon(resource, key);
      // An icon that did not finish loading is never cached, so a later call tries the load again.
      if (icon.getImageLoadStatus() != MediaTracker.COMPLETE)
        throw new XclException("Unable to load image resource " + key + "; URL = '"
          + resource + "'");
      sIconDict.put(key, icon);
    }
    return icon;
  }

  // loads the icon on first use, once context and path are set
  private ImageIcon getImageIcon() {
    if (mIcon == null && mContext != null && mPath != null) {
      mIcon = findIcon(mContext, mPath);
    }
    return mIcon;
  }

}
