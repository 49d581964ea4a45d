// Stand-in for the unserved library com.synnapps:carouselview.
package com.synnapps.carouselview;

import android.view.View;

/**
 * Builds the view of one carousel page.
 */
public interface ViewListener {
    View setViewForPosition(int position);
}
