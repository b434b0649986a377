/*
 * Redirects System.err into a Console and, unless the noconsole system property is set, listens
 * for its output so an error dialog can show the collected text. init swaps System.err out and
 * does nothing if it is already installed, and shutdown puts the original stream back.
 */
package atg.ui.common.logging;

import atg.ui.common.DevErrorDialog;

import java.io.PrintStream;

import javax.swing.SwingUtilities;

/**
 * This class provides a manager that will intercept System.err
 * output and display a dialog for it.  It does this by replacing
 * the System err PrintStream with a custom console.
 */
public class ConsoleManager implements ConsoleOutputListener {

  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/logging/ConsoleManager.java#2 $$Change: 768621 $";

  private Console mConsole;
  /**
   * Set while a dialog is queued or showing, so later console events do not schedule a second
   * dialog.
   */
  private boolean mDialogInProgress = false;
  private PrintStream mOriginalErr = null;

  public void init() {
    if (mOriginalErr == null) {
      mOriginalErr = System.err;
      mConsole = new Console();
      System.setErr(mConsole.getPrintStream());
      if (System.getProperty("noconsole") == null) {
        mConsole.addConsoleOutputListener(this);
      }
    }
  }

  public void shutdown() {
    if (mOriginalErr != null) {
      System.setErr(mOriginalErr);
      mOriginalErr = null;
      mConsole = null;
    }
  }

  public synchronized void consoleOutput(ConsoleOutputEvent event) {
    if(!mDialogInProgress) {
      mDialogInProgress = true;
      // The dialog runs on the event dispatch thread, and the console is cleared after it so the
      // next dialog shows only newer output.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          DevErrorDialog.reportAndLogError(null, "errorOutputTitle",
                                                "errorOutputText",
                                                mConsole.getText(),
                                                false, true, true, false);
          mConsole.setText("");
          synchronized(ConsoleManager.this){
            mDialogInProgress = false;
          }
        }
      });
    }
  }
}
