package atg.projects.b2bstore.scenario;

import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import atg.process.filter.Filter;
import atg.service.dynamo.LangLicense;

import java.util.ResourceBundle;

/**
 * <p>This is a filter that performs a range comparison on two double 
 * values, one of which is a specified base value and the other is an
 * evaluated value.  A percentage of the base value can be used
 * instead of the base value and the percentage of the base value can
 * be either more than, less than, or what the base value is.
 *
 * <p>For example, if comparisonType equals "ge", the percentage equals 50,
 * percentageType equals "of" and the base value is 26.0, then the test
 * value must be at least 13.0 (26.0 * 0.50) for the filter to be true.
 *
 **/
public
class PercentageComparisonFilter extends ExpressionFilter {
    //---------------------------------------------------------------------
    // static variable used to hold class version string.

    public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/projects/b2bstore/scenario/PercentageComparisonFilter.java#2 $$Change: 768796 $";

    //-------------------------------------
    // static variables
    public static final boolean mDebugging = false;

    //-------------------------------------
    /**
     *	A constant representing the "greater than or equal to" value for
     *	@see #initialize
     **/
    protected static final int COMP_GTE = 10;
     
    /**
     *	A constant representing the "less than or equal to" value for
     *	@see #initialize
     **/
    protected static final int COMP_LTE = 11;
     
    /**
     *	A constant representing the "% more than" value for
     *	@see #initialize
     **/
    protected static final int PCT_MORE_THAN = 20;
    
    /**
     *	A constant representing the "% less than" value for
     *	@see #initialize
     **/
    protected static final int PCT_LESS_THAN = 21;
     
    /**
     *	A constant representing the "% of" value for
     *	@see #initialize
     **/
    protected static final int PCT_OF = 22;

    
    //-------------------------------------
    /** Resource bundle name for error messages. */
    static final String RESOURCE_NAME =
	"atg.projects.b2bstore.scenario.MessageResources";
    /**
     * Loaded once when the class loads, in the licensed default locale, and shared by every
     * instance for error text.
     */
    protected static ResourceBundle
	sDefaultResources = ResourceBundle.getBundle(RESOURCE_NAME,
	                                           LangLicense.getLicensedDefault());

    /**
     * Holds COMP_GTE or COMP_LTE once initialize() has succeeded.
     */
    protected int mComparisonType;

    /**
     * Holds PCT_MORE_THAN, PCT_LESS_THAN or PCT_OF once initialize() has succeeded.
     */
    protected int mPercentageType;

    /**
     * The percentage operand as a fraction, so 50 is stored as 0.5. No range check is made, so
     * negative or over-100 values are kept as given.
     */
    protected double mPercentage;

    //-------------------------------------
    /**
     *	This method sets the operands of this filter and initializes the
     *	comparison type, percentage and percentage type from the
     *	invariant operands.
     */
    public void initialize(String pOperator, Expression[] pOperands)
	throws ProcessException
    {
	// Operand layout: 0 is the test value, 1 the comparison type, 2 the percentage, 3 the
	// percentage type and 4 the base value. Error messages number operands from 1, so operand 1 is
	// reported as 2.
	super.initialize(pOperator, pOperands);

	// A null operand array counts as zero operands, so it gets the same error as a wrong count.
	int nOperands = pOperands == null ? 0 : pOperands.length;
	
	if (nOperands != 5)
	    throw new ProcessException(errorMsg("wrongNumberOfOperands",	
						new Object[] { new Integer(nOperands) }));

	Expression exComparisonType = pOperands[1];
	Expression exPercentage = pOperands[2];
	Expression exPercentageType = pOperands[3];
	// Operands 1 to 3 must be computable without a process context. They are read once here and
	// cached in fields for every later evaluation.
	if (!exComparisonType.canGetValue(null))
	    throw new ProcessException(invariantValueNotAvailableMsg(2, "comparisonType"));
	if (!exPercentage.canGetValue(null))
	    throw new ProcessException(invariantValueNotAvailableMsg(3, "percentage"));
	if (!exPercentageType.canGetValue(null))
	    throw new ProcessException(invariantValueNotAvailableMsg(4, "percentageType"));

	// Declared outside the try blocks so each cast failure message can report the class of the
	// value actually returned.
	Object value = null;
	try { 
	    value = exComparisonType.getValue(null);
	    // Casting null succeeds, so a null value reaches the null check below rather than the
	    // ClassCastException handler.
	    String comparisonType = (String) value;
	    if (comparisonType == null)
		throw new ProcessException(invariantOperandWasNullMsg(2, "comparisonType"));
	    // Matching is exact and case-sensitive. Only "ge" and "le" are accepted.
	    if (comparisonType.equals("ge"))
		mComparisonType = COMP_GTE;
	    else if (comparisonType.equals("le"))
		mComparisonType = COMP_LTE;
	    else
		throw new ProcessException(errorMsg("badComparisonType", new Object[] { comparisonType } ));
	} catch (ClassCastException cce) {
	    throw new ProcessException(badTypeMsg(2, "comparisonType", value, "java.lang.String"));
	}


	try { 
	    value = exPercentage.getValue(null);
	    // Only an Integer is accepted. A Long or Double percentage fails the cast even though it
	    // is numeric.
	    Integer percentage = (Integer) value;
	    if (percentage == null)
		throw new ProcessException(invariantOperandWasNullMsg(3, "percentage"));
	    mPercentage = percentage.doubleValue() / 100.0;
	} catch (ClassCastException cce) {
	    throw new ProcessException(badTypeMsg(3, "percentage", value, "java.lang.Integer"));
	}


	try { 
	    value = exPercentageType.getValue(null);
	    String percentageType = (String) value;
	    if (percentageType == null)
		throw new ProcessException(invariantOperandWasNullMsg(4, "percentageType"));
	    // Only "gt", "lt" and "of" are accepted, compared case-sensitively.
	    if (percentageType.equals("gt"))
		mPercentageType = PCT_MORE_THAN;
	    else if (percentageType.equals("lt"))
		mPercentageType = PCT_LESS_THAN;
	    else if (percentageType.equals("of"))
		mPercentageType = PCT_OF;
	    else
		throw new ProcessException(errorMsg("badPercentageType", new Object[] { percentageType } ));
	} catch (ClassCastException cce) {
	    throw new ProcessException(badTypeMsg(4, "percentageType", value, "java.lang.String"));
	}
    } // end of initialize()


    //-------------------------------------
    /**
     *	Evaluates this filter in the given context.
     */
    protected Filter evaluate (ProcessExecutionContext pContext)
	throws ProcessException
    {
	// Unlike the invariant operands, the test and base values may depend on the context, so they
	// are evaluated on every call.
	Expression[] operands = getOperands ();
	Expression exTestValue = operands[0];
	Expression exBaseValue = operands[4];

	// cannot determine the test value and base value until we have
	// a context to evaluate them in
	if (!exTestValue.canGetValue(pContext))
	    return this;
	if (!exBaseValue.canGetValue(pContext))
	    return this;

	Object value;
	// A null test value or base value makes the filter yield null instead of TRUE or FALSE.
	if ((value = exTestValue.getValue (pContext)) == null)
	    return null;
	double testValue;
	try {
	    // Any Number subclass is accepted and widened to double.
	    testValue = ((Number) value).doubleValue ();
	} catch (ClassCastException cce) {
	    throw new ProcessException(badTypeMsg(1, "testValue", value, "java.lang.Number"));
        }

	if ((value = exBaseValue.getValue (pContext)) == null)
	    return null;
	double baseValue;
	try {
	    baseValue = ((Number) value).doubleValue ();
	} catch (ClassCastException cce) {
	    throw new ProcessException(badTypeMsg(5, "baseValue", value, "java.lang.Number"));
        }


	// Worked example with base 50 and percentage 20 (0.2): "gt" gives 60, "lt" gives 40 and "of"
	// gives 10.
	switch (mPercentageType) {
	case PCT_MORE_THAN:
	    baseValue = baseValue + (baseValue * mPercentage);
	    break;
	case PCT_LESS_THAN:
	    baseValue = baseValue - (baseValue * mPercentage);
	    break;
	case PCT_OF:
	    baseValue = baseValue * mPercentage;
	    break;
	}


	// Both comparisons are inclusive, so a test value exactly equal to the adjusted base passes.
	switch (mComparisonType) {
	case COMP_GTE:
	    return testValue >= baseValue ? Filter.TRUE : Filter.FALSE;
	case COMP_LTE:
	    return testValue <= baseValue ? Filter.TRUE : Filter.FALSE;
	// Not reached after a successful initialize(), which only stores COMP_GTE or COMP_LTE.
	default:
	    throw new ProcessException(errorMsg("badComparisonType"
						, new Object[] { new Integer(mComparisonType) }));
	}
    } // end of evaluate()


    //---------------------------------------------------------------------
    // Error message resource support


    /**
     * Make an error message for the specified resource key.
     *
     * @param pResourceKey the resource key.
     */
    protected String errorMsg(String pResourceKey) {
	return ResourceUtils.getMsgResource(pResourceKey,
                                            RESOURCE_NAME,
                                            sDefaultResources);
    } // end of errorMsg()


    /**
     * Make a formatted error message for the specified resource key.
     *
     * @param pResourceKey the resource key.
     * @param pArgs the arguments with which to format the message.
     */
    protected String errorMsg(String pResourceKey, Object[] pArgs) {
	return ResourceUtils.getMsgResource(pResourceKey,
                                            RESOURCE_NAME,
                                            sDefaultResources,
                                            pArgs);
    } // end of errorMsg()


    //---------------------------------------------------------------------
    // context-specific messages

    /**
     * Make a formatted error message when an invariant value to be used
     * at initialize time is not available.
     *
     * @param pIndex the (1-based) index of the erring operand.
     * @param pDescription describes the operand.
     */
    protected String invariantValueNotAvailableMsg(int pIndex, 
                                                   String pDescription) {
	Object[] args = new Object[2];
	args[0] = new Integer(pIndex);
	args[1] = pDescription;
	return errorMsg("cannotComputeInvariantOperand", args);
    } // end of invariantValueNotAvailableMsg()


    /**
     * Make a formatted error message when an invariant filter operand
     * evaluates to null.
     *
     * @param pIndex the (1-based) index of the erring operand.
     * @param pDescription describes the operand.
     */
    protected String invariantOperandWasNullMsg(int pIndex,
                                                String pDescription) {
	Object[] args = new Object[2];
	args[0] = new Integer(pIndex);
	args[1] = pDescription;
	return errorMsg("invariantOperandNullValue", args);
    } // end of invariantOperandWasNullMsg()


    /**
     * Make a formatted error message when a filter operand is of
     * the wrong type.
     *
     * @param pIndex the (1-based) index of the erring operand.
     * @param pDescription describes the operand.
     * @param pValue the value of the erring operand.
     * @param pExpectedClass the name of the expected class.
     */
    protected String badTypeMsg(int pIndex, String pDescription, Object pValue, String pExpectedClass) {
	Object[] args = new Object[4];
	args[0] = new Integer(pIndex);
	args[1] = pDescription;
	// Only called from the cast failure handlers, where the value is non-null because casting null
	// never throws.
	args[2] = pValue.getClass().getName();
	args[3] = pExpectedClass;
	return errorMsg("wrongOperandType", args);
    } // end of badTypeMsg()

} // end of PercentageComparisonFilter class
