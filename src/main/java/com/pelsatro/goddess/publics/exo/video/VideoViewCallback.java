/*
 * Empty interface that declares no methods.
 */
package com.pelsatro.goddess.publics.exo.video;

public interface VideoViewCallback {
}
