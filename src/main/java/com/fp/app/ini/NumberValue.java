/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package com.fp.app.ini;

public class NumberValue {
}
