package atg.ui.hub.task;

/**
 * A task that is opened for one object (an item being edited, say) and
 * closed again, rather than installed with the tools.
 */
public interface TransientTask extends Task
{
  /** The name the hub shows for the task */
  String getTaskDisplayName();

  /** The tool tip of the task, or null */
  String getTaskToolTipText();
}
