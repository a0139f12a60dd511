/*
 * Single-method contract that takes a string, a string array and a second string, and returns a
 * boolean.
 */
package unnamed;

public interface ArgumentHandler {
    boolean invokeMethod(String str, String[] strArr, String str2);
}
