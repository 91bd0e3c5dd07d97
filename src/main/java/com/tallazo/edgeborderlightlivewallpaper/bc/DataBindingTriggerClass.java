/*
 * Declares an empty public class with no fields or methods.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc;

public class DataBindingTriggerClass {
}
