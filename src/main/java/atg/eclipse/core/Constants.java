/*
 * Empty public class in the core package; it declares no members.
 */
package atg.eclipse.core;

public class Constants
{
}
