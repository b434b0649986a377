package atg.cim.command.types;

import atg.cim.CimRuntimeException;
import atg.cim.CommandException;
import atg.cim.RunnerException;
import atg.cim.SessionContext;
import atg.cim.command.CommandTypeExecutor;
import atg.cim.model.Command;
import atg.cim.plugin.WizardInfo;
import atg.cim.runner.Runner;
import atg.cim.runner.WizardRunner;
import atg.cim.util.Util;

/**
 * This command type executor handles launching of a Wizard
 * and related exceptions, creates and initializes the Wizard
 * runner and launches the WizardRunner as a spawned Runner.  If the
 * WizardRunner throws a RunnerException we catch it and re-throw it as
 * a CommandException. 
 */
public class LaunchWizard extends CommandTypeExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/types/LaunchWizard.java#3 $$Change: 788278 $";


  public LaunchWizard()
  {
    super();
  }
  
  /**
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
    
    SessionContext.getLogger().logDebug("", this);  
    SessionContext.getLogger().logDebug(Util.getMsgResource("LaunchWizard.launching.wizid", pCmd.getValue()), this);            
    // The command value is the wizard id looked up in the session's wizard store.
    WizardInfo info = SessionContext.getWizardStore().getWizard(pCmd.getValue());
    
    // An unknown id throws the unchecked CimRuntimeException, not CommandException.
    if(info == null)
    {
      throw new CimRuntimeException(Util.getMsgResource("LaunchWizard.wizard.notfound", pCmd.getValue()));
    }
    WizardRunner wizardRunner = new WizardRunner();
    // init is outside the try block, so its exceptions are not wrapped; only a RunnerException
    // from run() becomes a CommandException.
    wizardRunner.init(info, pRunner);
    try
    {
      wizardRunner.run();
    }
    catch(RunnerException re)
    {
      // wrap and rethrow as a command failure
      throw new CommandException(Util.getMsgResource("LaunchWizard.error.executing"), re);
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
