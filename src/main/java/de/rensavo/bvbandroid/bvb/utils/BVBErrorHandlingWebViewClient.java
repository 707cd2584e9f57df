/*
 * Extends the error-handling WebView client with two behaviours: SSL errors are resolved against a
 * fixed allow-list enum, and resource requests are sometimes fetched through OkHttp instead of the
 * WebView's own loader. A one-time asynchronous security provider install, started from the
 * constructor, and a recorded SSL error feed static flags that shouldUseWebView reads to choose
 * the loader for each intercepted URL. Because the flags are static, their state is shared by
 * every instance in the process.
 */
package de.rensavo.bvbandroid.bvb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.android.gms.security.ProviderInstaller;

import de.rallalor.core.logger.L;
import de.rallalor.core.utils.ArrayUtils;
import de.rallalor.core.utils.ErrorHandlingWebViewClient;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BVBErrorHandlingWebViewClient extends ErrorHandlingWebViewClient {

    /**
     * Static so that the provider install is started at most once per process and every client
     * sees its result and any recorded SSL error.
     */
    private static boolean providerInstallAttempted = false;
    private static boolean providerInstalled = false;
    private static boolean sslErrorOccurred = false;

    private OkHttpClient okHttpClient;

    public BVBErrorHandlingWebViewClient(View mContentView, View mErrorView) {
        super(mContentView, mErrorView);

        // register security service provider
        installSecurityProvider(mContentView.getContext().getApplicationContext());
    }

    private static void installSecurityProvider(Context context) {
        if (providerInstallAttempted) return; //<-- only try this once.
        providerInstallAttempted = true;

        // Installation runs asynchronously; until a callback sets providerInstalled it stays
        // false, so early requests on API 21 and 22 take the OkHttp path.
        ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                L.infoWithCaller("PlayServices Security Provider successfully installed.");
                providerInstalled = true;
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent intent) {
                L.warnWithCaller("PlayServices Security Provider installation failed: " + errorCode);
                L.warnWithCaller("Fallback to routing WebView requests through okhttp");
                providerInstalled = false;
            }
        });
    }

    /**
     * Returns, taking also platform specific security considerations into account, whether the native android webview
     * has to be used OR the request can be performed by okhttp instead.
     *
     * @return whether to use the android webview is possible or not
     */
    private boolean shouldUseWebView() {
        // special case #1: ssl error occurred! Don't use any alternative other than webview!
        if (!sslErrorOccurred) {
            // special case #2: This is Android 5.x and the SecurityProvider is NOT Installed...

            if (!providerInstalled) {
                final int androidVersion = Build.VERSION.SDK_INT;
                // Only API 21 and 22 without the provider fall back to OkHttp; other versions keep
                // the WebView while no SSL error has been seen.
                if (androidVersion >= Build.VERSION_CODES.LOLLIPOP && androidVersion < Build.VERSION_CODES.M) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Set before the allow-list check, so the flag is recorded whether the error is allowed or
        // cancelled, and nothing in this class clears it.
        sslErrorOccurred = true;

        L.warnWithCaller("SSL ERROR. FINAL RESORT: Checking for white-list entry...");

        // Proceeds on the first entry whose matches() accepts the error; cancel is reached only
        // when no entry matches.
        for (SslCertWhiteList entry : SslCertWhiteList.values()) {
            if (entry.matches(error)) {
                L.warnWithCaller(" ... WhiteList entry found. Proceeding!");
                handler.proceed();
                return;
            }
        }

        L.warnWithCaller(" ... No fitting white-list entry found for error " + error + " ABORTED.");
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (shouldUseWebView()) {
            return super.shouldInterceptRequest(view, url);
        }

        // Fetches the URL synchronously with OkHttp; WebView calls this method off the UI thread,
        // so blocking here does not stall the UI.
        final Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            // Created on first use and reused by later intercepted requests of this instance.
            if (okHttpClient == null) {
                // lazy creation
                okHttpClient = new OkHttpClient();
            }
            final Response response = okHttpClient
                    .newCall(request)
                    .execute();

            if (response == null) {
                // Returning null lets the WebView load the resource itself; the same happens when
                // the body or its content type is missing, or the request throws.
                return null;
            }

            final ResponseBody responseBody = response.body();
            if (responseBody == null) {
                response.close();
                return null;
            }

            final MediaType mediaType = responseBody.contentType();
            if (mediaType == null) {
                response.close();
                return null;
            }

            final String defaultContentType = "text/html";
            final String contentTypeFromHeader = response.header("Content-Type", defaultContentType);

            // Successful responses use the parsed type/subtype, dropping parameters: "text/html;
            // charset=utf-8" gives "text/html". Others pass the raw Content-Type header, or
            // "text/html" when it is absent.
            final String contentType = response.isSuccessful() ?
                    mediaType.type() + "/" + mediaType.subtype() :
                    contentTypeFromHeader;

            // Charset comes from the media type, with UTF-8 when it names none; the body stream is
            // handed to the WebView to read.
            return new WebResourceResponse(
                    contentType,
                    mediaType.charset() != null ? mediaType.charset().name() : "UTF-8",
                    response.body().byteStream()
            );
        } catch (IOException ioe) {
            L.error(ioe, "okHttp request failed!");
        }

        return null;
    }

    /**
     * Each entry accepts one SSL error type for URLs beginning with one of its prefixes and a
     * certificate issued to its common name and, if set, organisation name.
     */
    private enum SslCertWhiteList {

        BVB_SHOP(
                SslError.SSL_INVALID,
                new String[]{
                        "https://store.team.example",
                        "https://store-intl.team.example"
                },
                "store.team.example",
                "Example Merch GmbH"
        ),

        BVB_SHOP_MEDIA_MATH(
                SslError.SSL_INVALID,
                new String[]{"https://pixel.mathtag.com/event"},
                "pixel.mathtag.com",
                "MediaMath"
        ),

        BVB_SHOP_CDN_MESSAGE_CLOUD(
                SslError.SSL_INVALID,
                new String[]{"https://cdn.themessagecloud.com"},
                "*.themessagecloud.com",
                "SMARTFOCUS FRANCE"
        ),

        BVB_SHOP_INTELLIAD(
                SslError.SSL_INVALID,
                new String[]{"https://t13.intelliad.de", "https://t23.intelliad.de"},
                "*.intelliad.de",
                null
        ),

        BVB_SHOP_ADFORM(
                SslError.SSL_INVALID,
                new String[]{"https://track.adform.net"},
                "track.adform.net",
                "Adform A/S"
        ),
        ;

        private final int errorType;
        private final String[] urlVariants;
        private final String certIssuedToCName;
        private final String certIssuedToOName;

        SslCertWhiteList(int errorType, String[] urlVariants, String certIssuedToCName, String certIssuedToOName) {
            this.errorType = errorType;
            this.urlVariants = urlVariants;
            this.certIssuedToCName = certIssuedToCName;
            this.certIssuedToOName = certIssuedToOName;
        }

        /**
         * Case-insensitive prefix test; a null variant or URL never fits.
         */
        private static ArrayUtils.IArrayElementEqualsCheck<String> urlFitCheck = (variant, url) ->
                (variant != null && url != null && url.toLowerCase().startsWith(variant.toLowerCase()));

        public boolean matches(final SslError error) {
            boolean match = false;

            // A null certificate or issued-to name throws here and is treated as no match.
            try {
                // All three must hold: same primary error code, the URL starting with a listed
                // variant, and the certificate's issued-to CN equal ignoring case.
                if (errorType == error.getPrimaryError() &&
                        ArrayUtils.arrayContains(urlVariants, error.getUrl(), urlFitCheck) &&
                        certIssuedToCName.equalsIgnoreCase(error.getCertificate().getIssuedTo().getCName())) {
                    // A null organisation name skips the O check, so the CN alone decides.
                    if (certIssuedToOName != null) {
                        match = certIssuedToOName.equalsIgnoreCase(error.getCertificate().getIssuedTo().getOName());
                    } else {
                        match = true;
                    }
                }
                return match;

            } catch (NullPointerException npe) {
                L.warnWithCaller("NullPointer when checking for whitelist match. Fallback to not on whitelist.");
                return false;
            }
        }
    }
}
