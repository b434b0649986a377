package atg.ui.hub.task;

/**
 * A task whose assets are under version control.
 */
public interface VersionedTask
  extends Task
{
  /** True when the task works on versioned assets */
  boolean isVersioned ();
}
