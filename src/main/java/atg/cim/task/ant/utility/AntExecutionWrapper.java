/*
 * Runs one named target from an Ant build file inside the current JVM, passing in caller-supplied
 * properties, and can read back a project property the target set. Each call builds a fresh
 * Project and attaches an AntLogger. It then sets the properties, initialises the project, parses
 * the file, executes the target and fires build-finished with null or with the failure. In every
 * path the listener is removed and its stream closed, so a logger never outlives its call.
 */
package atg.cim.task.ant.utility;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

public class AntExecutionWrapper implements IAntExecutionWrapper {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/ant/utility/AntExecutionWrapper.java#3 $$Change: 788278 $";

	public File mBuildFile;
	public String mTargetName;
	private Project mAntProject;
	private final Properties mProperties;
	
	
	public AntExecutionWrapper(File pBuildFile,String pTargetName, Properties pProperties)  {
		mBuildFile = pBuildFile;
		mTargetName = pTargetName; 
		mProperties = pProperties ;		
	}


	public void executeAntTarget() throws BuildException {
		// The field is replaced on every call, so it only ever holds the project of the most
		// recent run.
		mAntProject =  new Project();
		AntLogger logger = new AntLogger();
		mAntProject.addBuildListener(logger);

		try {
			mAntProject.fireBuildStarted();
			// Properties are set before init and parse so the build file already sees them; a null
			// Properties just runs with the file's own values.
			if (mProperties != null) {
				Enumeration e = mProperties.propertyNames();
				while (e.hasMoreElements()) {
					String key = e.nextElement().toString();
					mAntProject.setProperty(key, mProperties.getProperty(key));
				}
			}
			mAntProject.init();
			ProjectHelper helper = ProjectHelper.getProjectHelper();            
			// Set up the project
			mAntProject.addReference("ant.projectHelper", helper);
			helper.parse(mAntProject, mBuildFile);
			mAntProject.executeTarget(mTargetName);
			mAntProject.fireBuildFinished(null);
		} catch (BuildException builExcp) {
			// Listeners are told of the failure first, then the same exception is rethrown
			// unchanged to the caller.
			mAntProject.fireBuildFinished(builExcp);
			throw builExcp;
		} finally {
			mAntProject.removeBuildListener(logger);
			logger.closeStream();
		}

	}
	
	public String executeAntTargetwithOutput(String pOutputProperty) throws BuildException {
		mAntProject =  new Project();
		AntLogger logger = new AntLogger();
		mAntProject.addBuildListener(logger);

		try {
			mAntProject.fireBuildStarted();
			
			if (mProperties != null) {
				Enumeration e = mProperties.propertyNames();
				while (e.hasMoreElements()) {
					String key = e.nextElement().toString();
					mAntProject.setProperty(key, mProperties.getProperty(key));
				}
			}
			
			mAntProject.init();
			ProjectHelper helper = ProjectHelper.getProjectHelper();            
			// Set up the project
			mAntProject.addReference("ant.projectHelper", helper);
			helper.parse(mAntProject, mBuildFile);
			mAntProject.executeTarget(mTargetName);
			mAntProject.fireBuildFinished(null);
			
			// Yields null if the target never set the property; e.g. a target that sets version to
			// 1.0, called with "version", returns "1.0".
			return mAntProject.getProperty(pOutputProperty);
			
		} catch (BuildException builExcp) {
			mAntProject.fireBuildFinished(builExcp);
			throw builExcp;
		} finally {
			mAntProject.removeBuildListener(logger);
			logger.closeStream();
		}
	}
	
	

}
