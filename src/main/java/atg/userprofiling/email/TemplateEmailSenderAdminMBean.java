/*
 * Declares the management operations over template mailings: looking them up by group, status or
 * property, cancelling and resuming them singly or by group, and reading batch-thread settings.
 * Each lookup, cancel and resume may throw TemplateEmailException, while the four members at the
 * end declare no checked exception. Lookups return int counts, arrays of AdminMailingItem, or
 * arrays of AdminMailingGroup when the results are grouped.
 */
package atg.userprofiling.email;

public interface TemplateEmailSenderAdminMBean {

    /**
     * Because it sits in an interface, this constant is implicitly public, static and final, even
     * though final is not written.
     */
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/TemplateEmailSenderAdminMBean.java#2 $$Change: 768647 $";

    public int countMailingsByGroup(String pGroupName)
        throws TemplateEmailException;
    public AdminMailingItem[] getMailingsByGroup(String pGroupName)
        throws TemplateEmailException;
    public AdminMailingGroup[] getGroupedMailingsByStatus(String pStatus)
        throws TemplateEmailException;
    /**
     * pEnabled is a Boolean object rather than a boolean, so callers may pass null.
     * getNumMailingsByStatus takes the same pair of arguments.
     */
    public AdminMailingItem[] getMailingsByStatus(String pStatus, Boolean pEnabled)
        throws TemplateEmailException;
    public int getNumMailingsByStatus(String pStatus, Boolean pEnabled)
        throws TemplateEmailException;
    public void cancelMailing (String pMailingId)
        throws TemplateEmailException;
    public void resumeMailing (String pMailingId)
        throws TemplateEmailException;
    public void cancelMailingsByGroup(String pGroupName)
        throws TemplateEmailException;
    public void resumeMailingsByGroup(String pGroupName)
        throws TemplateEmailException;
    public AdminMailingGroup[] getGroupedMailingsByProperty(String pPropertyName, 
                                                            String pPropertyValue)
        throws TemplateEmailException;
    public AdminMailingItem[] getMailingsByPropertyAndName(String pPropertyName, 
                                                           String pPropertyValue,
                                                           String pName)
        throws TemplateEmailException;
    public void setThreadsCheckForCancellation();
    public boolean getEnabledAsBatchEmailServer();
    public int getNumBatchThreads();
    public int getCurrentNumBatchThreads();
}
