/*
 * Immutable, serializable text wrapper whose toString is the message itself, so it prints
 * directly.
 */
package atg.search.routing.test;

import java.io.Serializable;

/** A message or an error of a routing test run. */
public class TestMessage implements Serializable {

  private final String mMessage;

  public TestMessage(String pMessage) {
    mMessage = pMessage;
  }

  public String getMessage() {
    return mMessage;
  }

  public String toString() {
    return mMessage;
  }
}
