/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdetra.zlt.bean;

public class FindLineBean {
}
