/*
 * Starts the web application on a free local port for one test class and gives that test ways to
 * reach it. The constructor saves the system property atg.configpath, sets it to the given path
 * and launches the server. stop shuts the server down and puts the property back. send is the raw
 * HTTP client. post and cookie build REST calls and session handling on top of it. run invokes
 * fixture code inside the server's class loader. connect opens AMF remoting connections to the
 * message broker. stop must be called once the server is no longer needed, or the property stays
 * changed.
 */
package atg.servlet;

import atg.security.SaltedDigestPasswordHasher;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.RemotingMessage;
import flex.messaging.util.UUIDUtils;
import flex.messaging.validators.ClassDeserializationValidator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * The server of src/main/webapp that a test starts on a free port with a configuration path
 * (stop restores the one before), and the HTTP requests the test sends it.
 */
public class TestServer
{
  public static final String FORM = "application/x-www-form-urlencoded";
  public static final String JSON = "application/json";

  /**
   * The server object returned by ServerLauncher, kept as Object. Its class loader is also the one
   * that run loads fixture classes with.
   */
  Object mServer;
  int mPort;
  /**
   * The previous value of atg.configpath, or null when it was unset; stop uses it to restore or
   * clear the property.
   */
  String mOldConfigPath;

  public TestServer(String pConfigPath) throws Exception {
    // Binding port 0 makes the operating system pick a free port. The socket is closed right away
    // so the server can bind that port itself.
    try (ServerSocket s = new ServerSocket(0)) {
      mPort = s.getLocalPort();
    }
    // The old value is read before it is overwritten, so stop can restore it.
    mOldConfigPath = System.getProperty("atg.configpath");
    System.setProperty("atg.configpath", pConfigPath);
    mServer = ServerLauncher.startServer(mPort, "src/main/webapp");
  }

  public int getPort() { return mPort; }

  /**
   * The password as the profile tools store it: hashed by the hasher of
   * /atg/userprofiling/PropertyManager, salted with the login.
   */
  public static String password(String pLogin, String pPassword) {
    SaltedDigestPasswordHasher hasher = new SaltedDigestPasswordHasher();
    // The algorithm, iteration count and use of the login as salt must match the server's hasher,
    // or a stored hash never matches a login attempt.
    hasher.setAlgorithm("SHA-256");
    hasher.setHashIterations(1000);
    return hasher.encryptPassword(pLogin, pPassword);
  }

  /**
   * Runs the static method of the fixture class, which takes the strings, inside the server: the
   * class is loaded by the server's class loader, the thread's while the method runs.
   * @return what the method returned
   */
  public Object run(Class pFixture, String pMethod, String... pArgs) throws Exception {
    // The class is looked up by name in the server's loader. This reaches the copy of the fixture
    // the server uses, with its own static state, and not the test's copy pFixture.
    Class fixture = mServer.getClass().getClassLoader().loadClass(pFixture.getName());
    Class[] types = new Class[pArgs.length];
    // Every parameter is a String, so the method is found by its name and its number of arguments.
    Arrays.fill(types, String.class);
    Thread thread = Thread.currentThread();
    ClassLoader old = thread.getContextClassLoader();
    // Code inside the method that loads classes through the context loader then finds the server's
    // classes. The finally block restores the old loader even when the method throws.
    thread.setContextClassLoader(fixture.getClassLoader());
    try {
      return fixture.getMethod(pMethod, types).invoke(null, (Object[]) pArgs);
    }
    catch (InvocationTargetException e) {
      // Unwraps the reflection wrapper, so the test sees the fixture's own exception.
      throw (Exception) e.getCause();
    }
    finally {
      thread.setContextClassLoader(old);
    }
  }

  public void stop() throws Exception {
    ServerLauncher.stopServer(mServer);
    // Runs after stopServer. When the property was unset before the constructor, it is cleared
    // instead of being set to null.
    if (mOldConfigPath == null)
      System.clearProperty("atg.configpath");
    else
      System.setProperty("atg.configpath", mOldConfigPath);
  }

  /**
   * Sends a request to the path with the cookie (or none) and a body of the content type (or
   * none); redirects are not followed.
   * @return the status, the body, and the Location and Set-Cookie headers (null when absent)
   */
  public String[] send(String pCookie, String pMethod, String pPath, String pBody, String pType) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + mPort + pPath).openConnection();
    c.setRequestMethod(pMethod);
    // Redirects come back as they are, so a caller can read the 3xx status and the Location
    // header.
    c.setInstanceFollowRedirects(false);
    if (pCookie != null)
      c.setRequestProperty("Cookie", pCookie);
    // The content type is set only when there is a body, and the body is always sent as UTF-8.
    if (pBody != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", pType);
      try (OutputStream out = c.getOutputStream()) {
        out.write(pBody.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    // For a status of 400 or more, getInputStream throws, so the error stream is read instead. The
    // error stream can be null when there is no body, which the next check covers.
    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null)
      in.transferTo(body);
    // The array has a fixed layout: status as text, body, Location, Set-Cookie. The header fields
    // are null when absent.
    return new String[] { String.valueOf(status), body.toString("UTF-8"), c.getHeaderField("Location"),
                          c.getHeaderField("Set-Cookie") };
  }

  /** The session cookie that the answer of send sets, else pCookie */
  public static String cookie(String[] pAnswer, String pCookie) {
    // Keeps only the name=value part before the first ';'. For example, "JSESSIONID=abc; Path=/"
    // becomes "JSESSIONID=abc". With no Set-Cookie header the old cookie is kept.
    return (pAnswer[3] == null) ? pCookie : pAnswer[3].split(";")[0];
  }

  /**
   * POSTs the form to the REST path (under /rest) with the cookie (or none).
   * @return the id in the answer, or the value the method returned
   */
  public String post(String pCookie, String pPath, String pForm) throws Exception {
    String[] r = send(pCookie, "POST", "/rest" + pPath, pForm, FORM);
    // Any status of 400 or more becomes an exception carrying the status and the body.
    if (Integer.parseInt(r[0]) >= 400)
      throw new IllegalStateException(r[0] + " " + r[1]);
    // (?s) lets the greedy .* span newlines, so the last "id" or "createProcess" field wins. For
    // example, {"id": "42"} gives 42. The pattern needs exactly one space after the colon. When
    // nothing matches, replaceAll returns the whole body unchanged.
    return r[1].replaceAll("(?s).*\"(id|createProcess)\": \"([^\"]*)\".*", "$2");
  }

  /**
   * A new AMF connection to the server's message broker, whose replies may hold flex, java and
   * remote model classes, and the classes of the further patterns.
   */
  public Connection connect(String... pAllowClassPatterns) throws Exception {
    SerializationContext context = SerializationContext.getSerializationContext();
    ClassDeserializationValidator validator = new ClassDeserializationValidator();
    // Replies are deserialized only into classes that match one of these patterns. Each extra
    // pattern from the caller widens the allowed set.
    validator.addAllowClassPattern("flex\\..*");
    validator.addAllowClassPattern("java\\..*");
    validator.addAllowClassPattern("atg\\.remote\\..*\\.model\\..*");
    for (String pattern : pAllowClassPatterns)
      validator.addAllowClassPattern(pattern);
    context.setDeserializationValidator(validator);
    Connection connection = new Connection();
    connection.connect("http://localhost:" + mPort + "/messagebroker/amf", context);
    return connection;
  }

  /** An AMF connection whose session cookie plain HTTP requests can share. */
  public static class Connection extends AMFConnection {
    public String cookieHeader() {
      StringBuilder b = new StringBuilder();
      // cookies is the AMFConnection field, null until a reply sets a cookie; an empty map then
      // gives an empty header. For example, entries JSESSIONID=abc and X=1 give "JSESSIONID=abc;
      // X=1".
      for (Map.Entry<String, String> e : (cookies == null) ? Map.<String, String>of().entrySet() : cookies.entrySet())
        b.append(b.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
      return b.toString();
    }

    /** Calls the operation of the remoting destination as the rich client does; the answer's body */
    public Object remote(String pDestination, String pOperation, Object... pArgs) throws Exception {
      RemotingMessage message = new RemotingMessage();
      message.setDestination(pDestination);
      message.setOperation(pOperation);
      // The arguments array becomes the operation's parameters, and each call gets a new message
      // id.
      message.setBody(pArgs);
      message.setMessageId(UUIDUtils.createUUID());
      message.setHeader("DSEndpoint", "my-amf");
      // The reply is cast to an acknowledgement and only its body is returned.
      return ((AcknowledgeMessage) call(null, message)).getBody();
    }
  }
}
