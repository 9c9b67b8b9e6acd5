/*
 * Wraps one billing client: initialize builds it and starts connecting, the state listener records
 * a successful setup result, and queries run only while the client is ready and that result is
 * set. A query made while disconnected starts a connection and is dropped, so callers repeat it
 * from onBillingSetupFinished. Answers from the client are passed to the BillingCallback
 * listeners, and purchase answers also reach the registered features through handlePurchases. All
 * state lives in the one instance that getInstance returns.
 */
package purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pranavpandey.android.dynamic.billing.model.DynamicFeature;
import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;

import callback.BillingCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the connection to the billing service and the purchase state that enables the premium
 * features, and passes the service's answers on to the listeners. The context given to
 * initialize is a listener too when it is a BillingCallback.
 */
public class PurchaseManager {

    /**
     * Template filled by manageSubscription with the product id first and the package name second.
     */
    private static final String URL_SUBSCRIPTION =
            "https://play.google.com/store/account/subscriptions?sku=%1$s&package=%2$s";

    private static PurchaseManager instance;

    /**
     * Filled through addFeature; duplicates are kept, and each entry gets every purchase answer.
     */
    private final List<DynamicFeature> features = new ArrayList<>();
    /**
     * addListener rejects duplicates, and every dispatch walks a copy, so a callback may add or
     * remove listeners while it is being notified.
     */
    private final List<BillingCallback> listeners = new ArrayList<>();
    /** The purchases owned, by product type, as the last query of each type answered. */
    private final Map<String, List<Purchase>> purchases = new HashMap<>();
    private Context context;
    private BillingClient billingClient;
    /**
     * Result of the last successful setup; null before it, after a disconnect and after
     * refreshPurchases, which keeps isConnected false.
     */
    private BillingResult setupResult;
    /**
     * True from startConnection until the state listener answers, so repeated calls don't start
     * overlapping connections.
     */
    private boolean connecting;

    public static synchronized void initialize(Context context) {
        // Each call replaces the instance, so features and listeners added to an earlier one are
        // dropped and must be registered again.
        instance = new PurchaseManager();
        instance.context = context;
        instance.billingClient = BillingClient.newBuilder(context)
                .setListener(instance.purchasesUpdatedListener).build();
        if (context instanceof BillingCallback) {
            instance.listeners.add((BillingCallback) context);
        }
        instance.startConnection();
    }

    /**
     * Before initialize there is no billing service: nothing is purchased.
     */
    public static synchronized PurchaseManager getInstance() {
        // An instance made here has no client: startConnection does nothing and every query
        // returns without an answer.
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public PurchaseManager addFeature(DynamicFeature feature) {
        features.add(feature);
        return this;
    }

    /**
     * The feature with this id; an unknown id gives a feature that no product enables.
     */
    public DynamicFeature getProduct(String id) {
        for (DynamicFeature feature : features) {
            if (feature.getId().equals(id)) {
                return feature;
            }
        }
        // The fallback is a fresh object on each call and is not added to features, so it never
        // receives purchase results.
        return new DynamicFeature(id, 0, 0, 0, new ArrayList<DynamicProduct>());
    }

    /**
     * A listener added while connected hears at once that the connection is set up.
     */
    public void addListener(BillingCallback listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
        // Otherwise a connection is started, or left to finish if one is already in flight, and
        // the listener hears the outcome through the state listener.
        if (isConnected()) {
            listener.onBillingSetupFinished(setupResult);
        } else {
            startConnection();
        }
    }

    public void removeListener(BillingCallback listener) {
        listeners.remove(listener);
    }

    public void startConnection() {
        if (billingClient != null && !connecting) {
            connecting = true;
            billingClient.startConnection(stateListener);
        }
    }

    /**
     * Connects again; the listeners then ask for products and purchases as on any setup.
     */
    public void refreshPurchases() {
        if (billingClient != null) {
            // Ending the connection and clearing the result makes every query wait for the new
            // setup; if a connect is already in flight, no new one starts.
            billingClient.endConnection();
            setupResult = null;
            startConnection();
        }
    }

    public void queryPurchases(List<DynamicProduct> products) {
        // Removes duplicate types while keeping first-seen order: products of types inapp, subs,
        // inapp give one inapp query and then one subs query.
        Set<String> types = new LinkedHashSet<>();
        for (DynamicProduct product : products) {
            types.add(product.getType());
        }
        for (String type : types) {
            queryPurchases(type);
        }
    }

    /**
     * The answer updates the features from every purchase owned, then reaches the listeners.
     */
    public void queryPurchases(final String productType) {
        // A query while disconnected only starts connecting; nothing is queued, so listeners get
        // no answer for it.
        if (!isConnected()) {
            startConnection();
            return;
        }

        billingClient.queryPurchasesAsync(productType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult,
                    List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only an OK answer replaces the cached list for its type; a failed one keeps
                    // the previous list, so earlier purchases still count.
                    purchases.put(productType, list);
                }
                // Features see the merged purchases of every type queried so far, while the
                // listeners below get only this query's list.
                List<Purchase> owned = new ArrayList<>();
                for (List<Purchase> typePurchases : purchases.values()) {
                    owned.addAll(typePurchases);
                }
                handlePurchases(billingResult, owned);

                for (BillingCallback listener : new ArrayList<>(listeners)) {
                    listener.onQueryPurchasesResponse(billingResult, list);
                }
            }
        });
    }

    public void queryProductDetails(List<DynamicProduct> products) {
        // Builds one request entry per product from its id and type, so all details come back in a
        // single answer.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (DynamicProduct product : products) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product.getId())
                    .setProductType(product.getType())
                    .build());
        }
        queryProductDetails(QueryProductDetailsParams.newBuilder()
                .setProductList(productList).build());
    }

    public void queryProductDetails(QueryProductDetailsParams params) {
        if (!isConnected()) {
            startConnection();
            return;
        }

        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                    List<ProductDetails> productDetailsList) {
                for (BillingCallback listener : new ArrayList<>(listeners)) {
                    listener.onProductDetailsResponse(billingResult, productDetailsList);
                }
            }
        });
    }

    /**
     * Each feature is enabled if one of the purchases is of one of its products.
     */
    public void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        // Passes the result and the purchase list to each feature's J in registration order; with
        // no features it does nothing.
        for (DynamicFeature feature : features) {
            feature.J(billingResult, purchases);
        }
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        // As with the queries, a launch while disconnected only starts connecting, and no flow is
        // shown.
        if (!isConnected()) {
            startConnection();
            return;
        }

        billingClient.launchBillingFlow(activity, params);
    }

    /**
     * Opens the Play store's page to manage the subscription.
     */
    public void manageSubscription(String productId) {
        // Needs initialize first, since it uses the stored context; NEW_TASK lets that context
        // start an activity even when it is not one.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                URL_SUBSCRIPTION, productId, context.getPackageName())))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private boolean isConnected() {
        // Both checks are needed: setupResult is set only by an OK setup and is cleared on
        // disconnect or refresh.
        return billingClient != null && billingClient.isReady() && setupResult != null;
    }

    private final BillingClientStateListener stateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            connecting = false;
            // A failed setup is handled as a disconnect: the result stays null and listeners get
            // onBillingServiceDisconnected, not the error result, and no retry happens here.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                onBillingServiceDisconnected();
                return;
            }

            setupResult = billingResult;
            for (BillingCallback listener : new ArrayList<>(listeners)) {
                listener.onBillingSetupFinished(billingResult);
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            connecting = false;
            setupResult = null;
            for (BillingCallback listener : new ArrayList<>(listeners)) {
                listener.onBillingServiceDisconnected();
            }
        }
    };

    private final PurchasesUpdatedListener purchasesUpdatedListener =
            new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // Only forwards new purchases; neither the cache nor the features change here, so they
            // update on the next queryPurchases.
            for (BillingCallback listener : new ArrayList<>(listeners)) {
                listener.onPurchasesUpdated(billingResult, list);
            }
        }
    };
}
