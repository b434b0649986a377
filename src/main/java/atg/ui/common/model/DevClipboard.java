/*
 * Keeps an application clipboard holding full Transferable objects next to the system clipboard,
 * which only gets a plain string copy. Writes go to both, and reads prefer the application
 * contents, falling back to the system clipboard. A shared instance is available through
 * getClipboard. An inner ClipboardOwner clears the application contents when another owner takes
 * the system clipboard, so the next read returns what was copied elsewhere.
 */
package atg.ui.common.model;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * The DevClipboard provides a model clipboard
 * that is kept in synch with the systemwide clipboard.
 */
public class DevClipboard extends Clipboard {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DevClipboard.java#2 $$Change: 768621 $";

  /**
   * One instance is created when the class loads; the public constructor still allows others, each
   * with its own application contents.
   */
  private static DevClipboard sClipboard = new DevClipboard();

  /**
   * The same owner object is passed on every system write, and Clipboard only notifies an old
   * owner that differs from the new one, so lostOwnership fires only when someone else replaces
   * the system contents.
   */
  private SystemClipOwner mSystemClipOwner = new SystemClipOwner();

  public DevClipboard() {
    super ("Application Clipboard");
  }

  public static DevClipboard getClipboard() { return sClipboard; }

  /**
   * Set the contents on the clipboard.  Make sure the 
   * system clipboard and the application clipboard reflect the
   * same contents.
   */
  public synchronized void setContents(Transferable pTransferable, ClipboardOwner pOwner) {
    // For the system clip, just get a string value
    // of the transferable
    StringSelection stringSel = new StringSelection("");

    // A null transferable, or one that cannot supply the string flavor, leaves the system
    // clipboard holding an empty string selection; the exception is discarded.
    if (pTransferable != null) {
      try {
	String s = (String)pTransferable.getTransferData(DataFlavor.stringFlavor);
	stringSel = new StringSelection(s);
      }
      catch (Exception exc) {
      }
    }
    Toolkit.getDefaultToolkit().getSystemClipboard().
                setContents(stringSel, mSystemClipOwner);

    // Stores the full transferable and its owner, so requestors inside the application get every
    // flavor, not just the string copy.
    setApplicationContents(pTransferable, pOwner);
  }

  /**
   * Get the contents of the clipboard.  If the application
   * clipboard has contents for this requestor, return that.
   * Otherwise, return the contents of the system clipboard.
   */
  public synchronized Transferable getContents(Object requestor) {

    Transferable appContents = super.getContents(requestor);
    if (appContents != null)
      return appContents;

    // If there is a system clipboard, use it
    return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(requestor);
  }

  private void setApplicationContents(Transferable pTransferable, ClipboardOwner pOwner) {
    // Calls the inherited setContents directly; calling the override would write the system
    // clipboard again.
    super.setContents(pTransferable, pOwner);
  }
  
  ////////////////////////////////////////////////////////////////////////
  // package classes
  ////////////////////////////////////////////////////////////////////////

  /**
   * This is a clipboard-owner class that handles clearing the
   * model clipboard when the system clipboard is filled or lost.
   */
  private class SystemClipOwner implements ClipboardOwner {

    /**
     * If the system clipboard changes, clear the app clipboard.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
      // Another owner now holds the system clipboard, so clearing the application contents makes
      // getContents fall through to the system copy.
      setApplicationContents(null, null);
    }
  }
}
