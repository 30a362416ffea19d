/*
 * Declares an empty class with no fields or methods.
 */
package id.co.bribenix.abkhelper.model;

public class Jadwal {
}
