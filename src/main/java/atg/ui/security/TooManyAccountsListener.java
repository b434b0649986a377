/*
 * Callback through which a listener receives the TooManyAccountsException raised when a model's
 * account request is too large.
 */
package atg.ui.security;

import atg.security.TooManyAccountsException;

import java.util.EventListener;

/**
 * Told when a model asked its account manager for more accounts than it lists at once.
 */
public interface TooManyAccountsListener extends EventListener
{
  public void tooManyAccountsRequested(TooManyAccountsException pException);
}
