package atg.cim.ui.text.component;

import atg.cim.CimException;
import atg.cim.SessionContext;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.ui.text.CimConsole;
import atg.cim.util.AdminUtils;
import atg.security.PasswordRuleCheckerImpl;

/**
 * A Password Component that stores a hash of the password entry.
 */
public class HashedPasswordComponent extends PasswordComponent {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/text/component/HashedPasswordComponent.java#2 $$Change: 791340 $";

    public static final String CHECKER_PATH = "/atg/dynamo/security/passwordchecker/CIMPasswordRuleChecker";

    /**
     * Creates a new Password Component.
     * 
     * @param pConsole
     *            the console to use.
     * @param pTask
     *            the task the component is associated with.
     * @param pProperty
     *            the property the component represents.
     */
    public HashedPasswordComponent(CimConsole pConsole, Task pTask, Property pProperty) {
        super(pConsole, pTask, pProperty);
    }

    /**
     * Creates a new Password Component.
     * 
     * @param pCimConsole
     *            The console to present information on.
     * @param pTask
     *            The task the property represents.
     * @param pProperty
     *            The associated property.
     * @param pEnableRuleChecker
     *            Flag for if the PasswordRuleChecker is used.
     */
    public HashedPasswordComponent(CimConsole pCimConsole, Task pTask, Property pProperty, boolean pEnableRuleChecker) {
        super(pCimConsole, pTask, pProperty);
        // Field initializers run before this body, so the flag set here is not overwritten by the
        // default of true, which the other constructor keeps.
        mUseRuleCheckerEnabled = pEnableRuleChecker;
    }

    /**
     * Internal flag for use of PasswordRuleChecker
     */
    private boolean mUseRuleCheckerEnabled = true;

    /**
     * Check if Password Rule Checker is enabled
     * 
     * @return True if enabled, false otherwise
     */
    public boolean isUseRuleCheckerEnabled() {
        return mUseRuleCheckerEnabled;
    }

    /**
     * Sets whether the Password Rule Checker is enabled or not.
     * 
     * @param pUseRuleCheckerEnabled
     *            New value for PasswordRuleChecker enabled
     */
    public void setUseRuleCheckerEnabled(boolean pUseRuleCheckerEnabled) {
        mUseRuleCheckerEnabled = pUseRuleCheckerEnabled;
    }

    /**
     * Extends the renderComponent(GlobalActionManager pGlobalActionManager)
     * method. Allowing a password to be input and stored as a hash.
     * 
     * @param pGlobalActionManager
     *            The global actions to check against during rendering.
     */
    @Override
    public void renderComponent(GlobalActionManager pGlobalActionManager) {

        // clear any value before hashing
        setValue("");

        // as we need to get the hashed value of the password we
        // will need to go through super
        super.renderComponent(pGlobalActionManager);

        try {
            // Call AdminUtils to hash the value.
            if (checkPasswordRules()) {
                // The plaintext value is replaced by its hash, so later readers of getValue see
                // only the hash.
                setValue(AdminUtils.hashAdminPasswordValue(getValue()));
            } // if the password fails the rules, replace it with a marker
            // value that will not be used.
            else {
                // No hash is computed for a password that fails the rules.
                setValue("FAILPWD");
            }
        } catch (CimException cime) {
            // The exception is only logged; the method returns normally with whatever value was
            // set before it was thrown.
            SessionContext.getLogger().logError(cime, this);
        }
    }

    /**
     * Checks the entered password against password rules defined by
     * '/atg/dynamo/security/passwordchecker/CIMPasswordRuleChecker'
     * 
     * @return True if the password is valid and passes the rules
     */
    protected boolean checkPasswordRules() {
        boolean retValue = true;
        if (isUseRuleCheckerEnabled()) {
            // A missing checker component only logs a warning; like a disabled checker or a
            // cleared flag, it lets every password pass.
            PasswordRuleCheckerImpl checker = (PasswordRuleCheckerImpl) SessionContext.getNucleusComponent(CHECKER_PATH);
            if (checker != null) {
                if (checker.isEnabled()) {
                    String reason = null;
                    // reason is a local null passed by value, so no explanation text comes back
                    // here; only the boolean result is used.
                    retValue = checker.checkRules(getValue(), reason);
                }
            } else {
                SessionContext.getLogger().logWarning("HashedPasswordComponent.checker.invalid", this);
            }

        }
        return retValue;
    }
}
