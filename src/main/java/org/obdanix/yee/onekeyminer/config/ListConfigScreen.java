/*
 * Holds an empty public class with no fields or methods.
 */
package org.obdanix.yee.onekeyminer.config;

public class ListConfigScreen {
}
