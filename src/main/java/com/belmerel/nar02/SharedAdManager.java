/*
 * Declares an empty public class with no fields or methods.
 */
package com.belmerel.nar02;

public class SharedAdManager {
}
