/*
 * Empty public class with no fields, methods or behavior.
 */
package com.sellario.faceauth;

public class Reserved {

}
