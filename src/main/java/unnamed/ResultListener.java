/*
 * Callback contract that delivers either a string value or a boolean value.
 */
package unnamed;

public interface ResultListener {
    public void onString(String value);
    public void onBoolean(boolean value); 
}
