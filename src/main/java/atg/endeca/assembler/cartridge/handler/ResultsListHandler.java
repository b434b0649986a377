/*
 * Falls back to the request's query string for the navigation state. The builder is injected
 * through its property, and the request comes from ServletUtil's current-request holder, so the
 * fallback works only on a thread that is serving a request.
 */
package atg.endeca.assembler.cartridge.handler;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import com.endeca.infront.navigation.NavigationException;
import com.endeca.infront.navigation.NavigationState;
import com.endeca.infront.navigation.NavigationStateBuilder;

/**
 * The results list cartridge handler as a Nucleus component: unless a navigation state is set,
 * the records are those of the navigation state that navigationStateBuilder reads from the
 * current request's query string.
 */
public class ResultsListHandler extends com.endeca.infront.cartridge.ResultsListHandler {

  private NavigationStateBuilder mNavigationStateBuilder;

  public NavigationStateBuilder getNavigationStateBuilder() {
    return mNavigationStateBuilder;
  }

  public void setNavigationStateBuilder(NavigationStateBuilder pNavigationStateBuilder) {
    mNavigationStateBuilder = pNavigationStateBuilder;
  }

  @Override
  public NavigationState getNavigationState() throws NavigationException {
    NavigationState state = super.getNavigationState();
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // A state the superclass already has takes priority. Without a builder or outside a request,
    // the superclass result is returned, and it may be null.
    if (state != null || mNavigationStateBuilder == null || request == null)
      return state;
    // The query string, path info and character encoding all come from the same current request.
    return mNavigationStateBuilder.parseNavigationState(request.getQueryString(), request.getPathInfo(),
                                                        request.getCharacterEncoding());
  }
}
