package atg.eclipse.repository.model;

import java.util.List;

/**
 * A node holding an ordered list of AttributeTag children.
 */
public interface IAttributeTagHolder {
    
    /**
     * The list order follows the add-at-index and switchAttributeTag calls.
     */
    List getAttributeTagList();

    /**
     * Adds an attributeTag to the attributeTagHolder.
     *
     * @param attributeTag
     */
    void addNewAttributeTag(AttributeTag attributeTag);

    /**
     * Adds an attributeTag to the attributeTagHolder at the indexth position in a list.
     *
     * @param attributeTag
     * @param index
     */
    void addNewAttributeTag(AttributeTag attributeTag, int index);

    
    /**
     * Adds an existing attributeTag to the attributeTagHolder.
     *
     * @param attributeTag
     */
    void addExistingAttributeTag(AttributeTag attributeTag);

    /**
     * Adds an existing attributeTag to the attributeTagHolder at the indexth position in a list.
     *
     * @param attributeTag
     * @param index
     */
    void addExistingAttributeTag(AttributeTag attributeTag, int index);

    /**
     * Removes an attributeTag from the attributeTagHolder.
     *
     * @param attributeTag the AttributeTag to be removed.
     */
    void removeAttributeTag(AttributeTag attributeTag);

    /**
     * Changes the AttributeTag order.
     *
     * @param attributeTag the AttributeTag to be moved.
     * @param index the new index of the AttributeTag.
     */
    void switchAttributeTag(AttributeTag attributeTag, int index);
}
