/*
 * Checked exception of the module launcher code, carrying a message, a cause or both;
 * AppModuleManager throws it when a module is not installed.
 */
package atg.applauncher;

/**
 * Thrown when modules cannot be found or read, or their dependencies cannot be resolved.
 */
public class AppLauncherException extends Exception {

  public AppLauncherException(String pMessage) {
    super(pMessage);
  }

  public AppLauncherException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }

  public AppLauncherException(Throwable pCause) {
    super(pCause);
  }
}
