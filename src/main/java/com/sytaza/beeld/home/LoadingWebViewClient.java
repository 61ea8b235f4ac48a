/*
 * Web view client that toggles AboutFragment's progress bar and web view. A link followed inside
 * the view shows the bar and hides the page, a finished load reverses that, and any load or SSL
 * error hides both. Each callback calls the base WebViewClient method first, except
 * shouldOverrideUrlLoading, which calls it last and returns its result.
 */
package com.sytaza.beeld.home;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadingWebViewClient extends WebViewClient {
    final AboutFragment holder;


    LoadingWebViewClient(AboutFragment af) {
        super();
        this.holder = af;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the request on an SSL error, so the page stays hidden
        // instead of loading.
        super.onReceivedSslError(view, handler, error);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.webView.setVisibility(View.INVISIBLE);
        // Returning the base result lets the web view load the link itself, and onPageFinished
        // later shows the page again.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
