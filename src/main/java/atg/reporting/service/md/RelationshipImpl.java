package atg.reporting.service.md;

import atg.md.Expression;
import atg.md.Relationship;

/**
 * Pairs a type code with the expression joining source and target dimensions.
 */
public class RelationshipImpl implements Relationship {
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/md/RelationshipImpl.java#2 $$Change: 768666 $";


    /**
       * Method to set the mRelationshipExpression property
       */
    void
    setRelationshipExpression(Expression pRelationshipExpression)
    {
        mRelationshipExpression = pRelationshipExpression;
    }
    /**
       * Expression containing the relationship between the source and target dimensions
       */
    Expression mRelationshipExpression;

    /**
     * Method to get the mRelationshipExpression property
     * @return  Expression
     */
    public Expression
    getRelationshipExpression()
    {
      return mRelationshipExpression;
    }

    /**
       * Method to set the mType property
       * @param   int
       */
    void
    setType(int pType)
    {
        mType = pType;
    }

    /**
       * Integer that sets type T1 or T2.  This defines insertion order during
       * query generation.
       */
    int mType;

    /**
       * Method that gets the mType property
       * @return  int
       */
    public int
    getType()
    {
        return mType;
    }

    /**
       * Constructor
       * @param pType is an integer identifying the type (T1 or T2)
     * @param pExpression is an expression defining the relationship between source and target dimensions
     */
    public
    RelationshipImpl(int pType, Expression pExpression)
    {
        // Neither argument is checked, so a null expression is kept and returned by the getter.
        setType(pType);
        setRelationshipExpression(pExpression);
    }

}
