/*
 * Observable zoom model; both helpers scale maxScale by f and cap the result at maxScale. With
 * maxScale 4, clampToMax(0.5) gives 2 and clampToMin(2) gives 2.
 */
package com.sellario.faceauth;

import java.util.Observable;

public class ZoomState extends Observable {
    private float currentScale;
    private float maxScale;
    private float targetScale;

    public float getCurrentScale() {
        return this.currentScale;
    }

    public float clampToMax(float f) {
        return Math.min(this.maxScale, this.maxScale * f);
    }

    public float getTargetScale() {
        return this.targetScale;
    }

    public float clampToMin(float f) {
        return Math.min(this.maxScale, this.maxScale / f);
    }
}
