/*
 * Groups property states under one category for display, with a display name, an optional image
 * URL and its size, context help text and a flag for showing a heading. All members are plain
 * getters and setters; the property list starts empty rather than null and the heading flag starts
 * true, while the image width and height start at zero.
 */
package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of properties.
 */
public class PropertyCategoryState {
    public static String CLASS_VERSION =
        "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/PropertyCategoryState.java#2 $$Change: 768697 $";

    public void setDisplayName(String pDisplayName) {
        mDisplayName = pDisplayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * A descriptive name of the category.
     */
    private String mDisplayName;

    /**
     * Replaces the initial empty list, so a null argument makes getPropertyStates return null; the
     * list is kept by reference.
     */
    public void setPropertyStates(List<PropertyState> pPropertyStates) {
        mPropertyStates = pPropertyStates;
    }

    public List<PropertyState> getPropertyStates() {
        return mPropertyStates;
    }

    /**
     * The properties contained within the category.
     */
    private List<PropertyState> mPropertyStates = new ArrayList<PropertyState>();

    public void setCategoryImageURL(String pCategoryImageURL) {
        mCategoryImageURL = pCategoryImageURL;
    }

    public String getCategoryImageURL() {
        return mCategoryImageURL;
    }

    /**
     * The URL of an image to display in the category area.
     */
    private String mCategoryImageURL;

    /**
     * Width and height are plain ints with no unit or range checked here, and both stay zero until
     * set.
     */
    public void setCategoryImageWidth(int pWidth) {
        mCategoryImageWidth = pWidth;
    }

    public int getCategoryImageWidth() {
        return mCategoryImageWidth;
    }

    private int mCategoryImageWidth;

    public void setCategoryImageHeight(int pHeight) {
        mCategoryImageHeight = pHeight;
    }

    public int getCategoryImageHeight() {
        return mCategoryImageHeight;
    }

    private int mCategoryImageHeight;

    public void setContextHelpString(String pContextHelpString) {
        mContextHelpString = pContextHelpString;
    }

    public String getContextHelpString() {
        return mContextHelpString;
    }

    /**
     * Context help for this category
     */
    private String mContextHelpString;

    /**
     * Only a call to this setter turns the heading off, since the field starts true.
     */
    public void setShowHeading(boolean pShowHeading) {
        mShowHeading = pShowHeading;
    }

    public boolean getShowHeading() {
        return mShowHeading;
    }

    /**
     * True if this category has a displayable heading
     */
    private boolean mShowHeading = true;

}
