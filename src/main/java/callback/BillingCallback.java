/*
 * Receives each kind of billing answer, plus a snackbar to show, through methods with empty
 * defaults. A listener only implements the answers it cares about, and the remaining calls do
 * nothing. Setup, disconnect, purchase, query, product detail, acknowledge and consume results
 * each have their own method.
 */
package callback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

/**
 * Answers of the billing service that PurchaseManager passes on to its listeners. Each does
 * nothing unless a listener overrides it.
 */
public interface BillingCallback {

    /** The connection to the billing service is set up: products and purchases can be asked for. */
    default void onBillingSetupFinished(BillingResult billingResult) {
    }

    default void onBillingServiceDisconnected() {
    }

    /** A purchase flow ended; the list is null when it was cancelled or failed. */
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }

    default void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
    }

    default void onProductDetailsResponse(BillingResult billingResult,
            List<ProductDetails> productDetailsList) {
    }

    default void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }

    default void onConsumeResponse(BillingResult billingResult) {
    }

    default void onBillingResponse(BillingResult billingResult) {
    }

    default void onSnackbar(Snackbar snackbar) {
    }
}
