/*
 * Abstract holder with a getter and setter for one typed value.
 */
package app.net;

public abstract class ValueHolder<T>{
    public abstract T getValue();
    public abstract void setValue(T t);
}
