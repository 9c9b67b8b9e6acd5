/*
 * Shows the subscription products and drives their purchase through the PurchaseManager singleton.
 * The activity registers as its listener in onResume and unregisters in onPause. Once setup
 * finishes it shows the product list, requests product details and purchases. A purchases response
 * fills purchasesByProduct and asks for details again, and each details response rebuilds one row
 * per product whose look and click action depend on that map. When the service disconnects, the
 * list is swapped for a restore view whose tap reconnects, and the cycle starts over.
 */
package com.alderia.android.speechtotext.dynamic.billing;

import graphics.DrawableUtils;

import info.AppInfoUtils;
import util.ViewUtils;

import app.color.ColorUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.material.snackbar.Snackbar;
import com.pranavpandey.android.dynamic.support.view.DynamicHeader;
import com.pranavpandey.android.dynamic.support.view.base.DynamicInfoView;
import com.alderia.android.speechtotext.R;
import com.alderia.android.speechtotext.dynamic.billing.product.Subscription;

import view.ThemedView;
import purchase.PurchaseManager;
import callback.BillingCallback;
import app.billing.BillingPeriodFormatter;
import base.BaseAppActivity;
import inflater.DefaultLayoutFactory;
import theme.AppSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingActivity extends BaseAppActivity implements BillingCallback {

    /**
     * Keys are the strings from each purchase's c() list, looked up by product id when rows are
     * drawn and clicked. A purchase that lists several strings appears under each key, and a later
     * purchase with the same key replaces the earlier one. It is cleared on every purchases
     * response, so it holds only the latest list.
     */
    private final Map<String, Purchase> purchasesByProduct = new HashMap<>();
    /**
     * Holds one inflated row per product details entry. It is shown by onBillingSetupFinished and
     * hidden by onBillingServiceDisconnected.
     */
    private ViewGroup productContainer;
    /**
     * Shown in place of the product list after a disconnect. A tap on it starts a new connection.
     */
    private ViewGroup restoreContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity;
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.header_billing;
    }

    @Override
    protected LayoutInflater.Factory2 createLayoutFactory() {
        return new DefaultLayoutFactory();
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.product_billing);
        setSubtitle(R.string.product_billing_summary);
        setHeaderIcon(R.drawable.product_billing);
        addHeader(R.layout.content_billing, true);

        // Both containers are looked up once here. The listener is only added in onResume, which
        // runs after onCreate, so callbacks always find them set.
        productContainer = findViewById(R.id.billing_products);
        restoreContainer = findViewById(R.id.container_restore);

        // The dark and light branches set different background and color-type values on the two
        // feature views and on both bars. The numbers are passed to ColorUtil as given.
        if (AppSettings.getInstance().getCurrentTheme().isDarkTheme()) {
            ColorUtil.setBackgroundAware(findViewById(R.id.feature_spends_on), 1);
            ColorUtil.setBackgroundAware(findViewById(R.id.feature_one_time), 1);
            ColorUtil.setBackgroundAware(getAppBarView(), 1);
            ColorUtil.setBackgroundAware(getBottomBarView(), 1);
            ColorUtil.setColorType(findViewById(R.id.feature_spends_on), 5);
            ColorUtil.setColorType(findViewById(R.id.feature_one_time), 5);
        } else {
            ColorUtil.setBackgroundAware(findViewById(R.id.feature_spends_on), 0);
            ColorUtil.setBackgroundAware(findViewById(R.id.feature_one_time), 0);
            ColorUtil.setBackgroundAware(getAppBarView(), 0);
            ColorUtil.setBackgroundAware(getBottomBarView(), 0);
            ColorUtil.setColorType(findViewById(R.id.feature_spends_on), 3);
            ColorUtil.setColorType(findViewById(R.id.feature_one_time), 3);
        }

        // The subtitle nests config_details three times: two inner calls fill it with the one-time
        // strings and the from/to strings, and the outer call joins both results. Any exception in
        // this block skips the rest of it, but onCreate carries on.
        try {
            ((DynamicHeader) findViewById(R.id.feature_header)).setSubtitle(
                    String.format(getString(R.string.config_details),
                            String.format(getString(R.string.config_details), getString(R.string.product_one_time),
                                    getString(R.string.subscription_one_time)),
                            String.format(getString(R.string.config_details), getString(R.string.product_from),
                                    getString(R.string.product_to))));
            // This runs after the theme branch above, so getColor reads the feature views after
            // their color types have been set.
            ColorUtil.setContrastWithColor(findViewById(R.id.feature_image),
                    ColorUtil.getColor((ThemedView) findViewById(R.id.feature_spends_on), 0));
            ColorUtil.setContrastWithColor(findViewById(R.id.feature_header),
                    ColorUtil.getColor((ThemedView) findViewById(R.id.feature_one_time), 0));
        } catch (Exception ignored) {
        }

        // This only starts a new connection. The views switch back in onBillingSetupFinished, not
        // here.
        restoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseManager.getInstance().startConnection();
            }
        });

        // A tap requests purchases of Subscription.PRODUCT_TYPE. The answer comes back through
        // onQueryPurchasesResponse, which rebuilds the map and then the rows.
        setAction(R.drawable.product_billing_action, R.string.product_billing_action, getActionVisibility(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PurchaseManager.getInstance().queryPurchases(Subscription.PRODUCT_TYPE);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_billing, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item is handled here, and every item is still passed to super. The
        // refresh item's visibility follows the connection state set in onBillingSetupFinished and
        // onBillingServiceDisconnected.
        if (item.getItemId() == R.id.menu_billing_refresh) {
            PurchaseManager.getInstance().refreshPurchases();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // This is paired with addListener in onResume, so billing callbacks reach this activity
        // through the listener only while it is resumed.
        PurchaseManager.getInstance().removeListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        PurchaseManager.getInstance().addListener(this);
    }

    @Override
    public void onSnackbar(Snackbar snackbar) {
        // A null snackbar is ignored. Anchoring to coordinator_snackbar places the snackbar
        // relative to that view.
        if (snackbar != null) {
            snackbar.setAnchorView(R.id.coordinator_snackbar);
            snackbar.show();
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // The map is cleared before the check, so a null or empty list leaves it empty. That path
        // returns before the details query, so no row rebuild starts from here.
        purchasesByProduct.clear();

        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        // For example, a purchase P whose c() yields "x" and "y" gives x→P and y→P.
        for (Purchase purchase : purchases) {
            for (String product : purchase.c()) {
                purchasesByProduct.put(product, purchase);
            }
        }

        // Details are requested again so that the rows are redrawn against the refreshed map.
        queryProductDetails();
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        // Old rows are removed first, so repeated responses replace the list instead of stacking
        // duplicates.
        productContainer.removeAllViews();

        for (final ProductDetails productDetails : productDetailsList) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // The row is inflated with no parent and attached at the end of the loop through
            // ViewUtils.addView.
            View view = inflater.inflate(R.layout.item_billing_details, null);

            ViewGroup container = view.findViewById(R.id.feature_container);
            DynamicInfoView purchaseView =
                    view.findViewById(R.id.feature_purchase);

            if (AppSettings.getInstance().getCurrentTheme().isDarkTheme()) {
                ColorUtil.setColorType(purchaseView.getIconView(), 3);
                ColorUtil.setColorType(purchaseView.getStatusView(), 3);
            } else {
                ColorUtil.setColorType(purchaseView.getIconView(), 1);
                ColorUtil.setColorType(purchaseView.getStatusView(), 1);
            }

            purchaseView.setTitle(productDetails.a());
            purchaseView.setIconBig(DrawableUtils.getDrawable(productContainer.getContext(),
                    R.drawable.ads_icon_big));

            // A product whose id is in the map is drawn as owned (type 18, filled icon, active
            // status). Any other product is drawn as purchasable (type 16, outline icon, purchase
            // status).
            if (purchasesByProduct.containsKey(productDetails.getProductId())) {
                ColorUtil.setColorType(container, 18);
                ColorUtil.setContrastWithColorType(purchaseView, 18);
                purchaseView.setIcon(DrawableUtils.getDrawable(productContainer.getContext(),
                        R.drawable.ads_icon));
                purchaseView.setStatus(getString(R.string.subscription_active));
            } else {
                ColorUtil.setColorType(container, 16);
                ColorUtil.setContrastWithColorType(purchaseView, 16);
                purchaseView.setIcon(
                        DrawableUtils.getDrawable(productContainer.getContext(), R.drawable.ads_icon_outline));
                purchaseView.setStatus(getString(R.string.subscription_purchase));
            }

            // Only the first offer is used. When there is no offer list, no offer token is set and
            // the subtitle and description keep their inflated values.
            ProductDetails.SubscriptionOfferDetails phase =
                    productDetails.getSubscriptionOfferDetails() != null
                            ? productDetails.getSubscriptionOfferDetails().get(0) : null;
            // The builder is made once per row and captured by the click listener, which calls
            // build() only when the row is tapped.
            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);

            if (phase != null) {
                productDetailsParamsBuilder.setOfferToken(phase.getOfferToken());

                purchaseView.setSubtitle(BillingPeriodFormatter.formatLastPeriod(purchaseView.getContext(), phase));
                purchaseView.setDescription(
                        BillingPeriodFormatter.formatPeriodList(purchaseView.getContext(), phase, false));
            }

            // Ownership is checked again at click time. An owned product opens subscription
            // management; any other product starts a purchase flow.
            purchaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (purchasesByProduct.containsKey(productDetails.getProductId())) {
                        PurchaseManager.getInstance().manageSubscription(productDetails.getProductId());
                    } else {
                        // The flow always carries a single product, this row's.
                        BillingFlowParams.Builder billingFlowParamsBuilder =
                                BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(
                                                Collections.singletonList(productDetailsParamsBuilder.build()));

                        // Upgrade or downgrade from the currently owned subscription.
                        if (!purchasesByProduct.values().isEmpty()
                                && purchasesByProduct.values().toArray()[0] != null) {
                            // The update parameters come from the first value in the map. With
                            // several owned purchases, which one comes first follows the HashMap's
                            // iteration order.
                            billingFlowParamsBuilder.setSubscriptionUpdateParams(
                                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                            .b(purchasesByProduct
                                                    .values()
                                                    .toArray(new Purchase[0])[0].e())
                                            .build());
                        }

                        // The result of the flow comes back through onPurchasesUpdated.
                        PurchaseManager.getInstance().launchBillingFlow(BillingActivity.this,
                                billingFlowParamsBuilder.build());
                    }
                }
            });

            ViewUtils.addView(productContainer, view, false);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // This reverses onBillingServiceDisconnected: it shows the refresh item, the product list
        // and the action, and hides the restore view.
        setMenuItemVisible(R.id.menu_billing_refresh, true);
        ColorUtil.setVisibility(productContainer, View.VISIBLE);
        ColorUtil.setVisibility(restoreContainer, View.GONE);
        setActionVisibility(View.VISIBLE);

        // Details are requested before purchases, so rows may first be drawn from whatever the map
        // holds. The purchases response then triggers a second details query that redraws them
        // with ownership applied.
        queryProductDetails();

        PurchaseManager.getInstance().queryPurchases(Subscription.PRODUCT_TYPE);
    }

    /**
     * Nothing is consumed here; this activity only queries and launches subscription products.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult) {
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null or empty list is reported as cancelled. A non-empty one goes through
        // onQueryPurchasesResponse, which clears the map and keeps only these purchases.
        if (purchases == null || purchases.isEmpty()) {
            ColorUtil.showSnackbar(this, R.string.dy_purchase_cancelled);
        } else {
            ColorUtil.showSnackbar(this, R.string.dy_purchase_success);
            onQueryPurchasesResponse(billingResult, purchases);
        }
    }

    @Override
    public void onAddHeader(View header) {
        // Super runs first, and the header views are filled only when a header was actually
        // supplied.
        super.onAddHeader(header);

        if (header != null) {
            ColorUtil.setIcon((ImageView) header.findViewById(R.id.header_icon),
                    AppInfoUtils.getAppIcon(this));
            ColorUtil.setTitleText((TextView) header.findViewById(R.id.header_title),
                    getHeaderTitle());
            ColorUtil.setSubtitleText((TextView) header.findViewById(R.id.feature_from),
                    getString(R.string.billing_description));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // This mirrors onBillingSetupFinished: refresh, products and action are hidden, and the
        // restore view is shown so a tap can reconnect.
        setMenuItemVisible(R.id.menu_billing_refresh, false);
        ColorUtil.setVisibility(productContainer, View.GONE);
        ColorUtil.setVisibility(restoreContainer, View.VISIBLE);
        setActionVisibility(View.GONE);
    }

    /**
     * Requests the three subscription ids in a single query, and the answer arrives in
     * onProductDetailsResponse. Rows follow the order of the returned list, and a product not
     * listed here never gets a row.
     */
    private void queryProductDetails() {
        PurchaseManager.getInstance().queryProductDetails(QueryProductDetailsParams.newBuilder()
                .setProductList(Arrays.asList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("subs_app_month_1")
                                .setProductType("subs")
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("subs_app_month_6")
                                .setProductType("subs")
                                .build(),
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("subs_app_month_12")
                                .setProductType("subs")
                                .build())
                ).build()
        );
    }
}
