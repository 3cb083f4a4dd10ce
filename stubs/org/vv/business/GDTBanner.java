package org.vv.business;

import android.app.Activity;

/**
 * Stand-in for the app's ad banner. Ad services are not rebuilt here: this shows no ad.
 */
public class GDTBanner {
    public GDTBanner(Activity activity) {
    }
}
