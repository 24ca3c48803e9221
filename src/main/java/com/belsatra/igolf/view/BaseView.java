/*
 * Empty class with no fields or methods, so it adds no behavior.
 */
package com.belsatra.igolf.view;

public class BaseView {
}
