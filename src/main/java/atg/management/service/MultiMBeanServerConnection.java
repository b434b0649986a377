/*
 * Sends one JMX call for an ObjectName to each configured server. Each public method wraps its
 * call in a Call. callAll runs it on every server, callAllFirst reduces callAll's results to one
 * value or exception, and callFirst stops at the first server that has the MBean. Unreachable
 * servers and servers without the MBean are treated alike.
 */
package atg.management.service;

import java.io.IOException;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Calls an MBean of the same name on several remote servers. The ...Multi methods call every
 * server and give one result per server; the others call every server too (setters, operations)
 * or the first server that answers (getters), and give the first server's value or throw its
 * exception.
 */
public class MultiMBeanServerConnection {

  RemoteMBeanServerInfo[] mServers;

  public MultiMBeanServerConnection(RemoteMBeanServerInfo[] pServers) {
    // A null array becomes empty; then callAll gives no results, and callFirst and callAllFirst
    // throw InstanceNotFoundException.
    mServers = (pServers == null) ? new RemoteMBeanServerInfo[0] : pServers;
  }

  public RemoteMBeanServerInfo[] getRemoteMBeanServerInfos() {
    return mServers;
  }

  //-------------------------------------
  /** A call on one server's connection */
  interface Call {
    Object call(MBeanServerConnection pConnection) throws Exception;
  }

  /** Returns the connection of a server, connecting if needed; null if it cannot be reached */
  MBeanServerConnection connection(RemoteMBeanServerInfo pServer) {
    // connectIfNeeded runs on every call, so an unreachable server is tried again each time.
    try {
      pServer.connectIfNeeded();
      return pServer.getMBeanServerConnection();
    }
    catch (IOException e) {
      return null;
    }
  }

  /** Makes the call on every server */
  ValuedResult[] callAll(ObjectName pName, Call pCall) {
    // Results keep server order: results[i] belongs to mServers[i].
    ValuedResult[] results = new ValuedResult[mServers.length];
    for (int i = 0; i < mServers.length; i++) {
      MBeanServerConnection connection = connection(mServers[i]);
      if (connection == null) {
        // An unreachable server is recorded the same way as one without the MBean, and the loop
        // moves on.
        results[i] = new ValuedResult(mServers[i], true);
        continue;
      }
      try {
        results[i] = new ValuedResult(mServers[i], pCall.call(connection), null);
      }
      catch (InstanceNotFoundException e) {
        results[i] = new ValuedResult(mServers[i], true);
      }
      catch (Exception e) {
        // Other failures, including an IOException during the call, are stored rather than thrown,
        // so one failing server does not stop the rest.
        results[i] = new ValuedResult(mServers[i], null, e);
      }
    }
    return results;
  }

  /** Makes the call on every server; gives the first server's value, or throws its exception */
  Object callAllFirst(ObjectName pName, Call pCall) throws Exception {
    ValuedResult[] results = callAll(pName, pCall);
    // Every server has already been called, so a setter or operation runs everywhere even if the
    // first server fails. The first result in order that has an exception or reports
    // getSuccessfullyInvoked decides, and later results are ignored.
    for (int i = 0; i < results.length; i++) {
      if (results[i].hasException())
        throw results[i].getException();
      if (results[i].getSuccessfullyInvoked())
        return results[i].getValue();
    }
    // Reached when no result decides, as with an empty server list.
    throw new InstanceNotFoundException(String.valueOf(pName));
  }

  /** Makes the call on the first server that has the MBean */
  Object callFirst(ObjectName pName, Call pCall) throws Exception {
    for (int i = 0; i < mServers.length; i++) {
      MBeanServerConnection connection = connection(mServers[i]);
      // Unreachable servers and those throwing InstanceNotFoundException are skipped; any other
      // exception is thrown at once, and the remaining servers are not tried.
      if (connection == null)
        continue;
      try {
        return pCall.call(connection);
      }
      catch (InstanceNotFoundException e) {
        // try the next server
      }
    }
    throw new InstanceNotFoundException(String.valueOf(pName));
  }

  /** Throws an exception of a JMX call as one of the exceptions of a DynamicMBean */
  static MBeanException asMBeanException(Exception pException) {
    // An MBeanException is kept as it is and anything else is wrapped, so the cause stays
    // reachable through getCause.
    return (pException instanceof MBeanException) ? (MBeanException) pException : new MBeanException(pException);
  }

  //-------------------------------------
  public MBeanInfo getMBeanInfo(final ObjectName pName) throws Exception {
    // The first server with the MBean answers, and the rest are not contacted.
    return (MBeanInfo) callFirst(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        return pConnection.getMBeanInfo(pName);
      }
    });
  }

  public Object getAttribute(final ObjectName pName, final String pAttribute)
    throws ReflectionException, AttributeNotFoundException, MBeanException {
    // Declared and unchecked exceptions pass through unchanged; others, such as the
    // InstanceNotFoundException when no server has the MBean, become MBeanExceptions.
    try {
      return callFirst(pName, new Call() {
        public Object call(MBeanServerConnection pConnection) throws Exception {
          return pConnection.getAttribute(pName, pAttribute);
        }
      });
    }
    catch (ReflectionException e) {
      throw e;
    }
    catch (AttributeNotFoundException e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw asMBeanException(e);
    }
  }

  public ValuedMultiResult getAttributeMulti(final ObjectName pName, final String pAttribute) {
    // No exception escapes: each server's value or failure stays in the ValuedMultiResult.
    return new ValuedMultiResult(callAll(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        return pConnection.getAttribute(pName, pAttribute);
      }
    }));
  }

  public AttributeList getAttributes(final ObjectName pName, final String[] pAttributes) throws Exception {
    return (AttributeList) callFirst(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        return pConnection.getAttributes(pName, pAttributes);
      }
    });
  }

  public ValuedMultiResult getAttributesMulti(final ObjectName pName, final String[] pAttributes) {
    return new ValuedMultiResult(callAll(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        return pConnection.getAttributes(pName, pAttributes);
      }
    }));
  }

  public void setAttribute(final ObjectName pName, final Attribute pAttribute)
    throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException {
    try {
      // Uses callAllFirst, so the attribute is set on every server, and the deciding server's
      // exception is rethrown.
      callAllFirst(pName, new Call() {
        public Object call(MBeanServerConnection pConnection) throws Exception {
          pConnection.setAttribute(pName, pAttribute);
          return null;
        }
      });
    }
    catch (AttributeNotFoundException e) {
      throw e;
    }
    catch (InvalidAttributeValueException e) {
      throw e;
    }
    catch (ReflectionException e) {
      throw e;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw asMBeanException(e);
    }
  }

  public MultiResult setAttributeMulti(final ObjectName pName, final Attribute pAttribute) {
    // Setting returns no value, so the results go into a MultiResult.
    return new MultiResult(callAll(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        pConnection.setAttribute(pName, pAttribute);
        return null;
      }
    }));
  }

  public Object invoke(final ObjectName pName, final String pOperation, final Object[] pParams,
                       final String[] pSignature) throws Exception {
    // The operation runs on every server, and exceptions pass out unwrapped because the method
    // throws Exception.
    return callAllFirst(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        return pConnection.invoke(pName, pOperation, pParams, pSignature);
      }
    });
  }

  public ValuedMultiResult invokeMulti(final ObjectName pName, final String pOperation, final Object[] pParams,
                                       final String[] pSignature) {
    return new ValuedMultiResult(callAll(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        return pConnection.invoke(pName, pOperation, pParams, pSignature);
      }
    }));
  }

  public AttributeList setAttributes(final ObjectName pName, final AttributeList pAttributes) throws Exception {
    return (AttributeList) callAllFirst(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        return pConnection.setAttributes(pName, pAttributes);
      }
    });
  }

  public ValuedMultiResult setAttributesMulti(final ObjectName pName, final AttributeList pAttributes) {
    return new ValuedMultiResult(callAll(pName, new Call() {
      public Object call(MBeanServerConnection pConnection) throws Exception {
        return pConnection.setAttributes(pName, pAttributes);
      }
    }));
  }
}
