package atg.ui.expreditor;

/**
 * LiteralConstructs describe LiteralExpressions.
 */
public class LiteralConstruct extends ConstructImpl {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/LiteralConstruct.java#2 $$Change: 768647 $";

    /**
     * Creates a LiteralConstruct with defaults.
     */
    public LiteralConstruct() {
        // Each constructor fixes the expression and editor classes, so every LiteralConstruct
        // builds a LiteralExpression edited by a LiteralEditor.
        setExpressionClass(LiteralExpression.class);
        setEditorClass(LiteralEditor.class);
    }

    /**
     * Creates a LiteralConstruct with the specified description
     */
    public LiteralConstruct(String pDescription) {
        super(pDescription);
        setExpressionClass(LiteralExpression.class);
        setEditorClass(LiteralEditor.class);
    }

    /**
     * Creates a LiteralConstruct with the given description
     * and value.
     */
    public LiteralConstruct(String pDescription, Object pValue) {
        super(pDescription, pValue);
        setExpressionClass(LiteralExpression.class);
        setEditorClass(LiteralEditor.class);
    }

    //--------------------------------------------
    /**
     * Two LiteralConstructs are equal if their
     * descriptions are equal.
     */
    public boolean equals(Object pObject) {
        // Equality looks only at descriptions, so two literals with equal descriptions but
        // different values are equal. A null description on this construct throws
        // NullPointerException.
        return (pObject instanceof LiteralConstruct) &&
            ((LiteralConstruct)pObject).getDescription().equals(getDescription());
    }

    public int hashCode() {
        // The hash uses the description alone to stay consistent with equals.
        return getDescription().hashCode();
    }
}
