/*
 * Lazily creates one FindContentFragment in a static field and returns that same instance on every
 * later call.
 */
package com.belsatra.igolf.newpage;

import com.belsatra.igolf.relecy.FindContentFragment;

public class Commnity  {

    private static FindContentFragment findContentFragment=null;
    public static FindContentFragment getInstance() {
        if (findContentFragment==null){
            findContentFragment=new FindContentFragment();
        }

        return findContentFragment;
    }
}
