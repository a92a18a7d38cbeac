/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.gardavik;

public class DataBindingTriggerClass {

}
