/*
 * An empty package-private class with no fields or methods.
 */
package com.lanvemex.ui.adapter;

class AdapterPlaceholder {
}
