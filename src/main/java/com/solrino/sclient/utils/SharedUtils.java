/*
 * Declares an empty class with no fields or methods beyond the default constructor.
 */
package com.solrino.sclient.utils;

public class SharedUtils {
}
