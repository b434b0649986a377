/*
 * Node factory for scenarios that makes segment and expression nodes of the scenario subtypes, so
 * the parser and validation work with ScenarioSegmentNode and ScenarioExpressionNode objects.
 * createPeopleNode builds a condition node for the people-element construct taken from the task's
 * grammar.
 */
package atg.ui.scenario.model;

import atg.ui.expreditor.Construct;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.model.ProcessNodeFactory;
import atg.ui.process.model.SegmentNode;
import atg.ui.process.task.ProcessTaskContext;

import java.util.List;

public class ScenarioNodeFactory
  extends ProcessNodeFactory
{
  //-------------------------------------
  // class variables
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/model/ScenarioNodeFactory.java#2 $$Change: 768666 $";

  //-------------------------------------
  // constructor
  //-------------------------------------

  public ScenarioNodeFactory(ProcessTaskContext pCtx)
  {
    super(pCtx);
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Creates a SegmentNode object.
   */
  public SegmentNode createSegmentNode(String pName, boolean pRetain,boolean pMigrateSubjects,
                                       List pMigrateFrom,int pPriority)
  {
    ScenarioSegmentNode sn = new ScenarioSegmentNode();
    sn.setSegmentName(pName);
    sn.setRetainAfterStop(pRetain);
    sn.setMigrateSubjects(pMigrateSubjects);

    // A null list leaves the node's migrate-from value as it was when constructed.
    if (pMigrateFrom != null)
      sn.setMigrateFrom(pMigrateFrom);

    sn.setPriority(pPriority);
    return sn;
  }

  protected ProcessExpressionNode createProcessExpressionNode(ProcessTaskContext pCtx, String pType, Construct pConstruct)
  {
    // Overriding this hook makes each expression node built through it a ScenarioExpressionNode.
    return new ScenarioExpressionNode(pCtx, pType, pConstruct);
  }

  public ProcessExpressionNode createPeopleNode()
  {
    ProcessExpressionNode node =
        createProcessExpressionNode(getTask(), "condition",
            getTask().getGrammar().getConstruct("people-element"));
    // The name is also set on the node itself, besides the construct passed in.
    node.setConstructName("people-element");
    return node;
  }
}
