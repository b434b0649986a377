package atg.reporting.service.md;

import atg.md.Expression;
import atg.md.MDException;
import atg.md.VariableDefinition;

import java.io.Serializable;

/**
 * Holds the expression locating a variable in the database. Serializing an instance also
 * serializes that expression, so its runtime object must be serializable.
 */
public class VariableDefinitionImpl implements VariableDefinition, Serializable {
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/md/VariableDefinitionImpl.java#2 $$Change: 768666 $";
    /**
     * Keep unchanged so previously serialized instances still deserialize.
     */
    static final long serialVersionUID = -1138042025925614662L;

    /**
       * Method to set the mVariableDefinitionExpression property
       */
    void
    setVariableDefinitionExpression(Expression pVariableDefinitionExpression)
    {
        mVariableDefinitionExpression = pVariableDefinitionExpression;
    }
    /**
       * Expression containing the source of the variable within the database
       */
    Expression mVariableDefinitionExpression;

    /**
     * Method to get the mVariableDefinitionExpression property
     * @return  Expression
     */
    public Expression
    getVariableDefinitionExpression()
        {
            return mVariableDefinitionExpression;
        }
    /**
       * Constructor
       * @param pDimensionVariableDefinitionExpression defines the source of the dimension in the database
     * @exception MDException Invalid definition
     */

    public
    VariableDefinitionImpl(Expression pDimensionVariableDefinitionExpression) throws MDException
        {
            // Stored as given; no null or validity check is made here.
            setVariableDefinitionExpression(pDimensionVariableDefinitionExpression);

        }
}
