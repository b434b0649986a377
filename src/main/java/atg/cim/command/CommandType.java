/*
 * Holds the string names of command types and the single-letter input keys. CommandExecutor maps a
 * name to the executor that runs it, and the map ignores case, so "next_step" finds the same entry
 * as NEXT_STEP.
 */
package atg.cim.command;

public class CommandType
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/CommandType.java#2 $$Change: 768683 $";

  
  // step tasks
  public static final String EXECUTE_STEP_TASKS = "EXECUTE_STEP_TASKS";
  /**
   * Of the step-task names, CommandExecutor itself maps only EXECUTE_STEP_TASKS and
   * DROP_STEP_TASKS; a queued name with no mapping throws CimRuntimeException when executed.
   */
  public static final String DROP_STEP_TASKS = "DROP_STEP_TASKS";
  public static final String ADD_STEP_TASKS_TO_QUEUE = "ADD_STEP_TASKS_TO_QUEUE";
  public static final String EXECUTE_QUEUED_TASKS = "EXECUTE_QUEUED_TASKS";
  public static final String DELETE_QUEUED_TASKS = "DELETE_QUEUED_TASKS";
  public static final String UNDO_STEP_TASKS = "UNDO_STEP_TASKS";
  public static final String ADD_TASK = "ADD_TASK";
  public static final String REMOVE_TASK = "REMOVE_TASK";
 
  // navigation
  public static final String GOTO_STEP = "GOTO_STEP";
  /**
   * The executors for GOTO_STEP, NEXT_STEP and REDO_STEP report themselves as navigation, which
   * stops executeCommands after they run.
   */
  public static final String NEXT_STEP = "NEXT_STEP";
  public static final String PREVIOUS_STEP = "PREVIOUS_STEP";
  public static final String QUIT = "QUIT";
  public static final String REDO_STEP = "REDO_STEP";
  
  // templates
  public static final String LAUNCH_WIZARD = "LAUNCH_WIZARD";
  public static final String LAUNCH_TEMPLATE = "LAUNCH_TEMPLATE";
  public static final String TEMPLATE_COMPLETE = "TEMPLATE_COMPLETE";
  public static final String WIZARD_COMPLETE = "WIZARD_COMPLETE";
  
  // compound
  public static final String DROP_REDO = "DROP_REDO";
  /**
   * DROP_REDO expands into DROP_STEP_TASKS then REDO_STEP, EXECUTE_NEXT into EXECUTE_STEP_TASKS
   * then NEXT_STEP, and EXECUTE_GOTO into EXECUTE_STEP_TASKS then GOTO_STEP with the original
   * value; expansion runs before execution, so none of the three needs an executor.
   */
  public static final String EXECUTE_NEXT = "EXECUTE_NEXT";
  public static final String EXECUTE_GOTO = "EXECUTE_GOTO";
  
  
  // output
  public static final String DISPLAY_TEXT = "DISPLAY_TEXT";
  public static final String REDO_INPUT = "REDO_INPUT";
  
  // keys
  public static final String QUIT_KEY = "Q";
  public static final String MAIN_MENU_KEY = "M";
  public static final String HELP_KEY = "H";
}
