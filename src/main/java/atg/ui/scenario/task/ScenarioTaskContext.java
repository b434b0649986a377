package atg.ui.scenario.task;

import atg.service.registry.Descriptor;
import atg.ui.process.task.ProcessTaskContext;

/**
 * The task context of the scenario editors: a process task context that also knows the
 * datasets registered for scenarios.
 */
public interface ScenarioTaskContext
  extends ProcessTaskContext
{
  /** The descriptors of the registered datasets. */
  public Descriptor[] getDatasets();

  /** The descriptor of the dataset at the path, or null. */
  public Descriptor getDataset(String pDatasetPath);
}
