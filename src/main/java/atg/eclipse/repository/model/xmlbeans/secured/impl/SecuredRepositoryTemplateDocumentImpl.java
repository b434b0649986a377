/*
 * Binds the secured-repository-template XML element and its item-descriptor children to typed Java
 * accessors backed by an XmlBeans store. The outer document type reads and writes the first
 * template element. The nested template type manages an ordered list of item-descriptor children
 * by zero-based index. Every accessor first locks monitor() and then calls check_orphaned() before
 * it touches get_store(). This serializes reads and edits of the same tree, and it rejects calls
 * on a node that has been detached from its document. Both element names use the empty namespace.
 */
package atg.eclipse.repository.model.xmlbeans.secured.impl;

import atg.eclipse.repository.model.xmlbeans.secured.ItemDescriptorDocument.ItemDescriptor;
import atg.eclipse.repository.model.xmlbeans.secured.SecuredRepositoryTemplateDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class SecuredRepositoryTemplateDocumentImpl extends XmlComplexContentImpl
    implements SecuredRepositoryTemplateDocument
{
    /**
     * The namespace URI is empty, so only an unqualified secured-repository-template element
     * matches.
     */
    private static final QName SECUREDREPOSITORYTEMPLATE$0 = new QName("",
        "secured-repository-template");


    public SecuredRepositoryTemplateDocumentImpl(SchemaType sType)
    {
        super(sType);
    }


    /**
     * Looks up index 0, so it returns the first template element, or null when the document has
     * none yet.
     */
    public SecuredRepositoryTemplate getSecuredRepositoryTemplate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SecuredRepositoryTemplate target = null;
            target = (SecuredRepositoryTemplate) get_store().find_element_user(
                SECUREDREPOSITORYTEMPLATE$0, 0);

            if (target == null)
            {
                return null;
            }

            return target;
        }
    }


    /**
     * Updates in place. It appends a new element only when index 0 is missing, then copies the
     * argument's content into that element with set. Calling it twice still leaves one element.
     */
    public void setSecuredRepositoryTemplate(SecuredRepositoryTemplate securedRepositoryTemplate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SecuredRepositoryTemplate target = null;
            target = (SecuredRepositoryTemplate) get_store().find_element_user(
                SECUREDREPOSITORYTEMPLATE$0, 0);

            if (target == null)
            {
                target = (SecuredRepositoryTemplate) get_store().add_element_user(
                    SECUREDREPOSITORYTEMPLATE$0);
            }

            target.set(securedRepositoryTemplate);
        }
    }


    /**
     * Appends without checking, unlike the setter. On a document that already holds a template,
     * this adds a second sibling.
     */
    public SecuredRepositoryTemplate addNewSecuredRepositoryTemplate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SecuredRepositoryTemplate target = null;
            target = (SecuredRepositoryTemplate) get_store().add_element_user(SECUREDREPOSITORYTEMPLATE$0);
            return target;
        }
    }

    /**
     * The content of a template element is an ordered list of item-descriptor children, indexed
     * among elements of that name only.
     */
    public static class SecuredRepositoryTemplateImpl extends XmlComplexContentImpl
        implements SecuredRepositoryTemplate
    {
        private static final QName ITEMDESCRIPTOR$0 = new QName("",
            "item-descriptor");


        public SecuredRepositoryTemplateImpl(SchemaType sType)
        {
            super(sType);
        }


        /**
         * Collects every item-descriptor child in document order into a new array. With no
         * children the result is a zero-length array, not null.
         */
        public ItemDescriptor[] getItemDescriptorArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(ITEMDESCRIPTOR$0, targetList);
                ItemDescriptor[] result =
                    new ItemDescriptor[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }


        /**
         * A missing index throws IndexOutOfBoundsException instead of returning null. For example,
         * with three descriptors, i = 3 throws.
         */
        public ItemDescriptor getItemDescriptorArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItemDescriptor target = null;
                target = (ItemDescriptor) get_store().find_element_user(
                    ITEMDESCRIPTOR$0, i);

                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }

                return target;
            }
        }


        public int sizeOfItemDescriptorArray()
        {
            synchronized (monitor())
            {
                check_orphaned();

                return get_store().count_elements(ITEMDESCRIPTOR$0);
            }
        }


        /**
         * arraySetterHelper replaces the whole item-descriptor list with the array's elements, so
         * the array's length decides how many children remain.
         */
        public void setItemDescriptorArray(ItemDescriptor[] itemDescriptorArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                arraySetterHelper(itemDescriptorArray, ITEMDESCRIPTOR$0);
            }
        }


        /**
         * Overwrites the content of the existing i-th descriptor and never grows the list. An i
         * equal to the current size throws.
         */
        public void setItemDescriptorArray(int i, ItemDescriptor itemDescriptorArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItemDescriptor target = null;
                target = (ItemDescriptor) get_store().find_element_user(
                    ITEMDESCRIPTOR$0, i);

                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }

                target.set(itemDescriptorArray);
            }
        }


        /**
         * Inserts a fresh, empty descriptor at position i, ahead of the element that held that
         * index.
         */
        public ItemDescriptor insertNewItemDescriptor(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItemDescriptor target = null;
                target = (ItemDescriptor) get_store().insert_element_user(
                    ITEMDESCRIPTOR$0, i);
                return target;
            }
        }


        /**
         * Appends an empty descriptor at the end for the caller to fill in.
         */
        public ItemDescriptor addNewItemDescriptor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItemDescriptor target = null;
                target = (ItemDescriptor) get_store().add_element_user(ITEMDESCRIPTOR$0);
                return target;
            }
        }


        /**
         * Removes the i-th descriptor, and the ones after it move down one index.
         */
        public void removeItemDescriptor(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ITEMDESCRIPTOR$0, i);
            }
        }
    }
}
