/*
 * Parses task strings into ordered phases of prioritized tasks, resolves each task path to an
 * Indexable, and builds IndexingJob instances from the result. updateFromJobString is called once
 * per string. validateJobDefinition resolves the paths and collects the distinct Indexables.
 * createIndexingJob turns the definition into phases and tasks, resolving the paths itself if
 * validation has not filled them in.
 */
package atg.endeca.index.admin;

import atg.endeca.index.Indexable;
import atg.naming.NameContext;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.repository.search.indexing.IndexingException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The definition of an indexing job, read from the task strings of
 * SimpleIndexingAdmin.phaseToPrioritiesAndTasks. Each string names one task:
 * <pre>  PhaseName:priority:/path/to/Indexable</pre>
 * Phases run in the order they are first named; within a phase, tasks run in
 * ascending priority (tasks of equal priority in the order they were named).
 * Task paths are component names resolved relative to the indexing
 * administrator.
 */
public class IndexingJobDefinition {

  /** Phase name to its definition, in the order phases were first named. */
  private Map<String, PhaseDefinition> mPhases = new LinkedHashMap<String, PhaseDefinition>();

  /**
   * One task string after parsing; mIndexable stays null until validateJobDefinition resolves
   * mPath.
   */
  static class TaskDefinition {
    int mPriority;
    String mPath;
    Indexable mIndexable;
  }

  static class PhaseDefinition {
    String mName;
    List<TaskDefinition> mTasks = new ArrayList<TaskDefinition>();
  }

  /**
   * Adds the task named by one task string.
   * @throws IndexingException if the string is not of the form
   *   PhaseName:priority:/path/to/Indexable
   */
  public void updateFromJobString(String pJobString) throws IndexingException {
    // The limit of 3 keeps any further colons in the path, so "Load:5:/a:b" gives the path "/a:b".
    String[] parts = (pJobString == null) ? new String[0] : pJobString.split(":", 3);
    // An empty phase name or path is rejected here; an empty or non-numeric priority fails in
    // parseInt below.
    if (parts.length != 3 || parts[0].trim().length() == 0 || parts[2].trim().length() == 0)
      throw new IndexingException("Task string is not PhaseName:priority:/path/to/Indexable: " + pJobString);
    TaskDefinition task = new TaskDefinition();
    try {
      // Surrounding spaces are allowed, so "Load: 5 :/x" has priority 5.
      task.mPriority = Integer.parseInt(parts[1].trim());
    }
    catch (NumberFormatException e) {
      throw new IndexingException("Bad priority in task string: " + pJobString, e);
    }
    task.mPath = parts[2].trim();
    String strPhase = parts[0].trim();
    PhaseDefinition phase = mPhases.get(strPhase);
    if (phase == null) {
      phase = new PhaseDefinition();
      phase.mName = strPhase;
      mPhases.put(strPhase, phase);
    }
    // Example: adding A with priority 10, B with priority 5, then C with priority 10 leaves the
    // order B, A, C after the sort.
    phase.mTasks.add(task);
    // a stable sort keeps tasks of equal priority in the order they were named
    phase.mTasks.sort((a, b) -> Integer.compare(a.mPriority, b.mPriority));
  }

  /**
   * Resolves every task path to its Indexable and adds each one, once, to
   * pIndexablesFound.
   * @throws IndexingException if a path names no component or a component that
   *   is not an Indexable
   */
  public void validateJobDefinition(Nucleus pNucleus, NameContext pNameContext,
      List<Indexable> pIndexablesFound) throws IndexingException {
    for (PhaseDefinition phase : mPhases.values()) {
      for (TaskDefinition task : phase.mTasks) {
        Object component = pNucleus.resolveName(task.mPath, pNameContext, true);
        if (component == null)
          throw new IndexingException("No component found for task " + task.mPath + " of phase " + phase.mName);
        if (!(component instanceof Indexable))
          throw new IndexingException("Task " + task.mPath + " of phase " + phase.mName + " is not an Indexable: " + component.getClass().getName());
        task.mIndexable = (Indexable) component;
        // A component named by several tasks is added to the list once, but every one of those
        // tasks still gets it.
        if (!pIndexablesFound.contains(component))
          pIndexablesFound.add((Indexable) component);
      }
    }
  }

  /**
   * Builds a new job with a phase per defined phase, in the order named. A
   * partial job leaves out the Indexables that are not needed for incremental
   * runs, and the phases left empty.
   */
  public IndexingJob createIndexingJob(Nucleus pNucleus, ApplicationLogging pLogging,
      NameContext pNameContext, Object pOwner, boolean pBaseline) throws IndexingException {
    IndexingJob job = new IndexingJob(pLogging, pBaseline);
    job.setNucleus(pNucleus);
    job.setOwner(pOwner);
    for (PhaseDefinition phaseDef : mPhases.values()) {
      IndexingPhase phase = new IndexingPhase(pLogging, phaseDef.mName);
      for (TaskDefinition task : phaseDef.mTasks) {
        // The first unresolved task triggers resolution of the whole definition into a throwaway
        // list, so a bad path fails job creation with the same IndexingException.
        if (task.mIndexable == null)
          validateJobDefinition(pNucleus, pNameContext, new ArrayList<Indexable>());
        // Example: in a partial job, a phase with task A (needed for incremental) and task B (not
        // needed) keeps only A; a phase left with no tasks is not added to the job.
        if (pBaseline || task.mIndexable.isNeededForIncremental())
          phase.addIndexingTask(new IndexingTask(task.mIndexable));
      }
      if (!phase.getTasks().isEmpty())
        job.addIndexingPhase(phase);
    }
    return job;
  }
}
