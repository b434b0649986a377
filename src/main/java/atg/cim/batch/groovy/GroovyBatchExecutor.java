/*
 * Runs a batch Groovy script. parseAndExecuteTasks evaluates the file with a new BatchBuilder
 * bound as builder, and the builder collects BatchTask objects into an executor. populateTasks
 * then turns each task into an ITask with its properties set, before the inherited executeTasks
 * runs the queue. A script element names another file, which is evaluated with execution off and
 * this executor as parent, so its tasks join the same queue at that point. The thread's context
 * class loader is switched for each evaluation and restored afterwards.
 */
package atg.cim.batch.groovy;

import atg.cim.SessionContext;
import atg.cim.headless.HeadlessExecutorImpl;
import atg.cim.util.Util;
import atg.cim.worker.ITask;
import atg.cim.worker.TaskException;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class GroovyBatchExecutor extends HeadlessExecutorImpl {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/batch/groovy/GroovyBatchExecutor.java#3 $$Change: 788278 $";

    public static final String GROOVY_VERSION = "1.0";

    /**
     * GroovyBatchFileWriter writes this as the first line of every script it produces.
     */
    public static final String HEADER_COMMENT = "//#GROOVY " + GROOVY_VERSION;
    
    public static final String BUILDER_ELEMENT_NAME = "builder";

    private List<BatchTask> mTasks = new ArrayList<BatchTask>();

    public List<BatchTask> getTasks() {
        return mTasks;
    }

    private GroovyBatchExecutor mParentExecutor = null;

    public GroovyBatchExecutor getParentExecutor() {
        return mParentExecutor;
    }

    public void setParentExecutor(GroovyBatchExecutor pParentExecutor) {
        mParentExecutor = pParentExecutor;
    }

    @Override
    public void executeTasks() throws TaskException {
        // The queue must be filled before the superclass runs it.
        populateTasks();

        super.executeTasks();
    }

    @Override
    public void populateAndExecuteHeadlessTasks() throws TaskException {
        parseAndExecuteTasks(SessionContext.getHeadlessInputFileAbsPath());
    }

    @Override
    public String toString() {
        return toString("  ");
    }

    public String toString(String pIndent) {
        
        StringBuffer buf = new StringBuffer();
        for (BatchTask task : getTasks()) {
            buf.append(task.toString(pIndent + pIndent));
            buf.append("\n");
        }
        return buf.toString();
    }

    /**
     * pShouldExecuteTasks is true only for the top-level file. Nested scripts pass false along
     * with their task's properties.
     */
    protected void parseAndExecuteTasks(String pFileName, boolean pShouldExecuteTasks, List<GroovyKeyValuePair> pProps) throws TaskException {
        ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
        FileReader usableFileReader = null;
        try {
            IBuilder parentBuilder = (IBuilder) SessionContext.getNucleusComponent("/cim/batch/BatchBuilder");
            // The script engine is found and run under the class loader of the configured builder
            // component's class. The finally block puts the previous loader back.
            Thread.currentThread().setContextClassLoader(parentBuilder.getClass().getClassLoader());

            ScriptEngineManager mgr = new ScriptEngineManager();
            ScriptEngine groovyEngine = mgr.getEngineByName("Groovy");
            IBuilder builder = new BatchBuilder();
            builder.setExecuteTasks(pShouldExecuteTasks);
            // With this executor as parent, the nested root's addITask forwards every loaded task
            // to this queue.
            if (!pShouldExecuteTasks) builder.setParentExcutor(this);
            Bindings bindings = groovyEngine.createBindings();
            bindings.put(BUILDER_ELEMENT_NAME, builder);
            // A script task's properties become script variables, so script('sub.groovy') { port
            // '8080' } makes port readable inside sub.groovy.
            if (!pShouldExecuteTasks && pProps != null) {
                for (GroovyKeyValuePair kvp:pProps) {
                    bindings.put(kvp.getKey(), kvp.getValue());
                }
            }
            
            usableFileReader = new FileReader(pFileName);
            groovyEngine.eval(usableFileReader, bindings);

        } catch (Exception e) {
            // Any failure is reported as one TaskException. This includes a missing file, no
            // Groovy engine, a script error, or a wrapped task failure from a nested run.
            throw new TaskException(Util.getMsgResource("GroovyBatchExecutor.error.loading.script"), e);
        } finally {
            if (usableFileReader != null) try {
                usableFileReader.close();
            } catch (Exception ioe) {
                logError(ioe);
            }
            Thread.currentThread().setContextClassLoader(oldLoader);
        }
    }
    
     protected void parseAndExecuteTasks(String pFileName) throws TaskException {
         parseAndExecuteTasks(pFileName, true, null);
     }

  /**
   * Walks the tasks in script order. A ScriptTask is evaluated recursively as a file. Any other
   * task is loaded by class name, and each property value is set as trimmed text, so " 8080 " is
   * set as "8080".
   */
  public void populateTasks() throws TaskException {
      for (BatchTask task : getTasks()) {
          if (task instanceof ScriptTask) {
              parseAndExecuteTasks(task.getClassName(), false, task.getProps());
          } else {             
          ITask iTask = loadTask(task.getClassName());
          for (GroovyKeyValuePair prop : task.getProps()) {
              setPropertyValue(iTask, prop.getKey(), prop.getValue().toString().trim());
          }
          addITask(iTask);
          }
      }
  }
  
   // nested executors queue their tasks on the parent executor
   protected boolean addITask(ITask pITask){
       // The chain climbs to the topmost executor, so every task lands in the queue whose
       // executeTasks actually runs.
       if(getParentExecutor() != null){
           return getParentExecutor().addITask(pITask);
       } else {
            return taskQueue.add(pITask);
       }
   }

}
