/*
 * Adds LAUNCH_WIZARD to the base command mapping, so a runner with this executor can start a
 * wizard as well as run the basic step and text commands.
 */
package atg.cim.command;

import atg.cim.command.types.LaunchWizard;
import atg.cim.runner.Runner;

public class BaseRunnerCommandExecutor extends CommandExecutor
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/BaseRunnerCommandExecutor.java#2 $$Change: 768683 $";

  public BaseRunnerCommandExecutor(Runner pRunner)
  {
    super(pRunner);
  }
  
  
  void registerCommandTypes()
  {
    super.registerCommandTypes();
    // Registered after the superclass call; a put under an existing name would replace that
    // earlier entry.
    mCommandTypeExecutors.put(CommandType.LAUNCH_WIZARD, new LaunchWizard());
  }
  
}
