/*
 * Has exactly two constants, VERTICAL and HORIZONTAL.
 */
package com.sellario.faceauth;

/**
 * 下拉刷新视图的方向
 */
public enum Orientation {
    VERTICAL, HORIZONTAL
}
