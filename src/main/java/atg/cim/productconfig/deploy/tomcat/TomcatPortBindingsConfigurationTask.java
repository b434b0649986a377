/*
 * Rewrites a Tomcat instance's conf/server.xml with the ports of a named port-binding set.
 * canExecute checks that both names are set. execute then resolves the file path, parses it with
 * DOM, and sets the root element's port attribute to the server port. For every HTTP/1.1 Connector
 * directly under a Service, it sets port and redirectPort to the binding set's http and https
 * values. The document is then written back over the same file. canUndo returns false and undo is
 * empty, so the previous contents are not restored.
 */
package atg.cim.productconfig.deploy.tomcat;

import atg.cim.ProductContext;
import atg.cim.model.ServerInstance;
import atg.cim.productconfig.serverinstance.PortBindings;
import atg.cim.productconfig.serverinstance.PortBindingsManager;
import atg.cim.productconfig.serverinstance.tomcat.TomcatPortBindings;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class TomcatPortBindingsConfigurationTask.
 *
 * Class updates server.xml with specified port bindings
 */
public class TomcatPortBindingsConfigurationTask extends Task {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatPortBindingsConfigurationTask.java#3 $$Change: 788278 $"; // $NON-NLS-1$

  // Constants

  private static final String TOMCAT_SERVER_XML_FILE_PATH = "/conf/server.xml"; // $NON-NLS-1$

  private static final String TOMCAT_SERVICE_NODE = "Service"; // $NON-NLS-1$

  private static final String TOMCAT_CONNECTOR_NODE = "Connector"; // $NON-NLS-1$

  private static final String TOMCAT_PORT_ATTRIBUTE = "port"; // $NON-NLS-1$

  private static final String TOMCAT_REDIRECT_PORT_ATTRIBUTE = "redirectPort"; // $NON-NLS-1$

  private static final String TOMCAT_PROTOCOL_ATTRIBUTE = "protocol"; // $NON-NLS-1$

  /**
   * Matched by exact string, so connectors declaring any other protocol value, or none, keep their
   * ports.
   */
  private static final String TOMCAT_PROTOCOL_VALUE = "HTTP/1.1"; // $NON-NLS-1$

  /**
   * This field and mPortBindingsName carry the same names as the properties
   * addPortBindingConfigTask puts on the task.
   */
  private String mServerInstanceName = null;

  private String mPortBindingsName = null;

  /**
   * @return the server instance name
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * @param pServerInstanceName the server instance name to set
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  /**
   * @return the port bindings name
   */
  public String getPortBindingsName() {
    return mPortBindingsName;
  }

  /**
   * @param pPortBindingsName the port bindings name to set
   */
  public void setPortBindingsName(String pPortBindingsName) {
    mPortBindingsName = pPortBindingsName;
  }

  /*
   * (non-Javadoc)
   *
   * @see atg.cim.worker.Task#canExecute()
   */
  @Override
  public boolean canExecute() {

    // Both names are used by execute, one to build the file path and one to pick the binding set.
    // When the check fails, mMessage carries the reason.
    if (Util.isNullOrBlank(mPortBindingsName, mServerInstanceName)) {
      mMessage = Util.getMsgResource("TomcatPortBindingsConfigurationTask.names.not.null");
      return false;
    }

    return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see atg.cim.worker.Task#canUndo()
   */
  @Override
  public boolean canUndo() {
    // The file is overwritten in place with no copy kept, so there is nothing to restore.
    return false;
  }

  /*
   * (non-Javadoc)
   *
   * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    StringBuilder tomcatServerPath = new StringBuilder();
    // With path "/opt/tomcat/" and instance "prod", the full path built below becomes
    // "/opt/tomcat/atgbases/prod/conf/server.xml".
    tomcatServerPath.append(ProductContext.getAppServerSelection().getProps().getProperty("path")); // $NON-NLS-1$
    tomcatServerPath.append("atgbases"); // $NON-NLS-1$
    tomcatServerPath.append("/"); // $NON-NLS-1$
    
    ServerInstance srvInstance = ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName);
    // The instance is only checked for existence; the path uses mServerInstanceName, not fields of
    // the instance.
    if (srvInstance == null) {
      throw new TaskException(Util.getMsgResource("TomcatPortBindingsConfigurationTask.couldnt.find.name", mServerInstanceName), new NullPointerException(Util.getMsgResource("TomcatPortBindingsConfigurationTask.couldnt.find.name", mServerInstanceName)));
    }

    StringBuilder filePath = new StringBuilder();
    filePath.append(tomcatServerPath);
    filePath.append(mServerInstanceName);
    filePath.append(TOMCAT_SERVER_XML_FILE_PATH);

    File serverFile = new File(filePath.toString());
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder;
    Document contextDoc = null;
    try {
      builder = factory.newDocumentBuilder();
      contextDoc = builder.parse(serverFile);
    } catch (Exception exc) {
      // Parser setup errors, a missing file and malformed XML all end up here, wrapped with the
      // absolute path.
      throw new TaskException(Util.getMsgResource("TomcatPortBindingsConfigurationTask.error.parsing", serverFile.getAbsolutePath()), exc);
    }

    Element root = contextDoc.getDocumentElement();
    // A root with no attributes skips the server port update entirely, while a root with
    // attributes but no port attribute stops the task.
    if (root.hasAttributes()) {
      NamedNodeMap serverNodeAttrs = root.getAttributes();
      Attr portAttr = (Attr) serverNodeAttrs.getNamedItem(TOMCAT_PORT_ATTRIBUTE);
      if (portAttr == null) {
        throw new TaskException(Util.getMsgResource("TomcatPortBindingsConfigurationTask.couldnt.find.port.attr", serverFile.getAbsolutePath()), null); // $NON-NLS-1$
      }
      // Cast to TomcatPortBindings because only that type offers getServerPort; the connector
      // update below needs just the base type.
      TomcatPortBindings portBindings = (TomcatPortBindings) PortBindingsManager.getInstance().getPortBindings(getPortBindingsName());
      portAttr.setValue(Integer.toString(portBindings.getServerPort()));
    }

    // getElementsByTagName matches Service elements at any depth, in document order.
    NodeList serviceList = root.getElementsByTagName(TOMCAT_SERVICE_NODE);
    for (int i = 0; i < serviceList.getLength(); i++) {
      Node service = serviceList.item(i);
      if (service == null) {
        throw new TaskException(Util.getMsgResource("TomcatPortBindingsConfigurationTask.couldnt.find.catalina", serverFile.getAbsolutePath()), null); // $NON-NLS-1$
      }
      NodeList childNodes = service.getChildNodes();
      // Only direct children of each Service are examined, so a Connector nested deeper is not
      // updated.
      for (int j = 0; j < childNodes.getLength(); j++) {
        Node connectorNode = childNodes.item(j);
        if (connectorNode != null && TOMCAT_CONNECTOR_NODE.equals(connectorNode.getNodeName())) {
          if (connectorNode.hasAttributes()) {
            NamedNodeMap connectorNodeAttrs = connectorNode.getAttributes();
            Attr protocolAttr = (Attr) connectorNodeAttrs.getNamedItem(TOMCAT_PROTOCOL_ATTRIBUTE);
            if (protocolAttr != null && TOMCAT_PROTOCOL_VALUE.equals(protocolAttr.getValue())) {
              Attr portAttr = (Attr) connectorNodeAttrs.getNamedItem(TOMCAT_PORT_ATTRIBUTE);
              Attr redirectPortAttr = (Attr) connectorNodeAttrs.getNamedItem(TOMCAT_REDIRECT_PORT_ATTRIBUTE);
              // A matching connector must have both port and redirectPort. Otherwise the task
              // stops before the write, so edits already made in memory are dropped and the file
              // stays unchanged.
              if (portAttr != null && redirectPortAttr != null) {
                PortBindings portBindings = PortBindingsManager.getInstance().getPortBindings(getPortBindingsName());
                // For bindings with http 8080 and https 8443 the connector becomes port="8080"
                // redirectPort="8443".
                portAttr.setValue(Integer.toString(portBindings.getHttp()));
                redirectPortAttr.setValue(Integer.toString(portBindings.getHttps()));
              } else {
                throw new TaskException(Util.getMsgResource("TomcatPortBindingsConfigurationTask.couldnt.find.port.bindings", serverFile.getAbsolutePath()), null); // $NON-NLS-1$
              }
            }
          }
        }
      }
    }

    Source source = new DOMSource(contextDoc);
    // The result targets the same file that was parsed, so the write replaces server.xml in place.
    Result result = new StreamResult(serverFile);
    try {
      // A transformer with no stylesheet copies the DOM unchanged to the output, so only the
      // edited attribute values differ from the parsed document.
      Transformer xformer = TransformerFactory.newInstance().newTransformer();
      xformer.transform(source, result);
    } catch (Exception exc) {
      // Transformer setup or write failures are wrapped with the absolute path.
      throw new TaskException(Util.getMsgResource("TomcatPortBindingsConfigurationTask.error.writing.file", serverFile.getAbsolutePath()), exc);
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
   */
  @Override
  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
  }
}
