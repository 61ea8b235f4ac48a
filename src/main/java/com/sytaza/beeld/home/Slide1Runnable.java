/*
 * Rotates slideImage1 through slide1Photos. Each run hands the current photo's imgSmall and the
 * placeholder to the aj chain, then steps the index and reposts itself after 3000 ms.
 */
package com.sytaza.beeld.home;

import com.a.a.aj;
import com.sytaza.beeld.R;
import com.sytaza.beeld.model.Favorite;

final class Slide1Runnable implements Runnable {

   final CategoryFragment category;
    int slideIndex = 0;

    Slide1Runnable(CategoryFragment category) {
        this.category = category;
    }

    @Override
    public final void run() {

        aj
                .a(category.f())
                .a(((Favorite) category.slide1Photos.get(slideIndex)).imgSmall)
                .a(R.drawable.ic_place_holder)
                .a(category.slideImage1, null);


        slideIndex++;

        // Wraps to the start: with three photos, the index runs 0, 1, 2, 0. The list is never
        // empty here, since subList returns null instead and null lists are never posted.
        if (slideIndex >= category.slide1Photos.size()) {
            slideIndex = 0;
        }


        category.slideImage1.postDelayed(this, 3000);
    }
}
