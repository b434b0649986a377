/*
 * Static helpers that build an error message from resource keys or from given text. Every path
 * funnels into show, which displays a modal JOptionPane error box. With no detail the box holds
 * the plain message; otherwise the detail goes in a scrolling, read-only text area. Some variants
 * also print the stack trace, write to the log, or end the program once the box is closed.
 */
package atg.ui.common;

import java.awt.Component;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Error dialogs of the desktop tools: a message, and the details in a scrolling text area.
 */
public class DevErrorDialog
{
  /** Shows pOutput, error text that a program wrote, in a dialog */
  public static void showErrorOutput(Component pParent, String pOutput)
  {
    // No message line: the dialog holds only the scrolled output under its title.
    show(pParent, DevApp.getResourceString("errorOutputTitle"), null, pOutput);
  }

  /** Shows the resource string pMessageKey and the trace of pThrowable */
  public static void showErrorDialog(String pMessageKey, Throwable pThrowable)
  {
    // The trace is printed to System.err before the dialog blocks, and it is shown again in the
    // detail area.
    pThrowable.printStackTrace();
    show(DevApp.getMainFrame(), DevApp.getResourceString("errorDialogTitle"),
         DevApp.getResourceString(pMessageKey), traceOf(pThrowable));
  }

  /** Shows the resource strings pMessageKey, under the title pTitleKey */
  public static void showErrorDialog(String pMessageKey, String pTitleKey)
  {
    show(DevApp.getMainFrame(), DevApp.getResourceString(pTitleKey),
         DevApp.getResourceString(pMessageKey), null);
  }

  /**
   * Shows the resource string pMessageKey formatted with pArgs (java.text.MessageFormat), under
   * the title pTitleKey
   */
  public static void showErrorDialog(String pMessageKey, Object[] pArgs, String pTitleKey)
  {
    // MessageFormat fills {0}, {1} and so on from pArgs: "Cannot open {0}" with {"a.txt"} gives
    // "Cannot open a.txt". A single quote in the resource text must be doubled to appear.
    show(DevApp.getMainFrame(), DevApp.getResourceString(pTitleKey),
         java.text.MessageFormat.format(DevApp.getResourceString(pMessageKey), pArgs), null);
  }

  /** Shows the resource strings pMessageKey, under the title pTitleKey, over pParent */
  public static void showErrorDialog(Component pParent, String pMessageKey, String pTitleKey)
  {
    show(pParent, DevApp.getResourceString(pTitleKey), DevApp.getResourceString(pMessageKey), null);
  }

  /**
   * Logs and shows an error. pTitleKey and pTextKey are resource keys, pDetail the text shown
   * below them.
   * @param pExit exit the program after the dialog
   * @param pShowDetail show pDetail in the dialog
   * @param pLog write the error to System.out and the tools' log (data/acc.log)
   * @param pModal wait for the user to close the dialog
   */
  public static void reportAndLogError(Component pParent, String pTitleKey, String pTextKey,
                                       String pDetail, boolean pExit, boolean pShowDetail,
                                       boolean pLog, boolean pModal)
  {
    // Both keys must exist, because getResourceString throws MissingResourceException before
    // anything is logged or shown.
    String title = DevApp.getResourceString(pTitleKey);
    String text = DevApp.getResourceString(pTextKey);
    if (pLog) {
      // The detail is logged even when pShowDetail hides it from the dialog; a null pDetail
      // appears as the text "null".
      System.out.println(title + ": " + text + "\n" + pDetail);
      DevApp.getFileLogger().addErrorEntry(title, text + "\n" + pDetail);
    }
    show(pParent, title, text, pShowDetail ? pDetail : null);
    // Status 1 signals failure. The exit comes only after the dialog, which blocks until it is
    // closed, so the user sees the message first.
    if (pExit)
      System.exit(1);
  }

  /**
   * Logs and shows an exception, with a title and message already resolved.
   */
  public static void reportAndLogException(Component pParent, String pTitle, String pMessage,
                                           Throwable pThrowable, boolean pShowDetail,
                                           boolean pModal, boolean pExit)
  {
    // A null throwable is allowed, and the dialog then shows only the message.
    if (pThrowable != null)
      pThrowable.printStackTrace();
    // pTitle and pMessage are shown as given, with no resource lookup.
    show(pParent, pTitle, pMessage,
         (pShowDetail && pThrowable != null) ? traceOf(pThrowable) : null);
    if (pExit)
      System.exit(1);
  }

  static String traceOf(Throwable pThrowable)
  {
    StringWriter sw = new StringWriter();
    // Captures the full trace, causes included, as text for the detail area.
    pThrowable.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  static void show(Component pParent, String pTitle, String pMessage, String pDetail)
  {
    Object content;
    if (pDetail == null)
      content = pMessage;
    else {
      JTextArea area = new JTextArea(pDetail);
      area.setEditable(false);
      JScrollPane scroll = new JScrollPane(area);
      // The preferred size keeps a long trace from growing the dialog beyond 500 by 250 pixels;
      // the area scrolls instead.
      scroll.setPreferredSize(new Dimension(500, 250));
      // With both a message and a detail, an Object array makes JOptionPane stack them, message
      // above the scroll pane; with a detail alone, only the scroll pane is shown.
      content = (pMessage == null) ? (Object) scroll : new Object[] { pMessage, scroll };
    }
    // Blocks the calling thread until the user closes the dialog; a null parent places it centred
    // on the screen.
    JOptionPane.showMessageDialog(pParent, content, pTitle, JOptionPane.ERROR_MESSAGE);
  }
}
