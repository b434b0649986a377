package atg.cim.command.types;

import atg.cim.CimException;
import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.model.PropertiesCommand;
import atg.cim.runner.Runner;
import atg.cim.runner.TemplateRunner;
import atg.cim.util.Util;

/**
 * This command type executor handles launching of a template
 * and related exceptions, creates and initializes the template
 * runner and launches the TemplateRunner as a spawned Runner.  If the
 * TemplateRunner throws an Exception we catch it and re-throw it as
 * a CommandException.
 */
public class LaunchTemplate extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/LaunchTemplate.java#3 $$Change: 788278 $";

  
  public LaunchTemplate()
  {
    super();
  }

  /**
   * Creates a TemplateRunner for the template class named by the command value,
   * initializes it with the command's properties and the parent runner, and runs it.
   * 
   * @see atg.cim.command.CommandTypeExecutor#execute(atg.cim.model.Command, atg.cim.runner.Runner)
   */
  @Override
  public void execute(Command pCmd, Runner pRunner) throws CommandException
  {
    // A null command or runner returns without launching anything.
    if(pCmd == null)
    {
      return;
    }
    
    if(pRunner == null)
    {
      return;
    }
    
    // Requires a PropertiesCommand; a plain Command throws ClassCastException. Expansion passes
    // LAUNCH_TEMPLATE through as the original object, so its properties survive.
    PropertiesCommand propCommand = (PropertiesCommand)pCmd;    
    
    SessionContext
    .getLogger()
    .logDebug("", this);
    // The command value is the template class name given to the new runner.
    String className = propCommand.getValue();
  
    SessionContext
    .getLogger()
    .logDebug(Util.getMsgResource("LaunchTemplate.launching", className), this);
    
    // create a templateRunner
    TemplateRunner tRunner = new TemplateRunner();
    
    // init it
    try
    {
      // init and run share one try block, so a CimException from either becomes a
      // CommandException. The parent runner is passed so that the child can queue commands back to
      // it, as TemplateComplete does.
      tRunner.init(className, propCommand.getProperties(), pRunner); 
      
      // run it
      tRunner.run();
    }
    catch (CimException re)
    {
      // wrap and rethrow as a command failure
      throw new CommandException(Util.getMsgResource("LaunchTemplate.error.excecuting"), re);
    }
    
  }

  /**
   * @see atg.cim.command.CommandTypeExecutor#isNavigationCommand()
   */
  @Override
  public boolean isNavigationCommand()
  {
    return false;
  }

}
