/*
 * Shared constants for the eight standard access rights, each built from its name. SecurityContext
 * falls back to the first four when no rights are configured, leaving the ACL and owner rights out
 * of that default.
 */
package atg.security;

/**
 * The access rights that secured resources check: read, write, list,
 * execute, and reading or changing a resource's access control list or owner.
 */
public class StandardAccessRights
{
  public static final AccessRight READ = new AccessRight("read");
  public static final AccessRight WRITE = new AccessRight("write");
  public static final AccessRight LIST = new AccessRight("list");
  public static final AccessRight EXECUTE = new AccessRight("execute");
  public static final AccessRight READ_ACL = new AccessRight("read_acl");
  public static final AccessRight WRITE_ACL = new AccessRight("write_acl");
  public static final AccessRight READ_OWNER = new AccessRight("read_owner");
  public static final AccessRight WRITE_OWNER = new AccessRight("write_owner");
}
