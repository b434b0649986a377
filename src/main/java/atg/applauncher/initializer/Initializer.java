package atg.applauncher.initializer;

/**
 * A hook that prepares the application server before Nucleus starts: the
 * class named by NucleusServlet's initializer parameter is created and its
 * initialize method is called.
 */
public interface Initializer
{
  /**
   * Prepares the application server for Nucleus.
   */
  public void initialize();
}
