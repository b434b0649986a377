package atg.ui.common.propeditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;
import atg.ui.common.model.PropertyFilter;

import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

//
// The model behind the property combo.  The only complicated job we have to do is to open
// the list of possible properties for a given dynamic bean info or set of dynamic bean infos.
//
// In addition this has to know how to find selections in the list when they are for a given
// bean, which might be different for different items
//
public class DynamicBeanComboModel extends AbstractListModel implements ComboBoxModel {
    public static String CLASS_VERSION =
	"$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/DynamicBeanComboModel.java#2 $$Change: 768621 $";

    static final long serialVersionUID = 1751894640267283145L;


    // Instance Variables
    //----------------------------------------

    // Beans
    DynamicBeanInfo[] mDynamicBeanInfos;

    // Property Wrappers
    DescriptorWrapper[] mProperties;
    
    // Other
    Object mSelectedItem = null;
    String mEditButtonString;
    boolean mDisplayNonWritableProperties = true;
    boolean mDisplayExpertProperties = false;
    PropertyFilter mFilter;
    PropertyFilter mPermanentFilter;


    // Constructors
    //----------------------------------------

    public DynamicBeanComboModel() {
	this(null);
    }

    public DynamicBeanComboModel(PropertyFilter pFilter) {
	super();
	// Both this filter and the per-call filter must accept a property for it to be listed.
	mPermanentFilter = pFilter;
    }

    // Overrides
    //----------------------------------------

    public void setDynamicBeanInfo(DynamicBeanInfo pInfo, PropertyFilter pFilter) {
	DynamicBeanInfo[] infos = null;
	if (pInfo != null) {
	    infos = new DynamicBeanInfo[1];
	    infos[0] = pInfo;
	}
	setDynamicBeanInfos(infos, pFilter);
    }

    public void setDynamicBeanInfos(DynamicBeanInfo[] pDynamicBeanInfos, PropertyFilter pFilter) {
	Vector v = new Vector();
	// Selection is cleared before the list is rebuilt; setPropertyFilter restores it afterwards if
	// wanted.
	setSelectedItem(null);
	mDynamicBeanInfos = pDynamicBeanInfos;
	mFilter = pFilter;
	removeAllElements();
	if (mDynamicBeanInfos != null) {
	    for (int j = 0; j < mDynamicBeanInfos.length; j++) {

		DynamicBeanInfo beanInfo = mDynamicBeanInfos[j];
		
		// A bean info with no property names adds nothing.
		String[] names = beanInfo.getPropertyNames();
		for (int i = 0; names != null && i < names.length; i++) {
		    DynamicPropertyDescriptor pd = beanInfo.getPropertyDescriptor(names[i]);
		    if ((mPermanentFilter == null || mPermanentFilter.acceptProperty(pd)) &&
			(mFilter == null || mFilter.acceptProperty(pd))) {
			v.addElement(new DescriptorWrapper(pd, beanInfo));
		    }
		}
	    }
	    // Accepted wrappers are copied and sorted by display sort string, so list order does not
	    // follow bean order.
	    mProperties = new DescriptorWrapper[v.size()];
	    v.copyInto(mProperties);
	    // Sort the items by their sort display name.
	    ArraySorter.sort(mProperties, new SortOrder() {
		    public int order(Object pObject1, Object pObject2) {
			return ((DescriptorWrapper) pObject1).compareTo((DescriptorWrapper) pObject2);
		    }
		});
	
	}
	if (mProperties != null) {
	    fireIntervalAdded(this, 0, mProperties.length);
	}
    }


    public void setPropertyFilter(PropertyFilter pFilter) {
	// Identity check: a distinct but equivalent filter still rebuilds the list.
	if (pFilter != mFilter) {
	    // The selection is read before the rebuild clears it.
	    Object obj = getSelectedItem();
	    setDynamicBeanInfos(mDynamicBeanInfos, pFilter);
	    if (obj != null) {
		// They were seleced before, so if still in there, set it
		setSelectedItem(obj);
	    }
	}
    }

    public Class getSelectedPropertyType() {
	DynamicPropertyDescriptor pd = getSelectedPropertyDescriptor();
	if (pd != null) {
	    return pd.getPropertyType();
	}
	return null;
    }

    public PropertyEditor getSelectedPropertyEditor() {
	DynamicPropertyDescriptor pd = getSelectedPropertyDescriptor();
	if (pd != null) {
	    return pd.getUIPropertyEditor();
	}
	return null;
    }

    // Model Interface
    //----------------------------------------

    //
    // We may optionally have an extra member appended to the list, which can
    // be used as an edit button
    //
    public void setEditButtonValue(String pEditValue) {
	mEditButtonString = pEditValue;
    }

    public String getEditButtonValue() {
	return mEditButtonString;
    }

    
    // We count the lone edit symbol as the last member in the list
    public int getSize() {
	// Example: 3 properties plus an edit string give a size of 4.
	int size = 0;
	if (mProperties !=  null) {
	    size = mProperties.length;
	}
	if (mEditButtonString != null) {
	    return size + 1;
	} else {
	    return size;
	}
    }
    
    public Object getElementAt(int index) {
	// Properties fill indexes 0 to length-1; the edit string sits at index length, e.g. index 3
	// after 3 properties.
	if (mProperties != null && index < mProperties.length) {
	    return mProperties[index];
	} else if (mEditButtonString != null &&
		   (index == 0 || index == mProperties.length)) {
	    return mEditButtonString;
	} else {
	    return null;
	}
    }

    public boolean isEmpty() {
	// An empty properties array still counts as non-empty.
	if (mEditButtonString == null && mProperties == null) {
	    return true;
	} else {
	    return false;
	}
    }


    // Don't return the edit button as a member
    public boolean contains(Object elem) {
	// null always counts as contained, so a null selection in the combo box takes the non-editing
	// path.
	if (elem == null) return true;

	// Matching uses DescriptorWrapper.equals, so a bare property name String also matches; the
	// edit string is never checked.
	for (int i = 0; mProperties != null && i < mProperties.length; i++) {
	    if (mProperties[i].equals(elem)) {
		return true;
	    }
	}
	return false;
    }


    public void removeAllElements() {
	if (mProperties == null) return;
	// The last index is taken before the array is dropped; an empty array is cleared without an
	// event.
	int lastIndex = mProperties.length - 1;
	mProperties = null;
	if (lastIndex >= 0) {
	    fireIntervalRemoved(this, 0, lastIndex);
	}
    }

    // ComboBoxModel Interface
    //----------------------------------------

    public void setSelectedItem(DynamicBeanInfo pInfo, String anItem) {
	// pInfo must be non-null; an unknown name leaves the previous selection but listeners are
	// still notified.
	DynamicPropertyDescriptor desc = pInfo.getPropertyDescriptor(anItem);
	if (desc != null) {
	    mSelectedItem = new DescriptorWrapper(desc, pInfo);
	}
	// An index range of -1 to -1 signals a selection change rather than a list change.
	fireContentsChanged(this, -1, -1);
    }

    // Just prop name
    public void setSelectedItem(Object anItem) {
	// A String is either the edit entry, a property name of the single bean info, or kept as a raw
	// String.
	if (anItem instanceof String) {
	    // If it is the edit button's string, then set to null
	    if (mEditButtonString != null && mEditButtonString.equals((String) anItem)) {
		mSelectedItem = null;
	    } else {
		// A property name can only be resolved when there is a single bean
		DynamicBeanInfo beanInfo = null;
		DynamicPropertyDescriptor desc = null;
		if (mDynamicBeanInfos != null && mDynamicBeanInfos.length == 1) {
		    beanInfo = mDynamicBeanInfos[0];
		    desc = beanInfo.getPropertyDescriptor((String)anItem);
		}
		// If so make a descriptor, o/w just set the String
		if (desc != null) {
		    mSelectedItem = new DescriptorWrapper(desc, beanInfo);
		} else {
		    mSelectedItem = anItem;
		}

	    }
	} else if (anItem instanceof DescriptorWrapper) {
	    // Wrappers are stored as given, without checking that they are in the list.
	    mSelectedItem = anItem;
	} else {
	    // Sorry, what?
	    mSelectedItem = null;
	}
	fireContentsChanged(this, -1, -1);
    }
    
    public Object getSelectedItem() {
	return mSelectedItem;
    }

    public String getSelectedPropertyName() {
	if (mSelectedItem == null) {
	    return null;
	} else if (mSelectedItem instanceof DescriptorWrapper) {
	    return ((DescriptorWrapper)mSelectedItem).getName();
	} else {
	    return null;
	}
    }

    public DynamicBeanInfo getSelectedBeanInfo() {
	if (mSelectedItem == null) {
	    return null;
	} else if (mSelectedItem instanceof DescriptorWrapper) {
	    return ((DescriptorWrapper)mSelectedItem).getBeanInfo();
	} else {
	    return null;
	}
    }
    

    public DynamicPropertyDescriptor getSelectedPropertyDescriptor() {
	if (mSelectedItem == null) {
	    return null;
	} else if (mSelectedItem instanceof DescriptorWrapper) {
	    return ((DescriptorWrapper)mSelectedItem).getPropertyDescriptor();
	} else {
	    return null;
	}
    }


    public String getSelectedNonPropertyName() {
	// Set only when a String selection did not resolve to a property.
	if (mSelectedItem == null || !(mSelectedItem instanceof String)) {
	    return null;
	} else {
	    return (String) mSelectedItem;
	}
    }

    // Private Classes
    //----------------------------------------

    class DescriptorWrapper {

	/**
	 * Pairs a property with the bean info it came from.
	 */
	DynamicPropertyDescriptor mPropertyDescriptor;
	DynamicBeanInfo mBeanInfo;

	DescriptorWrapper(DynamicPropertyDescriptor pPDesc, DynamicBeanInfo pInfo) {
	    mPropertyDescriptor = pPDesc;
	    mBeanInfo = pInfo;
	}
	
	public DynamicBeanInfo getBeanInfo() {
	    return mBeanInfo;
	}
	
	public DynamicPropertyDescriptor getPropertyDescriptor() {
	    return mPropertyDescriptor;
	}
	
	public String toString() {
	    if (mPropertyDescriptor != null) {
		return mPropertyDescriptor.getDisplayName();
	    } else {
		return null;
	    }
	}

	public String getName() {
	    if (mPropertyDescriptor != null) {
		return mPropertyDescriptor.getName();
	    } else {
		return null;
	    }
	}

	
	public int compareTo(DescriptorWrapper pWrapper) {
	    // A null argument sorts after this wrapper.
	    if (pWrapper != null) {
		return getPropertyDescriptor().getDisplaySortString().compareTo(pWrapper.getPropertyDescriptor().getDisplaySortString());
	    } else {
		return -1;
	    }
	}

	//
	// Compare to a string for use when trying to figure out what property
	// is set from a string
	//
	public boolean equals(Object obj) {
	    // Equality is by property name only, so wrappers for the same name from different beans
	    // are equal.
	    if (obj == null || mPropertyDescriptor == null) {
		return false;
	    }
	    else if (obj instanceof String) {
		return ((String)obj).equals(mPropertyDescriptor.getName());
	    }
	    else if (obj instanceof DynamicPropertyDescriptor) {
		return ((DynamicPropertyDescriptor)obj).getName().equals(mPropertyDescriptor.getName());
	    } 
	    else if (obj instanceof DescriptorWrapper) {
		return ((DescriptorWrapper)obj).getName().equals(mPropertyDescriptor.getName());
	    } 
	    else {
		// sorry, what?
		return false;
	    }
	}
    }
}
