package atg.cim.step;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.IModelObject;
import atg.cim.model.Process;
import atg.cim.model.Step;
import atg.cim.model.Wizard;
import atg.cim.util.Util;
import atg.cim.xml.WizardDigester;
import atg.xml.ParsedTag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the ordered steps of one wizard, together with the current index and the walking flags
 * that StepExecutor reads and sets.
 */
public class StepWalker  implements IModelObject 
{
 //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/step/StepWalker.java#3 $$Change: 788278 $";

 //-------------------------------------
  
  private Step[] mSteps;
  private int    mIndex;
  /**
   * -1 means no step has been visited before.
   */
  private int    mPreviousIndex = -1;

  /**
  * Is the walker still walking.
  */
  boolean mWalking;

  boolean mHasAnotherStepToProcess;

 //-------------------------------------
  
  public StepWalker()
  {
    // Until loadSteps or setSteps runs, getStep, getStepCount, getCurrentStep and
    // getStepIndexFromId throw NullPointerException.
    mSteps = null;
    mIndex = 0;    
  }

 //-------------------------------------

  public void loadSteps(String pWizardId, File pXmlFile)
  {
    SessionContext.getLogger().logDebug(Util.getMsgResource("StepWalker.loadsteps.for",pWizardId, pXmlFile.getAbsolutePath()), this);

    WizardDigester wizardDigester = new WizardDigester();
    try 
    {
      wizardDigester.parseXml(pXmlFile);
    }
    catch (IOException e) 
    {
      throw new CimRuntimeException(Util.getMsgResource("StepWalker.problem.accessing.xmlfile",pXmlFile.getAbsolutePath()), e);
    }

    for (Iterator<Wizard> iterator = wizardDigester.getWizards().getWizards().iterator(); iterator.hasNext();) 
    {
      Wizard wizard = iterator.next();
      // Only the first wizard whose id matches is loaded. With no match the steps stay unchanged
      // and walking is not set.
      if ( wizard.getId().equals(pWizardId) )
      {
        List<Step> wsteps = new ArrayList<Step>();
        // Processes are ordered before their steps are joined, and steps are then ordered across
        // the whole wizard, so insert-after-stepid may name a step in another process.
        List<Process> processList = reorderProcess(wizard.getProcesses());
        for (Iterator<Process> processIterator = processList.iterator(); processIterator.hasNext();)
        {
          Process process = processIterator.next();
          wsteps.addAll(process.getSteps());          
        }
        wsteps = reorderSteps(wsteps);
        
        mSteps = wsteps.toArray(new Step[0]);
        break;
      }  
    }    
    
    // Walking is only switched on when at least one step was loaded; it is never switched off
    // here.
    if ( mSteps != null && mSteps.length > 0 )
      setWalking(true);
    
  }

 //-------------------------------------

  /**
   * Take the list of steps and reorder them so given a step
   * that reads <code>insert-after-stepid="stepx"</code>, we will
   * move it to be the next step of <code>stepx</code>
   * @param list list to reorder
   * @return reordered list
   * 
   */
  private List<Step> reorderSteps(List<Step> list) {
    // An insert-after target must appear earlier in the input, otherwise a runtime exception is
    // thrown. Several steps inserted after the same target end up in reverse order: [A, X after A,
    // Y after A] becomes [A, Y, X].
    List<Step> orderedList = new LinkedList<Step>();
    for (Iterator<Step> iter = list.iterator(); iter.hasNext();) {
      Step step = iter.next();
      String insertStepId = step.getInsertAfterStepId();
      if (insertStepId != null)
      {
        int ind = findStepById(orderedList, insertStepId);
        if (ind < 0)
        {
          throw new CimRuntimeException(Util.getMsgResource("StepWalker.insert.after.stepid",insertStepId,step.getId()));
        }
        // An inserted step can itself serve as a target for later steps.
        orderedList.add(ind + 1, step);
      } else
      {
        orderedList.add(step);
      }
    }
    return orderedList;
  }

 //-------------------------------------
  
  private int findStepById(List<Step> list, String id) {
    for (int i=0; i < list.size(); i++) {
      Step step = list.get(i);
      if (step.getId().equals(id))
      {
        // With duplicate ids the first match wins.
        return i;
      }
    }
    return -1;
  }

 //-------------------------------------
  
  private List<Process> reorderProcess(List<Process> list) {
    // The same rules as reorderSteps apply to processes, using insert-after-processid.
    List<Process> orderedList = new LinkedList<Process>();
    for (Iterator<Process> iter = list.iterator(); iter.hasNext();) 
    {
      Process proc = iter.next();
      String insertId = proc.getInsertAfterProcessId();
      if (insertId != null) {
        int ind = findProcessById(orderedList, insertId);
        if (ind < 0)
        {
          throw new CimRuntimeException(Util.getMsgResource("StepWalker.insert.after.processid", insertId, proc.getId()));
        }
        orderedList.add(ind + 1, proc);
      }
      else
      {
        orderedList.add(proc);
      }  
    }
    return orderedList;
  }

 //-------------------------------------
  
  private int findProcessById(List<Process> list, String id) {
    for (int i=0; i < list.size(); i++) 
    {
      Process proc = list.get(i);
      if (proc.getId().equals(id))
      {
        return i;
      }  
    }
    return -1;
  }
  
 //-------------------------------------

  public Step getStep(int pIndex) 
  {
    // There is no bounds check. An index outside 0 to getStepCount()-1 throws
    // ArrayIndexOutOfBoundsException.
    return mSteps[pIndex];
  }

 //-------------------------------------

/**
 * Returns the total number of steps in this wizard object
 * 
 * @return int  total number of steps in this wizard object
 *
 */
  public int getStepCount() 
  {
    return mSteps.length;
  }

 //-------------------------------------
  
  /**
   * Returns the step index for the Wizard's step with this Id
   * 
   * @param pStepId the step id of the step (as defined in the Wizard xml file)
   * @return the step index or -1 if not found
   */
  public int getStepIndexFromId(String pStepId) 
  {
    for (int i = 0; i < mSteps.length; i++) 
    {
      if ( mSteps[i].getId().equals(pStepId) )
        return i;
    }
    return -1;
  }

 //-------------------------------------
  
  public Step getCurrentStep() 
  {
    return getStep (getIndex());
  }
  
 //-------------------------------------

 /**
   * {@inheritDoc}
   */
  public ParsedTag toXML() 
  {
    ParsedTag stepsTag = new ParsedTag("steps");
    
    // Before steps are loaded this yields an empty steps tag.
    if (mSteps != null) 
    {
      for (int i = 0; i < mSteps.length; i++) 
      {
        stepsTag.addContentElement(mSteps[i].toXML());
      }
    }
    return stepsTag;
  }
  
 //-------------------------------------
  
  public void setSteps(Step[] pSteps) 
  {
    // Index, previous index and walking flag are left as they are.
    mSteps = pSteps;
  }

 //-------------------------------------
  
  public Step[] getSteps() 
  {
    return mSteps;
  }

 //-------------------------------------
  
  public void setPreviousIndex(int previousIndex) 
  {
    mPreviousIndex = previousIndex;
  }

 //-------------------------------------
  
  public int getPreviousIndex() 
  {
    return mPreviousIndex;
  }
  
 //-------------------------------------

  /**
   * Returns whether or not there is another step to process
   * @return boolean  whether or not there is another step to process
   */
  public boolean isHasAnotherStepToProcess() 
  {
    return mHasAnotherStepToProcess;
  }
  
 //-------------------------------------

  /**
   * Set whether or not this walker has another step to process.
   * @param pHasAnotherStepToProcess a flag denoting if the walker has another step to process
   */
  public void setHasAnotherStepToProcess(boolean pHasAnotherStepToProcess) 
  {
    mHasAnotherStepToProcess = pHasAnotherStepToProcess;
  }
  
 //-------------------------------------

  /**
   * The index of the step to process
   * @return the index of the step to process
   */
  public int getIndex() 
  {
    return mIndex;
  }
  
 //-------------------------------------

  /**
   * Set the index of the step to process
   * @param pIndex the index of the step to process
   */
  public void setIndex(int pIndex) 
  {
    mIndex = pIndex;
  }
  
 //-------------------------------------  
  /**
   * Returns whether or not the wizard is walking or not.
   * @return whether or not the wizard is walking or not.
   */
  public boolean isWalking() 
  {
    return mWalking;
  }

 //-------------------------------------  

  /**
   * Sets whether or not the wizard is walking or not.
   * @param walking a flag whether or not the wizard is walking or not
   */
  public void setWalking(boolean walking) 
  {
    mWalking = walking;
  }

 //-------------------------------------  
  
}
