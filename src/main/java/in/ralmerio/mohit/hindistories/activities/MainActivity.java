/*
 * Ties the drawer, billing and ads together around one fragment container. onCreate builds the
 * drawer toggle, connects the billing client and starts the ad SDK; on a fresh start it also opens
 * the first fragments, counts the launch and sets the daily alarm. Drawer picks go through
 * showFragment, which may put an interstitial before the fragment. Billing is a chain of
 * callbacks: setup finishes, owned purchases are queried, then onPurchasesUpdated sets premium and
 * swaps in a new banner. launchPremiumPurchase feeds new buys into that same method.
 */
package in.ralmerio.mohit.hindistories.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.navigation.NavigationView;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.Fragments.AboutFragment;
import in.ralmerio.mohit.hindistories.Fragments.AdFragment;
import in.ralmerio.mohit.hindistories.Fragments.BookmarksFragment;
import in.ralmerio.mohit.hindistories.Fragments.MainPagerFragment;
import in.ralmerio.mohit.hindistories.Fragments.ProgressReportFragment;
import in.ralmerio.mohit.hindistories.Fragments.RateAppDialogFragment;
import in.ralmerio.mohit.hindistories.Fragments.StoryFragment;
import in.ralmerio.mohit.hindistories.Fragments.UpgradeFragment;
import in.ralmerio.mohit.hindistories.c.AlarmScheduler;
import in.ralmerio.mohit.hindistories.d.PreferenceStore;
import in.ralmerio.mohit.hindistories.listeners.AdCallback;
import in.ralmerio.mohit.hindistories.util.FragmentHelper;
import in.ralmerio.mohit.hindistories.util.InterstitialAdManager;
import in.ralmerio.mohit.hindistories.util.RemoteConfigHelper;
import in.ralmerio.mohit.hindistories.util.ThemeUtils;

import java.util.Collections;
import java.util.List;

/**
 * The one activity: a navigation drawer around the fragment container and the banner slot. It
 * opens on the main pager, or on the story of a tapped notification.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        BillingClientStateListener, PurchasesUpdatedListener, PurchasesResponseListener {

    /**
     * Product id used both to query details before a purchase and to recognise an owned premium
     * purchase afterwards.
     */
    private static final String PREMIUM_SKU = "premium";
    // Launches counted before the rate dialog is offered, while reviews are enabled
    private static final int RATE_APP_LAUNCHES = 5;

    private DrawerLayout drawerLayout;
    /**
     * Built in onCreate before anything reads it; onPostCreate, onOptionsItemSelected and the
     * fragments reached through getDrawerToggle all expect it to be set.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Opened in onCreate and closed in onDestroy; this activity is both its purchases listener and
     * its setup listener.
     */
    private BillingClient billingClient;
    /**
     * Starts false on each creation and is set to true only in onPurchasesUpdated; no shown code
     * sets it back to false.
     */
    private boolean premium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate and setContentView so whatever theme it applies is in place
        // when the layout inflates.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the menu, which hides search while the drawer is open
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                supportInvalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Shows the home button, which the toggle draws as the drawer indicator while that
        // indicator is enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);

        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
        // The ad manager gets the activity before the SDK starts, and is passed as the listener
        // that hears when initialization completes.
        InterstitialAdManager.getInstance().setActivity(this);
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(RemoteConfigHelper.getMopubInterstitialId()).build(),
                InterstitialAdManager.getInstance());

        // Only on a fresh start: after recreation the fragment manager restores its own fragments,
        // so opening them again would stack duplicates, and the launch count would also rise on
        // every rotation.
        if (savedInstanceState == null) {
            openFragment(MainPagerFragment.newInstance(null), null);
            String storyId = getIntent().getStringExtra("storyId");
            if (storyId != null) {
                // The pager is placed first so the notification story goes over it, under the back
                // stack name "notification".
                openFragment(newStoryFragment(storyId, "notification"), "notification");
            }
            PreferenceStore prefs = new PreferenceStore(this);
            prefs.incrementLaunchCount();
            // The count is incremented before this check and the test is >=, so once the stored
            // count reaches 5 the dialog appears on every fresh launch while reviews stay enabled,
            // not only on the fifth.
            if (prefs.isAppReviewEnabled() && prefs.getLaunchCount() >= RATE_APP_LAUNCHES) {
                new RateAppDialogFragment().show(getSupportFragmentManager(), "rateApp");
            }
            // Schedules or cancels on each fresh start, so the alarm follows the preference even
            // if it was changed elsewhere.
            if (prefs.isShowNotification()) {
                AlarmScheduler.scheduleDailyAlarm(this);
            } else {
                AlarmScheduler.cancelDailyAlarm(this);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's open or closed state after any restored state has
        // been applied.
        drawerToggle.syncState();
    }

    @Override
    protected void onDestroy() {
        // Ends the billing connection so no more billing callbacks reach this activity once it is
        // gone.
        billingClient.endConnection();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home tap to open or close the drawer only while its indicator is
        // enabled; otherwise the tap falls through to the up handling below.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // With the drawer indicator off, the home button is the up button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closed first, so the drawer shuts even when the chosen item opens nothing.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_story_of_the_day) {
            // Empty until the first daily notification has picked a story
            String storyId = new PreferenceStore(this).getStoryOfTheDay();
            if (!storyId.isEmpty()) {
                // The source "drawer" is passed so the story fragment can tell this path from the
                // notification path.
                showFragment(newStoryFragment(storyId, "drawer"));
            }
        } else if (id == R.id.nav_bookmarks) {
            showFragment(BookmarksFragment.newInstance(new Bundle()));
        } else if (id == R.id.nav_progress_report) {
            showFragment(ProgressReportFragment.newInstance(null));
        } else if (id == R.id.nav_upgrade) {
            showFragment(UpgradeFragment.newInstance());
        } else if (id == R.id.nav_about) {
            showFragment(AboutFragment.newInstance());
        }
        // Returning true marks the tapped item as selected in the NavigationView, even for ids
        // that match no branch.
        return true;
    }

    /**
     * Packs the two keys StoryFragment.newInstance receives: the story id and where the request
     * came from.
     */
    private static Fragment newStoryFragment(String storyId, String source) {
        Bundle args = new Bundle();
        args.putString("storyId", storyId);
        args.putString("source", source);
        return StoryFragment.newInstance(args);
    }

    private void openFragment(Fragment fragment, String backStackName) {
        FragmentHelper.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, fragment, null, backStackName, false);
    }

    /**
     * Shows the fragment on the back stack, after an interstitial when one is due.
     */
    public void showFragment(final Fragment fragment) {
        // The simple class name doubles as the back stack name, e.g. "BookmarksFragment" for the
        // bookmarks screen.
        final String backStackName = fragment.getClass().getSimpleName();
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdDismissed() {
                openFragment(fragment, backStackName);
            }
        };
        // When tryShowAd returns false the fragment opens at once; otherwise opening waits for the
        // callback, which runs when the ad is dismissed.
        if (!InterstitialAdManager.getInstance().tryShowAd(callback, this)) {
            openFragment(fragment, backStackName);
        }
    }

    /**
     * Back on the main pager the drawer is usable again.
     */
    public void setCurrentFragment(Fragment fragment) {
        // Other fragments leave the lock mode and indicator as they were.
        if (fragment instanceof MainPagerFragment) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    /**
     * Section 1, the only one the pages attach, is the chapters home.
     */
    public void setChaptersTitle(int section) {
        setTitle(R.string.list_of_chapters);
    }

    public boolean isSearchDisabled() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public boolean isPremium() {
        return premium;
    }

    public void launchPremiumPurchase() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(PREMIUM_SKU)).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> skuDetails) {
                // On an OK query with at least one detail, the query result is replaced by the
                // launch result, so the toast below reports whichever step failed. An OK query
                // with an empty list keeps the OK code, so nothing happens and no toast shows.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetails != null && !skuDetails.isEmpty()) {
                    result = billingClient.launchBillingFlow(MainActivity.this,
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails.get(0)).build());
                }
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(MainActivity.this, getString(R.string.purchase_unavailable, result.getResponseCode()), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only a successful setup queries owned in-app purchases; the answer comes back
            // through onQueryPurchasesResponse.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
        // Owned purchases found at startup go through the same checks as new ones, so a premium
        // bought earlier is restored on each launch.
        onPurchasesUpdated(result, purchases);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        // A failed or cancelled update can deliver a null list, so it is left before the loop.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases do not count; only the purchased state with the premium id sets
            // the flag.
            if (purchase.getSkus().contains(PREMIUM_SKU) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                premium = true;
                // Already acknowledged purchases are skipped, so repeated queries at each launch
                // do not acknowledge them again.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult ackResult) {
                        }
                    });
                }
            }
        }
        // Runs on every OK update once premium is true, so each later update also swaps in a fresh
        // banner.
        if (premium) {
            // The banner decides on premium when it is made, so a new one takes its place
            getSupportFragmentManager().beginTransaction().replace(R.id.adFragment, new AdFragment()).commitAllowingStateLoss();
        }
    }
}
