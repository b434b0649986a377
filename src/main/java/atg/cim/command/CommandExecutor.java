package atg.cim.command;

import atg.cim.CimRuntimeException;
import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.types.DisplayText;
import atg.cim.command.types.DropStepTasks;
import atg.cim.command.types.ExecuteStepTasks;
import atg.cim.command.types.GotoStep;
import atg.cim.command.types.NextStep;
import atg.cim.command.types.RedoStep;
import atg.cim.model.Command;
import atg.cim.runner.Runner;
import atg.cim.util.Util;
import atg.core.util.CaseInsensitiveHashtable;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The CommandExecutor uses an internal mapping to delegate to the various
 * subclasses of CommandTypeExecutor.  Sub-classes register additional
 * command types specific to their runner.
 */
public class CommandExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/CommandExecutor.java#3 $$Change: 788278 $";

  
  /**
   * These are message resource keys for Util.getMsgResource, not the displayed text.
   */
  private static String HAS_COMMANDS_PENDING = "CommandExecutor.hasCommandsPending";
  private static String EXECUTING_COMMAND = "CommandExecutor.executingCommand";
  private static String UNREGISTERED_COMMAND_TYPE = "CommandExecutor.unregisted.command.type";
  
  /** The mapping of command types to command executors. */
  CaseInsensitiveHashtable mCommandTypeExecutors;
  /** The Runner object that this executor is acting on behalf of. */
  Runner mRunner;
  
  /**
   * @param pRunner the runner whose commands are executed
   */
  public CommandExecutor(Runner pRunner)
  {
    super();
    mRunner = pRunner;
    mCommandTypeExecutors = new CaseInsensitiveHashtable();
    // Runs from the constructor, so a subclass override executes before that subclass's own field
    // initializers; overrides should only touch mCommandTypeExecutors.
    registerCommandTypes();
  }
  
  
  /**
   * This method is called within the CommandExecutor constructor to add implementations
   * of CommandTypeExecutor to the mapping of available command types.
   * This method should be overridden rather than the constructor in any sub-class.
   */
  void registerCommandTypes()
  {
    // Lookup ignores case, so "next_step" finds NEXT_STEP. A later put with the same key replaces
    // the earlier one, which lets subclasses override a base executor.
    mCommandTypeExecutors.put(CommandType.DISPLAY_TEXT, new DisplayText());
    mCommandTypeExecutors.put(CommandType.EXECUTE_STEP_TASKS, new ExecuteStepTasks());
    mCommandTypeExecutors.put(CommandType.DROP_STEP_TASKS, new DropStepTasks());
    mCommandTypeExecutors.put(CommandType.NEXT_STEP, new NextStep());
    mCommandTypeExecutors.put(CommandType.REDO_STEP, new RedoStep());
    mCommandTypeExecutors.put(CommandType.GOTO_STEP, new GotoStep());
  }
  
  /**
   * Takes the next command from the Runner's queue, looks up the
   * CommandTypeExecutor mapped to its type and calls its execute() method,
   * passing the command and the Runner to it.
   * 
   * @return false if the executed command was a navigation command, true otherwise
   * @throws CommandException if there is a problem executing the command
   */
  public boolean execute()
    throws CommandException
  {
    boolean continueProcessingCmds = true;
    SessionContext.getLogger().logDebug(Util.getMsgResource(HAS_COMMANDS_PENDING, mRunner.getPluginConfig().getId(), mRunner.getCommands().size()), this);
    // poll returns null on an empty queue, so callers must check the size first, as
    // executeCommands does.
    Command cmd = mRunner.getCommands().poll();
        
    // The two log forms differ only so that a blank value leaves no trailing space.
    if(Util.isNullOrBlank(cmd.getValue()))
    {
      SessionContext.getLogger().logDebug(Util.getMsgResource(EXECUTING_COMMAND, mRunner.getPluginConfig().getId(), cmd.getType()), this);
    }
    else
    {
      SessionContext.getLogger().logDebug(Util.getMsgResource(EXECUTING_COMMAND, mRunner.getPluginConfig().getId(), cmd.getType() + " " + cmd.getValue()), this);
    }

      
    // get the command executor for the command
    CommandTypeExecutor cmdTypeExe = (CommandTypeExecutor)mCommandTypeExecutors.get(cmd.getType());    
    if (cmdTypeExe != null)
    {
      cmdTypeExe.execute(cmd, mRunner);
      // A navigation command ends the loop in executeCommands; commands still queued stay in the
      // runner's queue.
      if (cmdTypeExe.isNavigationCommand())
      {
        continueProcessingCmds = false;        
      }
    }
    else
    {
      // An unknown type throws the unchecked CimRuntimeException, not CommandException.
      throw new CimRuntimeException(Util.getMsgResource(UNREGISTERED_COMMAND_TYPE, cmd.getType()));
    }

      
    return continueProcessingCmds;
  }
  
  
  /**
   * This method expands all the commands and executes them until the
   * queue is empty or a navigation command has been executed.
   * @return boolean true if all the commands in the queue were excuted,
   *   false if execution stopped during command processing
   * @throws CommandException in the event there is an error.
   */
  public boolean executeCommands() throws CommandException
  {
    boolean continueProcessing = true;
    
    // Expansion happens once, before anything runs. Compound types have no registered executor, so
    // one queued after this line reaches execute() unexpanded and throws.
    mRunner.setCommands(expandCompoundCommands(mRunner.getCommands()));

    // Ends when the queue empties (true, including when it starts empty) or after a navigation
    // command (false).
    while (mRunner.getCommands().size() > 0)
    {
      continueProcessing = execute();
      
      if(!continueProcessing)
        break;

    }
    
    return continueProcessing;
  }

  /**
   * This method will traverse the queue
   * looking for commands that are not primitive to the CIM model and will
   * expand them into primitive commands.
   * 
   * @param pCommand the commands to expand
   * @return a new queue of the expanded commands.
   */
  protected Queue<Command> expandCompoundCommands(Queue<Command> pCommand)
  {
    // Builds a new queue and leaves pCommand unchanged, keeping order: [DISPLAY_TEXT,
    // EXECUTE_NEXT] becomes [DISPLAY_TEXT, EXECUTE_STEP_TASKS, NEXT_STEP].
    Queue<Command> expandedList = new LinkedList<Command>();
    for (Command cmd: pCommand)
      {
        if(cmd.getType().equalsIgnoreCase(CommandType.DROP_REDO))
        {
          // Tasks are dropped before the redo, so the redone step starts with an empty task list.
          expandedList.add(new Command(CommandType.DROP_STEP_TASKS));
          expandedList.add(new Command(CommandType.REDO_STEP));
        }
        else if(cmd.getType().equalsIgnoreCase(CommandType.EXECUTE_NEXT))
        {
          expandedList.add(new Command(CommandType.EXECUTE_STEP_TASKS));
          expandedList.add(new Command(CommandType.NEXT_STEP));
        }
        else if(cmd.getType().equalsIgnoreCase(CommandType.EXECUTE_GOTO))
        {
          expandedList.add(new Command(CommandType.EXECUTE_STEP_TASKS));
          // Only EXECUTE_GOTO carries its value forward, as the target step id.
          expandedList.add(new Command(CommandType.GOTO_STEP, cmd.getValue()));
        }
        else
        {
          // The original object is kept, so a subclass such as PropertiesCommand keeps its
          // properties; expanded commands are always plain Command objects.
          expandedList.add(cmd);
        }
      }
    return expandedList;
  }


}
