/*
 * Shows a full-screen dialog where a user signs in with email and password, sees their account and
 * subscription state, opens account pages in an embedded WebView and picks a profile photo. The
 * mode field decides which of three containers is visible. showMode applies it and wires that
 * container's listeners, while openWebView stores the current mode in previousMode so the close
 * button can go back to it. Login and the subscription lookup are Rx calls whose results arrive on
 * the main thread and update the views. Photo picks leave through startActivityForResult and
 * return in onActivityResult, which stores the chosen Uri in default shared preferences under
 * "image" for loadProfileImage to reuse.
 */
package de.rensavo.bvbandroid.bvb.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;
import de.rensavo.bvbandroid.bvb.BVBAuthenticator;
import de.rensavo.bvbandroid.bvb.R;
import de.rensavo.bvbandroid.bvb.events.BvbTvProfileCameraPermissionEvent;
import de.rensavo.bvbandroid.bvb.events.UserLoginStatusChanged;
import de.rensavo.bvbandroid.bvb.utils.BVBErrorHandlingWebViewClient;
import de.rallalor.core.api.models.network.UserSubscriptionStatusResponse;
import de.rallalor.core.logger.L;
import de.rallalor.core.network.RallaLorCacheOnlyApi;

import java.io.File;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileFragment extends DialogFragment {
    @BindView(R.id.profileLoginView)
    View profileLoginContainer;
    @BindView(R.id.profileInfoView)
    View profileInfoContainer;

    // Login
    @BindView(R.id.profile_fragment_login_button)
    View loginButton;
    @BindView(R.id.passwordForgottenText)
    TextView forgottenPasswordText;
    @BindView(R.id.newRegistrationText)
    TextView newRegistrationText;
    @BindView(R.id.profile_fragment_email_et)
    EditText emailEditText;
    @BindView(R.id.profile_fragment_password_et)
    EditText passwordEditText;
    @BindView(R.id.bvbTvText)
    TextView bvbTvText;

    // Info
    @BindView(R.id.profileChangePhotoButton)
    View mChangeProfileImageButton;
    @BindView(R.id.profilePhoto)
    CircleImageView profilePhotoImageView;
    @BindView(R.id.profileInfoButton)
    View infoButton;
    @BindView(R.id.profileEmailButton)
    View emailButton;
    @BindView(R.id.profileMembershipButton)
    View membershipButton;
    @BindView(R.id.profileSeasonTicketWaitingListButton)
    View seasonTicketWaitingListButton;
    @BindView(R.id.profileSubscriptionInfoContainer)
    View mProfileSubscriptionInfoContainer;
    @BindView(R.id.profileSubscriptionInfoTitle)
    TextView mProfileSubscriptionInfoTitleTextView;
    @BindView(R.id.profileSubscriptionInfoSubTitle)
    TextView mProfileSubscriptionInfoSubitleTextView;

    @BindView(R.id.profileMail)
    TextView profileMail;
    @BindView(R.id.profile_logout_button)
    View logoutButton;

    // Header
    @BindView(R.id.buttonClose)
    View btnClose;

    // WebView
    @BindView(R.id.loadingErrorTextView)
    TextView loadingErrorTextView;
    @BindView(R.id.loading_indicator)
    ProgressBar progressBar;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.profile_webview)
    View webViewContainer;

    /**
     * Decides which container is showing. onCreateView sets it from whether a stored account
     * exists; login, logout, openWebView and the close button change it afterwards.
     */
    private Mode mode = Mode.LOGIN;
    /**
     * The mode to return to when the WebView is closed. Only openWebView writes it, just before it
     * switches to WEBVIEW.
     */
    private Mode previousMode = mode;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so the two
     * values must stay distinct.
     */
    private static final int GALLERY = 111;
    private static final int CAMERA = 112;
    /**
     * File Uri the camera app was told to write into. onActivityResult loads and saves this Uri
     * rather than reading anything from the returned intent.
     */
    private Uri pendingImageUri;
    /**
     * Read from the arguments in onCreate. When true, closing finishes the host activity;
     * otherwise closing only dismisses this dialog.
     */
    private boolean startedFromSettings;

    /**
     * Starts login only when both fields hold text. Otherwise it puts an inline error on the first
     * empty field, checking email before password, so an entirely empty form shows only the email
     * error.
     */
    private void validateLoginInput(@NonNull Context context, @Nullable EditText emailEditText, @Nullable EditText passwordEditText) {
        if (emailEditText != null && passwordEditText != null) {
            if (emailEditText.getText() != null && emailEditText.getText().length() > 0 && passwordEditText.getText() != null && passwordEditText.getText().length() > 0) {
                login(context, emailEditText.getText().toString(), passwordEditText.getText().toString());
            } else {
                if (TextUtils.isEmpty(emailEditText.getText())) {
                    emailEditText.setError(getString(R.string.profile_fragment_login_error_email_empty));
                } else if (TextUtils.isEmpty(passwordEditText.getText())) {
                    passwordEditText.setError(getString(R.string.profile_fragment_login_error_password_empty));
                } else {
                    showErrorDialog(getResources().getString(R.string.please_enter_valid_login_information));
                }
            }
        }
    }

    /**
     * Requests the subscription state for the given access token and shows it. A failure is only
     * logged by onSubscriptionError, which leaves the subscription block as it was. Called from
     * onCreateView, onResume and after a successful login.
     */
    private void fetchSubscriptionStatus(Context context, String accessToken) {
        BVBAuthenticator.getInstance(context).getTvApi().getUserSubscriptionStatus("getAboData", accessToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(response -> {
                    showSubscriptionStatus(response);
                    System.out.println();
                }, this::onSubscriptionError);
    }

    /**
     * Names the file club_profile followed by the current time as yyyyMMdd_HHmmss and .jpg, placed
     * in the external storage root. The file itself is not created here; the camera app writes it.
     * Two captures in the same second get the same name.
     */
    private File createImageFile() {
        File dir = Environment.getExternalStorageDirectory();
        if (!dir.exists()) {
            dir.mkdir();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "club_profile" + timeStamp;
        File image = new File(dir + File.separator + imageFileName + ".jpg");
        return image;
    }

    /**
     * Without camera permission this only asks for it under request code 11.
     * onRequestPermissionsResult calls this method again once permission is granted, so the
     * capture starts on that second pass.
     */
    private void openCamera() {
        if (getActivity() == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    11);
        } else {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = createImageFile();
            // Kept in a field because the CAMERA branch of onActivityResult needs it to find the
            // photo.
            pendingImageUri = Uri.fromFile(f);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
            startActivityForResult(cameraIntent, CAMERA);
        }
    }

    /**
     * Lets the user pick an existing image from the shared media store. The result comes back as
     * GALLERY in onActivityResult.
     */
    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Returns the Uri last written by saveImageUri, or null if none was ever stored.
     */
    private Uri getSavedImageUri() {
        String uriString = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("image", null);
        if (uriString == null) {
            return null;
        }
        return Uri.parse(uriString);
    }

    private void setupBvbTvLink() {
        setupClickableLink(
                bvbTvText,
                R.string.bvb_tv_text,
                R.string.bvb_here_word,
                () -> openWebView("https://tv.club.example/"));
    }

    private void setupForgottenPasswordLink() {
        setupClickableLink(
                forgottenPasswordText,
                R.string.forgotten_password_text,
                R.string.forgotten_password_word,
                () -> openWebView("https://login.club.example/neu/passwordreset"));
    }

    private void setupRegistrationLink() {
        setupClickableLink(
                newRegistrationText,
                R.string.new_registration_text,
                R.string.new_registration_word,
                () -> openWebView("https://login.club.example/neu/create"));
    }

    /**
     * Makes the first occurrence of the link word inside the base string clickable, with no
     * underline. The link word must appear in the base text: if indexOf returns -1, the span range
     * starts at -1 and setSpan throws.
     */
    private void setupClickableLink(@NonNull TextView textView, @StringRes int baseStringId, @StringRes int linkStringId, @NonNull ClickableSpanListener listener) {
        String postText = getString(baseStringId);
        String highlight = getString(linkStringId);
        int start = postText.indexOf(highlight);
        SpannableString spannableString = new SpannableString(postText);
        spannableString.setSpan(new CustomClickableSpan(listener), start, start + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what passes taps on to the ClickableSpan. The transparent
        // highlight color stops the tapped range from being tinted.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(textView.getContext(), R.color.transparent));
        textView.setText(spannableString);
    }

    /**
     * Fills the avatar from the saved Uri when the view is created. With nothing saved, the
     * layout's own image stays. Any exception from the lookup or from starting Glide is logged and
     * shown as a short toast.
     */
    private void loadProfileImage() {
        try {
            Uri imagePath = getSavedImageUri();
            if (imagePath != null) {
                Glide.with(profilePhotoImageView).load(imagePath).centerCrop().placeholder(R.drawable.bvb_emblem).into(profilePhotoImageView);
            }
        } catch (Exception e) {
            L.errorWithCaller("club_tv error loading profile image: " + e.getLocalizedMessage());
            Toast.makeText(
                    getActivity(),
                    R.string.selfie_image_store_error,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Passes the flag through the fragment arguments so it survives recreation. onCreate reads it
     * back into startedFromSettings.
     */
    public static ProfileFragment newInstance(boolean startedFromSettings) {
        ProfileFragment profileFragment = new ProfileFragment();

        Bundle args = new Bundle();
        args.putBoolean("started_from_settings", startedFromSettings);
        profileFragment.setArguments(args);
        return profileFragment;
    }

    /**
     * Posted on the default EventBus after both login and logout, so subscribers hear about either
     * change.
     */
    private void postLoginStatusChanged() {
        EventBus.getDefault().post(new UserLoginStatusChanged());
    }

    /**
     * Exchanges email and password for a token on a background scheduler. On success it stores the
     * login, requests the subscription state with the new access token, switches to the profile
     * view and posts the status event. On failure it shows a no-internet message for
     * UnknownHostException and a generic invalid-login message for anything else.
     */
    private void login(@NonNull final Context context, @NonNull final String email, @NonNull final String password) {
        BVBAuthenticator.getInstance(context).getAuthApi().loginWithPassword(
                "password",
                "code",
                "user_read",
                "YOUR_CLIENT_ID",
                "YOUR_CLIENT_SECRET",
                "https://tv.club.example/",
                email,
                password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(response -> {
                    // Must run before showMode, because the PROFILE_INFO branch reads the user
                    // name back from the authenticator to fill profileMail.
                    BVBAuthenticator.getInstance(context).storeLogin(email, response);
                    fetchSubscriptionStatus(context, response.getAccess_token());
                    mode = Mode.PROFILE_INFO;
                    showMode(mode);
                    postLoginStatusChanged();
                }, (e) -> {
                    if (e instanceof UnknownHostException) {
                        showErrorDialog(context.getString(R.string.no_internet_login_information));
                    } else {
                        showErrorDialog(context.getString(R.string.please_enter_valid_login_information));
                    }
                    L.e(ProfileFragment.class.getSimpleName(), "club_tv Error logging in " + e.toString());
                });
    }

    /**
     * Makes one of the three containers visible and sets the other two INVISIBLE, which keeps
     * their layout space. Link texts and click listeners are set again on every call. Each
     * setOnClickListener replaces the earlier listener, so switching modes repeatedly does not
     * stack handlers.
     */
    private void showMode(@NonNull Mode mode) {
        switch (mode) {
            case LOGIN:
                profileLoginContainer.setVisibility(View.VISIBLE);
                profileInfoContainer.setVisibility(View.INVISIBLE);
                webViewContainer.setVisibility(View.INVISIBLE);

                setupForgottenPasswordLink();
                setupRegistrationLink();
                setupBvbTvLink();

                loginButton.setOnClickListener(v -> validateLoginInput(v.getContext(), emailEditText, passwordEditText));
                break;
            case PROFILE_INFO:
                profileLoginContainer.setVisibility(View.INVISIBLE);
                profileInfoContainer.setVisibility(View.VISIBLE);
                webViewContainer.setVisibility(View.INVISIBLE);

                // Focus moves to the info container so the text fields lose it. hideKeyboard then
                // closes the soft keyboard using the focused view's window token.
                profileInfoContainer.requestFocus();
                hideKeyboard();

                profileMail.setText(BVBAuthenticator.getInstance(profileMail.getContext()).getUsername());

                infoButton.setOnClickListener(v -> {
                    ProfileFragment.this.openWebView("https://login.club.example/neu/update/address");
                });

                emailButton.setOnClickListener(v -> {
                    ProfileFragment.this.openWebView("https://login.club.example/neu/email/");
                });

                membershipButton.setOnClickListener((v) -> {
                    ProfileFragment.this.openWebView("https://login.club.example/neu/membership");
                });

                seasonTicketWaitingListButton.setOnClickListener((v) -> {
                    ProfileFragment.this.openWebView("https://login.club.example/neu/dauerkartenwarteliste/platzierung");
                });

                mChangeProfileImageButton.setOnClickListener((v) -> {
                    showImageSourceDialog();
                });

                // Clears the stored login through the authenticator, returns to the LOGIN
                // container and posts the status event, just as login does in reverse.
                logoutButton.setOnClickListener((view) -> {
                    BVBAuthenticator.getInstance(view.getContext()).clearPreferences();
                    ProfileFragment.this.mode = Mode.LOGIN;
                    ProfileFragment.this.showMode(ProfileFragment.this.mode);
                    postLoginStatusChanged();
                });

                break;
            // This case only switches visibility; openWebView does the page setup and loading.
            case WEBVIEW:
                profileLoginContainer.setVisibility(View.INVISIBLE);
                profileInfoContainer.setVisibility(View.INVISIBLE);
                webViewContainer.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * Returns early if the bound views are gone. A null response hides the block. Otherwise it
     * shows "active" with the expiry text only when the subscription is flagged active, has an
     * expiry date and that date is not yet past. Example: with expiry at 12:00, a check at 11:59
     * shows active, while a check at 12:01 shows no active subscription.
     */
    private void showSubscriptionStatus(UserSubscriptionStatusResponse subscriptionStatusResponse) {
        if (mProfileSubscriptionInfoContainer == null) {
            return;
        }
        if (subscriptionStatusResponse == null) {
            mProfileSubscriptionInfoContainer.setVisibility(View.GONE);
        } else {
            mProfileSubscriptionInfoContainer.setVisibility(View.VISIBLE);
            if (subscriptionStatusResponse.isSubActive() && subscriptionStatusResponse.getSubExpiryDate() != null) {
                Date expiryDate = subscriptionStatusResponse.getSubExpiryDate();
                Date today = Calendar.getInstance().getTime();
                if (!today.after(expiryDate)) {
                    mProfileSubscriptionInfoTitleTextView.setText(R.string.active_subscription);
                    mProfileSubscriptionInfoSubitleTextView.setText(getString(R.string.expires_on, subscriptionStatusResponse.getSubExpiry()));
                } else {
                    mProfileSubscriptionInfoTitleTextView.setText(R.string.no_active_subscription);
                    mProfileSubscriptionInfoSubitleTextView.setText("");
                }
            } else {
                mProfileSubscriptionInfoTitleTextView.setText(R.string.no_active_subscription);
                mProfileSubscriptionInfoSubitleTextView.setText("");
            }
        }
    }

    /**
     * commit writes synchronously, so a later getSavedImageUri already sees the new value.
     */
    private void saveImageUri(@NonNull final Uri uri) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("image", String.valueOf(uri));
        editor.commit();
    }

    /**
     * Item order matters: position 0 is the photo album and position 1 is the camera, matching the
     * switch below.
     */
    private void showImageSourceDialog() {
        if (getContext() == null) {
            return; //Do not crash the app.
        }
        String[] options = new String[]{
                getResources().getString(R.string.profile_fragment_image_option_fotoalbum),
                getResources().getString(R.string.profile_fragment_image_option_camera)};
        AlertDialog.Builder oldBuilder = new AlertDialog.Builder(getContext());

        oldBuilder.setItems(options, (DialogInterface dialog, int appPositionClicked) -> {
            switch (appPositionClicked) {
                case 0:
                    openGallery();
                    break;
                case 1:
                    openCamera();
                    break;
            }
        });
        oldBuilder.setNegativeButton(R.string.general_cancel_german, (dialog, which) -> dialog.cancel());
        AlertDialog openingDialog = oldBuilder.create();
        openingDialog.show();
    }

    /**
     * Remembers the current mode, shows the WebView container, turns on cookies and JavaScript,
     * installs the error-handling client and then queues the page load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void openWebView(String url) {
        previousMode = mode;
        mode = Mode.WEBVIEW;
        showMode(mode);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // setAcceptThirdPartyCookies exists only from API 21 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Extends the shared error client. After the client shows its error state, this pushes a
        // null into RallaLorCacheOnlyApi.invalidateSubject, but skips that when the fragment no
        // longer has a view.
        BVBErrorHandlingWebViewClient webViewClient = new BVBErrorHandlingWebViewClient(progressBar, loadingErrorTextView) {
            @Override
            protected void showErrorState(WebView webView) {
                super.showErrorState(webView);

                if (getView() == null) {
                    return;
                }

                RallaLorCacheOnlyApi.invalidateSubject.onNext(null);
            }
        };
        webView.setWebViewClient(webViewClient);
        // Posted to the view's message queue, so the URL loads on a later pass of the main thread,
        // after the client and settings above are in place.
        webView.post(() -> {
            if (webView != null) {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Does nothing when the fragment has no view or nothing in it has focus.
     */
    public void hideKeyboard() {
        if (getView() == null || getView().getContext() == null) {
            return;
        }
        View view = getView().findFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Cancelled or failed picks return early and leave the current photo unchanged. Gallery
     * results save the content Uri returned by the picker. Camera results use pendingImageUri,
     * because the photo was written to that file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GALLERY:
                Uri contentURI = data.getData();
                if (contentURI != null) {
                    try {
                        saveImageUri(contentURI);
                        Glide.with(profilePhotoImageView).load(contentURI).centerCrop().placeholder(R.drawable.bvb_emblem).into(profilePhotoImageView);
                    } catch (Exception e) {
                        L.errorWithCaller("club_tv error in Gallery saving profile image : " + e.getLocalizedMessage());
                        Toast.makeText(
                                getActivity(),
                                R.string.selfie_image_store_error,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                break;
            case CAMERA:
                // Without a pending Uri there is nothing to show or save, so the camera result is
                // ignored.
                if (pendingImageUri == null) {
                    return;
                }
                Glide.with(profilePhotoImageView).load(pendingImageUri).centerCrop().placeholder(R.drawable.bvb_emblem).into(profilePhotoImageView);
                try {
                    saveImageUri(pendingImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void onSubscriptionError(Throwable e) {
        L.e(ProfileFragment.class.getSimpleName(), "club_tv Error fetching user subscription status" + e.toString());
    }

    /**
     * Copies the launch flag out of the arguments; without arguments, startedFromSettings stays
     * false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            startedFromSettings = args.getBoolean("started_from_settings");
        }
    }

    /**
     * Binds the views, then chooses the starting mode from whether the authenticator holds an
     * account for the stored user name. In that case it also requests the subscription state.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        final View root = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, root);
        Context context = root.getContext();

        BVBAuthenticator authenticator = BVBAuthenticator.getInstance(context);
        String username = authenticator.getUsername();
        if (username != null && authenticator.hasAccount(username)) {
            fetchSubscriptionStatus(context, authenticator.getAccessToken(username));
            mode = Mode.PROFILE_INFO;
        } else {
            mode = Mode.LOGIN;
        }

        loadProfileImage();
        // While a page is open, close acts as back: it restores the mode from before openWebView
        // and blanks the WebView. From login or profile it leaves the screen, finishing the whole
        // activity when the screen was opened from settings.
        btnClose.setOnClickListener(v -> {
            switch (mode) {
                case LOGIN:
                case PROFILE_INFO:
                    if (startedFromSettings) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        dismiss();
                    }
                    break;
                case WEBVIEW:
                    mode = previousMode;
                    showMode(mode);
                    webView.loadData("", "", "");
                    break;

                default:
                    break;
            }
        });

        // Applies the chosen mode after the views are bound, so its visibility and listeners are
        // in place before the view is returned.
        showMode(mode);

        return root;
    }

    /**
     * A second route into openCamera, triggered by an EventBus event rather than by the permission
     * callback.
     */
    @Subscribe
    public void onCameraPermissionGrantedEvent(@NonNull BvbTvProfileCameraPermissionEvent event) {
        openCamera();
    }

    /**
     * Only request code 11, the code openCamera uses, is handled. A denial or an empty result does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permission[], @NonNull int[] grantResults) {
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    /**
     * Refreshes the subscription state every time the fragment resumes. Together with the request
     * in onCreateView, a first display of a signed-in profile asks twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        BVBAuthenticator authenticator = BVBAuthenticator.getInstance(getContext());
        String username = authenticator.getUsername();
        if (username != null && authenticator.hasAccount(username)) {
            fetchSubscriptionStatus(getContext(), authenticator.getAccessToken(username));
        }
    }

    /**
     * Returns quietly when detached. OK closes the dialog and hides the keyboard, which the login
     * fields may have left open.
     */
    public void showErrorDialog(@NonNull String message) {
        if (getContext() == null) {
            return; //Do not crash the app.
        }
        AlertDialog.Builder oldBuilder = new AlertDialog.Builder(getContext());
        oldBuilder.setTitle(getResources().getString(R.string.general_bvbtotal_media_fragment_title));
        oldBuilder.setMessage(message);
        oldBuilder.setPositiveButton(
                getResources().getString(R.string.general_ok),
                (dialog, which) -> {
                    dialog.cancel();
                    hideKeyboard();
                });
        AlertDialog openingDialog = oldBuilder.create();
        openingDialog.show();
    }

    /**
     * Stretches the dialog window to the full screen and gives it a translucent black background
     * in place of the default dialog frame.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.transparent_black)));
        }
    }

    /**
     * Custom click handler that removes the underlines.
     */
    private static class CustomClickableSpan extends ClickableSpan {
        private final ClickableSpanListener listener;

        CustomClickableSpan(ClickableSpanListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            listener.onClick();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Turns off the underline that the base ClickableSpan draw state switches on, keeping
            // the link color.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Listener when clicked in the textView.
     */
    private interface ClickableSpanListener {
        void onClick();
    }

    /**
     * Which of the three containers is showing. WEBVIEW is entered only through openWebView, so
     * previousMode is always set before the close button reads it.
     */
    private enum Mode {
        WEBVIEW,
        LOGIN,
        PROFILE_INFO
    }
}
