package atg.service.fluoroscope.sensor;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.ProcessManagerService;
import atg.process.ProcessMonitor;
import atg.process.action.Action;
import atg.process.action.ActionImpl;
import atg.repository.RepositoryItem;
import atg.service.fluoroscope.SensorEvent;
import atg.service.fluoroscope.SensorImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

/**
 * This class generates sensor events for <code>ProcessManagerService</code>.
 *
 */
public class ProcessManagerSensor extends SensorImpl implements ProcessMonitor {
    //---------------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------------

    /** Class version string */
    public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/service/fluoroscope/sensor/ProcessManagerSensor.java#2 $$Change: 768666 $";


    /** The string in lieu of a <code>null</code> object */
    protected static final String NULL_STRING = "<null>";
    
    //---------------------------------------------------------------------------
    // properties
    //---------------------------------------------------------------------------

    //-------------------------------------
    // sendStateChangeEvents property
    //-------------------------------------

    /** Flag to control whether the fluoroscope sends state change events */
    private boolean mSendStateChangeEvents;

    /**
     * Allows customization of whether the fluoroscope should send
     * event when a process is in a state change
     * @param pSendStateChangeEvents
     *      <code>true</code> if the fluoroscope should send state change events
     */
    public void setSendStateChangeEvents(boolean pSendStateChangeEvents) {
        mSendStateChangeEvents = pSendStateChangeEvents;
    }

    /**
     * Gets this the flag for whether state changes are set to the fluoroscope.
     * @return <code>true</code> if state change events are sent
     */
    public boolean isSendStateChangeEvents() {
        return mSendStateChangeEvents;
    }
    
    //-------------------------------------
    // processManager property
    //-------------------------------------

    /** The <code>ProcessManagerService</code> to monitor */
    ProcessManagerService mProcessManager;

    /**
     * Sets the <code>ProcessManagerService</code> to monitor
     *
     * @param pProcessManager The <code>ProcessManagerService</code> to monitor
     */
    public void setProcessManager(ProcessManagerService pProcessManager) {
        mProcessManager = pProcessManager;
    }

    /**
     * Gets the <code>ProcessManagerService</code> being monitored
     *
     * @return pProcessManager The <code>ProcessManagerService</code> being monitored
     */
    public ProcessManagerService getProcessManager() {
        return mProcessManager;
    }

    //---------------------------------------------------------------------------
    // abstract methods
    //---------------------------------------------------------------------------

    //---------------------------------------------------------------------------
    /**
     * Contains additional enable initialization.
     * <p>
     * This method is invoked once it is determined that this
     * <code>Sensor<code> has been configured enough to be enabled.  An
     * example of such may be that a <code>ServiceSupport</code> needs to
     * register itself with a service manager here.
     */
    protected void enable() {
        // Registers this sensor with the monitored manager so it starts receiving the notify
        // callbacks. The processManager property must be set first; otherwise this throws a
        // NullPointerException.
        mProcessManager.addProcessMonitor(this);
    }


    //---------------------------------------------------------------------------
    /**
     * Contains additional disable processing.
     * <p>
     * This method is invoked once it is determined that this
     * <code>Sensor<code> is being disabled.  An
     * example of such may be that a <code>ServiceSupport</code> needs to
     * deregister itself from a service manager here.
     */
    protected void disable() {
        // Removes the registration made in enable(), so no further notify callbacks reach this
        // sensor.
        mProcessManager.removeProcessMonitor(this);
    }


    //---------------------------------------------------------------------------
    // interface methods
    //---------------------------------------------------------------------------

    //---------------------------------------------------------------------------
    /**
     * This method is to be called when the specified <code>ManagerService</code>
     * receives a message.
     *
     * @param pPortName the JMS port name of the port on which the message is received
     * @param pMessage the JMS <code>ObjectMessage</code> itself
     */
    public void notifyReceiveMessage(String pPortName, ObjectMessage pMessage) {
        // A new event object is built and fired for every received message. No flag can turn these
        // off, unlike state changes.
        fireSensorEvent(new ProcessManagerSensor.ProcessManagerReceivedEventSensorEvent(pPortName, pMessage));
    }


    //---------------------------------------------------------------------------
    /**
     * This method is called when the specified <code>ManagerService</code>
     * executes an action with a single context.
     *
     * @param pManager The <code>ManagerService</code> receiving the message
     * @param pContext the context used for this action
     * @param pAction the <code>Action</code> being executed
    */
    public void notifyExecuteAction(ProcessManagerService pManager, ProcessExecutionContext pContext, Action pAction) {
        fireSensorEvent(new ProcessManagerSensor.ExecuteActionProcessSensorEvent(pContext, pAction));
    }

    //---------------------------------------------------------------------------
    /**
     * This method is called when the specified <code>ManagerService</code>
     * executes an action with multiple contexts.
     *
     * @param pManager The <code>ManagerService</code> receiving the message
     * @param pContexts the array of contexts used for this action
     * @param pAction the <code>Action</code> being executed
    */
    public void notifyExecuteAction(ProcessManagerService pManager, ProcessExecutionContext[] pContexts, Action pAction) {
        fireSensorEvent(new ProcessManagerSensor.MultiContextExecuteActionProcessSensorEvent(pContexts, pAction));
    }

    //---------------------------------------------------------------------------
    /**
     * This method is called when the specified <code>ManagerService</code>
     * sets a state on an scenario instance.
     *
     * @param pManager The <code>ManagerService</code> receiving the message
     * @param pProcessInstance the scenario instance who's state is being set
     * @param pType type of scenario
     * @param pStateId id of state being set
    */
    public void notifySetState(ProcessManagerService pManager, RepositoryItem pProcessInstance, String pType, String pStateId) {
        // State change events are sent only when sendStateChangeEvents is true. The field defaults
        // to false, so they are off unless configured.
        if( isSendStateChangeEvents() ){
            fireSensorEvent(new ProcessManagerSensor.SetStateProcessSensorEvent(pProcessInstance, pType, pStateId));
        }
    }

    //---------------------------------------------------------------------------
    /**
     * This class is a <code>SensorEvent</code> for the <code>ProcessManagerSensor</code>
     */
    public abstract class ProcessSensorEvent extends SensorEvent {
        //---------------------------------------------------------------------------
        // constants
        //---------------------------------------------------------------------------

        /** Class version string */
        public static final String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/service/fluoroscope/sensor/ProcessManagerSensor.java#2 $$Change: 768666 $";


        //---------------------------------------------------------------------------
        // constructors
        //---------------------------------------------------------------------------

        //-------------------------------------
        /**
         * Constructor
         */
        protected ProcessSensorEvent() {
            // The event classes are inner, not static, so every event is tied to the sensor that
            // created it, and that sensor is passed as the event source.
            super(ProcessManagerSensor.this);
        }


        //---------------------------------------------------------------------------
        // property methods
        //---------------------------------------------------------------------------

        //-------------------------------------
        // processManager property
        //-------------------------------------

        /**
         * Gets the <code>ProcessManagerService</code> being monitored
         *
         * @return The <code>ProcessManagerService</code> being monitored
         */
        public ProcessManagerService getProcessManager() { return mProcessManager; }


        //---------------------------------------------------------------------------
        /**
         * Gets the manager component associated with this object.
         *
         * @return The manager component
         */
        public Object getManagerComponent() { return getProcessManager(); }

        //---------------------------------------------------------------------------
        // object methods
        //---------------------------------------------------------------------------

        //-------------------------------------
        /**
         * Returns a string representation including the short description
         *
         * @return the string representation of this event
         */
        public String toString() { return super.toString() + "[" + getShortDescription() + "]"; }


        //---------------------------------------------------------------------------
        /**
         * Provides access to fully qualified name to the associated XML configuration file.
         *
         * @return a <code>String</code> representation of the configuration reference
         */
        public String getConfigurationPath() {
            return null;
        }


        //---------------------------------------------------------------------------
        /**
         * Provides access to source file reference
         *
         * @return <code>File</code> reference of the source file
         */
        public File getFileReference() {
            return null;
        }

        //---------------------------------------------------------------------------
        /**
         * Provides access to the symbol for this event
         *
         * @return standard symbol that can be used on the DOT graph to represent this object
         */
        public String getSymbol() { return "s"; }

        /**
         * Every process event uses the same color; the subclasses override only the symbol.
         */
        public String getCssColor() {
            return "lightskyblue";
        }
    }

    //---------------------------------------------------------------------------
    /**
     * This class is a <code>SensorEvent</code> for a message received by the
     * <code>ProcessManagerService</code>
     */
    public class ProcessManagerReceivedEventSensorEvent extends ProcessSensorEvent {
        //-------------------------------------
        // constants
        //-------------------------------------

        /** Class version string */
        public static final String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/service/fluoroscope/sensor/ProcessManagerSensor.java#2 $$Change: 768666 $";

        /** Port on which the message was received */       
        String mPortName;

        /** The <code>ObjectMessage</code> itself */        
        ObjectMessage mMessage;

        /** The JMS message type name */        
        String mJmsType;
        
        
        //-------------------------------------
        /**
         * Constructor
         *
         * @param pPortName the JMS port name of the port on which the message is received
         * @param pMessage the JMS <code>ObjectMessage</code> itself
         */
        protected ProcessManagerReceivedEventSensorEvent(String pPortName, ObjectMessage pMessage)
        {
            super();
            mPortName = pPortName;
            mMessage = pMessage;

            // If the JMS type cannot be read, the error is logged and the event is still built
            // with a null mJmsType. The descriptions then show "null", and getEventType() returns
            // null.
            try {
                mJmsType = pMessage.getJMSType();
            }
            catch (JMSException e) {
                if( ProcessManagerSensor.this.isLoggingError() )
                    ProcessManagerSensor.this.logError(e);
            }
        }

    
        /**
         * Get a brief title describing the type of event
         * @return The event type title.
         */
        public String getEventTypeTitle() {
            return "Received Scenario Event";
        }

        //-------------------------------------
        /**
         * Gets short description of this event
         */
        public String getShortDescription() {
            // mProcessManager is read when the description is built, not when the event is
            // created. A manager set later through setProcessManager will show up in descriptions
            // of events already fired.
            return mProcessManager.getName() + ".receivedMessage(" + mPortName + ", " + mJmsType + ")";
        } // getShortDescription
    
    
        //-------------------------------------
        /**
         * Gets long description of this event
         */
        public String getLongDescription() {
            return mProcessManager.getAbsoluteName() +
                " received a message on port " + mPortName + " of " + mJmsType;
        } // getLongDescription
    

    
        //-------------------------------------
        /**
         * Provides access to the symbol for this event
         *
         * @return standard symbol that can be used grahpically to represent this object
         */
        public String getSymbol() { return "e"; }

        /**
         * Get the manager associated with this event.
         * @return The name of the manager.
         */
        public String getManagerName() {
            // The absolute name is used here, while the short description uses the plain name.
            return getProcessManager().getAbsoluteName();
        }

        /**
         * Get the event type associated with this event.
         * @return The event type.
         */
        public String getEventType() {
            return mJmsType;
        }

    }


    //---------------------------------------------------------------------------
    /**
     * This class is a <code>SensorEvent</code> for execution of an action
     */
    public class ExecuteActionProcessSensorEvent extends ProcessSensorEvent {
        //-------------------------------------
        // constants
        //-------------------------------------

        /** Class version string */
        public static final String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/service/fluoroscope/sensor/ProcessManagerSensor.java#2 $$Change: 768666 $";

        /** Name of the field of the action in ActionImpl */
        private static final String ACTION_PARAMETERS_FIELD_NAME = "mParameterExpressions";
        
        
        //-------------------------------------
        // instance variables
        //-------------------------------------

        /** Context used for this action */
        ProcessExecutionContext mContext;
        
        /** Action being executed */
        Action mAction;

        //-------------------------------------
        /**
         * Constructor
         *
         * @param pContext the context used for this action
         * @param pAction the <code>Action</code> being executed
         */
        protected ExecuteActionProcessSensorEvent(ProcessExecutionContext pContext, Action pAction) {
            super();
            mContext = pContext;
            mAction = pAction;
        }

        /**
         * Provides access to the action
         *
         * @return the action
         */
        public Action getAction() { return mAction; }

        //-------------------------------------
        /**
         * Provides access to the symbol for this event
         *
         * @return standard symbol that can be used on the DOT graph to represent this object
         */
        public String getSymbol() { return "a"; }


        /**
         * Get a brief title describing the type of event
         * @return The event type title.
         */
        public String getEventTypeTitle() {
            return "Execute Scenario Action";
        }


        //-------------------------------------
        // accessor methods
        //-------------------------------------

        //-------------------------------------
        /**
         * Get the context
         * @return the context used for this action
         */
        public ProcessExecutionContext getContext() { return mContext; }

        //-------------------------------------
        /**
         * Gets short description of this event
         */
        public String getShortDescription() {
            // getActionName throws a NullPointerException for a null action, so a non-null action
            // is needed to describe this event.
            return mProcessManager.getName() + ".executeAction(" + ProcessManagerSensor.this.getActionName(mAction) + ")";
        } // getShortDescription


        //-------------------------------------
        /**
         * Gets long description of this event
         */
        public String getLongDescription() {
            // The action and context are added through string conversion, so a null value prints
            // as "null" here and does not throw.
            return mProcessManager.getAbsoluteName() + " executing action " + mAction + " using context of " + mContext;
        } // getLongDescription

        /**
         * Get the name of the Action associated with this event.
         * @return The name of the action.
         */
        public String getActionName() {
            return ProcessManagerSensor.this.getActionName(mAction);
        }

        /**
         * Get the manager associated with this event.
         * @return The name of the manager.
         */
        public String getManagerName() {
            return getProcessManager().getAbsoluteName();
        }

        /**
         * Gets the properties supplied to the action.
         *
         * @return The Action properties.
         */
        public Map<String, Object> getActionProperties() {
            //
            // The parameters associated with the action are stored in the
            // mParamterExpressions field of the ActionImpl class.
            //

            Map<String, Object> properties = null;
            // The parameters are read by reflection from the field named by
            // ACTION_PARAMETERS_FIELD_NAME, declared on ActionImpl. The method returns null when
            // that field does not exist, when access is refused, or when the field itself holds
            // null.
            try {
                //
                // Try to get hold of the parameters set on the action.
                //
                Field propertiesField = ActionImpl.class.getDeclaredField(ACTION_PARAMETERS_FIELD_NAME);
                // Make the field accessible if not already.
                propertiesField.setAccessible(true);
                // Get the value of the field.
                properties = (Map) propertiesField.get(mAction);
                // The map is copied into a new HashMap, so callers can add or remove entries
                // without changing the action's own map. The copy is shallow, and the values are
                // still the action's objects.
                if (properties != null) {
                    //
                    // Make a copy so that the properties can't be messed up.
                    //
                    properties = new HashMap<String, Object>(properties);
                }
            } catch (NoSuchFieldException ex) {
                // Ignore.
            } catch (SecurityException ex) {
                // Ignore.
            } catch (IllegalAccessException ex) {
                // Ignore.
            }
            return properties;
        }

        /**
         * Returns the same context as getContext().
         */
        public ProcessExecutionContext getContextInfo() {
            return this.mContext;
        }
    }



    //---------------------------------------------------------------------------
    /**
     * This class is a <code>SensorEvent</code> for execution of an action with multiple contexts
     */
    public class MultiContextExecuteActionProcessSensorEvent extends ProcessSensorEvent {
        //-------------------------------------
        // constants
        //-------------------------------------

        /** Class version string */
        public static final String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/service/fluoroscope/sensor/ProcessManagerSensor.java#2 $$Change: 768666 $";


        //-------------------------------------
        // instance variables
        //-------------------------------------

        /** Contexts used for this action */
        ProcessExecutionContext[] mContexts;
        
        /** Action being executed */
        Action mAction;

        //-------------------------------------
        /**
         * Constructor
         *
         * @param pContexts the contexts used for this action
         * @param pAction the <code>Action</code> being executed
         */
        protected MultiContextExecuteActionProcessSensorEvent(ProcessExecutionContext[] pContexts, Action pAction)
        {
            // The contexts array is stored as given, not copied. getContexts() returns that same
            // array.
            super();
            mContexts = pContexts;
            mAction = pAction;
        }

        //---------------------------------------------------------------------------
        /**
         * Provides access to the symbol for this event
         *
         * @return standard symbol that can be used on the DOT graph to represent this object
         */
        public String getSymbol() { return "A"; }


        //---------------------------------------------------------------------------
        /**
         * Provided access to the action
         *
         * @return the action
         */
        public Action getAction() { return mAction; }


        //---------------------------------------------------------------------------
        /**
         * Provided access to the contexts
         *
         * @return the contexts used for this action
         */
        public ProcessExecutionContext[] getContexts() { return mContexts; }

        //-------------------------------------
        /**
         * Get a brief title describing the type of event
         * @return The event type title.
         */
        public String getEventTypeTitle() {
            return "Execute Scenario Action";
        }
    

        //-------------------------------------
        /**
         * Gets short description of this event
         */
        public String getShortDescription() {
            // Only the number of contexts is shown. For example, three contexts give
            // "...executeAction(name, ProcessExecutionContext[3])". A null array throws a
            // NullPointerException here.
            return mProcessManager.getName() + ".executeAction(" + ProcessManagerSensor.this.getActionName(mAction) + ", ProcessExecutionContext[" + mContexts.length + "]" +  ")";
        } // getShortDescription
    

        //-------------------------------------
        /**
         * Gets long description of this event
         */
        public String getLongDescription() {
            // As in the short description, the contexts are reduced to a count rather than listed.
            return mProcessManager.getAbsoluteName() + " executing action " + mAction + " using " + mContexts.length + " ProcessExecutionContexts";
        } // getLongDescription
        
        
    }
    
    //---------------------------------------------------------------------------
    /**
     * This class is a <code>SensorEvent</code> for setting state of process instance.
     *
     */
    public class SetStateProcessSensorEvent extends ProcessSensorEvent {
        //-------------------------------------
        // constants
        //-------------------------------------

        /** Class version string */
        public static final String CLASS_VERSION =
        "$Id: //product/DSS/version/10.2/Java/atg/service/fluoroscope/sensor/ProcessManagerSensor.java#2 $$Change: 768666 $";


        //-------------------------------------
        // instance variables
        //-------------------------------------

        RepositoryItem mProcessInstance;
        String mType;
        String mStateId;
        String mLongDescription;

        //-------------------------------------
        /**
         * Constructor
         *
         * @param pProcessInstance The process instance for which state changed
         * @param pType type id of scenario
         * @param pStateId id of the state being set
         */
        protected SetStateProcessSensorEvent(RepositoryItem pProcessInstance, String pType, String pStateId)
        {
            super();
            mProcessInstance = pProcessInstance;
            mType = pType;
            mStateId = pStateId;
            
            // The long description is built once, in the constructor. Process and segment names
            // therefore reflect the moment of the state change, and the lookups are not repeated
            // each time a description is asked for.
            mLongDescription = calculateLongDescription();
        }


        //---------------------------------------------------------------------------
        /**
         * Provides access to the symbol for this event
         *
         * @return standard symbol that can be used on the DOT graph to represent this object
         */
        public String getSymbol() { return "St"; }


        //-------------------------------------
        // accessor methods
        //-------------------------------------

        //---------------------------------------------------------------------------
        /**
         * Get the scenario instance that changed state
         *
         * @return the scenario instance that changed state
         */
        public RepositoryItem getProcessInstance() { return mProcessInstance; }

        public String getType() { return mType; }

        public String getStateId() { return mStateId; }

        //-------------------------------------
        /**
         * Get a brief title describing the type of event
         * @return The event type title.
         */
        public String getEventTypeTitle() {
            return "Set Scenario State";
        }
    

        protected String calculateLongDescription(){
            String result;

            // Calculate the description
            boolean bRestore = ProcessManagerSensor.this.getSensorManager().setSuspendSensorEvents(true);
            // "<unknown>" remains when the instance is null or a lookup throws. If only
            // getSegmentName throws, the process name is kept and only the segment shows as
            // unknown.
            String processName = "<unknown>";
            String segmentName = "<unknown>";
            try{
                if( mProcessInstance != null ){
                    processName = ProcessManagerService.getProcessName(mProcessInstance);
                    segmentName = ProcessManagerService.getSegmentName(mProcessInstance);
                }
            } catch (ProcessException e) {
                if( ProcessManagerSensor.this.isLoggingError() )
                    ProcessManagerSensor.this.logError(e);
            } finally {
                ProcessManagerSensor.this.getSensorManager().setSuspendSensorEvents(bRestore);
            }
            // Example output: "<manager path> setting state of process P of type T of segment S to
            // state ID 5". A null type or state ID prints as "null".
            result = mProcessManager.getAbsoluteName() + " setting state of process " + processName + " of type " + mType + " of segment " + segmentName + " to state ID " + mStateId;
            
            return result;
        } // calculateLongDescription

        //-------------------------------------
        /**
         * Gets long description of this event
         */
        public String getLongDescription() {
            return mLongDescription;
        } // getLongDescription
    


        //-------------------------------------
        /**
         * Gets short description of this event
         */
        public String getShortDescription() {
            // The short description is the same text as the long one.
            return getLongDescription();
        } // getShortDescription
    
    }

    /**
     * Gets the name of the given Action.
     *
     * @param pAction
     *      The Action.
     * @return
     *      The name of the Action.
     */
    protected String getActionName(Action pAction) {
        // Actions that are not ActionImpl are named by their fully qualified class name. A null
        // action throws a NullPointerException at getClass().
        if (pAction instanceof ActionImpl) {
            return ((ActionImpl) pAction).getActionName();
        } else {
            return pAction.getClass().getName();
        }
    }
    
}
