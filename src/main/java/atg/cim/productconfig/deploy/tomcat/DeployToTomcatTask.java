/*
 * Deploys the assembled modules to a Tomcat server instance by running the inherited assembler
 * logic against a fixed Ant build file. canExecute must pass first; execute then selects the Ant
 * file, delegates to the parent and records a result message.
 */
package atg.cim.productconfig.deploy.tomcat;

import atg.cim.SessionContext;
import atg.cim.productconfig.appassembly.RunAssemblerExecutorTask;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;

public class DeployToTomcatTask extends RunAssemblerExecutorTask {

    /** The CLASS_VERSION. */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/tomcat/DeployToTomcatTask.java#3 $$Change: 788278 $";

    /**
     * Checks run in order, and the first failure sets mMessage and returns false: server instance
     * name, then Tomcat path, then at least one module name.
     */
    public boolean canExecute() {
        // check server instance name
        if (Util.isNullOrBlank(getServerInstanceName())) {
            mMessage = Util.getMsgResource("DeployToTomcatTask.serverInstanceName.not.null");
            return false;
        }
        // path
        if (Util.isNullOrBlank(getPath())) {
            mMessage = Util.getMsgResource("DeployToTomcatTask.tomcat.path.not.null");
            return false;
        }
        if(getModuleNames()==null || getModuleNames().length==0){
            mMessage = Util.getMsgResource("DeployToTomcatTask.must.have.one.mod");
            return false;
        }
        return true;
    }

    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
        // No separator is inserted before "ant", so the plugin base path must already end with
        // one.
        setAntFile(new File(SessionContext.getCimBasePluginPath() + "ant" + "/"
                + "cim-ant.xml"));
        super.execute(pProgressMonitor);
        // Reached only if the parent's execute returns without throwing; getPath() is joined
        // directly to "atgbases", so the path is expected to end with a separator.
        setMessage(Util.getMsgResource("DeployToTomcatTask.exploded.ear", getPath()+"atgbases", getServerInstanceName()));
    }

}
