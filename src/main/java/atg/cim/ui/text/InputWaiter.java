/*
 * One-shot daemon thread that reads a line through CimConsole and passes it to each registered
 * IInputListener. getInputWaiter picks the jline subclass for an interactive console. Callers set
 * the prompt, mask and completer type, add listeners, then start and join the thread. A static
 * volatile flag shared by all waiters lets shutdown make pending waiters return without delivering
 * anything. End of input, or a read error, is delivered as "Q".
 */
package atg.cim.ui.text;

import atg.cim.SessionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A thread that reads one line from the console, after its prompt, and hands it to its listeners.
 * Callers start it and join it. When input waiting is switched off (as the program quits), it
 * returns without reading. At the end of the input, the listeners receive "Q" (quit).
 */
public class InputWaiter extends Thread {

  /** The prompt shown when none is set */
  public static final String DEFAULT_PROMPT = " > ";

  /** The line handed to the listeners at the end of the input */
  static final String END_OF_INPUT = "Q";

  /**
   * Volatile so that a change made by the quitting thread is seen by waiters already blocked in a
   * read.
   */
  private static volatile boolean sWaitForInput = true;

  protected CimConsole mConsole;
  protected String mPrompt = DEFAULT_PROMPT;
  protected Character mMask = null;
  protected JLineInputWaiter.CompleterType mCompleterType = JLineInputWaiter.CompleterType.NONE;
  protected final List<IInputListener> mListeners = new ArrayList<IInputListener>();

  /**
   * @return a new waiter on the given console: one with line editing on a terminal, a plain one
   * otherwise
   */
  public static InputWaiter getInputWaiter(CimConsole pConsole) {
    // The choice follows whether the console actually holds a jline reader.
    if (pConsole.isInteractive())
      return new JLineInputWaiter(pConsole);
    return new InputWaiter(pConsole);
  }

  /**
   * Switches input waiting on or off for every waiter.
   */
  public static void setWaitForInput(boolean pWaitForInput) {
    sWaitForInput = pWaitForInput;
  }

  public static boolean isWaitForInput() {
    return sWaitForInput;
  }

  protected InputWaiter(CimConsole pConsole) {
    mConsole = pConsole;
    // A daemon thread, so a waiter still blocked in a read doesn't keep the JVM alive at exit.
    setDaemon(true);
  }

  /**
   * @return a new, unstarted waiter with the same console, prompt, mask and completer type, and no
   * listeners
   */
  public InputWaiter copyInstance() {
    // A Thread can't be started twice, so the next read needs a new waiter. The waiter kind is
    // chosen again from the console, and the listeners are not carried over.
    InputWaiter copy = getInputWaiter(mConsole);
    copy.mPrompt = mPrompt;
    copy.mMask = mMask;
    copy.mCompleterType = mCompleterType;
    return copy;
  }

  public void addInputListener(IInputListener pListener) {
    synchronized (mListeners) {
      mListeners.add(pListener);
    }
  }

  public void setPrompt(String pPrompt) {
    mPrompt = pPrompt;
  }

  public String getPrompt() {
    return mPrompt;
  }

  /**
   * Echo this character instead of each character typed.
   */
  public void setMask(char pMask) {
    mMask = Character.valueOf(pMask);
  }

  public void setCompleterType(JLineInputWaiter.CompleterType pCompleterType) {
    mCompleterType = pCompleterType;
  }

  /**
   * Reads a line and hands it to the listeners.
   */
  public void run() {
    // When waiting is already off, the thread returns without reading and the listeners get
    // nothing.
    if (!sWaitForInput)
      return;
    String line;
    try {
      line = readLine();
    } catch (IOException e) {
      SessionContext.getLogger().logError(e, this);
      line = null;
    }
    // Checked again after the read because the flag may have been cleared while the read was
    // blocked. In that case the line is dropped.
    if (!sWaitForInput)
      return;
    // A null line, from end of input or a failed read, becomes "Q", so a closed standard input
    // reaches the listeners as a quit.
    if (line == null)
      line = END_OF_INPUT;
    List<IInputListener> listeners;
    synchronized (mListeners) {
      // Listeners are called on a copy, with no lock held. A listener that registers another
      // listener therefore doesn't disturb this loop, and the new one is not called for this line.
      listeners = new ArrayList<IInputListener>(mListeners);
    }
    for (IInputListener listener : listeners) {
      listener.readInput(line);
    }
  }

  /**
   * @return the line read, or null at the end of input
   */
  protected String readLine() throws IOException {
    // The plain waiter never offers completion, whatever the completer type is.
    return mConsole.readLine(mPrompt, mMask, null);
  }
}
