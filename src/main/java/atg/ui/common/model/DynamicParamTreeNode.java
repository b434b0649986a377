package atg.ui.common.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node whose children are the filtered, sorted properties of a dynamic bean. Subclasses
 * supply the bean info.
 */
abstract public class DynamicParamTreeNode extends DefaultMutableTreeNode {
    /**
     * Version control ID for this class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/model/DynamicParamTreeNode.java#2 $$Change: 768621 $";

    static final long serialVersionUID = 6806081233360823817L;

    // property filters for this node.
    static final PropertyFilter EXPERT_FILTER = new StandardPropertyFilter(true);
    static final PropertyFilter NORMAL_FILTER = new StandardPropertyFilter(false);

    // set when the node has been populated
    boolean mPopulated = false;

    // Expert mode
    boolean mExpert = false;
    PropertyFilter mStandardFilter = NORMAL_FILTER;

    // abstract methods to be implemented by subclasses
    /**
     * Returns a DynamicBeanInfo implementation for the value of the node.
     * This contains all information necessary to build the property tree.
     */
    abstract public DynamicBeanInfo getDynamicBeanInfo();

    // constructors
    /**
     * Constructor
     */
    public DynamicParamTreeNode() {
	super();
    }

    /**
     * Constructor
     */
    public DynamicParamTreeNode(Object userObject) {
	super(userObject);
    }

    // populated property methods

    /**
     * Returns true if the node has already been populated.
     */
    public boolean isPopulated() {
	return mPopulated;
    }

    /**
     * Sets the populated property
     */
    public void setPopulated(boolean populated) {
	mPopulated = populated;
    }

    // expert mode
    public boolean isExpert() {
	return mExpert;
    }

    public void setExpert(boolean expert) {
	mExpert = expert;
	// The filter follows the expert flag, so switching expert mode changes which properties
	// acceptProperty lets through.
	mStandardFilter = (mExpert) ? EXPERT_FILTER : NORMAL_FILTER;
    }

    // parameters
    public DynamicParamTreeNode[] getParameters() { // default - no parameters
	// Null, not an empty array, means no parameters, so callers must check for null.
	return null;
    }

    /**
     * Returns true if the node accepts this property.
     * Subclasses should override this method and implement specific
     * acceptance criteria for this node.
     */
    public boolean acceptProperty(DynamicPropertyDescriptor dpd) {
	return mStandardFilter.acceptProperty(dpd);
    }

    // methods to get children

    /**
     * Returns a vector of children
     */
    public Vector getProperties() {
	// get children
	Vector properties = new Vector();
	DynamicBeanInfo dbi = getDynamicBeanInfo();
	if (null != dbi) {
	    // sort the properties in the value
	    DynamicPropertyDescriptor[] dpd = dbi.getPropertyDescriptors();
	    // Sorts a copy, so the descriptor array owned by the bean info keeps its order.
	    DynamicPropertyDescriptor[] sortedDpd = new DynamicPropertyDescriptor[dpd.length];
	    System.arraycopy(dpd, 0, sortedDpd, 0, dpd.length);
	    ArraySorter.sort(sortedDpd, PROPERTY_SORT_ORDER);
	    // add them as children
	    for (int i = 0; i < sortedDpd.length; ++i) {
		if (acceptProperty(sortedDpd[i])) {
		    DynamicParamTreeNode child =
				new PropertyDynamicBeanTreeNode(sortedDpd[i]);
		    // Children inherit this node's expert mode, and with it the same filter.
		    child.setExpert(mExpert);
		    properties.addElement(child);
		}
	    }
	}
	// Returns an empty vector, never null, when there is no bean info or no property is accepted.
	return properties;
    }

    /**
     * Returns <code>true</code> if there is no bean info or if any
     * property is accepted by this node.
     */
    public boolean getAllowsChildren() {
	DynamicBeanInfo dbi = getDynamicBeanInfo();
	// With no bean info the node still reports that it may have children.
	if (null == dbi)
	    return true;

	DynamicPropertyDescriptor[] dpd = dbi.getPropertyDescriptors();
	for (int i = 0; i < dpd.length; ++i) {
	    if (acceptProperty(dpd[i]))
		return true;
	}
	return false;
    }

    /**
     * Like getAllowsChildren(), but a primitive property must also pass pFilter. A null pFilter or
     * a non-primitive type needs only this node's filter. For example, an int property rejected by
     * pFilter does not count, while a String property does.
     */
    public boolean getAllowsChildren(PropertyFilter pFilter) {
	DynamicBeanInfo dbi = getDynamicBeanInfo();
	if (null == dbi)
	    return true;

	DynamicPropertyDescriptor[] dpd = dbi.getPropertyDescriptors();
	for (int i = 0; i < dpd.length; ++i) {
	    if (acceptProperty(dpd[i])) {
		if (  (pFilter == null)
		      || (!dpd[i].getPropertyType().isPrimitive())
		      || (pFilter.acceptProperty(dpd[i])) ) {
		    return true;
		}
	    }
	}
	return false;
    }

    // statics

    final static SortOrder PROPERTY_SORT_ORDER = new PropertySortOrder();

}
