/*
 * Wraps a URLConnection that is opened and connected in the constructor, so the request is already
 * made when the object exists. The header and status getters then read from that one connection.
 * Redirects are not followed for HTTP, so the caller sees 3xx statuses and their headers directly.
 * close ends an HTTP connection; for other URL schemes it does nothing.
 */
package atg.core.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A GET request to a URL, made when the connection is created, whose
 * response headers and body can then be read.
 */
public class HTTPConnection
{
  //-------------------------------------
  URLConnection mConnection;

  //-------------------------------------
  /**
   * Connects to the URL and reads the response status and headers.
   * @exception IOException if the server can't be reached
   */
  public HTTPConnection(URL pURL) throws IOException
  {
    // The URL's protocol handler picks the connection type; non-HTTP schemes also work, without
    // HTTP-only behavior.
    mConnection = pURL.openConnection();
    // Redirect following must be switched off before connect, or it no longer takes effect.
    if (mConnection instanceof HttpURLConnection)
      ((HttpURLConnection) mConnection).setInstanceFollowRedirects(false);
    mConnection.connect();
    // Called only to make the connection fetch the response headers now, so that a failure
    // surfaces from the constructor.
    mConnection.getHeaderFields();
  }

  //-------------------------------------
  /**
   * Returns the values of the response header (case is ignored): null if
   * there is none, the String if there is one, a Vector of Strings if there
   * are several.
   */
  public Object getHeaderFields(String pName)
  {
    // Collects the values of every key that matches, since the map's keys keep the server's
    // spelling and two spellings can both appear.
    Vector<String> values = new Vector<String>();
    for (Map.Entry<String, List<String>> entry : mConnection.getHeaderFields().entrySet()) {
      // The null key is skipped because equalsIgnoreCase cannot be called on it, and a null pName
      // never matches.
      if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(pName))
        values.addAll(entry.getValue());
    }
    if (values.isEmpty())
      return null;
    // Example: a single Set-Cookie header yields a String, two yield a Vector of both.
    if (values.size() == 1)
      return values.elementAt(0);
    return values;
  }

  //-------------------------------------
  /** The HTTP status code, or -1 if it is not an HTTP response */
  public int getResponseCode() throws IOException
  {
    // For a non-HTTP connection there is no status, so -1 is returned rather than throwing.
    return (mConnection instanceof HttpURLConnection) ?
      ((HttpURLConnection) mConnection).getResponseCode() : -1;
  }

  //-------------------------------------
  public InputStream getInputStream() throws IOException
  {
    // Reads the body of the response already requested; an HTTP error status may make this throw.
    return mConnection.getInputStream();
  }

  //-------------------------------------
  public void close()
  {
    // Other connection types have no disconnect, so close leaves them as they are.
    if (mConnection instanceof HttpURLConnection)
      ((HttpURLConnection) mConnection).disconnect();
  }
}
