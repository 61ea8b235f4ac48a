/*
 * Shows an about page in a WebView inside the fragment layout, next to a progress bar. Creating
 * the view enables JavaScript, attaches com.sytaza.beeld.home.LoadingWebViewClient with this
 * fragment and then starts loading the page.
 */
package com.sytaza.beeld.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sytaza.beeld.R;

public class AboutFragment extends Fragment {


    /**
     * The views are kept as fields, not locals, so web view client code can change their
     * visibility once loading ends.
     */
    ProgressBar progressBar;
    WebView webView;


    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_webview);
        webView = (WebView) view.findViewById(R.id.webview_about);
        webView.getSettings().setJavaScriptEnabled(true);

        // The client is attached before loadUrl so that it receives the page's load callbacks from
        // the start.
        webView.setWebViewClient(new com.sytaza.beeld.home.LoadingWebViewClient(this));
        webView.loadUrl("http://developer.example/#about");

        return view;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    private class LoadingWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

}
