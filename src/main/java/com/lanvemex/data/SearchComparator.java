/*
 * Raw Comparator that casts both arguments to UContact and defers to
 * ContactSearcher.compareContacts, so ordering follows that searcher's current query.
 */
package com.lanvemex.data;

import com.lanvemex.contact2.UContact;

import java.util.Comparator;

class SearchComparator implements Comparator {

    final ContactSearcher owner;

    SearchComparator(ContactSearcher searcher)
    {
        super();
        owner = searcher;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareContacts((UContact)obj, (UContact)obj1);
    }

    public int compareContacts(UContact item1, UContact item2)
    {
        return owner.compareContacts(item1, item2);
    }

}
