package lib.common.base.entity;

import java.io.Serializable;

/**
 * Base class of the publics.entity beans; they are stored with ObjectOutputStream.
 */
public abstract class BaseEntity implements Serializable {
}
