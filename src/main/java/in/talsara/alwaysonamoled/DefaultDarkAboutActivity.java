package in.talsara.alwaysonamoled;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen whose content is assembled through the about builder and placed into the about
 * frame layout, themed from the stored "themechange" value.
 */
public class DefaultDarkAboutActivity extends AppCompatActivity {

    public SharedPreferences sharedPreferences; // Shared Preferences variable

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // Getting values from the shared preferences, Determines whether or not the
        // theme has been changed .
        sharedPreferences = getSharedPreferences ( "talsaraPrefName" , Context.MODE_PRIVATE );
        // A missing key reads as 2, so the light theme applies until a choice is stored; any value
        // other than 1 or 2 keeps the manifest theme.
        int themeMode = sharedPreferences.getInt ( "themechange" , 2 );
        // Set dark theme
        if( themeMode == 1 ) {
            setTheme ( R.style.AppThemeParentDark );
        } else if ( themeMode == 2 ) {
            // Set light theme
            setTheme ( R.style.AppThemeParent );
        }
        // setTheme must come before super.onCreate and setContentView, otherwise the views inflate
        // with the previous theme.
        super.onCreate ( savedInstanceState );
        // Setting declared layout
        setContentView( R.layout.about_activity );
        // Getting shared preferences
        SharedPreferences prefs = getSharedPreferences ( "talsaraPrefName",
                MODE_PRIVATE );
        themeMode = prefs.getInt ( "themechange" , 2 );

        if( themeMode == 1 ) {
            setTheme ( R.style.AppThemeParentDark );
        } else if ( themeMode == 2 ) {
            setTheme ( R.style.AppThemeParent );
        }

        // Initiating my Frame Layout View
        FrameLayout layout = findViewById ( R.id.about );
        // Initiating my about Builder and adding info to it
        e.d.b.b.a aboutBuilder = new e.d.b.b.a ( this );
        // Adding app icon and app name
        aboutBuilder.i = e.d.b.a.b ( aboutBuilder.a_4, R.mipmap.ic_launcher );
        aboutBuilder.e_4 = aboutBuilder.a_4.getString ( R.string.app_name );
        aboutBuilder.g = e.d.b.a.b ( aboutBuilder.a_4, R.mipmap.ic_launcher );
        aboutBuilder.h = e.d.b.a.b ( aboutBuilder.a_4, R.mipmap.ic_launcher );
        aboutBuilder.k = true;
        aboutBuilder.j = 13;
        // Adding developer name and bio to the about page
        aboutBuilder.c = "ExampleDev";
        aboutBuilder.d = "Mobile Developer";
        aboutBuilder.l = 3;

        // Adding Google Play details
        Intent googlePlayIntent;
        try {
            googlePlayIntent = aboutBuilder.b.a ( R.string.url_google_play_store_developer_page,
                    "YOUR_DEVELOPER_ID" );
        } catch ( Exception exception ) {
            googlePlayIntent = aboutBuilder.b.a ( R.string.url_google_play_store_developer_page,
                    "YOUR_DEVELOPER_ID" );
        }
        aboutBuilder.b ( R.mipmap.google_play_store, R.string.google_play_store, googlePlayIntent );

        // Adding Facebook details, falling back to the website when the app is missing
        Intent facebookIntent;
        try {
            // Any exception from this check or from building the app link moves to the catch,
            // which builds the website link instead.
            aboutBuilder.b.e ( R.string.id_facebook_app );
            facebookIntent = aboutBuilder.b.a ( R.string.uri_facebook_app, "exampledev" );
        } catch ( Exception exception ) {
            facebookIntent = aboutBuilder.b.a ( R.string.url_facebook_website, "exampledev" );
        }
        aboutBuilder.b ( R.mipmap.facebook, R.string.facebook, facebookIntent );

        // Adding Twitter details, falling back to the website when the app is missing
        Intent twitterIntent;
        try {
            aboutBuilder.b.e ( R.string.id_twitter_app );
            twitterIntent = aboutBuilder.b.a ( R.string.uri_twitter_app, "exampledev" );
        } catch ( Exception exception ) {
            twitterIntent = aboutBuilder.b.a ( R.string.url_twitter_website, "exampledev" );
        }
        aboutBuilder.b ( R.mipmap.twitter, R.string.twitter, twitterIntent );

        // Adding Instagram details, falling back to the website when the app is missing
        Intent instagramIntent;
        try {
            aboutBuilder.b.e ( R.string.id_instagram_app );
            instagramIntent = aboutBuilder.b.a ( R.string.uri_instagram_app, "exampledev" );
        } catch ( Exception exception ) {
            instagramIntent = aboutBuilder.b.a ( R.string.url_instagram_website, "exampledev" );
        }
        aboutBuilder.b ( R.mipmap.instagram, R.string.instagram, instagramIntent );

        // Adding Email details
        aboutBuilder.b ( R.mipmap.email, R.string.email,
                aboutBuilder.b.d ( "contact@exampledev.example", null, null ) );

        // Adding Developer/Author website
        Uri websiteUri = Uri.parse ( "http://exampledev.example/appdetails/" );
        e.d.b.c.b intentHelper = aboutBuilder.b;
        Intent websiteIntent = intentHelper.b ( websiteUri );
        aboutBuilder.c ( R.mipmap.website, R.string.website,
                new e.d.b.c.a ( intentHelper, websiteIntent ) );

        // Rate the app on Google play store
        aboutBuilder.a ( R.mipmap.star, R.string.rate_five_stars,
                aboutBuilder.b.c ( "com.example.alwaysonamoled" ) );

        // Adding More Apps / Developers apps, falling back to the website
        Intent moreAppsIntent = intentHelper.a ( R.string.uri_play_store_apps_list, "ExampleDev" );
        // If no installed activity on this device can handle the Play Store apps-list link, the
        // website form of the same list is used.
        aboutBuilder.a ( R.mipmap.google_play_store, R.string.more_apps,
                moreAppsIntent.resolveActivity ( intentHelper.a.getPackageManager () ) == null
                        ? intentHelper.a ( R.string.uri_play_store_apps_list_website, "ExampleDev" )
                        : moreAppsIntent );

        // Adding app version name
        try {
            Context builderContext = aboutBuilder.a_4;
            // The version comes from this app's own package info with flags 0; if the package
            // lookup fails, the error string is shown in its place.
            aboutBuilder.f = builderContext.getString ( R.string.version,
                    builderContext.getPackageManager ()
                            .getPackageInfo ( aboutBuilder.a_4.getPackageName (), 0 ).versionName );
        } catch ( PackageManager.NameNotFoundException exception ) {
            aboutBuilder.f = aboutBuilder.a_4.getString ( R.string.error );
        }

        // Adding app share option
        String appName = aboutBuilder.a_4.getString ( R.string.app_name );
        Context builderContext = aboutBuilder.a_4;
        // The store link is built from the runtime package name, so it follows whatever package
        // this build is installed under.
        String appLink = builderContext.getString ( R.string.uri_play_store_app_website,
                builderContext.getPackageName () );
        // Plain-text share, with the app name as the subject and the store link as the body.
        Intent shareIntent = new Intent ( Intent.ACTION_SEND );
        shareIntent.setType ( "text/plain" );
        shareIntent.putExtra ( Intent.EXTRA_SUBJECT, appName );
        shareIntent.putExtra ( Intent.EXTRA_TEXT, appLink );
        aboutBuilder.a ( R.mipmap.share, R.string.share_app, shareIntent );

        // Adding options for updating the app
        String packageName = aboutBuilder.a_4.getPackageName ();
        // Uses the runtime package name, unlike the rating entry, which passes a fixed package
        // string.
        aboutBuilder.a ( R.mipmap.update, R.string.update_app, aboutBuilder.b.c ( packageName ) );
        aboutBuilder.m = 2;
        // Adding options for giving any Feedback
        aboutBuilder.a ( R.mipmap.feedback, R.string.feedback_app,
                aboutBuilder.b.d ( "contact@exampledev.example", null, null ) );
        // Adding options for reading Privacy Policy
        aboutBuilder.a ( R.mipmap.privacy, R.string.privacy,
                aboutBuilder.b.b ( Uri.parse ( "http://exampledev.example/PrivacyPolicy/" ) ) );
        aboutBuilder.n = true;
        aboutBuilder.o = true;

        // Initiating my about view with builder elements
        e.d.b.d.b aboutView = new e.d.b.d.b ( aboutBuilder.a_4 );
        // Building my about View
        aboutView
                .b ( aboutBuilder );
        //Adding my about view to the frame layout
        layout.addView ( aboutView );

        // Enabling back button
        if( getSupportActionBar ()!= null ) {
            // The action bar is absent under a no-action-bar theme; the up arrow is routed through
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId () ) {
            // The up arrow is handled like back, so both paths return by starting MainActivity.
            case android.R.id.home:
                onBackPressed ();
                return true;
        }
        return super.onOptionsItemSelected ( item );
    }

    @Override
    public void onBackPressed() {
        Intent mainActivityIntent;
        // Applying the saved theme
        sharedPreferences = getSharedPreferences ( "talsaraPrefName" , Context.MODE_PRIVATE );
        int themeMode = sharedPreferences.getInt ( "themechange" , 2 );
        if( themeMode == 1 ) {
            setTheme ( R.style.AppThemeParentDark );
        } else if ( themeMode == 2 ) {
            setTheme ( R.style.AppThemeParent );
        }
        // Back always opens MainActivity explicitly instead of only popping this screen.
        mainActivityIntent = new Intent ( this , MainActivity.class );
        mainActivityIntent.addFlags ( Intent.FLAG_ACTIVITY_CLEAR_TASK );
        mainActivityIntent.addFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
        mainActivityIntent.addFlags ( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        // This screen is finished first, MainActivity is started next, and super.onBackPressed
        // runs last.
        finish ();
        startActivity ( mainActivityIntent );
        super.onBackPressed ();
    }
}
