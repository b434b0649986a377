package atg.md;

/**
 * A VariableDefinition describes the Expression that defines a variable value.
 */
public interface VariableDefinition {

    /**
     * Class Version
     */
    public static final String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/md/VariableDefinition.java#2 $$Change: 768647 $";

    /**
     * Get the Expression associated with the variable definition.
     *
     * @return An expression associated with a variable definition
     * @exception MDException when an error occurs during the fetch operation.
     */
    public Expression getVariableDefinitionExpression() throws MDException;

}
