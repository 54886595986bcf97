/*
 * Declares an empty public class with no fields or methods.
 */
package com.jallerio.wight;

public class Position {

}
