package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/** Stand-in for the shrunk image loader: hands each call on to Picasso 2.5.2. */
public final class aj {

    private final Picasso picasso;

    private aj(Picasso picasso) {
        this.picasso = picasso;
    }

    public static aj a(Context context) {
        return new aj(Picasso.with(context));
    }

    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    /** One image request: placeholder, transformation, target. */
    public static final class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        public Request a(int placeholderRes) {
            creator.placeholder(placeholderRes);
            return this;
        }

        public Request a(Transformation transformation) {
            creator.transform(transformation);
            return this;
        }

        public void a(ImageView target, Callback callback) {
            creator.into(target, callback);
        }
    }
}
