/*
 * Read-only Swing text area that acts as a console: text written to its PrintStream reaches filter
 * through the inner ConsoleStream. A small state machine in filter holds back text that starts a
 * known harmless AWT/Swing exception report. Matching reports are dropped, other held text is
 * shown, and each chunk appended after filtering fires a ConsoleOutputEvent that tells listeners
 * about new output without passing the text.
 */
package atg.ui.common.logging;

import atg.ui.common.DevTextArea;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * This class provides a component that can be installed in the UI
 * to provide our own version of the console. Text written to its
 * print stream is filtered and appended to the text area.
 */
public class Console extends DevTextArea {

  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/logging/Console.java#2 $$Change: 768621 $";

  private PrintStream mStream;
  private Vector listeners;

  static final int FILTER_STATE_UNFILTERED = 0;
  static final int FILTER_STATE_HAVE_EXCEPTION = 1;
  static final int FILTER_STATE_CHECK_STACK = 2;
  static final int FILTER_STATE_FILTERING = 3;
  static final int FILTER_STATE_NEWLINES = 4;

  /**
   * Kept across writes, so a report that is split over several chunks is still recognised.
   */
  private int filterState = FILTER_STATE_UNFILTERED;
  /**
   * Holds an exception header and its line breaks until filter decides whether to show or drop
   * them.
   */
  private StringBuffer filteredText = new StringBuffer();
  
  /**
   * Creates an uneditable console display that will show anything written
   * to its print stream.
   */
  public Console() {
    // Using the foreground as the disabled colour keeps the read-only text from looking greyed
    // out.
    setEnabled(false);
    setDisabledTextColor(getForeground());
    setFont("defaultFont");

    // With autoflush, each println empties the buffer, so filter receives whole buffered chunks,
    // and its startsWith checks look only at the start of each chunk.
    mStream =
        new PrintStream(new BufferedOutputStream(new ConsoleStream()),
                        true);
  }

  /**
  * Add a new console output event listener.
  */
  public synchronized void addConsoleOutputListener(ConsoleOutputListener newListener) {
    if(listeners == null) {
      listeners = new Vector();
    }
    listeners.addElement(newListener);
  }

  /**
   * Remove a console output event listener.
   */
  public synchronized void removeConsoleOutputListener(ConsoleOutputListener oldListener) {
    if(listeners != null) {
      listeners.removeElement(oldListener);
    }
  }

  /**
   * Fire the console output event.
   */
  public synchronized void fireConsoleOutputEvent() {
    if(listeners != null) {
      // Listeners are called inside the lock, on whatever thread wrote to the stream, and they all
      // share one event.
      int count = listeners.size();
      ConsoleOutputEvent event = new ConsoleOutputEvent(this);
      for (int i = 0; i < count; i++) {
        ConsoleOutputListener listener =
            (ConsoleOutputListener) listeners.elementAt(i);
        listener.consoleOutput(event);
      }
    }
  }

  private void buffer(String text) {
    filteredText.append(text);
  }

  private void clear() {
    filteredText.setLength(0);
  }

  private void flush() {
    append(filteredText.toString());
    filteredText.setLength(0);
  }
  
  /**
   * Suppresses known harmless AWT/Swing exception output; everything else
   * is appended and reported to listeners.
   */
  private void filter(String text) {
    // A chunk that is only a line terminator is held or skipped without changing state.
    boolean isNewLine = text.equals("\n") 
                        || text.equals("\r\n") 
                        || text.equals("\r");

    switch (filterState) {
    case FILTER_STATE_UNFILTERED:
      if (text.startsWith("Exception occurred during event dispatching:")) {
        buffer(text);
        filterState = FILTER_STATE_HAVE_EXCEPTION;
        return;
      }
      else if (text.startsWith("Received a mouse event from a non-showing Component")) {
        // This chunk is dropped, and so are any bare line terminators that follow it.
        filterState = FILTER_STATE_NEWLINES;
        return;
      }
      break;
    case FILTER_STATE_HAVE_EXCEPTION:
      if (isNewLine) {
        buffer(text);
        return;
      }

      if (text.startsWith("java.lang.ClassCastException: java.awt.AWTEventMulticaster")
          || text.startsWith("java.awt.IllegalComponentStateException:")
          || text.startsWith("javax.swing.text.StateInvariantError: LabelView may not span paragraphs")
         ) {
        // Known harmless case: the held header is discarded, and the stack frames that follow are
        // dropped.
        filterState = FILTER_STATE_FILTERING;
        clear();
        return;
      }

      // Any other ClassCastException is held until the first stack line shows whether it came from
      // the event queue multicaster.
      if (text.startsWith("java.lang.ClassCastException")) {
        filterState = FILTER_STATE_CHECK_STACK;
        buffer(text);
        return;
      }
    
      // Not recognised: the held text is shown, and this chunk is then appended after the switch.
      filterState = FILTER_STATE_UNFILTERED;
      flush();
      break;
    case FILTER_STATE_CHECK_STACK:
      if (isNewLine) {
        buffer(text);
        return;
      }

      if (text.startsWith("\tat java.awt.EventQueue$EventQueueMulticaster")) {
        filterState = FILTER_STATE_FILTERING;
        clear();
        return;
      }

      filterState = FILTER_STATE_UNFILTERED;
      flush();
      break;
    case FILTER_STATE_FILTERING:
      // The first chunk that is neither a line terminator nor a stack frame ends suppression.
      if (isNewLine || text.startsWith("\tat ")) {
        return;
      }
      filterState = FILTER_STATE_UNFILTERED;
      // Filtering the chunk again lets it open a new report instead of being shown directly.
      filter(text);
      return;
    case FILTER_STATE_NEWLINES:
      if (isNewLine) {
        return;
      }
      filterState = FILTER_STATE_UNFILTERED;
      filter(text);
      return;
    default:
      break;
    }

    append(text);
    fireConsoleOutputEvent();
  }

  public PrintStream getPrintStream() {
    return mStream;
  }

  /**
   * Adapter that decodes each write into a string for filter: a single-byte write becomes one
   * char, and array writes use the platform default charset.
   */
  class ConsoleStream extends OutputStream {

    public void write(int b) throws IOException {
      char[] chars = {(char) b};
      filter(new String(chars));
    }
  
    public void write(byte[] b) throws IOException {
      filter(new String(b));
    }
  
    public void write(byte[] b, int off, int len) throws IOException {
      filter(new String(b, off, len));
    }
    
    public void flush() throws IOException {
      // ignore
    }

    public void close() throws IOException {
      // ignore
    }
  }
}
