/*
 * Sits between edit sources and undo listeners, gathering the edits made between beginEditGroup
 * and endEditGroup into one CompoundEdit so they undo as a single step. Edits that arrive while no
 * group is open go straight to registered listeners. Groups nest on a stack: a closed inner group
 * is passed back through undoableEditHappened, so it lands inside the enclosing group, and only
 * the outermost group reaches listeners.
 */
package atg.ui.common.event;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

public class UndoableEditGrouper implements UndoableEditListener {
   public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/event/UndoableEditGrouper.java#2 $$Change: 768621 $";

   private Stack        mEditGroupStack        = new Stack();
   private Vector       mUndoableEditListeners = new Vector();


   public void undoableEditHappened(UndoableEditEvent e) {
      if (!mEditGroupStack.empty()) {
         CompoundEdit editGroup = (CompoundEdit)mEditGroupStack.peek();
         editGroup.addEdit(e.getEdit());
         }
      else
         fireUndoableEditHappened(e);
      }


   public void beginEditGroup() {
      mEditGroupStack.push(new CompoundEdit());
      }


   public void endEditGroup(final String pName) {
      if (!mEditGroupStack.empty()) {
         // The group is popped before it is re-dispatched, so it goes to the enclosing group, or
         // to listeners if no group is left open.
         CompoundEdit editGroup = (CompoundEdit)mEditGroupStack.pop();
 
         if (pName != null) {
            // CompoundEdit takes its presentation name from its last edit, so this empty edit,
            // added last, gives the whole group the caller's name.
            editGroup.addEdit(new AbstractUndoableEdit() {
               public String getPresentationName() {
                  return pName;
                  }
               });
            }
            
         editGroup.end();
         undoableEditHappened(new UndoableEditEvent(this, editGroup));
         }
      }


   public void addUndoableEditListener(UndoableEditListener l) {
      if (!mUndoableEditListeners.contains(l))
         mUndoableEditListeners.addElement(l);
      }


   public void removeUndoableEditListener(UndoableEditListener l) {
      mUndoableEditListeners.removeElement(l);
      }


   void fireUndoableEditHappened(UndoableEditEvent evt) {
      for (Enumeration e = mUndoableEditListeners.elements(); e.hasMoreElements(); )
         ((UndoableEditListener)e.nextElement()).undoableEditHappened(evt);
      }
   }
