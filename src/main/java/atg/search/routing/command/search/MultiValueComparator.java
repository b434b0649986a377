/*
 * Sorts InternalAnswerGroup objects on one value each. A subclass computes that value through val,
 * and it is cached in the group's mCompareValues list at mPredicateIndex. compare pads the lists
 * to reach that index, fills empty slots on demand, then orders by the cached values with nulls
 * last.
 */
package atg.search.routing.command.search;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("unchecked")

abstract class MultiValueComparator implements Comparator<InternalAnswerGroup>, Serializable {
    //-------------------------------------
    /** Class version string */
    public static String CLASS_VERSION =
       "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/MultiValueComparator.java#2 $$Change: 768669 $";


    int mPredicateIndex;
    boolean mAscending;

    public MultiValueComparator(final int pPredicateIndex, final boolean pAscending) {
        mPredicateIndex = pPredicateIndex;
        mAscending = pAscending;
    }

    void checkSizes(final InternalAnswerGroup pLeft, final InternalAnswerGroup pRight) {
        // Pads with nulls so get and set at mPredicateIndex stay in range. Example: index 2 on an
        // empty list grows it to three nulls.
        while (pLeft.mCompareValues.size() < (mPredicateIndex + 1)) {
            pLeft.mCompareValues.add(null);
        }
        while (pRight.mCompareValues.size() < (mPredicateIndex + 1)) {
            pRight.mCompareValues.add(null);
        }
    }

    Comparable get(final  InternalAnswerGroup pAnswerGroup) {
        return pAnswerGroup.mCompareValues.get(mPredicateIndex);
    }

    void set(final InternalAnswerGroup pAnswerGroup, final Comparable pValue) {
        pAnswerGroup.mCompareValues.set(mPredicateIndex, pValue);
    }

    abstract Comparable val(final InternalAnswerGroup pAnswerGroup);

    @Override
    public int compare(final InternalAnswerGroup pLeft, final InternalAnswerGroup pRight) {
        checkSizes(pLeft, pRight);

        // A non-null cached value is reused in every later comparison, while a null from val is
        // computed again next time.
        if (get(pLeft) == null)  {
            set(pLeft, val(pLeft));
        }//end of if()
        if (get(pRight) == null)  {
            set(pRight, val(pRight));
        }//end of if()

        if ((get(pLeft) != null) && (get(pRight) != null)) {
            return (mAscending) ? get(pLeft).compareTo(get(pRight)) : get(pRight).compareTo(get(pLeft));
        } else if ((get(pLeft) == null) && (get(pRight) == null)){
            return 0;
        } else if (get(pRight) == null) {
            // Only the right value is null, so the left group sorts first. Nulls go last in both
            // ascending and descending order.
            return -1;
        } else {
            return 1;
        }//end of if()

    }//end of compare()
}//end of class
