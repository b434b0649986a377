package atg.ui.workflow.model;

import atg.ui.process.model.ProcessScope;
import atg.ui.seqeditor.model.TraversalInfo;

/**
 * This class is the Workflow version of the TraversalInfo, containing
 * workflow-specific information inbetween nodes.
 *
 */
public class WorkflowScope
       extends     ProcessScope
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/WorkflowScope.java#2 $ $Change: 768666 $";

  //-------------------------------------
  // member variables
  //-------------------------------------

  /**
   * Member variable holding the list of assets accessible at
   * the point in the workflow managed by this <code>WorkflowScope</code>
   * object.
   */
  private AssetScope mAssetScope;

  //-------------------------------------
  // constructor(s)
  //-------------------------------------

  /**
   * Creates a new <code>WorkflowScope</code>.
   */
  public WorkflowScope()
  {
    super();
    // Every scope starts with its own empty asset set.
    mAssetScope = new AssetScope();
  }

  //-------------------------------------
  // property: AssetScope
  //-------------------------------------

  /**
   * Returns the set of accessible assets in the point of the Workflow
   * managed by this <code>WorkflowScope</code> object.
   *
   * @return The set of accessible assets in the point of the Workflow
   * managed by this <code>WorkflowScope</code> object.
   */
  public AssetScope getAssetScope()
  {
    return mAssetScope;
  }

  /**
   * Modifies the set of accessible assets for this portion of the
   * process.
   *
   * @param pAssetScope The new set of accessible assets.
   */
  public void setAssetScope(AssetScope pAssetScope)
  {
    mAssetScope = pAssetScope;
  }

  //---------------------------------------------------------------------
  // method: merge
  //---------------------------------------------------------------------

  /**
   * Merges the information from the provided <code>TraversalInfo</code> with
   * this object.
   *
   * @param pInfo The <code>TraversalInfo</code> being merged with this
   * object.
   */
  public void merge(TraversalInfo pInfo)
  {
    // The super class merges its part first. A TraversalInfo that is not a WorkflowScope
    // contributes no assets.
    super.merge(pInfo);

    if (!(pInfo instanceof WorkflowScope))
      return;

    WorkflowScope scope = (WorkflowScope) pInfo;
    // withParallelScope changes this scope's set in place and returns it, so after the merge the
    // assets of both branches are available here.
    mAssetScope = mAssetScope.withParallelScope(scope.getAssetScope());
  }

  //---------------------------------------------------------------------
  // method: createClone
  //---------------------------------------------------------------------

  /**
   * Creates a clone of this <code>WorkflowScope</code> with the same set
   * of assets.
   *
   * @return A clone of this <code>WorkflowScope</code> with a copy of
   * the same set of assets.
   */
  public TraversalInfo createClone()
  {
    WorkflowScope clone = (WorkflowScope) super.createClone();
    // A null clone is returned as is. Otherwise the clone gets its own copy of the asset set, so
    // assets declared in one branch stay out of the scope it was cloned from.
    if (clone != null)
      clone.setAssetScope(getAssetScope().createClone());

    return clone;
  }
}
