/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.lanvemex.ui.adapter;

class EmptyAdapterStub {
}
