/*
 * Supplies content and labels to a tree viewer of bean properties, built lazily: a node's children
 * are created the first time getChildren is asked for them. Each node holds either a
 * DynamicBeanInfo or a DynamicPropertyDescriptor whose bean info is expanded. Children are sorted
 * by PropertySortOrder and kept only if PropertyTypeFilter accepts them. Registered population
 * listeners are told that nodes were removed and then added each time the viewer's input changes.
 */
package atg.eclipse.component.editor.detail;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.ArraySorter;
import atg.eclipse.component.browser.ITreePopulationListener;
import atg.eclipse.component.browser.TreeNode;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.model.PropertySortOrder;
import atg.ui.common.model.StandardPropertyFilter;

import java.beans.IntrospectionException;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class PropertyTreeDataProvider implements ITreeContentProvider, ILabelProvider {

	/**
	 * Class version.
	 **/
	protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/editor/detail/PropertyTreeDataProvider.java#1 $$Change: 735822 $"; //$NON-NLS-1$

	/**
	 * Parent tree viewer.
	 **/
	private TreeViewer mTreeViewer;

	/**
	 * Root node for tree viewer.
	 **/
	private TreeNode mRoot;

	/**
	 * Used to filter properties to show compatible types for source property type.
	 **/
	private Class mSourcePropertyType;

	/**
	 * Used to filter out irrelevant properties.
	 **/
	private PropertyFilter mPropertyFilter;

	/**
	 * Collection of registered tree listeners.
	 **/
	private List mListeners;

	/**
	 * True if is listening for resource changes, false otherwise.
	 **/
	private boolean isListeningForResourceChanges;

	/**
	 *	Create new property tree data provider.
	 **/
	public PropertyTreeDataProvider(Class sourcePropertyType) {
		mListeners = new Vector();
		isListeningForResourceChanges = false;
		mSourcePropertyType = sourcePropertyType;
		mPropertyFilter = new PropertyTypeFilter(mSourcePropertyType);
	}

	/**
	 * Populates the node with sorted child nodes for the accepted properties
	 * of its bean info.
	 **/
	private void populateNode(TreeNode node) {		
		// Node data is either a property descriptor, whose type's bean info is expanded, or a bean
		// info itself. If introspection fails the exception is printed and the node is still
		// marked populated below, so it stays empty and is not retried.
		if (node.isPopulated()) 
			return;
		DynamicBeanInfo beanInfo = null;
		if (node.getData() instanceof DynamicPropertyDescriptor) {
			DynamicPropertyDescriptor propDescr = (DynamicPropertyDescriptor) node.getData();
			try {
				beanInfo = propDescr.getPropertyBeanInfo();
			} catch (IntrospectionException ie) {
				System.out.println(ie);
			} 
		} else {
			beanInfo = (DynamicBeanInfo) node.getData();
		}
		
		if (beanInfo != null) {
			DynamicPropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
			// Sorting a copy leaves the array returned by getPropertyDescriptors in its own order.
			DynamicPropertyDescriptor[] sortedDescriptors = new DynamicPropertyDescriptor[descriptors.length];
			System.arraycopy(descriptors, 0, sortedDescriptors, 0, descriptors.length);
			ArraySorter.sort(sortedDescriptors, new PropertySortOrder());
			for (int i = 0; i < sortedDescriptors.length; i++) {
				DynamicPropertyDescriptor dpd = sortedDescriptors[i];
				if (mPropertyFilter.acceptProperty(dpd)) {
					// Each accepted property becomes a child labelled with its display name and
					// carrying its descriptor, so expanding it later follows the descriptor branch
					// above.
					TreeNode childNode = new TreeNode(dpd.getDisplayName(), node, ".");
					childNode.setData(dpd);
					node.add(childNode);
				}
			}
		}
			
		node.setPopulated(true);
	}
	
	public void addComponentTreeListener(ITreePopulationListener listener) {
		mListeners.add(listener);
	}
	
	public void removeComponentTreeListener(ITreePopulationListener listener) {
		mListeners.remove(listener);
	}
	
	private void fireNodesAdded() {
		for (int i = 0; i < mListeners.size(); i++) {
			ITreePopulationListener listener = (ITreePopulationListener) mListeners.get(i);
			listener.treeNodesAdded();
		}
	}

	private void fireNodesRemoved() {
		for (int i = 0; i < mListeners.size(); i++) {
			ITreePopulationListener listener = (ITreePopulationListener) mListeners.get(i);
			listener.treeNodesRemoved();
		}
	}
	
	/**
	 * A null parent yields no children; otherwise the node is populated on first access.
	 */
	public Object[] getChildren(Object parentElement) {
		if(parentElement == null) {
			return new Object[0];
		}
		// if the node is unpopulated, we need to populate it using the
		// strategy for the data object contained within
		TreeNode node = (TreeNode) parentElement;
		populateNode(node);
		return node.getChildren().toArray();
	}

	public Object getParent(Object element) {
		return ((TreeNode) element).getParent();
	}

	/**
	 * Answering this populates the node, so asking whether a node can expand builds its children.
	 */
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	/**
	 * The root is whatever the viewer is given as input; getElements populates it like any other
	 * node.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		mTreeViewer = (TreeViewer) viewer;
		mRoot = (TreeNode) newInput;
		fireNodesRemoved();
		fireNodesAdded();
	}

	public Image getImage(Object element) {
		return null;
	}

	public String getText(Object element) {
		TreeNode node = (TreeNode) element;
		return node.getName();
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * Filters out nodes that aren't compatible with expected type.
	 **/
	public class PropertyTypeFilter extends StandardPropertyFilter {
		
		Class mSourcePropertyType;
		
		public PropertyTypeFilter(Class sourcePropertyType) {
			super(true);
			mSourcePropertyType = sourcePropertyType;
		}
		
		public boolean acceptProperty(DynamicPropertyDescriptor dpd) {
			// A property passes if the base filter accepts it and its type is assignable to the
			// source type, or it is an object type that can be expanded further. Example with
			// source type String: a String property passes; an int or a String[] property fails; a
			// property of some other class type passes as expandable.
			return super.acceptProperty(dpd) && (mSourcePropertyType.isAssignableFrom(dpd.getPropertyType()) || isBean(dpd));
		}
		
		private boolean isBean(DynamicPropertyDescriptor dpd) {
			Class propertyType = dpd.getPropertyType();
			return !propertyType.isPrimitive() && !propertyType.isArray() && !propertyType.equals(String.class);
		}
	}
}
