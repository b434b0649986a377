/*
 * Keeps one ApplicationLoggingImpl per class name in a single shared factory. The logger is
 * created on first request, with the class name as its logging identifier, so all code asking for
 * the same class shares its flags and listeners.
 */
package atg.nucleus.logging;

import java.util.concurrent.ConcurrentHashMap;

/** Hands out one logging object per class, for code that is not a component. */
public class ClassLoggingFactory
{
  static final ClassLoggingFactory sFactory = new ClassLoggingFactory();

  final ConcurrentHashMap<String, ApplicationLoggingImpl> mLoggers = new ConcurrentHashMap<String, ApplicationLoggingImpl>();

  public static ClassLoggingFactory getFactory() { return sFactory; }

  public ApplicationLoggingImpl getLoggerForClass(Class<?> pClass)
  {
    return getLoggerForClassName(pClass.getName());
  }

  public ApplicationLoggingImpl getLoggerForClassName(String pClassName)
  {
    // computeIfAbsent creates at most one logger per name, even when threads ask at the same time.
    // Loggers are never removed, and a null name throws NullPointerException.
    return mLoggers.computeIfAbsent(pClassName, ApplicationLoggingImpl::new);
  }
}
