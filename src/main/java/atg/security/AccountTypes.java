package atg.security;

/**
 * The kinds of account an AccountManager keeps. The values are bits, so that a set of kinds can
 * be asked for at once (listAccounts(USER_ACCOUNT | GROUP_ACCOUNT)).
 */
public interface AccountTypes
{
  /** A login: a person or a program that logs in */
  public static final int USER_ACCOUNT = 1;
  /** A group that accounts belong to */
  public static final int GROUP_ACCOUNT = 2;
  /** A privilege that groups and users hold */
  public static final int PRIVILEGE_ACCOUNT = 4;
  /** Every kind */
  public static final int ALL_ACCOUNTS = USER_ACCOUNT | GROUP_ACCOUNT | PRIVILEGE_ACCOUNT;
}
