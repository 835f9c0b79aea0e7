package com.sellario.faceauth;

/**
 * Implementers must define all five methods. Each one returns nothing.
 */
public interface CardEventListener {
    void isTintExempt();

    void onHide();

    void onLoading();

    void onLoaded();

    void onError();
}
