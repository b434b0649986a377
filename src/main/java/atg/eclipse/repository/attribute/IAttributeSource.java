package atg.eclipse.repository.attribute;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Interface used for displaying dynamic attributes in the Attribute view.
 * This interface specifies the attributes for an object in the view.
 */
public interface IAttributeSource {

    /**
     * Returns the list of attributes
     * @return the list of attributes
     */
    public List getAttributeList();

    /**
     * Sets the list of attributes associated with this source.
     * @param list the list of attributes to set
     */
    public void setAttributeList(List list);

    /**
     * Gets the list of core attribute names. These are the reserved words and attributes
     * provided by the repository engine.
     * @return the list of attribute names as a string array.
     */
    public String[] getAttributeNames();

    /**
     * An object returns a display type (e.g. repository item, item descriptor)
     * which is then shown in the view's header.
     */
    public String getDisplayType();

    /**
     * An object returns its icon (if any) which is then shown in the view's header.
     */
    public Image getIcon();
}
