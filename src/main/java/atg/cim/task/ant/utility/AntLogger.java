/*
 * Ant build listener that passes each Ant message at info level or above to the session's CIM file
 * logger. The inherited output and error streams are pointed at an internal pipe, and closeStream
 * releases it.
 */
package atg.cim.task.ant.utility;

import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;

import java.io.PipedOutputStream;
import java.io.PrintStream;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;

public class AntLogger extends DefaultLogger {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/task/ant/utility/AntLogger.java#3 $$Change: 788278 $";

  CIMFileLogger sLogger =  SessionContext.getLogger();
  PrintStream mPStream = null;
  
  public AntLogger() {
	  super();
	  PipedOutputStream pipedStream = new PipedOutputStream();
	  mPStream = new PrintStream (pipedStream);
	  this.setErrorPrintStream(mPStream);
	  this.setOutputPrintStream(mPStream);
	  this.setMessageOutputLevel(Project.MSG_INFO);	
    }
    
    /**
     * Overrides the DefaultLogger print step, so each formatted message goes to the file logger
     * instead of a stream.
     */
    protected void log(String message) {
	    // Route Ant messages to the CIM file logger
	     sLogger.logInfo(message, this);
    }
    
    /**
     * AntExecutionWrapper calls this once each build has ended.
     */
    public void closeStream() {
    	if (mPStream != null) {
    		mPStream.close();
    	}
    }
}
