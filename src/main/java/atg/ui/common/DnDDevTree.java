package atg.ui.common;

import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JViewport;
import javax.swing.Timer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class is a utility that allows subclasses of DevTree to
 * participate in drag-and-drop operations. The source, target, or
 * both sides may be enabled. If enabled, the class will call on
 * methods as needed that may be defined to carry out the implementation
 * specifics.
 *
 */

public abstract class DnDDevTree extends DevTree 
    implements DragGestureListener, Autoscroll {

    /**
     * This version string is kept in the class and is not read by the code here.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DnDDevTree.java#2 $$Change: 768621 $";

    /*************************************************************************
     *                              
     * ATTRIBUTES                  
     * 
     *************************************************************************/

    //-------------------------------------
    DragSource        mDragSource       = DragSource.getDefaultDragSource();
    //-------------------------------------
    DragGestureRecognizer mRecognizer;      
    //-------------------------------------
    DataFlavor[]      mDataFlavors      = null; 
    //-------------------------------------
    DropTarget        mDropTarget;
    //-------------------------------------
    private int       mAcceptableActions = DnDConstants.ACTION_COPY_OR_MOVE;
    
    // Used by drag-over logic to manage highlight.
    TreePath highlightPath = null;
    /**
     * This is created only by setDropTarget(true), and each such call replaces it with a new
     * timer. autoscroll and ScrollTimerAction use it, so drop targeting must be enabled before
     * autoscrolling can run.
     */
    Timer mScrollTimer;

    // Autoscroll handling
    Point    mLocation = null;

    //=========================================================================
    
    //-------------------------------------
    /**
     * Creates the tree without a model.
     */
    //-------------------------------------
    public DnDDevTree() {
        super();
    } // DnDDevTree()

    //-------------------------------------
    /**
     * @param pModel the tree model
     */
    //-------------------------------------
    public DnDDevTree(TreeModel pModel) {
        super(pModel);
    } // DnDDevTree(TreeModel)

    //-------------------------------------
    /**
     * Defines whether the tree is a source for drag-and-drop operations.
     * Concrete classes must handle the details of actually adding data
     * to the transferable object.
     * 
     * @param pDragSource     If TRUE, this tree becomes an active
     *                        source for drag-and-drop operations.
     */
    //-------------------------------------
    public void setDragSource(boolean pDragSource) {
        // The dragGestureRecognized handler method does the work
        // once a drag gesture is recognized.
        if(pDragSource) {
            // Only one recognizer is ever created. Later calls with true reuse it, so repeated
            // enabling does not register duplicate gesture handlers.
            if(mRecognizer==null) {
                mRecognizer = 
                    mDragSource.createDefaultDragGestureRecognizer(this,
                                                                   DnDConstants.ACTION_COPY_OR_MOVE, 
                                                                   this);
            }
        } else {
            if(mRecognizer!=null) {
            }
        }
    } // setDragSource
    
    
    //-------------------------------------
    /**
     * Defines whether the tree is a target for drag-and-drop
     * operations.
     * 
     * @param pDropTarget     If TRUE, this tree becomes an active
     *                        drop target for drag-and-drop operations.
     */
    //-------------------------------------
    public void setDropTarget(boolean pDropTarget) {
        if(pDropTarget) {
            // The DropTarget is built once and then only toggled active or inactive by later
            // calls.
            if(mDropTarget==null) {
                mDropTarget= new DropTarget(this, new DnDDropTargetListener());
            }
            mDropTarget.setActive(pDropTarget);
            // The timer is 200 ms and fires once. Each firing scrolls at most one row, and
            // autoscroll must start it again for the next row.
            mScrollTimer = new Timer(200, new ScrollTimerAction());
            mScrollTimer.setRepeats(false);
        } else {
            if(mDropTarget!=null) {
                // Disabling leaves the DropTarget and scroll timer in place, so enabling again
                // reuses the same target.
                mDropTarget.setActive(pDropTarget);
            }
        }
    } // setDropTarget


    //-------------------------------------
    /**
     * The tree will attempt to read these data flavors when a
     * drag-and-drop event is registered. The last flavor in the array
     * that the transfer supports is used.
     * 
     * @param pDataFlavors    A set of data flavors.
     */
    //-------------------------------------
    public void setDataFlavors(DataFlavor[] pDataFlavors) {
        // The caller's array is kept as given, so later edits to it change which flavors are
        // matched. A null array is allowed: the string and plain-text flavors then act as the only
        // candidates.
        mDataFlavors = pDataFlavors;
    } // setDataFlavors

    //-------------------------------------
    /**
     * This abstract method must be implemented to return a 
     * transferable object that is dependent on the subclass
     * object.
     * 
     * @return  a transferable instance containing the data to be
     *          transferred.
     */
    //-------------------------------------
    public abstract Transferable getTransferable();

    //-------------------------------------
    /**
     * This abstract method must be implemented in order to
     * process a dragOver event. This is done to show presence
     * or absence of a possible data processing event for
     * a particular node.
     * 
     * @param pPointedTo object that the cursor is pointing to
     *                   when a drag over event occurs.
     * 
     * @return true, if drop is possible at the current location,
     *         false otherwise.
     */
    //-------------------------------------
    public abstract boolean processDragOver(Object pPointedTo);
    
    //-------------------------------------
    /**
     * This abstract method must be implemented in order to
     * process a dropped data transfer. This method must do
     * any required individual data retrieval based on the
     * selected tree node location view, if necessary, and 
     * perform any necessary method execution based on the plain
     * data passed in.
     *
     * @param pDataFlavor    the data flavor that we matched to
     *                       transfer the data.
     * @param pTransferData  the plain data object transferred.
     * 
     * @return  true, if data was processed okay, false otherwise.
     */
    //-------------------------------------
    public abstract boolean processDrop(DataFlavor pDataFlavor,
                                        Object     pTransferData);   
    
    //-------------------------------------
    /**
     * Subclasses define this method to indicate what 
     * should occur when the expansion timer fires while
     * dragging over the tree.
     */
    //-------------------------------------
    public abstract void expand();

    /*************************************************************************
     *                     
     * DRAG SOURCE METHODS                                 
     *                           
     *************************************************************************/

    //-------------------------------------
    /**
     * This is the only listener method required by the 
     * DragGestureListener interface. 
     * 
     * @param pDragEvent
     */
    //-------------------------------------
    public void dragGestureRecognized(DragGestureEvent pDragEvent) {
        Transferable sourceObject;
        // A drag needs a selected node. With nothing selected, the gesture only beeps and no drag
        // starts.
        TreePath sourcePath = getSelectionPath();
        
        if(sourcePath==null) {
            getToolkit().beep();
            return;
        }
        
        sourceObject = getTransferable();
        // Subclasses may return null to refuse the drag without any error.
        if (sourceObject == null) {
            return;
        }

        try {
            // The icon image is attached only where the platform can show drag images. It is drawn
            // offset 4 pixels right and 4 down from the cursor.
            if (DragSource.isDragImageSupported()) {
                ImageIcon dragImage =
                    DevApp.getResourceIcon("docDirectoryIcon");
                Image dragRenderer = dragImage.getImage();
                // The drag starts with the no-drop cursor. dragEnter and dropActionChanged switch
                // it once a target reports an action.
                mDragSource.startDrag(pDragEvent, DragSource.DefaultCopyNoDrop,
                                      dragRenderer, new Point(4,4),
                                      sourceObject, new DnDDragSourceListener());
            } else {
                mDragSource.startDrag(pDragEvent, DragSource.DefaultCopyNoDrop,
                                      sourceObject, 
                                      new DnDDragSourceListener());
            }
        }
        catch (InvalidDnDOperationException idoe) {
            // A drag that cannot start is only logged to standard error, and the gesture is then
            // dropped.
            System.err.println(idoe);
        }
        
    } // dragGestureRecognized 
        
    //=========================================================================
    /**
     * Inner class to manage drag source functions 
     * for this component.
     * */
    //=========================================================================
    class DnDDragSourceListener implements DragSourceListener {
        
        /**
         * Set cursor according to the changed user action.
         *
         * @param pDragSourceDragEvent
         */
        //-------------------------------------
        public void dropActionChanged(DragSourceDragEvent pDragSourceDragEvent) {
            DragSourceContext context = pDragSourceDragEvent.getDragSourceContext();
            int userAction     = pDragSourceDragEvent.getDropAction();
            int modifierAction = pDragSourceDragEvent.getGestureModifiers();
            // Copy is tested before move, so an action of COPY_OR_MOVE shows the copy cursor.
            if( (userAction & DnDConstants.ACTION_COPY) != 0) {
                context.setCursor(DragSource.DefaultCopyDrop);
            } else if( (userAction & DnDConstants.ACTION_MOVE) != 0) {
                context.setCursor(DragSource.DefaultMoveDrop);
            } else {
                context.setCursor(DragSource.DefaultCopyNoDrop);
            }
        } // dropActionChanged
        
        //-------------------------------------
        /**
         * Called when the drag-and-drop operation ends.
         * 
         * @param pDragSourceDropEvent
         */
        //-------------------------------------
        public void dragDropEnd(DragSourceDropEvent pDragSourceDropEvent) {
            // An unsuccessful or rejected drop ends here, and the source tree is left as it was.
            if (!pDragSourceDropEvent.getDropSuccess()) {
                return;
            }
            int userAction     = pDragSourceDropEvent.getDropAction();
        } // dragDropEnd
            
        //-------------------------------------
        /**
         * Set cursor according to entered user keyboard action
         * 
         * @param pDragSourceDragEvent
         */
        //-------------------------------------
        public void dragEnter(DragSourceDragEvent pDragSourceDragEvent) {            
            DragSourceContext context = pDragSourceDragEvent.getDragSourceContext();
            int userAction     = pDragSourceDragEvent.getDropAction();
            // This uses the same cursor precedence as dropActionChanged: copy, then move, then
            // no-drop.
            if( (userAction & DnDConstants.ACTION_COPY) != 0) {
                context.setCursor(DragSource.DefaultCopyDrop);
            } else if( (userAction & DnDConstants.ACTION_MOVE) != 0) {
                context.setCursor(DragSource.DefaultMoveDrop);
            } else {            
                context.setCursor(DragSource.DefaultCopyNoDrop);
            }
        } // dragEnter
            
        //-------------------------------------
        /**
         * @param pDragSourceEvent
         */
        //-------------------------------------
        public void dragExit(DragSourceEvent pDragSourceEvent) {
        } // dragExit
            
        //-------------------------------------
        /**
         * @param pDragSourceDragEvent
         */
        //-------------------------------------
        public void dragOver(DragSourceDragEvent pDragSourceDragEvent) {
        } // dragOver

    } // inner class DnDDragSourceListener

    /*************************************************************************
     *                     
     * DROP TARGET METHODS/CLASSES                                 
     *                           
     *************************************************************************/
    
    
    
    // ========================================================================
    /**
     * This class is used to manage DnD drop target functions
     * for the component. 
     */
    // ========================================================================
    public class DnDDropTargetListener implements DropTargetListener {

        // Expand timer actions
        Timer mExpandTimer;
        /**
         * This field hides the outer class's mLocation, which autoscroll uses. This one only
         * tracks the pointer for the expand timer, and it is null between dragExit and the next
         * dragEnter.
         */
        Point mLocation = null;
        
        
        //------------------------------------
        /**
         * Creates the listener and its non-repeating expand timer.
         */
        //------------------------------------
        public DnDDropTargetListener() {
            super();
            // The timer waits 750 ms and fires once. expand() runs only after the pointer has
            // rested that long over the tree.
            mExpandTimer = new Timer(750, new ExpandTimerAction());
            mExpandTimer.setRepeats(false);
        }
        
        /**
         * Handle accept event and acknowledge the drop - ignore hover.
         *
         * @param pDropTargetDragEvent
         */
        //-------------------------------------
        public void dragEnter(DropTargetDragEvent pDropTargetDragEvent) {
            
            // Get cursor location and start timer.
            mLocation = pDropTargetDragEvent.getLocation();
            // The timer starts before the flavor and action check. Hover expansion therefore
            // happens even when the drag is rejected.
            mExpandTimer.start();
            
            // Default action is to reject the drag.
            // Generally you will want to ultimately accept it.
            if(!isDragOK(pDropTargetDragEvent)) {
                // The drag is rejected when there is no usable flavor or no shared action.
                pDropTargetDragEvent.rejectDrag();
                return;
            }
           
            // Since the drag is OK, we indicate here that it
            // may be accepted, given a valid set of value parms.
            pDropTargetDragEvent.acceptDrag(mAcceptableActions);
        } // dragEnter


        /**
         * Handle accept event and acknowledge the drop.
         *
         * @param pDropTargetDragEvent
         */
        //-------------------------------------
        public void dragOver(DropTargetDragEvent pDropTargetDragEvent) {
            
            // Logic to handle expansion timer:  If it started and we are
            // still moving the mouse, reset it.  By continually restarting
            // it, we keep it from timing out.
            Point location = pDropTargetDragEvent.getLocation();
            // The timer restarts only when the pointer actually moves. Holding still lets the 750
            // ms elapse, so expand() fires. While mLocation is null, nothing restarts.
            if (mLocation != null  &&  !mLocation.equals(location)) {
                mLocation = location;
                mExpandTimer.restart();
            }

            // Drag values must be within limits or the program
            // will not be notified when they are dropped.
            if(!isDragOK(pDropTargetDragEvent)) {
                // Returning here skips the highlight update, so the selection keeps whatever state
                // the last accepted dragOver left it in.
                pDropTargetDragEvent.rejectDrag();
                return;
            }
            
            // Highlight node implicitly over which the pointer
            // currently moves in order to allow highlighted dnd
            // operation.           
            Point cursorPoint = pDropTargetDragEvent.getLocation();
            TreePath path = getPathForLocation(cursorPoint.x, cursorPoint.y);
            // Over empty space no node is targeted, so the selection is cleared and any remembered
            // highlight is dropped.
            if(path==null) {   // cursor over white space
                setSelectionPath(path);
                if(highlightPath!=null && getSelectionPaths()==null) {
                    highlightPath = null;
                } else if(highlightPath!=null) {            
                    TreePath[] paths = getSelectionPaths();
                    TreePath[] newPaths = new TreePath[paths.length-1];
                    for(int i=0,j=0;i<paths.length;i++) {
                        // The comparison is by reference, so only the exact TreePath instance
                        // stored in highlightPath is left out.
                        if(highlightPath!=paths[i]) {          
                            newPaths[j] = paths[i];
                            j++;
                        }
                    }
                    // This is reset so the next pass over empty space does not try to remove the
                    // highlight again.
                    highlightPath = null;
                    setSelectionPaths(newPaths);
                }
            } else {
                Object over = path.getLastPathComponent();
                // A node is highlighted only when the subclass says a drop is possible there.
                // Otherwise the selection is left untouched, but the drag is still accepted below.
                if(processDragOver(over)) {
                    // Select the node under the cursor and remember it
                    // as the highlighted path.
                    setSelectionPath(path);
                    // The path is remembered so that moving onto empty space can remove it from
                    // the selection again.
                    highlightPath = path;
                    TreePath[] paths = getSelectionPaths();
                    TreePath[] newPaths = new TreePath[paths.length+1];
                    System.arraycopy(paths,0,newPaths,0,paths.length);                
                    newPaths[paths.length] = path;
                    setSelectionPaths(newPaths);
                }
            }
            
            // We are showing we understand the drop parms and intend to
            // accept the indicated actions over the currently found object.
            pDropTargetDragEvent.acceptDrag(mAcceptableActions);
        } // dragOver

        /**
         * Handle accept event and acknowledge the drop.
         *
         * @param pDropTargetDragEvent
         */
        //-------------------------------------
        public void dropActionChanged(DropTargetDragEvent pDropTargetDragEvent) {
            // Drag values must be within limits or the program
            // will not be notified when they are dropped.
            if(!isDragOK(pDropTargetDragEvent)) {
                // This is the same check as in dragEnter, repeated because the user may switch to
                // an action this tree does not accept.
                pDropTargetDragEvent.rejectDrag();
                return;
            } 
            // We are showing we understand the drop parms and intend to
            // accept the indicated actions.
            pDropTargetDragEvent.acceptDrag(mAcceptableActions);
            
        } // dropActionChanged


        /**
         * Stops the expand timer when the drag leaves the tree.
         *
         * @param pDropTargetEvent
         */
        //-------------------------------------
        public void dragExit(DropTargetEvent pDropTargetEvent) {
            
            // Cancel expand timer.
            mLocation = null;
            // The timer is stopped so expand() cannot fire after the pointer has left the tree.
            mExpandTimer.stop();
            
        } // dragExit

        //-------------------------------------
        /**
         * See if the drop data values are correct.  To be correct,
         * there must be a data flavor that we can accept.  Also, there
         * must be an intersection in the set of legitimate actions with
         * what's being offered.
         * 
         * @param pDropTargetDragEvent
         * 
         * @return   TRUE if OK to drop, FALSE otherwise
         */
        //-------------------------------------
        private boolean isDragOK(DropTargetDragEvent pDropTargetDragEvent) {
    
            // Ensure that we have a legit data flavor.  The last supported
            // flavor of the configured set is used; otherwise fall back
            // to string or plain text.
            DataFlavor fl = null;
            // Every configured flavor is tested, and the last supported one wins. For example,
            // with flavors {A, B} and both offered, B is used.
            if (mDataFlavors != null) {
                for (int i = 0; i < mDataFlavors.length; i++) {
                    if (pDropTargetDragEvent.isDataFlavorSupported(mDataFlavors[i])) {
                        fl = mDataFlavors[i];
                    }
                }
            }
            // This is the fallback when no configured flavor matches: string flavor first, then
            // plain text.
            if (fl == null) {
                if (pDropTargetDragEvent.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    fl = DataFlavor.stringFlavor;
                } else if (pDropTargetDragEvent.isDataFlavorSupported(DataFlavor.plainTextFlavor)) {
                    fl = DataFlavor.plainTextFlavor;
                }
            }
            if (fl == null) {
                return false;
            }
    
            // Return only those actions that we support.
            int sourceActions = pDropTargetDragEvent.getSourceActions();
            // The action sets must overlap as bits. With COPY_OR_MOVE accepted, a source offering
            // only LINK is refused.
            if ((sourceActions & mAcceptableActions) == 0) {
                return false;
            }
    
            return true;
            
        } // isDragOk
        
        /**
         * Handle drop event.
         *
         * @param pDropTargetDropEvent
         */
        //-------------------------------------
        public synchronized void drop(DropTargetDropEvent pDropTargetDropEvent) {
    
            DataFlavor fl = null;
            Object     data = null;
    
            // Ensure that we have a legit data flavor.
            if (!pDropTargetDropEvent.isLocalTransfer()) {   // DnD from other jvm or application, cast to Plain Text format
                // Transfers from another JVM or application are always read as plain text, and the
                // configured flavors are not consulted.
                fl = DataFlavor.plainTextFlavor;
    
            } else {
    
                // We have an internal data transfer.  Check to see that we have
                // a rendition in any selectable format.
                if (mDataFlavors != null) {
                    // This is the same selection rule as isDragOK, so the flavor used at the drop
                    // matches the one checked during drag-over.
                    for (int i = 0; i < mDataFlavors.length; i++) {
                        if (pDropTargetDropEvent.isDataFlavorSupported(mDataFlavors[i])) {
                            fl = mDataFlavors[i];
                        }
                    }
                }
                if (fl == null) {
                    if (pDropTargetDropEvent.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        fl = DataFlavor.stringFlavor;
                    } else if (pDropTargetDropEvent.isDataFlavorSupported(DataFlavor.plainTextFlavor)) {
                        fl = DataFlavor.plainTextFlavor;
                    }
                }
    
            } // end isLocalTransfer() else
    
            if (fl == null) {
                pDropTargetDropEvent.rejectDrop();
                return;
            }
    
            // Return only those actions that we support.
            int sourceActions = pDropTargetDropEvent.getSourceActions();
            // The action overlap is checked again here, since the drop event carries its own
            // source actions.
            if ((sourceActions & mAcceptableActions) == 0) {
                pDropTargetDropEvent.rejectDrop();
                return;
            }
            // Retrieve the transfer data in the selected format.
            try {
                // The drop is accepted before the transfer data is read, as AWT requires for
                // getTransferData.
                pDropTargetDropEvent.acceptDrop(mAcceptableActions);
                Transferable tr = pDropTargetDropEvent.getTransferable();
                data = tr.getTransferData(fl);
                // A null payload is turned into an exception so it takes the same failure path as
                // a read error.
                if(data==null) {
                    throw new NullPointerException();
                }
            } catch (Throwable t) {
                // Any failure while reading completes the drop as unsuccessful, so the source's
                // dragDropEnd sees getDropSuccess() as false.
                t.printStackTrace();
                pDropTargetDropEvent.dropComplete(false);
                return;
            }
    
            // Process the data as required by the implementing
            // subclass
            pDropTargetDropEvent.dropComplete(processDrop(fl, data));
            
        } // drop
    
    
        /**
         * This timer fires if we over-hover during drag events 
         */
        //-------------------------------------
        protected class ExpandTimerAction implements ActionListener {
            public void actionPerformed(ActionEvent pEvent) {
                // A Swing Timer fires on the event dispatch thread, so expand() may touch the tree
                // directly.
                expandAction();
            } // actionPerformed
        } // inner class ExpandTimerAction
            
    
        //-------------------------------------
        /**
         * Expand the pointed to node. This is done after the cursor
         * hovers over a node for a period of time.
         */
        //-------------------------------------
        public void expandAction() {
            expand();
        } // expandAction
            
    } // inner class DnDDropTargetListener

    /*************************************************************************
     *                                            
     * VISUAL AUTOSCROLL METHODS
     * 
     ************************************************************************/


    //-------------------------------------
    /**
     * When auto-scrolling starts, the timer is started.
     * It is restarted every time the cursor moves.
     *
     * @param pCursorLocn the location of the cursor.
     */
    //-------------------------------------
    public void autoscroll(Point pCursorLocn){

        // Process only if scrolling is truly required 
        if(mLocation==null || pCursorLocn.equals(mLocation)) {
            
            // On the first call, or while the cursor holds still, an already running timer is not
            // restarted. This keeps the pending scroll from being postponed.
            if(!mScrollTimer.isRunning()) {
                mScrollTimer.start();
            }
            
        }
        
        // If the cursor moved, restart the timer.
        else {
            // A moved cursor restarts the 200 ms wait, so scrolling happens only after the pointer
            // settles.
            mScrollTimer.restart();
        }
        // scrollAction reads this point when the timer fires.
        mLocation = pCursorLocn;
        
    } // autoscroll

    //-------------------------------------
    /**
     * Gets size and location of the currently visible area within the
     * scroll pane.
     *
     * @return a copy of the Insets object for this view.
     */
    //-------------------------------------
    public Insets getAutoscrollInsets(){
            Container c = getParent();      
            // Insets are given only when the tree sits directly in a JViewport. Otherwise null is
            // returned.
            if (c instanceof JViewport) {
                JViewport viewPort = (JViewport) c;
                Rectangle rect = viewPort.getViewRect();
                // Slight adjustments to pick up 1 row before and after.
                return new Insets(rect.y + getRowHeight(), 0, getHeight() - (rect.y + rect.height) + getRowHeight(),0);
            }
            return null;
    } // getAutoscrollInsets

    //-------------------------------------
    /**
     * For visual autoscroll.  Scrolls one row in the appropriate
     * direction, depending on where the cursor is relative to the
     * top visible row.
     */
    //-------------------------------------
    public void scrollAction() {
        
        Container container = getParent();
        if (container instanceof JViewport) {
            
            JViewport viewPort = (JViewport) container;
            Rectangle rect = viewPort.getViewRect();
            // This is the row nearest the top edge of the visible area, in tree coordinates.
            int rowTop     = getClosestRowForLocation(0, rect.y); // top row
            // mLocation is the cursor point recorded by autoscroll. It stays set until
            // ScrollTimerAction clears it after this call.
            int rowCursor  = getClosestRowForLocation(mLocation.x, mLocation.y);  // where the cursor is now as a row
        
            // Scrolling up                        
            if(rowTop!=0 && rowCursor==rowTop) {
                // With the cursor on the top visible row, and that row not row 0, the view scrolls
                // up one row. For example, rows 5 and 5 bring row 4 into view.
                rowTop--;                            
                scrollRowToVisible(rowTop);

            // Scrolling up - Show selection
            } else if(rowTop!=0 && rowCursor-1==rowTop) {
                // With the cursor on the second visible row, the top row is kept in view. For
                // example, rows 5 and 6 scroll to row 5.
                scrollRowToVisible(rowTop);
                
            // Scroll down - Show selection
            } else {
                // Anywhere else, the row below the cursor is brought into view. For example,
                // cursor row 12 scrolls to row 13.
                rowCursor++;
                scrollRowToVisible(rowCursor);
            }
        }
    } // scrollAction
    
    
    //-------------------------------------
    /**
     * This timer fires if we hover during scroll events 
     */
    //-------------------------------------
    protected class ScrollTimerAction implements ActionListener {
        public void actionPerformed(ActionEvent pEvent) {
            scrollAction();
            // The point is cleared so the next autoscroll call starts a fresh timer rather than
            // restarting one that has already finished.
            mLocation = null;
        } // actionPerformed
    } // inner class ScrollTimerAction

} // class DnDDevTree
