package atg.userdirectory;

/** A user of a user directory, with the roles assigned to it and the organizations above it. */
public interface User extends OrganizationalEntity
{
}
