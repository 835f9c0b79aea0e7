/*
 * Mutable holder with public fields and no checks.
 */
package com.sellario.cloud.model;

/** The last recorded voice: the audio bytes and its length in seconds. */
public class Voice {
    public byte[] bytes;
    public int time;
}
