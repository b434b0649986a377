/*
 * Contract for running one preconfigured Ant target, either just for its effect or to return a
 * named property it set.
 */
package atg.cim.task.ant.utility;

import org.apache.tools.ant.BuildException;

public interface IAntExecutionWrapper {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/ant/utility/IAntExecutionWrapper.java#2 $$Change: 768683 $";
	public void executeAntTarget() throws BuildException ;
	public String executeAntTargetwithOutput(String pOutputProperty) throws BuildException ;
	
}
