/*
 * Abstract carrier for the component a toolbar depends on; assembleToolbarState asks it for
 * creatable types, and a null component leaves the create menu unset.
 */
package atg.remote.assetmanager.toolbar.service;

/**
 * The context a toolbar is shown in: the component it depends on.
 */
public abstract class ToolbarContingentContext {

  private ToolbarContingent mToolbarContingent;

  public ToolbarContingent getToolbarContingent() { return mToolbarContingent; }
  public void setToolbarContingent(ToolbarContingent pToolbarContingent) { mToolbarContingent = pToolbarContingent; }
}
