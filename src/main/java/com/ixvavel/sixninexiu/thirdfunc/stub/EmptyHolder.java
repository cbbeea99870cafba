/*
 * Declares a public class with no fields, methods or explicit constructors.
 */
package com.ixvavel.sixninexiu.thirdfunc.stub;

public class EmptyHolder {
}
