/*
 * Terminal variant of InputWaiter, created by InputWaiter.getInputWaiter when the console holds a
 * jline reader. It differs only in passing a file-name completer when the completer type is FILE.
 */
package atg.cim.ui.text;

import java.io.IOException;

import jline.console.completer.Completer;
import jline.console.completer.FileNameCompleter;

/**
 * An InputWaiter for a terminal: reads through the console's line editor, masking the input when
 * a mask is set and completing file names when the completer type is FILE.
 */
public class JLineInputWaiter extends InputWaiter {

  /**
   * The kinds of completion offered on TAB.
   */
  public enum CompleterType {
    NONE,
    FILE
  }

  JLineInputWaiter(CimConsole pConsole) {
    super(pConsole);
  }

  protected String readLine() throws IOException {
    Completer completer = null;
    if (mCompleterType == CompleterType.FILE)
      completer = new FileNameCompleter();
    return mConsole.readLine(mPrompt, mMask, completer);
  }
}
