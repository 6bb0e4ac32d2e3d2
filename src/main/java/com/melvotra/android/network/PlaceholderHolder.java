/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.melvotra.android.network;

public class PlaceholderHolder {
}
