/*
 * Empty base type that makes every subclass Serializable through inheritance.
 */
package app.common.bean;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {
}
