/*
 * Shows a dynamic content model as a vertical stack of RuleSetViews inside a scroll pane. It
 * listens to both the model and the selection model. Every rule change clears all views and builds
 * them again from the model's current rule sets, then scrolls back to the top. One ViewCache and
 * one ViewList are passed down to every nested view: the cache maps rule objects to their views,
 * and the list gathers the views of incomplete rules. showSelection uses the cache to move the
 * selected look from the last selected object's view to the new one.
 */
package atg.ui.bizui.dcteditor;

import atg.targeting.rules.RuleSet;
import atg.ui.bizui.dcteditor.event.DCTModelEvent;
import atg.ui.bizui.dcteditor.event.DCTModelListener;
import atg.ui.bizui.dcteditor.event.DCTSelectionEvent;
import atg.ui.bizui.dcteditor.event.DCTSelectionListener;

import java.awt.Color;
import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The scrolling view of a dynamic content model's rules: one RuleSetView a
 * rule set, built again whenever the model changes. It keeps the map from
 * rule objects to their views, so that the selected rule object is shown
 * selected, and the list of views that show incomplete rules.
 */
public class DynamicContentView extends JScrollPane
  implements DCTModelListener, DCTSelectionListener
{
  //-------------------------------------
  protected DynamicContentModel mContentModel;
  /**
   * Listened to once it is set; selection changes repaint the selected view without rebuilding
   * anything.
   */
  protected DCTSelectionModel mSelection;
  /**
   * Shared with every nested view and emptied by clearComponents, so it only ever maps objects of
   * the rules currently shown.
   */
  protected ViewCache mComponentMap = new ViewCache();
  protected ViewList mInvalidViewList = new ViewList();
  protected JPanel mContentPane;
  /**
   * The object last marked selected, kept so its view can be unmarked when the selection moves.
   */
  protected Object mSelectedObject;

  //-------------------------------------
  public DynamicContentView()
  {
    mContentPane = new JPanel();
    mContentPane.setLayout(new BoxLayout(mContentPane, BoxLayout.Y_AXIS));
    ViewColors.applyNormalColors(mContentPane);
    setViewportView(mContentPane);
  }

  //-------------------------------------
  /** The panel holding the rule set views */
  public Container getContentPane() { return mContentPane; }

  public DynamicContentModel getContentModel() { return mContentModel; }

  /** Show another model: listen to it instead of the old one */
  public void setContentModel(DynamicContentModel pContentModel)
  {
    // Setting the same model again does nothing. A new model clears the current views but does not
    // build new ones; they appear on the next model event or resetView.
    if (mContentModel == pContentModel)
      return;
    clearComponents();
    if (mContentModel != null)
      mContentModel.removeDCTModelListener(this);
    mContentModel = pContentModel;
    if (mContentModel != null)
      mContentModel.addDCTModelListener(this);
  }

  public DCTSelectionModel getSelectionModel() { return mSelection; }

  public void setSelectionModel(DCTSelectionModel pSelection)
  {
    if (mSelection != null)
      mSelection.removeSelectionListener(this);
    mSelection = pSelection;
    if (mSelection != null)
      mSelection.addSelectionListener(this);
  }

  public ViewCache getComponentMap() { return mComponentMap; }

  /** The views that show an incomplete part of the rules */
  public ViewList getInvalidViewList() { return mInvalidViewList; }

  public void setForeground(Color pColor)
  {
    super.setForeground(pColor);
    // The null check covers calls made before the constructor body has created the panel.
    if (mContentPane != null)
      mContentPane.setForeground(pColor);
  }

  public void setBackground(Color pColor)
  {
    super.setBackground(pColor);
    if (mContentPane != null)
      mContentPane.setBackground(pColor);
  }

  //-------------------------------------
  /** Build a view for each rule set of the model */
  public void createComponents()
    throws DCTNotEditableException, atg.security.SecurityException
  {
    if (mContentModel == null)
      return;
    RuleSet[] rulesets = mContentModel.getRuleSets();
    if (rulesets != null) {
      for (int n = 0; n < rulesets.length; n++) {
        RuleSetView view = new RuleSetView();
        // A rule break is drawn above every rule set except the first, and only when the model
        // allows rule breaks.
        view.setShowRuleBreak(mContentModel.allowsRuleBreaks() && n > 0);
        view.setSelectionModel(mSelection);
        view.setComponentMap(mComponentMap);
        view.setInvalidViewList(mInvalidViewList);
        view.setRuleSet(mContentModel, rulesets[n]);
        view.createComponents();
        // The set is mapped to its view after the view has built its own parts.
        mComponentMap.put(rulesets[n], view);
        mContentPane.add(view);
      }
    }
    // The views are new, so the current selection has to be marked again on them.
    showSelection();
    mContentPane.revalidate();
    mContentPane.repaint();
  }

  /** Drop all views */
  public void clearComponents()
  {
    Object[] views = mContentPane.getComponents();
    // Nested views are cleared before the panel drops them, so they can take their own entries out
    // of the shared map.
    for (int n = views.length; --n >= 0; ) {
      if (views[n] instanceof RuleSetView)
        ((RuleSetView) views[n]).clearComponents();
    }
    mContentPane.removeAll();
    mComponentMap.clear();
    mInvalidViewList.removeAllElements();
    // The views that showed the old selection are gone, so nothing is left to unmark.
    mSelectedObject = null;
    mContentPane.revalidate();
    mContentPane.repaint();
  }

  public void updateComponents()
    throws DCTNotEditableException, atg.security.SecurityException
  {
    clearComponents();
    createComponents();
  }

  /** Build the views again and scroll back to the top */
  public void resetView()
  {
    try {
      updateComponents();
    }
    catch (DCTNotEditableException dne) {
      // A rule that cannot be edited, or a security failure, leaves the view empty rather than
      // half built.
      clearComponents();
    }
    catch (atg.security.SecurityException se) {
      clearComponents();
    }
    getViewport().setViewPosition(new java.awt.Point(0, 0));
  }

  //-------------------------------------
  // Selection
  //-------------------------------------
  public void selectionChanged(DCTSelectionEvent e)
  {
    showSelection();
  }

  /** Mark the view of the selected rule object selected, and the one before not */
  protected void showSelection()
  {
    Object selected = (mSelection == null) ? null : mSelection.getSelection();
    // The old view is unmarked only when the selection really moved.
    if (mSelectedObject != null && mSelectedObject != selected) {
      Object old = mComponentMap.get(mSelectedObject);
      if (old instanceof TargeterComponentView)
        ((TargeterComponentView) old).setSelected(false);
    }
    mSelectedObject = selected;
    if (selected != null) {
      // Selections with no view in the map, or whose view is no TargeterComponentView, are
      // ignored.
      Object view = mComponentMap.get(selected);
      if (view instanceof TargeterComponentView)
        ((TargeterComponentView) view).setSelected(true);
    }
  }

  //-------------------------------------
  // Model events: any change to the rules builds the views again
  //-------------------------------------
  public void modelChanged(DCTModelEvent e) { resetView(); }
  public void ruleSetChanged(DCTModelEvent e) { resetView(); }
  public void ruleChanged(DCTModelEvent e) { resetView(); }
  public void clauseChanged(DCTModelEvent e) { resetView(); }
  public void sourceIdsChanged(DCTModelEvent e) { resetView(); }
  public void sourceFoldersChanged(DCTModelEvent e) { resetView(); }
  public void sourceGroupsChanged(DCTModelEvent e) { resetView(); }
  public void sourceRolesChanged(DCTModelEvent e) { resetView(); }
  public void conditionChanged(DCTModelEvent e) { resetView(); }
  public void referenceChanged(DCTModelEvent e) { resetView(); }
  /**
   * A property change does not rebuild the views.
   */
  public void propertyChanged(DCTModelEvent e) { }
}
