/*
 * Tracks the task element id that each workflow instance is at, per subject and per workflow. The
 * data sits in a nested map keyed first by subject id, then by process and segment name joined
 * with a slash. A workflow with no entry for a subject reads as being at the first task the caller
 * passes in. Setting null stores the ENDED marker, so the workflow reads as finished rather than
 * as never started. All three accessors are synchronized on the service, so reads and moves of the
 * shared map do not interleave.
 */
package atg.workflow.process;

import atg.process.ProcessElementInfo;
import atg.process.ProcessInstanceInfo;
import atg.process.ProcessManagerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The process manager that runs workflows: besides the workflow definitions it keeps, for each
 * subject (a publishing process) and workflow, the task the workflow instance is at. An instance
 * starts at the first task of its workflow; once its last task is done it is at no task.
 */
public class WorkflowProcessManagerService extends ProcessManagerService
{
  /** The element id that marks an instance whose workflow has ended */
  static final String ENDED = "";

  /** The active task element id by subject id and "processName/segmentName" */
  Map<String, Map<String, String>> mActiveTasks = new HashMap<String, Map<String, String>>();

  /**
   * getProcessInstanceInfos splits this key at its last slash to get the two names back; for
   * example, process "p" and segment "s" give the key "p/s".
   */
  static String key(String pProcessName, String pSegmentName) {
    return pProcessName + "/" + pSegmentName;
  }

  /**
   * The element id of the task that the subject's instance of the workflow is at: the first task
   * of a workflow the subject has not gone through yet, null once the workflow has ended.
   */
  public synchronized String getActiveTaskElementId(String pSubjectId, String pProcessName, String pSegmentName,
                                                    String pFirstTaskElementId) {
    Map<String, String> tasks = mActiveTasks.get(pSubjectId);
    String active = (tasks == null) ? null : tasks.get(key(pProcessName, pSegmentName));
    // No entry means the instance has never been moved, so it is at the caller's first task;
    // pFirstTaskElementId is never stored by this call.
    if (active == null)
      return pFirstTaskElementId;
    return ENDED.equals(active) ? null : active;
  }

  /** Moves the subject's instance of the workflow to a task, or with null ends it. */
  public synchronized void setActiveTaskElementId(String pSubjectId, String pProcessName, String pSegmentName,
                                                  String pTaskElementId) {
    Map<String, String> tasks = mActiveTasks.get(pSubjectId);
    // The subject's inner map is created on the first move of any of its workflows.
    if (tasks == null) {
      tasks = new HashMap<String, String>();
      mActiveTasks.put(pSubjectId, tasks);
    }
    tasks.put(key(pProcessName, pSegmentName), (pTaskElementId == null) ? ENDED : pTaskElementId);
    if (isLoggingDebug())
      logDebug("Workflow " + key(pProcessName, pSegmentName) + " of " + pSubjectId + " is at task " + pTaskElementId);
  }

  /**
   * The workflow instances of a subject that have been moved and not ended, each with the task
   * it is at.
   */
  public synchronized Collection getProcessInstanceInfos(String pSubjectId) {
    List infos = new ArrayList();
    Map<String, String> tasks = mActiveTasks.get(pSubjectId);
    if (tasks == null)
      return infos;
    for (Iterator<Map.Entry<String, String>> i = tasks.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry<String, String> entry = i.next();
      // Ended instances keep their map entry but are left out of the result.
      if (ENDED.equals(entry.getValue()))
        continue;
      int slash = entry.getKey().lastIndexOf('/');
      infos.add(new ProcessInstanceInfo(entry.getKey().substring(0, slash), entry.getKey().substring(slash + 1),
                                        pSubjectId, new ProcessElementInfo[] { new ProcessElementInfo(entry.getValue()) }));
    }
    return infos;
  }
}
