package atg.ui.hub;

import atg.ui.hub.task.Task;
import atg.ui.hub.task.TaskManager;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This is a passive panel taking all space in its parent. It just
 * shows whatever component it is set to.
 *
 */
class TaskPanel extends JPanel {
    TaskManager mTaskManager;
    Task mCurrentTask = null;

    /**
     * Creates an empty task panel.
     */
    public TaskPanel(){
        // BorderLayout makes the centered task component fill the panel.
        super(new BorderLayout());
    }

    /**
     * Shows the component of the given task, replacing the current one
     * if the task has a component.
     */
    public void show (TaskManager pTaskManager, Task pTask) {
        mTaskManager = pTaskManager;

        mCurrentTask = pTask;

        JComponent component = pTask.getComponent();

        // A task without a component leaves the previous component on screen, though mCurrentTask
        // now names the new task.
        if(component != null) {
            removeAll();
            add("Center", component);
        }
    }

    @Override
    public void updateUI() {
        // JPanel's constructor calls updateUI before these fields are set, so both may still be
        // null here.
        if((mTaskManager != null) &&
           (mCurrentTask != null)) {
            // The task manager refreshes the current task's UI before the panel refreshes its own.
            mTaskManager.updateUI(mCurrentTask.getTaskKey());
        }

        super.updateUI();
    }
}
