/*
 * An empty class with no fields or methods, holding no state.
 */
package com.lorlarix.widget;

public  class TitleSpinner   {
}
