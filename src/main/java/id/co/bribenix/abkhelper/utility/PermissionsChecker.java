/*
 * Declares an empty class with no members.
 */
package id.co.bribenix.abkhelper.utility;

public class PermissionsChecker {
}
