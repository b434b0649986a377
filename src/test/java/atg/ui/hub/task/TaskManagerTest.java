/*
 * Checks TaskManager's selection rules with a stub task that counts its starts and can refuse to
 * stop. Selecting a task starts it only once; a task whose stopTask returns false keeps the
 * selection; an unknown key leaves the current task selected.
 */
package atg.ui.hub.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

public class TaskManagerTest {

  /**
   * mMayStop decides what stopTask returns, and mStarts counts the calls to startTask.
   */
  static class CountingTask extends AbstractTask {
    int mStarts;
    boolean mMayStop = true;
    JPanel mPanel = new JPanel();
    CountingTask(String pKey) { super(pKey); }
    public void startTask() { mStarts++; }
    public boolean stopTask() { return mMayStop; }
    public JComponent getComponent() { return mPanel; }
  }

  @Test
  public void selectingStartsTheTaskOnceAndARefusingTaskStaysCurrent() {
    TaskManager manager = new TaskManager();
    CountingTask first = new CountingTask("first");
    CountingTask second = new CountingTask("second");
    manager.addTask(first);
    manager.addTask(second);

    assertSame(first, manager.selectTask("first"));
    assertSame(first, manager.selectTask("first"));
    assertEquals(1, first.mStarts);

    first.mMayStop = false;
    // The current task refuses to stop, so the selection stays on first and second is never
    // started.
    assertSame(first, manager.selectTask("second"));
    assertEquals(0, second.mStarts);

    first.mMayStop = true;
    assertSame(second, manager.selectTask("second"));
    // An unknown key changes nothing, and the current task is returned.
    assertSame(second, manager.selectTask("unknown"));
  }
}
