/*
 * Empty class in this package, with no fields, methods or behaviour.
 */
package com.jalrotec.platformtest;

public class DataBindingInfo {
}
