package atg.ui.bizui.dcteditor;

import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.MatchIdRuleTree;
import atg.ui.repository.model.RepositoryItemState;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 *  An enumeration of the repository items corresponding to a rule node tree.  An ItemEnumeration returns only the
 *  display names or IDs of the items, or error messages for items that cannot be found.
 */
class ItemEnumeration implements Enumeration {

    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ItemEnumeration.java#2 $$Change: 768647 $";


    /**
     * mLength is fixed at construction from the tree's node count, so hasMoreElements never looks
     * at the items; mIds and mItems stay null until the first getItem or getId call.
     */
    DynamicContentModel mModel;
    MatchIdRuleTree mRuleTree;
    int mLength;
    int mNextIndex;
    String[] mIds;
    RepositoryItemState[] mItems;

    /**  Creates a new ItemEnumeration based on <code>pRuleTree</code>.  */
    ItemEnumeration(DynamicContentModel pModel,
                    MatchIdRuleTree pRuleTree) {
        mModel = pModel;
        mRuleTree = pRuleTree;
        mLength = pRuleTree.getNumNodes();
        mNextIndex = 0;
    }

    /**
     *  Returns the next item from this enumeration as represented by the RuleNode at <code>mNextIndex</code>. Returns a
     *  String containing the display name of the item, if the item exists. If the item is not valid, returns an error
     *  String.
     */
    public Object nextElement() throws NoSuchElementException {
        RepositoryItemState item;
        String name;

        // A found item with a null or empty name falls back to its ID. A missing item gives the
        // UNKNOWN_ITEM_ID message with the ID as argument {0}.
        if ((item = getItem(mNextIndex)) != null) {
            name = item.getName();
            if ((name == null) || (name.length() == 0)) {
                name = getId(mNextIndex);
            }
        } else {
            Object[] args = {getId(mNextIndex)};

            name = MessageFormat.format(Strings.UNKNOWN_ITEM_ID, args);
        }
        // The index advances only after the text is built, so a thrown NoSuchElementException
        // leaves the position unchanged.
        mNextIndex += 1;
        return name;
    }

    /**  Returns true if this enumeration has more items.  */
    public boolean hasMoreElements() {
        return (mNextIndex < mLength);
    }

    /**  Loads the arrays of RepositoryItems and IDs from the RuleNodeTree.  */
    protected void populateItems() {
        // mIds[n] matches tree node n, and each node must be a ConstantRuleNode. The returned item
        // array is read with the same index.
        mIds = new String[mLength];
        for (int n = 0; n < mLength; n++) {
            ConstantRuleNode node = (ConstantRuleNode) mRuleTree.getNode(n);

            mIds[n] = node.getValue().toString();
        }
        mItems = mModel.getRepositoryItems(mIds, mModel.getRepositoryViewName());
    }

    /**  Returns the RepositoryItem specified by the <code>index</code>.  */
    protected RepositoryItemState getItem(int index) throws NoSuchElementException {
        try {
            // Any failure here, whether a bad cast, a bad index or a model error, is reported as
            // NoSuchElementException as Enumeration requires.
            if (mItems == null) {
                populateItems();
            }
            return mItems[index];
        } catch (Exception e) {
            throw new NoSuchElementException();
        }
    }

    /**  Returns the ID of the repository item specified by the <code>index</code>.  */
    protected String getId(int index) throws NoSuchElementException {
        try {
            // getId also loads on demand, so either getter may be called first.
            if (mItems == null) {
                populateItems();
            }
            return mIds[index];
        } catch (Exception e) {
            throw new NoSuchElementException();
        }
    }
}
