/*
 * Single, lazily created console that all input and output go through. It decides once, at
 * construction, to read either through a jline ConsoleReader or through a plain BufferedReader on
 * System.in. jline is used on a real terminal unless the cim.console.plain system property is
 * true. Every print is flushed at once. readLine is synchronized, so waiter threads read one at a
 * time, and the jline completer is replaced on each call.
 */
package atg.cim.ui.text;

import atg.cim.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Collection;

import jline.console.ConsoleReader;
import jline.console.completer.Completer;

/**
 * The console CIM reads from and writes to. On a terminal, lines are read through a jline
 * ConsoleReader, which masks passwords and completes file names; otherwise (input from a pipe or
 * a file) they are read from standard input as plain lines. Output goes to standard output.
 */
public class CimConsole {

  /**
   * Created by the first getConsole call and shared by every caller after that.
   */
  private static CimConsole sConsole = null;

  private final PrintStream mOut;
  private ConsoleReader mConsoleReader = null;
  private BufferedReader mLineReader = null;
  private final boolean mInteractive;

  /**
   * @return the session's console, created on the first call
   */
  public static synchronized CimConsole getConsole() {
    if (sConsole == null) {
      sConsole = new CimConsole();
    }
    return sConsole;
  }

  private CimConsole() {
    mOut = System.out;
    // System.console() is null when input or output is redirected. Setting
    // -Dcim.console.plain=true forces plain reading even on a terminal.
    mInteractive = System.console() != null && !Boolean.getBoolean("cim.console.plain");
    if (mInteractive) {
      try {
        mConsoleReader = new ConsoleReader(System.in, System.out);
        // Event expansion is off so that a typed '!' is kept literally. History is off so that
        // entered lines, masked ones included, can't be recalled.
        mConsoleReader.setExpandEvents(false);
        mConsoleReader.setHistoryEnabled(false);
      } catch (IOException e) {
        mConsoleReader = null;
      }
    }
    // This is also reached when jline creation failed, so exactly one of the two readers is ever
    // set.
    if (mConsoleReader == null) {
      mLineReader = new BufferedReader(new InputStreamReader(System.in));
    }
  }

  /**
   * @return true when input is read through a terminal with line editing
   */
  public boolean isInteractive() {
    // Checks the reader actually created rather than mInteractive, so a failed jline setup counts
    // as non-interactive.
    return mConsoleReader != null;
  }

  public void print(String pString) {
    mOut.print(pString);
    mOut.flush();
  }

  public void println(String pString) {
    mOut.println(pString);
    mOut.flush();
  }

  public void println() {
    mOut.println();
    mOut.flush();
  }

  /**
   * @return the width of the terminal in characters; 80 when it is not known, at least 40
   */
  public int getTerminalWidth() {
    int width = Constants.DEFAULT_SCREEN_WIDTH;
    if (mConsoleReader != null) {
      // A terminal that reports 0 or less keeps the default width. Any width below
      // MIN_SCREEN_WIDTH is then raised to that minimum.
      int w = mConsoleReader.getTerminal().getWidth();
      if (w > 0)
        width = w;
    }
    if (width < Constants.MIN_SCREEN_WIDTH)
      width = Constants.MIN_SCREEN_WIDTH;
    return width;
  }

  /**
   * Reads one line, after showing the prompt. Reads are serialized: one waiter reads at a time.
   *
   * @param pPrompt the prompt, may be null
   * @param pMask the character echoed for each typed character, or null to echo the input
   * @param pCompleter the completer to offer on TAB, or null
   * @return the line, or null at the end of input
   */
  public synchronized String readLine(String pPrompt, Character pMask, Completer pCompleter) throws IOException {
    if (mConsoleReader != null) {
      // Clears every completer left by an earlier read and then installs only this call's
      // completer. The completers are copied to an array first, so removing them doesn't disturb
      // the loop.
      Collection<Completer> completers = mConsoleReader.getCompleters();
      for (Completer completer : completers.toArray(new Completer[completers.size()])) {
        mConsoleReader.removeCompleter(completer);
      }
      if (pCompleter != null)
        mConsoleReader.addCompleter(pCompleter);
      // A null prompt becomes an empty one. A null mask makes jline echo the input as typed.
      return mConsoleReader.readLine(pPrompt == null ? "" : pPrompt, pMask);
    }
    // In plain mode the mask and completer are ignored; only the prompt is printed before the line
    // is read.
    if (pPrompt != null)
      print(pPrompt);
    return mLineReader.readLine();
  }
}
