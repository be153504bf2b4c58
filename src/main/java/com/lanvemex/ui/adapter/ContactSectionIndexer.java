/*
 * Maps section indexes to list positions and back, with sections identified by a char.
 */
package com.lanvemex.ui.adapter;

public interface ContactSectionIndexer {

    int getPositionForSection(int section);

    char getSectionForPosition(int position);
}
