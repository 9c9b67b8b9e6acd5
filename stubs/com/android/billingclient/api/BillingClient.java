/*
 * Stand-in for Google Play Billing's BillingClient, the app's link to the Play store's billing
 * service (the billing library is not served by a registry here). There is no store on this
 * host, so it answers from its own store, which starts empty: no purchase is owned and no
 * product is for sale. Tests fill it with setPurchases and setProductDetails, and report the end
 * of a purchase flow with updatePurchases, which reaches the client's PurchasesUpdatedListener as
 * Play's answer would. Answers come later on the main thread, as the service's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static final List<ProductDetails> productDetails = new ArrayList<>();
    private static final List<BillingClient> clients = new ArrayList<>();
    private static BillingFlowParams launchedFlow;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here; the real builder needs it to bind to Play's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** The purchases of one product type that the store holds. */
    public static void setPurchases(String productType, List<Purchase> list) {
        purchases.put(productType, new ArrayList<>(list));
    }

    /** The products the store sells. */
    public static void setProductDetails(List<ProductDetails> list) {
        productDetails.clear();
        productDetails.addAll(list);
    }

    /** Ends a purchase flow as Play does: every client's listener gets the result. */
    public static void updatePurchases(final BillingResult result, final List<Purchase> list) {
        for (final BillingClient client : new ArrayList<>(clients)) {
            client.handler.post(new Runnable() {
                @Override
                public void run() {
                    client.purchasesUpdatedListener.onPurchasesUpdated(result, list);
                }
            });
        }
    }

    /** The offer token of the last purchase flow launched, or null if none was. */
    public static String getLaunchedOfferToken() {
        return launchedFlow == null ? null
                : launchedFlow.productDetailsParamsList.get(0).offerToken;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds once the posted task runs, and onBillingServiceDisconnected is never
     * called here; the real client reports the outcome of binding to Play's service and calls that
     * method when the link drops.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers OK whether or not the client is connected; the real client answers
     * SERVICE_DISCONNECTED when it is not ready.
     */
    public void queryPurchasesAsync(String productType, final PurchasesResponseListener listener) {
        final List<Purchase> list = purchases.containsKey(productType)
                ? new ArrayList<>(purchases.get(productType)) : new ArrayList<Purchase>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            final ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : productDetails) {
                if (details.getProductId().equals(product.productId)
                        && details.getProductType().equals(product.productType)) {
                    list.add(details);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    /**
     * Play's purchase screen is not on this host: the flow is kept and nothing is bought until
     * updatePurchases reports how it ended.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedFlow = params;
        return new BillingResult(BillingResponseCode.OK);
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** A new client (one per app start, so one per test) starts on an empty store. */
        public BillingClient build() {
            purchases.clear();
            productDetails.clear();
            launchedFlow = null;
            clients.clear();
            BillingClient client = new BillingClient(listener);
            clients.add(client);
            return client;
        }
    }
}
