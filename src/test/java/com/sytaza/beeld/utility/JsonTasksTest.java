/*
 * Checks that JsonArrayTask, JsonObjectTask and ImageDownloadTask pass null to their callbacks in
 * every failing case. The cases are an unknown path, an empty body, an answer of the wrong shape
 * and a stopped API. answer runs one task by kind and waits for its callback. The NOTHING sentinel
 * lets a null result be told apart from no result yet.
 */
package com.sytaza.beeld.utility;

import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.sytaza.beeld.AppTestBase;
import com.sytaza.beeld.callback.CategoryCallback;
import com.sytaza.beeld.callback.ImageSelectListener;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class JsonTasksTest extends AppTestBase {

    static final String API = "https://api.unsplash.com";
    static final Object NOTHING = new Object();

    /** Runs the task on the URL and waits for its callback's argument. */
    static Object answer(String kind, String url) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>(NOTHING);
        switch (kind) {
            // The cast selects which JsonArrayTask constructor, and with it which callback type,
            // is used.
            case "photos" -> new JsonArrayTask((ImageSelectListener) got::set).execute(new String[]{url});
            case "categories" -> new JsonArrayTask((CategoryCallback) got::set).execute(new String[]{url});
            default -> new JsonObjectTask(got::set).execute(new String[]{url});
        }
        waitFor(() -> got.get() != NOTHING);
        return got.get();
    }

    @Test
    public void failedEmptyOrWrongAnswersGiveNull() throws Exception {
        // A local server on a free port answers 200 with no body, which serves as the empty
        // answer.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            String blank = "http://127.0.0.1:" + empty.getAddress().getPort() + "/photos";
            for (String kind : new String[]{"photos", "categories", "search"}) {
                // Every kind must give null both for an unknown path and for an empty body.
                assertNull(kind, answer(kind, API + "/nowhere"));
                assertNull(kind, answer(kind, blank));
            }
        } finally {
            empty.stop(0);
        }
        // Wrong shapes: the photos task given a search answer, and the object task given a photo
        // list, both give null.
        assertNull(answer("photos", API + "/search/photos?query=food"));
        assertNull(answer("search", API + "/photos"));
        AtomicReference<Object> file = new AtomicReference<>(NOTHING);
        // The four strings are an image URL that does not exist, SHARE, a file name and the cache
        // folder. The callback must receive a null file.
        new ImageDownloadTask((f, mode) -> file.set(f)).execute(new String[]{API + "/images/p01/none.png", "SHARE", "x.png", context().getCacheDir().getPath()});
        waitFor(() -> file.get() != NOTHING);
        assertNull(file.get());
        // With the API stopped, even valid URLs give null.
        api.stop();
        assertNull(answer("photos", API + "/photos"));
        assertNull(answer("search", API + "/search/photos?query=food"));
    }
}
