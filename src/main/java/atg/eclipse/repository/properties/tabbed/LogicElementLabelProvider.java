package atg.eclipse.repository.properties.tabbed;

import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.part.PropertyAwarePart;

import java.util.Iterator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.tabbed.ITypeMapper;

/**
 * Provides the image and text labels for the current selection.
 * <p>
 * 
 * @see org.eclipse.jface.viewers.LabelProvider
 */

public class LogicElementLabelProvider extends LabelProvider {

        /** Revision identifier */
        protected static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/properties/tabbed/LogicElementLabelProvider.java#1 $$Change: 735822 $"; //$NON-NLS-1$
	/**
	 * Typemapper
	 */
	private ITypeMapper typeMapper = new LogicElementTypeMapper();

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object objects) {		
		// An absent or empty selection has no icon.
		if (objects == null || objects.equals(StructuredSelection.EMPTY)){
			return null;
		}
		//get the model element.
		boolean[] multiple = new boolean[1];
		multiple[0] = false;
		Object object = getObject(objects, multiple);
		if (object == null)
			return null;
		else
		{
			// Only edit parts carry a model with an icon. A plain model object selected directly
			// yields null.
			if ( !( object instanceof EditPart ) ){
				return null;
			}
			PropertyAwarePart part = (PropertyAwarePart)(EditPart)object;
			return ((PropertyAwareObject)part.getModel()).getIcon();
		}
	}

	/*
	 * Gets the text for the selection: the type name of the element when a
	 * single element is selected, otherwise the number of selected items.
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object objects) {
		if (objects == null || objects.equals(StructuredSelection.EMPTY))
		{
			return Messages.LogicElementLabelProvider_NoItemsSelected;
		}

		boolean[] multiple = new boolean[1];	
		multiple[0] = false;
		
		Object object = getObject(objects, multiple);
		
		// With more than one element selected the count is shown even when all share a type. A
		// null object means the types were mixed.
		if (object == null || ((IStructuredSelection)objects).size() > 1)
		{	
			return NLS.bind(Messages.LogicElementLabelProvider_ItemsSelectedCount, ((IStructuredSelection)objects).size());
		}
		else
		{
			String name = typeMapper.mapType(object).getName();
			// Keeps only the simple class name: "x.y.Item" becomes "Item". A name without a dot is
			// returned whole.
			return name.substring( name.lastIndexOf('.')+1 );
		}
	}
	
	/**
	 * Parses the selection and extracts the first element in it, and also checks
	 * if there are only objects of the same type.
	 * @param objects
	 * @param multiple
	 * @return
	 */
	private Object getObject(Object objects, boolean[] multiple) {
		
		// Callers have already rejected null.
		Assert.isNotNull(objects);

		Object object = null;

		if (objects instanceof IStructuredSelection)
		{
			IStructuredSelection selection = (IStructuredSelection) objects;
			object = selection.getFirstElement();
			
			if (selection.size() == 1) 
			{
				multiple[0] = false;
				return object;
			} 
			else 
			{
				multiple[0] = true;
				// Every element's mapped type is compared with the first element's type. One
				// mismatch clears the result and the multiple flag.
				Class c0 = typeMapper.mapType(object);
	
				if (selection.size() > 1) 
				{
					Class c;
					for (Iterator i = selection.iterator(); i.hasNext();) 
					{
						Object next = i.next();
						c = typeMapper.mapType(next);
						if (!c.equals(c0)) 
						{
							multiple[0] = false;
							object = null;
							break;
						}
					}
				}
				return object;
			}
		} 
		else
		{
			multiple[0] = false;
			// A non-structured input is treated as the single selected object.
			object = objects;
		}
		
		return object;
	}
}
