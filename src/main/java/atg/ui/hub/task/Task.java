package atg.ui.hub.task;

import javax.swing.JComponent;

/**
 *  Provides extended Task behavior to Hub Task's capable of managing
 *  opening and saving multiple resources.
 *
 */
public interface Task
  extends TaskExtension
{
  //--------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/Task.java#2 $$Change: 768621 $";
  //--------------------------------------------
  void startTask ();
  /**
   * False keeps the task active; MultiTask propagates the first false.
   */
  boolean stopTask ();

  JComponent getComponent ();

  //--------------------------------------------
} // end of interface
