package com.lanvemex.ui.activity;

import java.util.Comparator;

import com.lanvemex.contact2.UContact;

/**
 * The Class AddLocalFriendsComparator.
 */
class AddLocalFriendsComparator implements Comparator {

    /** The activity. */
    final AddLocalFriendsActivity activity;

    /**
     * Instantiates a new adds the local friends comparator.
     *
     * @param activity the activity
     */
    AddLocalFriendsComparator(AddLocalFriendsActivity activity) {
        // The activity reference is kept, but compare does not use it.
        this.activity = activity;

    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object object1, Object object2) {
        // Throws ClassCastException if an element is not a UContact.
        UContact cal1 = (UContact) object1;
        UContact cal2 = (UContact) object2;
        // Only the registration state decides the order. Contacts are not compared by name.
        return compareRegistered(cal1, cal2);

    }

    /**
     * Compare registered.
     *
     * @param cal1 the cal1
     * @param cal2 the cal2
     * @return the int
     */
    public int compareRegistered(UContact cal1, UContact cal2) {
        // Registered contacts sort first.
        if (cal1.isRegistered() && !cal2.isRegistered()) {
            return -1;
        } else if (!cal1.isRegistered() && cal2.isRegistered()) {
            return 1;
        } else {
            // Two contacts with the same state compare as equal, so a stable sort keeps their
            // existing order.
            return 0;
        }

    }

}
