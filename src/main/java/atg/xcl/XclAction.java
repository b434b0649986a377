/*
 * Resolves a named target from an XclContext at call time and invokes a public method on it by
 * reflection. doAction gets the target through the context's getElement, which may build it, scans
 * the target class's public methods for ones with the stored name, and prefers a one-argument
 * method that accepts the given argument, falling back to one with no argument. Unchecked
 * exceptions from the called method pass through unchanged; anything else becomes an
 * IllegalStateException.
 */
package atg.xcl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method call written in a template:
 * <code>&lt;action target="dialog" method="connect"/&gt;</code>. The target is looked up in the
 * context each time the action is done, so an object the program puts in the context after
 * building may be the target. The method takes no argument, or the one doAction is given.
 */
public class XclAction
{
  XclContext mContext;
  String mTarget;
  String mMethod;

  public XclAction(XclContext pContext, String pTarget, String pMethod)
  {
    mContext = pContext;
    mTarget = pTarget;
    mMethod = pMethod;
  }

  public String getTarget() { return mTarget; }
  public String getMethod() { return mMethod; }

  /**
   * Calls the method on the target.
   * @return what the method returns
   * @exception IllegalStateException if the target or method is missing, or the method fails
   */
  public Object doAction(Object pArgument)
  {
    // getElement returns null both for an unknown name and for an element whose build failed, so
    // both cases stop here.
    Object target = mContext.getElement(mTarget);
    if (target == null)
      throw new IllegalStateException("No element \"" + mTarget + "\" for action " + mMethod);
    Method [] methods = target.getClass().getMethods();
    Method noArg = null;
    Method oneArg = null;
    // When several methods share the name, the last of each kind met in the getMethods array is
    // kept, and that array has no particular order.
    for (int i = 0; i < methods.length; i++) {
      if (!methods[i].getName().equals(mMethod))
        continue;
      int count = methods[i].getParameterTypes().length;
      if (count == 0)
        noArg = methods[i];
      else if (count == 1 && (pArgument == null ||
                              methods[i].getParameterTypes()[0].isInstance(pArgument)))
        oneArg = methods[i];
    }
    try {
      // Given "x" and both connect() and connect(String), connect(String) runs; given null,
      // connect() runs if present, else connect(String) with null.
      if (pArgument != null && oneArg != null)
        return oneArg.invoke(target, new Object[] { pArgument });
      if (noArg != null)
        return noArg.invoke(target, new Object[0]);
      if (oneArg != null)
        return oneArg.invoke(target, new Object[] { pArgument });
    }
    catch (InvocationTargetException exc) {
      // The called method's own unchecked exception or Error is rethrown as is, so callers see it
      // rather than the reflection wrapper.
      Throwable cause = exc.getTargetException();
      if (cause instanceof RuntimeException)
        throw (RuntimeException) cause;
      if (cause instanceof Error)
        throw (Error) cause;
      throw new IllegalStateException(cause.toString());
    }
    catch (IllegalAccessException exc) {
      throw new IllegalStateException(exc.toString());
    }
    // Reached when no method of that name fits the argument's count and type.
    throw new IllegalStateException("No method " + mMethod + " on " + target.getClass().getName());
  }

  public String toString()
  {
    return mTarget + "." + mMethod;
  }
}
