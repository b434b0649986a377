/*
 * Holds one static entry point that registers the repository property mapper, so it must run
 * before DynamicBeans is asked about repository items.
 */
package atg.repository.nucleus;

import atg.repository.RepositoryPropertyMapper;

/**
 * Sets up, once per virtual machine, what working with repository items needs outside a
 * running repository: DynamicBeans then reads and writes the properties of repository items
 * and describes item descriptors by their item descriptor.
 */
public class RepositorySetup
{
  /**
   * Registers the repository property mapper with DynamicBeans. Calling it again does nothing.
   */
  public static void initialize() {
    // All registration work happens inside RepositoryPropertyMapper; this class adds no state of
    // its own.
    RepositoryPropertyMapper.register();
  }
}
