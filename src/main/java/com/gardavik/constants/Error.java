/*
 * Declares an enum with no constants, so values() is empty.
 */
package com.gardavik.constants;

public enum Error {
    ;
}
