/*
 * getSourceException follows one link of a cause chain, trying ContainerException, then a
 * reflective getSourceException, then getCause. buildCroppedStackTrace writes a throwable's
 * printed trace into a buffer, cut to a line limit and indented.
 */
package atg.core.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for exception chains and stack traces.
 */
public class StackTraceUtils
{
  //-------------------------------------
  /**
   * Returns the exception that caused this one: its source exception (for
   * a ContainerException, or any exception with a getSourceException
   * method) or its cause; null if there is none.
   */
  public static Throwable getSourceException(Throwable pThrowable)
  {
    if (pThrowable == null)
      return null;
    if (pThrowable instanceof ContainerException)
      return ((ContainerException) pThrowable).getSourceException();
    try {
      // Any class with a public no-argument getSourceException that returns a Throwable is used. A
      // failure to find or call that method falls through to getCause.
      java.lang.reflect.Method m = pThrowable.getClass().getMethod("getSourceException");
      if (Throwable.class.isAssignableFrom(m.getReturnType())) {
        Throwable source = (Throwable) m.invoke(pThrowable);
        if (source != null)
          return source;
      }
    }
    catch (Exception exc) {
      // no such method
    }
    // A throwable that reports itself as its own cause gives null, so a walk up the chain cannot
    // loop on it.
    return (pThrowable.getCause() == pThrowable) ? null : pThrowable.getCause();
  }

  //-------------------------------------
  /**
   * Appends the stack trace of the throwable (and of its source exceptions)
   * to the buffer, at most pMaxLines lines in all (no limit if it is 0 or
   * less), each indented by pIndent spaces.
   */
  public static void buildCroppedStackTrace(Throwable pThrowable, StringBuffer pOut,
                                            int pMaxLines, int pIndent)
  {
    StringWriter sw = new StringWriter();
    pThrowable.printStackTrace(new PrintWriter(sw));
    String[] lines = sw.toString().split("\r?\n");
    StringBuilder indent = new StringBuilder();
    for (int i = 0; i < pIndent; i++)
      indent.append(' ');
    // With 40 trace lines and pMaxLines 10, ten lines are copied and then a line saying 30 more.
    // Caused-by sections count toward the limit because they are part of the printed text.
    int count = (pMaxLines > 0) ? Math.min(pMaxLines, lines.length) : lines.length;
    for (int i = 0; i < count; i++)
      pOut.append(indent).append(lines[i]).append('\n');
    if (count < lines.length)
      pOut.append(indent).append("\t... ").append(lines.length - count).append(" more\n");
  }
}
