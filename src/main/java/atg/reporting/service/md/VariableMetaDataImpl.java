package atg.reporting.service.md;

import atg.md.MDException;
import atg.md.VariableMetaData;

import java.io.Serializable;

/**
 * Name and Java type of one variable.
 */
public class VariableMetaDataImpl implements VariableMetaData, Serializable {
    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/service/md/VariableMetaDataImpl.java#2 $$Change: 768666 $";
    /**
     * Keep unchanged so previously serialized instances still deserialize.
     */
    static final long serialVersionUID = -2535925747313792448L;

    /**
       * Method to set the mVariableName property
       * @param    String
       */
    void
    setVariableName(String pVariableName)
    {
        mVariableName = pVariableName;
    }
    /**
       * String containing the name of the variable
       */
    String mVariableName;

    /**
       * Method to get the mVariableName property
       * @return   String
       */
    public String
    getVariableName()
    {
        return mVariableName;
    }

    /**
       * Method to set the mVariableType property
       * @param    Class
       */
    void setVariableType(Class pVariableType)
    {
        mVariableType = pVariableType;
    }

    /**
       * Class containing the type of variable
       */
    Class mVariableType;

    /**
     * Method to get the mVariableType property
     * @return  Class
     */
    public Class
    getVariableType()
    {
      return mVariableType;
    }

    /**
     * Constructor
     * @param pVariableName string containing the name of the variable
     * @param pVariableType class containing the type of the variable
     * @exception MDException Invalid variable name
     */
    public
    VariableMetaDataImpl(String pVariableName, Class pVariableType) throws MDException
        {
            // The name is not checked, so it may be null.
            setVariableName(pVariableName);
            // If type is not specified set it to an Object
            if(pVariableType == null)
                setVariableType(Object.class);
            else
                setVariableType(pVariableType);
        }

    @Override
    public String
    toString() {
        // Returns null if the name is null, not the string "null".
        return getVariableName();
    }
}
