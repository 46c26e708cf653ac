/*
 * Declares a generic callback with one no-argument execute method.
 */
package app.net;

public interface Action<T>{
    void execute();
}
