/*
 * Turns the pricing phases of a Google Play Billing subscription offer into display text built
 * from localized string resources. formatPeriodList and formatLastPeriod take the phase list out
 * of an offer and pass all of it, or only its last phase, to formatPeriods. formatPeriods formats
 * each phase with formatPricingPhase and folds the pieces together through a join format.
 * formatPricingPhase chooses one of three wordings (free trial, first cycle or recurring price),
 * and each of those splits the period string into a count and a unit letter. The methods keep no
 * state, and each returns null when the context or the input it checks is null.
 */
package app.billing;

import app.strings.BillingStrings;

import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;

import java.util.List;

/**
 * Holds only static methods and no fields; every piece of wording is read from BillingStrings
 * resources through the context passed in.
 */
public class BillingPeriodFormatter {

    /**
     * Returns null for a null context or offer; an empty phase list gives an empty string rather
     * than null.
     */
    public static String formatPeriodList(Context context, ProductDetails.SubscriptionOfferDetails subscriptionOfferDetail,
                                          boolean withBase) {
        if (context == null || subscriptionOfferDetail == null) {
            return null;
        }

        // Joins every phase of the offer; with withBase false, phases whose cycle count a() is
        // zero or below (the recurring base phase) are left out.
        return formatPeriods(context, subscriptionOfferDetail.b().a(), withBase);
    }

    /**
     * An offer with a single phase formats exactly as formatPeriodList does with withBase true.
     */
    public static String formatLastPeriod(Context context, ProductDetails.SubscriptionOfferDetails subscriptionOfferDetail) {
        if (context == null || subscriptionOfferDetail == null) {
            return null;
        }

        // Expects at least one phase. The sublist holds only the final (base) phase, and withBase
        // is true so that phase is never filtered out.
        int phaseCount = subscriptionOfferDetail.b().a().size();
        return formatPeriods(context, subscriptionOfferDetail.b()
                .a().subList(phaseCount - 1, phaseCount), true);
    }

    /**
     * Folds the phases left to right, joining each new piece onto the whole text built so far, so
     * phases A, B and C give join(join(A, B), C), with joinFormat taking the earlier text first.
     * An empty list, or one where every phase is filtered out, returns an empty string, never
     * null.
     */
    public static String formatPeriods(Context context,
                                       List<ProductDetails.PricingPhase> pricingPhaseList,
                                       boolean withBase) {
        if (context == null || pricingPhaseList == null) {
            return null;
        }

        String formatted = null;
        StringBuilder resultBuilder = new StringBuilder();

        for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
            if (!withBase && pricingPhase.a() <= 0) {
                continue;
            }

            // The phase's c(), b() and a() fill the price, period and billing-cycle-count
            // parameters in that order.
            formatted = formatPricingPhase(context, pricingPhase.c(),
                    pricingPhase.b(), pricingPhase.a());

            // The first piece is appended as is. Each later one replaces the builder's whole
            // contents, because String.format returns a new string that already holds the earlier
            // text and must stand in for everything built so far.
            if (resultBuilder.length() > 0) {
                resultBuilder.replace(0, resultBuilder.length(),
                        String.format(context.getString(BillingStrings.joinFormat),
                                resultBuilder, formatted));
            } else {
                resultBuilder.append(formatted);
            }
        }

        return resultBuilder.toString();
    }

    /**
     * Builds the recurring-price wording. After every match of h is removed from the period, the
     * rest must parse as an int, or Integer.parseInt throws NumberFormatException out of this
     * method. The first of D, W, M, Y found picks the unit; a count above 1 uses the every-N
     * string with the count, while 1 or less uses the single per-unit string.
     */
    public static String formatBaseCycle(Context context, String formattedPrice, String billingPeriod) {
        if (context == null || billingPeriod == null) {
            return null;
        }

        int billingPeriodAmount = Integer.parseInt(billingPeriod.replaceAll(
                DynamicProduct.b_2.h.pattern(), ""));

        // For example, a period containing W whose remainder parses as 2 gives the everyWeeks text
        // with 2, and the same with 1 gives perWeek; D is tested first, so a period holding both D
        // and M is read as days.
        if (billingPeriod.contains("D")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.everyDays),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.perDay);
            }
        } else if (billingPeriod.contains("W")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.everyWeeks),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.perWeek);
            }
        } else if (billingPeriod.contains("M")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.everyMonths),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.perMonth);
            }
        } else if (billingPeriod.contains("Y")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.everyYears),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.perYear);
            }
        }

        // If none of the four letters appears, the unchanged period string fills the second slot
        // of pricePeriodFormat after the price.
        return String.format(context.getString(BillingStrings.pricePeriodFormat), formattedPrice, billingPeriod);
    }

    /**
     * Same parsing and unit rules as formatBaseCycle, but with the first-cycle strings.
     */
    public static String formatFirstCycle(Context context, String formattedPrice, String billingPeriod) {
        if (context == null || billingPeriod == null) {
            return null;
        }

        int billingPeriodAmount = Integer.parseInt(billingPeriod.replaceAll(
                DynamicProduct.b_2.h.pattern(), ""));

        if (billingPeriod.contains("D")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.introductoryDays),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.introductoryDay);
            }
        } else if (billingPeriod.contains("W")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.introductoryWeeks),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.introductoryWeek);
            }
        } else if (billingPeriod.contains("M")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.introductoryMonths),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.introductoryMonth);
            }
        } else if (billingPeriod.contains("Y")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.introductoryYears),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.introductoryYear);
            }
        }

        // Uses the same pricePeriodFormat as formatBaseCycle, so only the period wording tells a
        // first cycle from a recurring one.
        return String.format(context.getString(BillingStrings.pricePeriodFormat), formattedPrice, billingPeriod);
    }

    /**
     * Returns only the trial length, with no price. Unlike the other two formatters it has no
     * singular case: every count, including 1, goes through the plural-named format with the
     * number. With no unit letter the period string is returned unchanged.
     */
    public static String formatFreeTrial(Context context, String billingPeriod) {
        if (context == null || billingPeriod == null) {
            return null;
        }

        int billingPeriodAmount = Integer.parseInt(billingPeriod.replaceAll(
                DynamicProduct.b_2.h.pattern(), ""));

        if (billingPeriod.contains("D")) {
            billingPeriod = String.format(context.getString(
                    BillingStrings.freeTrialDays),
                    billingPeriodAmount);
        } else if (billingPeriod.contains("W")) {
            billingPeriod = String.format(context.getString(
                    BillingStrings.freeTrialWeeks),
                    billingPeriodAmount);
        } else if (billingPeriod.contains("M")) {
            billingPeriod = String.format(context.getString(
                    BillingStrings.freeTrialMonths),
                    billingPeriodAmount);
        } else if (billingPeriod.contains("Y")) {
            billingPeriod = String.format(context.getString(
                    BillingStrings.freeTrialYears),
                    billingPeriodAmount);
        }

        return billingPeriod;
    }

    /**
     * Routes one phase to a formatter; the cycle count only decides between first-cycle and
     * base-cycle wording and is never shown in the text.
     */
    public static String formatPricingPhase(Context context, String formattedPrice,
                                            String billingPeriod, int billingCycleCount) {
        if (context == null || formattedPrice == null || billingPeriod == null) {
            return null;
        }

        // Only a price matching g (one with a digit, so a paid phase) gets the price-and-period
        // text; for any other price the price is dropped and only the free-trial length is
        // returned.
        boolean isPaid = DynamicProduct.b_2.g
                .matcher(formattedPrice).matches();

        if (isPaid) {
            // A cycle count of 1 selects the first-cycle wording and every other count uses the
            // base-cycle wording.
            if (billingCycleCount == 1) {
                return formatFirstCycle(context, formattedPrice, billingPeriod);
            } else {
                return formatBaseCycle(context, formattedPrice, billingPeriod);
            }
        } else {
            return formatFreeTrial(context, billingPeriod);
        }
    }
}
