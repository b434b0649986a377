package atg.ui.seqeditor.editor;

import atg.ui.seqeditor.model.SequenceableNode;

import javax.swing.tree.TreePath;

/**
 * A sequence selection contains a contiguous sequence of sibling nodes that can be
 * copied, or moved.  The selection is defined by a parent node and start/end indexes
 * of the children.  The selection is invalidated whenever either one of the following
 * becomes true:
 *<ul>
 *<li>The selection contains paths from different parents. (This matters only if paths
 *are added using {@link #addPaths} or removed using {@link #removePaths}).</li>
 *<li>The selection contains non-contiguous nodes</li>
 *</ul>
 */
public class SequenceSelection {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/seqeditor/editor/SequenceSelection.java#2 $$Change: 768621 $"; //$NON-NLS-1$

    private SequenceableNode mParentNode;
    /**
     * mStart is inclusive and mEnd is exclusive, so the length is mEnd - mStart and an empty
     * selection has mStart >= mEnd.
     */
    private int mStart, mEnd;
    /**
     * One flag per child of mParentNode, sized once from the child count at construction. validate
     * requires every index in [mStart, mEnd) to be flagged.
     */
    private boolean[] mSeenChild;
    /**
     * Cleared only when a path with a different parent is added or removed, and never set back to
     * true.
     */
    private boolean mValid = true;

    //-------------------------------------
    /**
     * Constructs a sequence selection from an array of tree paths.  The parent
     * of the first path defines the parent node, and the sequence selection is defined
     * according to the node indices in the parent.
     */
    public SequenceSelection(TreePath[] pPaths) {
        // A null array leaves mParentNode null and both indices 0. Otherwise the array must be
        // non-empty, and only its first path picks the parent.
        if (pPaths != null) {
            TreePath parent = pPaths[0].getParentPath();
            mParentNode = (SequenceableNode)parent.getLastPathComponent();
            mSeenChild = new boolean[mParentNode.getChildCount()];
            // The range starts inverted (child count, -1) so the first index addPaths sees becomes
            // both bounds. For example, index 2 gives [2,3).
            mStart = mSeenChild.length;
            mEnd = -1;
            addPaths(pPaths);
        }
    }

    /**
     * Constructs a sequence selection given the parent node and start/end indices.
     */
    public SequenceSelection(SequenceableNode pParentNode, int pStart, int pEnd) {
        mParentNode = pParentNode;
        mStart = pStart;
        mEnd = pEnd;
        mSeenChild = new boolean[mParentNode.getChildCount()];
        // Flags [pStart, pEnd), so start 1 and end 3 flag children 1 and 2. pEnd may not exceed
        // the parent's child count.
        for (int i = mStart; i < mEnd; i++) mSeenChild[i] = true;
    }

    //-------------------------------------
    /**
     * Returns the parent node of this selection.
     */
    public SequenceableNode getParentNode() {
        return mParentNode;
    }

    //-------------------------------------
    /**
     * Returns the i'th child of the parent node.
     */
    public SequenceableNode getChildAt(int i) {
        return (SequenceableNode)mParentNode.getChildAt(i);
    }

    /**
     * Returns an array of the selected nodes.
     */
    public SequenceableNode[] getNodes() {
        // An empty range yields an empty array.
        SequenceableNode[] nodes = new SequenceableNode[mEnd - mStart];
        for (int i = mStart; i < mEnd; i++)
            nodes[i - mStart] = (SequenceableNode)mParentNode.getChildAt(i);
        return nodes;
    }

    //-------------------------------------
    /**
     * Returns a deep copy of the selected nodes as an array of
     * {@link SequenceableNode SequenceableNodes}.
     */
    public SequenceableNode[] deepCopyNodes() {
        SequenceableNode[] nodes = new SequenceableNode[mEnd - mStart];
        for (int i = mStart; i < mEnd; i++)
            nodes[i - mStart] =
                ((SequenceableNode)mParentNode.getChildAt(i)).deepCopy();
        return nodes;
    }

    //-------------------------------------
    /**
     * Returns an array of the selected node indices.
     */
    public int[] getIndices() {
        int[] indices = new int[mEnd - mStart];
        for (int i = mStart; i < mEnd; i++)
            indices[i - mStart] = i;
        return indices;
    }

    //-------------------------------------
    /**
     * Returns the selected node start index.
     */
    public int getStartIndex() {
        return mStart;
    }

    //-------------------------------------
    /**
     * Returns the selected node end index.  This value is one greater than the
     * end index of the selection range itself.
     */
    public int getEndIndex() {
        return mEnd;
    }

  //-------------------------------------
  /**
   * Returns the length of the selected range
   */
  public int getLength() {
      return mEnd - mStart;
  }

 //-------------------------------------
  /**
   * Returns <code>true</code> if the specified node is in the descendant hierarchy 
   * of any member of this sequence selection. 
   */
  public boolean includesAncestorOf(SequenceableNode pNode) {
      for (int i = mStart; i < mEnd; i++) {
          // Stops at the first selected child that matches; an empty range always returns false.
          if (pNode.isNodeAncestor((SequenceableNode)mParentNode.getChildAt(i)))
              return true;
      }
      return false;
  }
  

    //-------------------------------------
    /**
     * Adds the specified paths to this selection and updates the start/end indices.
     * If any of the added paths have a different parent node, the selection is
     * invalidated.  If any of the added paths are non-contiguous, the selection
     * does not validate.
     */
    public void addPaths(TreePath[] pPaths) {
    	for (int i = 0; i < pPaths.length; i++) {
    		SequenceableNode childNode = (SequenceableNode)pPaths[i].getLastPathComponent();
    		// invalidate the selection if any of the paths have a different parent
    		if (!mParentNode.equals(childNode.getParent())) {
    			// The remaining paths are skipped. mValid stays false, so validate fails no matter
    			// what they were.
    			mValid = false;
    			return;
    		}

    		// we reached this point, so the paths have the same parent
    		int index = mParentNode.getIndex(childNode);
    		// Widens the range to cover index. For example, [2,4) plus index 6 becomes [2,7),
    		// leaving 4 and 5 unflagged, so validate reports a gap.
    		if (index < mStart) mStart = index;
    		if (index >= mEnd) mEnd = index + 1;
    		// A duplicate path only sets the same flag again.
    		mSeenChild[index] = true;
    	}
    }

    //-------------------------------------
    /**
     * Removes the specified paths from this selection and updates the start/end indices.
     * If any of the removed paths have a different parent node, the selection is
     * invalidated.  If the removed paths cause any remaining nodes to be non-contiguous,
     * the selection does not validate.
     */
    public void removePaths(TreePath[] pPaths) {
    	for (int i = 0; i < pPaths.length; i++) {
    		SequenceableNode childNode = (SequenceableNode)pPaths[i].getLastPathComponent();
        
    		// invalidate the selection if any of the paths have a different parent
    		if (!mParentNode.equals(childNode.getParent())) {
    			mValid = false;
    			return;
    		}

    		// we reached this point, so the paths have the same parent
    		int index = mParentNode.getIndex(childNode);

    		// The flag is cleared first so the shrink loops below step past it.
    		mSeenChild[index] = false;
    		// Only removing an endpoint shrinks the range, and it also skips neighbours that are
    		// already unflagged. Removing 2 from [2,5) gives [3,5). Removing 3 keeps [2,5) with a
    		// gap, and validate then fails.
    		if (index == mStart) {
    			while (mStart < mEnd && !mSeenChild[mStart]) mStart++;
    		}
    		// Removing the last flagged child makes the two loops meet, leaving an empty range
    		// that validates.
    		if (index + 1 == mEnd) {
    			while (mEnd > mStart && !mSeenChild[mEnd - 1]) mEnd--;
    		}
    	}
    }

  //-------------------------------------
    /**
     * Returns <code>true</code> if the selected paths share one parent and are contiguous.
     */
    public boolean validate() {
        // the selection is invalidated if it includes paths from different
        // parents
        if (!mValid)
            return false;

        // the selection is invalidated if any intermediate nodes in the range
        // are missing
        for (int j = mStart; j < mEnd; j++) {
            // An empty range skips this loop, so an empty selection validates.
            if (!mSeenChild[j])
                return false;
        }
        
        return true;
    }

}
