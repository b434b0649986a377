/*
 * Extends the property descriptor with settings for a collection-valued property: the columns used
 * to show its elements, a page size, flags for whether it is a list, map or set, and flags for
 * removing null values, prohibiting duplicates and checking child-item security. Every member is a
 * bare getter and setter pair with no checks, so unset booleans read false and the page size reads
 * zero. The column list is kept by reference, so later changes to the passed list show through the
 * getter.
 */
package atg.remote.assetmanager.editor.model;

import java.util.List;

/**
 * The information that will be used to instantiate PropertyEditor objects.
 */
public class CollectionPropertyDescriptorState extends PropertyDescriptorState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/CollectionPropertyDescriptorState.java#2 $$Change: 768697 $";

    public void setColumns(List<CollectionPropertyColumnState> pColumns) {
        mColumns = pColumns;
    }

    public List<CollectionPropertyColumnState> getColumns() {
        return mColumns;
    }

    /**
     * Null until setColumns is called, since no list is created here; each entry's type is one of
     * the column constants of CollectionPropertyColumnState.
     */
    private List<CollectionPropertyColumnState> mColumns;

    public void setPageSize(int pPageSize) {
        mPageSize = pPageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    private int mPageSize;

    public void setIsList(boolean pIsList) {
        mIsList = pIsList;
    }

    public boolean getIsList() {
        return mIsList;
    }

    private boolean mIsList;

    public void setIsMap(boolean pIsMap) {
        mIsMap = pIsMap;
    }

    public boolean getIsMap() {
        return mIsMap;
    }

    private boolean mIsMap;

    public void setIsSet(boolean pIsSet) {
        mIsSet = pIsSet;
    }

    public boolean getIsSet() {
        return mIsSet;
    }

    private boolean mIsSet;

    public void setRemoveNullValues(boolean pRemoveNullValues) {
        mRemoveNullValues = pRemoveNullValues;
    }

    public boolean getRemoveNullValues() {
        return mRemoveNullValues;
    }

    private boolean mRemoveNullValues;

    public void setProhibitDuplicates(boolean pProhibitDuplicates) {
        mProhibitDuplicates = pProhibitDuplicates;
    }

    public boolean getProhibitDuplicates() {
        return mProhibitDuplicates;
    }

    private boolean mProhibitDuplicates;

    public void setCheckChildItemsSecurity(boolean pCheckChildItemsSecurity) {
        mCheckChildItemsSecurity = pCheckChildItemsSecurity;
    }

    public boolean getCheckChildItemsSecurity() {
        return mCheckChildItemsSecurity;
    }

    private boolean mCheckChildItemsSecurity;
}
