/*
 * Rotates slideImage2 through slide2Photos. Each run passes the current photo's imgSmall and the
 * placeholder drawable to the aj chain, advances slideIndex and reposts itself after 3000 ms.
 */
package com.sytaza.beeld.home;

import com.a.a.aj;
import com.sytaza.beeld.R;
import com.sytaza.beeld.model.Favorite;

final class Slide2Runnable implements Runnable {

   final CategoryFragment category;
    int slideIndex = 0;

    Slide2Runnable(CategoryFragment category) {
        this.category = category;
    }

    @Override
    public final void run() {

        aj
                .a(category.f())
                .a(((Favorite) category.slide2Photos.get(slideIndex)).imgSmall)
                .a(R.drawable.ic_place_holder)
                .a(category.slideImage2, null);


        slideIndex++;

        // Once the index passes the last photo it goes back to 0, so four photos cycle 0, 1, 2, 3,
        // 0. An empty list never reaches this runnable.
        if (slideIndex >= category.slide2Photos.size()) {
            slideIndex = 0;
        }


        category.slideImage2.postDelayed(this, 3000);
    }
}
