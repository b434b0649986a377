package atg.ui.expreditor;

/**
 * Interface implemented by Constructs which can be composed of
 * element child Constructs.
 */
public interface NodeConstruct {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/NodeConstruct.java#2 $$Change: 768647 $";


    /**
     * Returns the number of child Constructs.
     */
    public int getNumElements();

    /**
     * Returns the Construct at the specified position
     */
    public Construct getElement(int pIndex);
}
