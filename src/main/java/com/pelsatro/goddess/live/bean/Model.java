package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/**
 * Base class of the Gson models; ModelTypeAdapterFactory handles every class assignable to it.
 */
public abstract class Model implements Serializable {
}
