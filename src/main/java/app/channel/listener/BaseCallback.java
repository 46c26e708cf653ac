/*
 * Empty generic marker interface; InstallCallback extends it to add install events.
 */
package app.channel.listener;

public interface BaseCallback<T> {
}
