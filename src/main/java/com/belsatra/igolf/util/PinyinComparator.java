package com.belsatra.igolf.util;

import com.belsatra.igolf.Bean.ContactSortModel;

import java.util.Comparator;

/**
 * Orders contacts by their index letter, A to Z, with "#" (names not starting with a letter)
 * last.
 */
public class PinyinComparator implements Comparator<ContactSortModel> {

    @Override
    public int compare(ContactSortModel o1, ContactSortModel o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        boolean other1 = l1 == null || "#".equals(l1);
        boolean other2 = l2 == null || "#".equals(l2);
        if (other1 || other2) {
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return l1.compareTo(l2);
    }
}
