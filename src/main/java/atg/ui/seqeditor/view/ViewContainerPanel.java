package atg.ui.seqeditor.view;

import atg.ui.common.TransparentPanel;
import atg.ui.seqeditor.common.SequenceConstants;
import atg.ui.seqeditor.event.DropTarget;
import atg.ui.seqeditor.model.SequenceableNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A panel that contains a set of sequenceable views.  The sub-views
 * are ordered based on the location in the sequence.
 * <p>
 * This class contains basic logic used for getting access to subcomponents
 * (i.e. whether or not it is a sequenceable view) and managing them.
 * <p>
 * Sublcasses should determine how components are arranged and where to draw
 * sequence adornments.
 */
public class ViewContainerPanel extends TransparentPanel
implements SequenceableNodeViewContainer, SequenceConstants
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/view/ViewContainerPanel.java#2 $$Change: 768621 $";

  
  /**
   * The sequenceable node that represents this object.
   */
  private SequenceableNode mSequenceableNode;

  /**
   * The selection stat for this class.
   */
  private int mSelected;

  /**
   * The highlighted stat for this class.
   */
  private int mHighlighted;

  /**
   * Factory used to create nodes.
   */
  private ViewFactory mViewFactory;

  /**
   * The drop target for this expander panel.
   */
  private DropTarget mDropTarget;

  /**
   * Constructor that accepts an view factory for creating sub-views.
   * @param pViewFactory view factory used to create sub-nodes.
   */
  public ViewContainerPanel(ViewFactory pViewFactory)
  {
    mViewFactory = pViewFactory;
  }

  /**
   * Set whether or not this view is selected.
   * @param pSelected  selected state to use.
   */
  public void setSelected(int pSelected)
  {
    // don't do anything if this has no effect
    if (mSelected == pSelected) return;
    // The container keeps the caller's value, but every sub-view of a selected container gets
    // state 2. For example, selecting with 1 passes 2 down, and deselecting with 0 passes 0.
    mSelected = pSelected;
    // sub-views of a selected container get state 2
    if (pSelected != UNSELECTED) {
      pSelected = PARENT_SELECTED;
    }
    Container viewPanel = this.getViewPanel();
    int numComponents = viewPanel.getComponentCount();

    // pass the selection state on to all sub-views
    for (int i = 0; i < numComponents; i++) {
      // Every component in the view panel is cast without a check, so a non-view child here throws
      // ClassCastException.
      SequenceableView component = 
      (SequenceableView)viewPanel.getComponent(i);

      component.setSelected(pSelected);
    }
    this.repaint();    
  }

  /**
   * Set whether or not this view is highlighted.
   * @param pHighlighted highlighted state.
   */
  public void setHighlighted(int pHighlighted)
  {
    // don't do anything if this has no effect
    if (mHighlighted == pHighlighted) return;

    // The container keeps the caller's value, but any non-zero highlight is passed to sub-views as
    // 1.
    mHighlighted = pHighlighted;
    // sub-views of a highlighted container get state 1
    if (pHighlighted != HIGHLIGHT_NONE) {
      pHighlighted = HIGHLIGHT_FEEDBACK;
    }

    
    Container viewPanel = this.getViewPanel();
    int numComponents = viewPanel.getComponentCount();

    // pass the highlight state on to all sub-views
    for (int i = 0; i < numComponents; i++) {
      SequenceableView component = 
      (SequenceableView)viewPanel.getComponent(i);

      component.setHighlighted(pHighlighted);
    }
    this.repaint();
    
  }

  /**
   * Paint the outline for this sequenceable node view.  This method
   * calls the paint outline method of each child sequenceable view.
   * @param g graphics context to draw on.
   */
  public void paintOutline(Graphics g)
  {
    // This iterates this panel's own components, not getViewPanel(), so it only reaches views
    // added directly to this panel.
    int numComponents = getComponentCount();
    for (int i = 0; i < numComponents; i++) {
      Component component = getComponent(i);
      if (component instanceof SequenceableView) {
        Rectangle b = component.getBounds();
        // The origin is moved to the child so the child paints in its own coordinates. It is moved
        // back afterwards so the next child starts from this panel's origin.
        g.translate(b.x, b.y);
        SequenceableView view = (SequenceableView)component;
        view.paintOutline(g);
        g.translate(-b.x, -b.y);
      }
    }
  }

  /**
   * Paint the adornments for this sequence container.
   * @param pGraphics graphics context to draw on.
   */
  public void paintAdornments(Graphics pGraphics)
  {
    // default does nothing.
  }

  /**
   * Get the height of the left port of this container.
   * @return height of the left port.
   */
  public int getLeftPortHeight()
  {
    // By default the container has no port offset. Subclasses that draw connectors override this.
    return 0;
  }

  /**
   * Get the height of the right port of this container.
   * @return height of the right port.
   */
  public int getRightPortHeight()
  {
    return 0;
  }

  /**
   * Get the drop target for this view.
   * @return drop target for this view.
   */
  public DropTarget getViewDropTarget()
  {
    return mDropTarget;
  }

  /**
   * Get the sequenceable node represented by this container.
   */
  public SequenceableNode getSequenceableNode()
  {
    return mSequenceableNode;
  }

  /**
   * Called when the sequenceable node has changed it's data field.
   */
  public void graphNodeChanged()
  {
    Container viewPanel = this.getViewPanel();
    int numComponents = viewPanel.getComponentCount();
    Component component;
    for (int i = 0; i < numComponents; i++) {
      component = viewPanel.getComponent(i);
      if (component instanceof SequenceableNodeView) {
       ((SequenceableNodeView)component).graphNodeChanged();
      }
    }
    this.repaint();
  }

  /**
   * Called when the model for this sequenceable node changes due to the
   * addition or removal of subnodes.
   */
  public void graphModelChanged()
  {
  }

  /**
   * Iterate over child-views to find the nth sequenceable node view.  This
   * method effectively ignores glue and non-sequenceable nodes.
   * @param pIndex index to find.
   * @return sequenceable node view by index.
   */
  public SequenceableNodeView getSequenceableNodeView(int pIndex)
  {
    // i counts only sequenceable node views, and j counts all components. For example, with [glue,
    // A, glue, B], index 1 returns B at j 3. A negative or too-large index returns null.
    int i = 0;
    Container viewPanel = this.getViewPanel();
    int numComponents = viewPanel.getComponentCount();
    for (int j = 0; j < numComponents; j++) {
      Component component = viewPanel.getComponent(j);
      if (component instanceof SequenceableNodeView) {
        if (i == pIndex) {
          return (SequenceableNodeView)component;
        }
        i++;
      }
    }
    return null;
  }

  /**
   * Get the number of real sequenceable node views.
   * @return number of sequenceable nodes (not glue)
   */
  public int getNumSequenceableNodeViews()
  {
    int count = 0;
    Container viewPanel = this.getViewPanel();
    int numComponents = viewPanel.getComponentCount();
    for (int j = 0; j < numComponents; j++) {
      Component component = viewPanel.getComponent(j);
      if (component instanceof SequenceableNodeView) {
        count++;
      }
    }
    return count;
  }

  /**
   * Called when a node is inserted into the sequenceable node model
   * of this container.  A sequenceable node view is created for the new
   * node and added to the container's view panel.
   * @param pChild new child node to insert.
   * @param pIndex index where node should be added.
   */
  public void nodeInserted(SequenceableNode pChild, int pIndex)
  {
    SequenceableView view = getViewFactory().createNodeView(pChild);
    // pIndex is a position among all components of the view panel, glue included, not a count of
    // node views.
    getViewPanel().add((Component)view, pIndex);
  }

  /**
   * Remove a sequenceable node from this container.
   * @param pIndex index associated with the node.
   */
  public void nodeRemoved(int pIndex)
  {
    // This removes by component position in the view panel, which matches the node index only when
    // no glue precedes it.
    getViewPanel().remove(pIndex);
  }

  
  /**
   * Let the parent class paint children, then paint the adornments
   * of children that are sequenceable nodes.
   */
  protected void paintChildren(Graphics g)
  {
    // Adornments are painted after all children, so they sit on top of every sub-view.
    super.paintChildren(g);
    
    int numComponents = getComponentCount();
    for (int i = 0; i < numComponents; i++) {
      Component component = getComponent(i);
      if (component instanceof SequenceableView) {
        Rectangle b = component.getBounds();
        g.translate(b.x, b.y);
        SequenceableView view = (SequenceableView)component;
        view.paintAdornments(g);
        g.translate(-b.x, -b.y);
      }
    }
  }

  /**
   * Attach this container to a sequenceable node.
   *
   * @param pSequenceableNode sequenceable node to reference.
   */
  public void setSequenceableNode(SequenceableNode pSequenceableNode)
  {
    mSequenceableNode = pSequenceableNode;
    // Attaching a node always rebuilds the sub-views, even if the same node is set again.
    graphModelChanged();
  }

  /**
   * Get the selection state for this object.
   * @return non-zero value if selected.
   */
  public int getSelected()
  {
    return mSelected;
  }

  /**
   * Get the highlight state for this object.
   * @return non-zero value if highlighted.
   */
  public int getHighlighted()
  {
    return mHighlighted;
  }

  /**
   * Get the view factory for this container.
   * @return view factory used to create sub-nodes.
   */
  public ViewFactory getViewFactory()
  {
    return mViewFactory;
  }

  /**
   * Set the drop target for a sub-view.
   * @param pDropTarget drop target.
   */
  public void setViewDropTarget(DropTarget pDropTarget)
  {
    mDropTarget = pDropTarget;
  }

  /**
   * Get the view panel containing contained views for this container.
   * @return contained view panel.
   */
  public Container getViewPanel()
  {
    // By default the panel holds its own sub-views. Subclasses return an inner panel instead.
    return this;
  }

}
