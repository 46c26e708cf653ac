package com.pelsatro.goddess.live.bean;

/**
 * Answer of the public key request (LoadView.onPublicKeyResult).
 */
public class KeyBean extends Model {
}
