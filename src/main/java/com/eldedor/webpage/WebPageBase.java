/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.eldedor.webpage;

public class WebPageBase {
}
