package atg.ui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.SwingUtilities;

/**
 * A component drop target listener that forwards drop target events
 * to subcomponents of the primary component.
 *
 */

public
class ComponentChildDropTargetListener
  implements DropTargetListener {
  ////////////////////////////////////////////////////////////////////////
  // Class fields
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * The class version string.
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/ComponentChildDropTargetListener.java#2 $$Change: 768621 $";

  ////////////////////////////////////////////////////////////////////////
  // Instance fields
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * The component with which this listener is associated.
   */
  
  Component mComponent;
  
  /**
   * The drop target associated with the component if there is one.
   */

  DropTarget mDropTarget;
  
  /**
   * The current drop target of a sub-component, or null.
   */

  DropTarget mChildTarget =
    null;
  
  ////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////

  /**
   * Constructor for ComponentChildDropTargetListener.
   *
   * @param pComponent the component that is having its drop target listened to.
   */

  public ComponentChildDropTargetListener(Component pComponent) {
    // Record the component
    mComponent = pComponent;
  }
  
  ////////////////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////////////////

  /**
   * Sets the drop target associated with the component.
   */

  public void setComponentDropTarget(DropTarget pTarget) {
    // Returned by findDropTarget in place of the component's own drop target; may be null.
    mDropTarget = pTarget;
  }

  /**
   * Notification of drop target addition.
   */

  public void dragEnter(DropTargetDragEvent pEvent) {
    // A child's dragEnter is sent from the conversion step, so entering is handled like motion.
    dragOver(pEvent);
  }
  
  /**
   * Notification of drop target motion.
   */

  public void dragOver(DropTargetDragEvent pEvent) {
    // Convert the event so that the location of the event is relative
    // to the dispatched component
    DropTargetDragEvent childEvent =
      convertDropTargetDragEvent(pEvent);
    if (childEvent != null) {
      // The conversion just made mChildTarget the target that childEvent was built for.
      mChildTarget.dragOver(childEvent);
    } else {
      // Rejected when no drop target lies under the point.
      pEvent.rejectDrag();
    }
  }

  /**
   * Notification of action change.
   */

  public void dropActionChanged(DropTargetDragEvent pEvent) {
    // Convert the event so that the location of the event is relative
    // to the dispatched component
    DropTargetDragEvent childEvent =
      convertDropTargetDragEvent(pEvent);
    if (childEvent != null) {
      // Unlike dragOver, this does not reject when no child matches.
      mChildTarget.dropActionChanged(childEvent);
    }
  }

  /**
   * Notification of drag exit.
   */

  public void dragExit(DropTargetEvent pEvent) {
    // Propagate this event to any child target that's in the middle
    // of dragging
    if (mChildTarget != null) {
      mChildTarget.dragExit(pEvent);
      // Cleared so the next drag entering the component re-enters its child.
      mChildTarget = null;
    }
  }
  
  /**
   * Notification of a component drop.
   */

  public void drop(DropTargetDropEvent pEvent) {
    // Find the drop target in the sub-components capable of supporting
    // this drop
    DropTarget dropTarget = findDropTarget(pEvent.getLocation());
    // mChildTarget is not updated or cleared by a drop.
    if (dropTarget != null) {
      // Create a drop target drop event that has the right location
      // for the component
      DropTargetDropEvent childEvent =
        new DropTargetDropEvent(pEvent.getDropTargetContext(),
                                SwingUtilities.convertPoint(mComponent,
                                                            pEvent.
                                                            getLocation(),
                                                            dropTarget.
                                                            getComponent()),
                                pEvent.getDropAction(),
                                pEvent.getSourceActions());

      // The child event shares the parent's DropTargetContext; only the location is converted.
      dropTarget.drop(childEvent);
    } else {
      // Reject the drop if none possible
      pEvent.rejectDrop();

      // Complete the drop as failed
      pEvent.dropComplete(false);
    }
  }

  /**
   * Converts a DropTargetDragEvent object representing this component
   * to a drag event that may be sent to a sub-component.
   */

  DropTargetDragEvent convertDropTargetDragEvent(DropTargetDragEvent pEvent) {
    // Find the drop target in the sub-components capable of supporting
    // this drop
    DropTarget dropTarget = findDropTarget(pEvent.getLocation());

    DropTargetDragEvent childEvent =
      null;

    if (dropTarget != null) {
      // Create a drop target drag event that has the right location
      // for the component
      childEvent =
        new DropTargetDragEvent(pEvent.getDropTargetContext(),
                                SwingUtilities.convertPoint(mComponent,
                                                            pEvent.
                                                            getLocation(),
                                                            dropTarget.
                                                            getComponent()),
                                pEvent.getDropAction(),
                                pEvent.getSourceActions());
    }
    
    // On switching targets, the old one gets dragExit with the parent event and the new one gets
    // dragEnter. The caller's dragOver then follows with the same child event.
    if (dropTarget != mChildTarget) {
      // If we broke into a different drop target then inform the
      // correct targets of this
      if (mChildTarget != null) {
        mChildTarget.dragExit(pEvent);
      }
      mChildTarget = dropTarget;
      if (mChildTarget != null) {
        mChildTarget.dragEnter(childEvent);
      }
    }

    // Null when no drop target lies under the point.
    return (childEvent);
  }
  
  /** 
   * Finds the drop target under the given point, which values are relative
   * to the parent component.
   */

  public DropTarget findDropTarget(Point pPoint) {
    // Find the drop target under the mouse that is not one that belongs
    // to us.
    
    DropTarget dropTarget =
      findDropTarget(mComponent,
                     pPoint.x,
                     pPoint.y);

    // If drop target is not one of ours then return it
    if (dropTarget != mComponent.getDropTarget()) {
      // A descendant's target is returned as is. A hit on the component's own target yields
      // mDropTarget.
      return (dropTarget);
    }

    // Otherwise return the drop target associated with our component
    return (mDropTarget);
  }
  
  /** 
   * Finds the drop target under the given point, which values are relative
   * to the parent component.  This method recursively descends into the
   * component structure to find the deepest one.
   */

  DropTarget findDropTarget(Component pComponent, int x, int y) {
    // If they aren't in this component then bail
    if (! pComponent.contains(x, y)) {
      // x and y are relative to pComponent.
      return (null);
    }
    
    // Check children if there are any
    if (pComponent instanceof Container) {
      Container cont = (Container)pComponent;
      Component[] component = cont.getComponents();
      // The first child that matches wins. Index 0 is the topmost in Swing's z-order, so it wins
      // when children overlap.
      for (int i = 0; i < component.length; i++) {
        Component comp = component[i];
        if (comp != null) {
          // Converts to child coordinates: a child at (10,20) gets point (15,25) as (5,5).
          DropTarget dropTarget =
            findDropTarget(comp,
                           x - comp.getX(),
                           y - comp.getY());
          if (dropTarget != null) {
            return (dropTarget);
          }
        }
      }
    }
    
    // Check this component itself
    DropTarget dropTarget = pComponent.getDropTarget();
    // An inactive target is skipped, so the search continues with later siblings and then the
    // parent.
    if ((dropTarget != null) && (dropTarget.isActive())) {
      return (dropTarget);
    }

    // If none then bail
    return (null);
  }
}
