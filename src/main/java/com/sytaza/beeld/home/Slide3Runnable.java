/*
 * Cycles slideImage3 through slide3Photos. Each run gives the aj chain the current photo's
 * imgSmall with the placeholder, moves to the next index and posts itself again after 3000 ms.
 */
package com.sytaza.beeld.home;

import com.a.a.aj;
import com.sytaza.beeld.R;
import com.sytaza.beeld.model.Favorite;

final class Slide3Runnable implements Runnable {

    final CategoryFragment category;
    int slideIndex = 0;

    Slide3Runnable(CategoryFragment category) {
        this.category = category;
    }

    @Override
    public final void run() {

        aj
                .a(category.f())
                .a(((Favorite) category.slide3Photos.get(slideIndex)).imgSmall)
                .a(R.drawable.ic_place_holder)
                .a(category.slideImage3, null);


        slideIndex++;

        // Resets to 0 after the last photo, so two photos alternate 0, 1, 0, 1. onPhotosLoaded
        // posts this only for a non-null list, and subList never returns an empty one.
        if (slideIndex >= category.slide3Photos.size()) {
            slideIndex = 0;
        }


        category.slideImage3.postDelayed(this, 3000);
    }
}
