/*
 * Frames built through DevFrame take the shared icon stored by setFrameIcon. Setting it later does
 * not change frames already built, and a null icon leaves later frames with the default icon.
 */
package atg.ui.common;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * A frame of the desktop tools: it carries the icon set for all of them.
 */
public class DevFrame extends JFrame
{
  /** The icon of every DevFrame created after it is set */
  static Image sFrameIcon;

  public static void setFrameIcon(ImageIcon pIcon)
  {
    sFrameIcon = (pIcon == null) ? null : pIcon.getImage();
  }

  public static Image getFrameIcon()
  {
    return sFrameIcon;
  }

  public DevFrame()
  {
    this("");
  }

  public DevFrame(String pTitle)
  {
    super(pTitle);
    if (sFrameIcon != null)
      setIconImage(sFrameIcon);
  }

  /** Close this window and let it go. */
  public void doClose()
  {
    setVisible(false);
    // Hides the window first, then releases its native resources.
    dispose();
  }
}
