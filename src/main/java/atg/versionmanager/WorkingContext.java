/*
 * Keeps a stack of development lines for each thread; each thread gets its own empty deque on
 * first use, and push, pop and peek act on it. Each push should be matched by a pop on the same
 * thread, so the previous line comes back. reset clears whatever is left.
 */
package atg.versionmanager;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The development line the current thread works in: a per-thread stack, so
 * that code can switch lines for a while and switch back.
 */
public class WorkingContext
{
  private static final ThreadLocal<Deque<DevelopmentLine>> sLines = ThreadLocal.withInitial(ArrayDeque::new);

  /** Sentinel for a pushed null line (the deque holds no nulls). */
  private static final DevelopmentLine NULL_LINE = new DevelopmentLine() {
    public String getID() { return null; }
    public String getName() { return null; }
    public DevelopmentLine getParentBranch() { return null; }
  };

  public static void pushDevelopmentLine(DevelopmentLine pLine)
  {
    // ArrayDeque rejects null, so a null line is stored as the sentinel and turned back into null
    // on pop and peek.
    sLines.get().push(pLine == null ? NULL_LINE : pLine);
  }

  /** Pushes "no line", so that code below reads unversioned data. */
  public static void pushNullDevelopmentLine()
  {
    pushDevelopmentLine(null);
  }

  public static DevelopmentLine popDevelopmentLine()
  {
    // poll gives null on an empty stack, so popping too often returns null rather than failing.
    DevelopmentLine line = sLines.get().poll();
    return (line == NULL_LINE) ? null : line;
  }

  /** Empties the current thread's stack. */
  public static void reset()
  {
    sLines.get().clear();
  }

  /** @return the line on top of the current thread's stack, or null */
  public static DevelopmentLine getCurrentDevelopmentLine()
  {
    DevelopmentLine line = sLines.get().peek();
    // An empty stack and a pushed null both give null here.
    return (line == NULL_LINE) ? null : line;
  }
}
