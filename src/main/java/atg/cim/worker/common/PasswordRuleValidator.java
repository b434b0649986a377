package atg.cim.worker.common;

import atg.cim.SessionContext;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.ValidatorException;
import atg.security.PasswordRuleCheckerImpl;

/**
 * Checks a password against the rules of the PasswordRuleCheckerImpl component found in Nucleus at CHECKER_PATH.
 * If that checker is disabled, every password is accepted.
 */
public class PasswordRuleValidator implements ITextInputValidator {

    // class version string
    public static String CLASS_VERSION =
          "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/common/PasswordRuleValidator.java#2 $$Change: 768683 $";

    /**
     * id of this validator
     */
    public static final String ID = "PasswordRuleValidator";

    /**
     * Nucleus path of the password rule checker used by this validator
     */
    public static final String CHECKER_PATH = "/atg/dynamo/security/passwordchecker/CIMPasswordRuleChecker";

    protected String mMessage = null;

    private String mTextToValidate;

    /**
     * sets text to validate
     *
     * @param pTextToValidate
     */
    public void setTextToValidate(String pTextToValidate) {
        mTextToValidate = pTextToValidate;
    }

    /**
     * gets text to validate
     *
     * @return String
     */
    public String getTextToValidate() {
        return mTextToValidate;
    }

    /**
     * validates the password against the rules
     *
     * @return boolean
     * @throws ValidatorException
     */
    public boolean validate() throws ValidatorException {
        // first check that checker enabled
        PasswordRuleCheckerImpl checker = (PasswordRuleCheckerImpl) SessionContext.getNucleusComponent(CHECKER_PATH);
        // A disabled checker accepts every password and leaves mMessage unchanged.
        if (!checker.isEnabled())
            return true; // if disabled, no error, but validation succeeds.
        // checker configured, so check the rule.
        boolean passed = checker.checkRules(getTextToValidate(), null);
        // mMessage is set only on failure, so after a pass getMessage still returns null or an
        // earlier failure's text.
        if (!passed) {
            // The text comes from the rule the checker evaluated last, which is the rule that
            // rejected the password.
            mMessage = checker.getLastRuleCheckedDescription();
        }
        return passed;
    }

    /**
     * return true if validator can actually be used.
     *
     * @return true if it can validate, false if not
     */
    public boolean canValidate() {
        return true;
    }

    /**
     * gets message saved in validate() method
     *
     * @return String
     */
    public String getMessage() {
        return mMessage;
    }
}
