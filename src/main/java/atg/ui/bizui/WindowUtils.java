package atg.ui.bizui;

import atg.ui.common.DevApp;

import java.awt.Frame;
import java.text.MessageFormat;
import java.util.Stack;

/**
 * Methods for temporarily changing the title of the MainFrame while a
 * component is loading or saving.
 *
 */
public class WindowUtils {
  // CLASS VERSION
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/WindowUtils.java#2 $$Change: 768647 $";

  //-----------------------------------------------------
  // Constants
  private static final String LOAD  = DevApp.getResourceString("pccLoadingFrameTitle");
  private static final String SAVE  = DevApp.getResourceString("pccSavingFrameTitle");
  /**
   * The component name fills argument {0} of the resource pattern.
   */
  private static final MessageFormat LOADING = new MessageFormat(LOAD);
  private static final MessageFormat SAVING  = new MessageFormat(SAVE);

    // previous window titles, most recent on top
    private static final Stack        mTitles = new Stack();

  //-----------------------------------------------------
  /**
   * Update the FrameTitle while the component is loading
   */
  public static void startLoading(String pName)
  {
    Object[] args = { pName };
    pushWindowTitle(LOADING.format(args));
  }

  /**
   * Reset the window title to whatever it was before
   */
  public static void doneLoading()
  {
    // Call this only once after each startLoading, or the wrong title is restored.
    popWindowTitle();
  }


  /**
   * Update the FrameTitle while the component is saving
   */
  public static void startSaving(String pName)
  {
    Object[] args = { pName };
    pushWindowTitle(SAVING.format(args));
  }

  /**
   * Reset the window title to whatever it was before
   */
  public static void doneSaving()
  {
    popWindowTitle();
  }



  /**
   * Remember the current window title and set a new one
   */
  public static void pushWindowTitle(String pNewTitle)
  {
    Frame frame = DevApp.getMainFrame();
    // The old title is saved before it is replaced so that popWindowTitle can put it back.
    mTitles.push(frame.getTitle());
    frame.setTitle(pNewTitle);
  }

  /**
   * Reset the window title to whatever it was before
   */
  public static void popWindowTitle()
  {
    // Restores the title saved by the latest push, so nested load and save calls unwind in reverse
    // order. Popping with no pushed title throws EmptyStackException.
    DevApp.getMainFrame().setTitle((String)mTitles.pop());
  }

}
