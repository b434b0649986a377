/*
 * Shows a borderless window with a resource image, centred on the screen, while the program
 * starts. countdown makes it visible and disposes it three seconds later on a single-shot Swing
 * timer.
 */
package atg.ui.common;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A window showing an image from the resources while a program starts.
 */
public class SplashScreen extends JWindow
{
  /** How long countdown keeps the window up, in milliseconds */
  static final int DISPLAY_TIME = 3000;

  /**
   * @param pImageKey the resource key of the image path
   */
  public SplashScreen(String pImageKey)
  {
    ImageIcon icon = DevApp.getResourceIcon(pImageKey);
    // With no image for the key, the window shows the application title as text.
    JLabel label = (icon == null) ? new JLabel(DevApp.getResourceString("projectFrameTitle"))
      : new JLabel(icon);
    getContentPane().add(label, BorderLayout.CENTER);
    // pack comes before positioning, because positionDialog centres the window using its current
    // size.
    pack();
    UIUtilities.positionDialog(this);
  }

  /** Shows the window and closes it after a few seconds */
  public void countdown()
  {
    setVisible(true);
    Timer timer = new Timer(DISPLAY_TIME, new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent pEvent) {
          dispose();
        }
      });
    // A single-shot timer, so dispose runs only once, on the event dispatch thread.
    timer.setRepeats(false);
    timer.start();
  }
}
