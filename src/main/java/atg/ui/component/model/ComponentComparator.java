package atg.ui.component.model;

import java.io.Serializable;
import java.util.Comparator;

/**
 * The ComponentComparator controls the ordering of ComponentTreeObjects in the component tree.  The order ensures that 
 * ComponentTreeObject(NAME_CONTEXT) are listed first (before non ComponentTreeObject(NAME_CONTEXT) and
 * the remaining components are listed by their sort string
 */
public class ComponentComparator implements Comparator, Serializable {
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/ComponentComparator.java#2 $$Change: 768621 $";

    /**
     * A single shared instance, returned by createOrder(); it holds no state, so sharing it is
     * harmless.
     */
    static ComponentComparator COMPONENT_ORDER = new ComponentComparator ();

    /**
     * @return a Component comparator which has the right ordering function
     *
     */
    public static ComponentComparator createOrder () {
        return COMPONENT_ORDER;
    }

    /**
     * @return negative integer, zero or positive integer if pObject1 < pObject2, pObject1 == pObject2 or
     * pObject1 > pObject2 respectively.
     */
    public int compare (Object pObject1, Object pObject2) {
        // Any argument that is not a ComponentTreeObject raises ClassCastException, and a null
        // argument raises NullPointerException.
        ComponentTreeObject cto1 = (ComponentTreeObject)pObject1;
        ComponentTreeObject cto2 = (ComponentTreeObject)pObject2;

        // XOR is true only when exactly one of the two is a naming context, and that one sorts
        // first. For example, a context with sort string "b" comes before a component with sort
        // string "a".
        if (cto1.isNameContext() ^ cto2.isNameContext()) {
          return (cto1.isNameContext())? -1:1;

        }

        // When both or neither are naming contexts, the sort strings decide. A null sort string
        // raises NullPointerException.
        return cto1.getSortString().compareTo(cto2.getSortString());
    }
    
} // End of class ComponentComparator
