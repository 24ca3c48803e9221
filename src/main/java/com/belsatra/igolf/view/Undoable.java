/*
 * Declares an empty package-private interface with no methods.
 */
package com.belsatra.igolf.view;

interface Undoable {
}
