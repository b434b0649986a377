package atg.flex.messaging.services;

import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.flex.FlexResources;
import atg.flex.messaging.factories.NucleusFactory;
import atg.flex.service.RemoteOperationException;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import flex.messaging.FactoryInstance;
import flex.messaging.log.Log;
import flex.messaging.messages.Message;
import flex.messaging.messages.RemotingMessage;
import flex.messaging.services.remoting.RemotingDestination;
import flex.messaging.services.remoting.adapters.JavaAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.TransactionManager;

/**
 * This class is an extension of the Flex JavaAdapter class. It provides the
 * ability to perform a remoted invocation with the execution wrapped in a
 * transaction. The transaction is rolled back if the invocation fails or
 * returns a failed {@link ResultState}.
 * 
 * @version $Id:
 *          //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services
 *          /TransactionalJavaAdapter.java#3$$
 */
public class TransactionalJavaAdapter extends JavaAdapter {
    public static String CLASS_VERSION = "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/TransactionalJavaAdapter.java#3 $$Change: 788278 $";

    private TransactionManager mTransactionManager = null;

    /** Thread-local to hold transaction demarcation data */
    private static ThreadLocal<TransactionDemarcation> sTransactionDemarcation = new ThreadLocal<TransactionDemarcation>();

    /**
     * Default constructor
     */
    public TransactionalJavaAdapter() {
        // Resolved once from the global Nucleus at construction and used to begin every
        // transaction this adapter starts.
        mTransactionManager = (TransactionManager) Nucleus.getGlobalNucleus().resolveName("/atg/dynamo/transaction/TransactionManager");
    }

    /**
     * @return the TransactionDemarcation instance in the current Thread
     */
    public static TransactionDemarcation getTransactionDemarcation() {
        // The ThreadLocal is static, so all adapter instances and TransactionalService share one
        // slot per thread. It is non-null only while invoke runs a transactional call on that
        // thread.
        return sTransactionDemarcation.get();
    }

    /**
     * Sets the current TransactionDemarcation for the thread
     * 
     * @param pTD
     *            TransactionDemarcation instance
     */
    public static void setTransactionDemarcation(final TransactionDemarcation pTD) {
        sTransactionDemarcation.set(pTD);
    }

    /**
     * @see flex.messaging.services.remoting.adapters.JavaAdapter#invoke(flex.messaging.messages.Message)
     */
    @Override
    public Object invoke(final Message message) {
        // The casts require a RemotingMessage and a RemotingDestination; anything else fails with
        // ClassCastException.
        RemotingMessage remotingMessage = (RemotingMessage) message;
        RemotingDestination remotingDestination = (RemotingDestination) getDestination();
        FactoryInstance factoryInstance = remotingDestination.getFactoryInstance();
        String componentName = factoryInstance.getSource();
        String methodName = remotingMessage.getOperation();
        List<?> parameters = remotingMessage.getParameters();

        Log.getLogger(getLogCategory()).info("TransactionalJavaAdapter.invoke: " + componentName + "." + methodName);

        DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();

        // If user profile is transient or absent, ensure the method is allowed, otherwise throw an exception
        if ((ServletUtil.getCurrentUserProfile() == null || ServletUtil.getCurrentUserProfile().isTransient())
            && remotingDestination.getFactory() instanceof NucleusFactory) {
            NucleusFactory factory = (NucleusFactory) remotingDestination.getFactory();
            // The check applies only to transient profiles and only when the factory is a
            // NucleusFactory. The path must equal an allowed entry exactly, e.g. "/my/Service" +
            // "." + "save" gives "/my/Service.save".
            String methodPath = componentName + '.' + methodName;

            boolean authorized = false;
            List<String> allowedMethods = factory.getMessagingService().getDestinationRegistry().getAllowedTransientMethods();

            for (String allowedMethod : allowedMethods) {
                if (methodPath.equals(allowedMethod)) {
                    authorized = true;
                    break;
                }
            }
            if (!authorized) {
                // This is thrown before the component is resolved, so no transaction is begun for
                // a refused call.
                throw new RemoteOperationException(FlexResources.format("transactionalJavaAdapter.unauthorizedMethodAccess", methodPath, req));
            }
        }

        ApplicationLogging logger = null;
        Object component = null;
        // The component is resolved through the current request. It is used only to read the
        // method's annotation and, if it logs, as the logger.
        component = req.resolveName(componentName);
        if (component instanceof ApplicationLogging) {
            logger = (ApplicationLogging) component;
        }

        // Non-transactional calls never set the thread-local, so batchTransaction made during them
        // does nothing.
        if (!requiresTransaction(component, methodName, parameters.size(), req)) {
            return super.invoke(message);
        }
        boolean rollback = true;
        Object ret = null;
        try {
            // The demarcation is stored before begin so that called code can end and replace it.
            // The finally block reads it back through the getter, ending whichever demarcation is
            // current at that point.
            setTransactionDemarcation(new TransactionDemarcation());
            if (logger != null && logger.isLoggingDebug()) {
                logger.logDebug("Begin Transaction for " + componentName + ":" + methodName);
            }
            getTransactionDemarcation().begin(mTransactionManager, TransactionDemarcation.REQUIRED);

            // Execute the service call using the JavaAdapter default behavior
            ret = super.invoke(message);
            // A failed ResultState rolls back without throwing; the result is still returned to
            // the client.
            if (ret instanceof ResultState && ((ResultState) ret).isFailure()) {
                rollback = true;
            } else {
                rollback = false;
            }
        } catch (RemoteOperationException e) {
            // Rethrown as is, so it is not wrapped a second time; rollback is still true.
            throw e;
        } catch (TransactionDemarcationException e) {
            if (logger != null && logger.isLoggingError()) {
                logger.logError(e);
            }
            throw new RemoteOperationException(e);
        } catch (Throwable t) {
            if (logger != null && logger.isLoggingError()) {
                logger.logError(t);
            }
            // Every other Throwable, Errors included, reaches the client wrapped, and the
            // transaction rolls back.
            throw new RemoteOperationException(t);
        } finally {
            try {
                // Cleanup the transaction
                getTransactionDemarcation().end(rollback);
                if (logger != null && logger.isLoggingDebug()) {
                    logger.logDebug("Ended Transaction for " + componentName + ":" + methodName);
                }
            } catch (TransactionDemarcationException ee) {
                // A failure to end is only logged, so the client still gets ret or the original
                // exception.
                if (logger != null && logger.isLoggingError()) {
                    logger.logError(ee);
                }
            } finally {
                // Cleared even if end throws, so a pooled thread never carries a stale demarcation
                // into its next request.
                setTransactionDemarcation(null);
            }
        }
        return ret;
    }

    /**
     * <p>Returns true if a transaction is required for the specified method.</p><p>Below is an example of a method annotated with the Transactional annotation</p>
     * <pre>
     *  &#64;Transactional(required=false)
     *  public String sayHello(String pMessage) {
     *      return pMessage;
     *  }
     * </pre>
     * @param pComponent component containing the specified method 
     * @param pMethodName method name
     * @param pParameterSize number of parameters
     * @param pRequest the http request instance
     * @return true if the method requires a transaction
     */
    protected boolean requiresTransaction(final Object pComponent, final String pMethodName, final int pParameterSize,
            final DynamoHttpServletRequest pRequest) {

        // A transaction is the default. Only a method found and annotated
        // @Transactional(required=false) opts out; an unfound method still gets one.
        Method method = findMethod(pComponent, pMethodName, pParameterSize, pRequest);
        if (method == null) {
            return true;
        }

        Transactional transactional = method.getAnnotation(Transactional.class);
        if (transactional != null) {
            return transactional.required();
        }

        return true;
    }

    /**
     * Finds the specified method by name in the given component
     * @param pComponent the component to search
     * @param pMethodName the method name to look for
     * @param pParameterSize the number of parameters the method should declare
     * @param pRequest the http request instance
     * @return Returns the matching method or null if not found
     */
    protected Method findMethod(final Object pComponent, final String pMethodName, final int pParameterSize,
            final DynamoHttpServletRequest pRequest) {
        
        // A null here makes requiresTransaction return true.
        if (pComponent == null || StringUtils.isBlank(pMethodName)) {
            return null;
        }

        // Get a Class for the component
        Method m = null;
        Class<?> cls = pComponent.getClass();

        // Try to find a public method with this name and no parameters
        try {
            // A public no-argument method wins regardless of pParameterSize. With foo() and
            // foo(String), a one-argument call reads foo()'s annotation.
            m = cls.getMethod(pMethodName);
            if(m != null){
                return m;
            }
        } catch (NoSuchMethodException e) {
            // No method found using simple lookup, look harder.
        }
        // getMethods returns public methods only, inherited ones included.
        Method[] methods = cls.getMethods();

        // Iterate the method array to find matching method name
        List<Method> allMethods = new ArrayList<Method>(5);
        for (Method method : methods) {
            if (pMethodName.equals(method.getName())) {
                allMethods.add(method);
            }
        }

        // A single name match is returned even if its parameter count differs.
        if (allMethods.size() == 1) { // Only one found, just return it.
            m = allMethods.get(0);
        } else {
            //...we have multiple methods with the same name so lets get exact.
            for (Method method : allMethods) {
                // getMethods order is unspecified, so among overloads with the same count the one
                // picked is undefined. Null is returned when no count matches.
                if (method.getParameterTypes().length == pParameterSize) {
                    m = method;
                    break;
                }
            }
        }
        return m;
    }

}
