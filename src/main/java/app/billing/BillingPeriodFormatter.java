package app.billing;

import app.strings.BillingStrings;

import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.pranavpandey.android.dynamic.billing.model.DynamicProduct;

import java.util.List;

/**
 * Turns billing pricing phases and period strings into display text through BillingStrings
 * resources. Each public method returns null when the context or a required string or list is
 * null.
 */
public class BillingPeriodFormatter {

    public static String formatPeriodList(Context context, ProductDetails.SubscriptionOfferDetails subscriptionOfferDetail,
                                          boolean includeZero) {
        if (context == null || subscriptionOfferDetail == null) {
            return null;
        }

        // Joins every phase of the offer; with includeZero false, phases whose a() is zero or
        // below are left out.
        return formatPeriods(context, subscriptionOfferDetail.b().a(), includeZero);
    }

    public static String formatLastPeriod(Context context, ProductDetails.SubscriptionOfferDetails subscriptionOfferDetail) {
        if (context == null || subscriptionOfferDetail == null) {
            return null;
        }

        // Expects at least one phase. The sublist holds only the final phase, and includeZero is
        // true so that phase is never filtered out.
        int offerDetailsSize = subscriptionOfferDetail.b().a().size();
        return formatPeriods(context, subscriptionOfferDetail.b()
                .a().subList(offerDetailsSize - 1, offerDetailsSize), true);
    }

    /**
     * An empty list, or one where every phase is filtered out, yields an empty string rather than
     * null.
     */
    public static String formatPeriods(Context context,
                                       List<ProductDetails.PricingPhase> pricingPhaseList,
                                       boolean includeZero) {
        if (context == null || pricingPhaseList == null) {
            return null;
        }

        String formatted = null;
        StringBuilder resultBuilder = new StringBuilder();

        for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
            if (!includeZero && pricingPhase.a() <= 0) {
                continue;
            }

            // The phase's c(), b() and a() fill the price, period and recurrence-mode parameters
            // in that order.
            formatted = formatPricingPhase(context, pricingPhase.c(),
                    pricingPhase.b(), pricingPhase.a());

            // Each new phase is wrapped together with everything built so far, so phases A, B and
            // C come out as join(join(A, B), C) through joinFormat.
            if (resultBuilder.length() > 0) {
                int resultLength = resultBuilder.length();
                resultBuilder.replace(0, resultLength,
                        String.format(context.getString(BillingStrings.joinFormat),
                                resultBuilder, formatted));
            } else {
                resultBuilder.append(formatted);
            }
        }

        return resultBuilder.toString();
    }

    public static String formatFreeTrial(Context context, String formattedPrice, String billingPeriod) {
        if (context == null || billingPeriod == null) {
            return null;
        }

        // The amount is what remains after every match of h's pattern is removed; if that
        // remainder is not an integer, parseInt throws NumberFormatException.
        int billingPeriodAmount = Integer.parseInt(billingPeriod.replaceAll(
                DynamicProduct.b_2.h.pattern(), ""));

        // Unit letters are tested in the order D, W, M, Y and the first hit wins. An amount above
        // 1 picks the plural string filled with the number, so 3 with D gives the days string with
        // 3. An amount of 1 or less uses the singular string without a number.
        if (billingPeriod.contains("D")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.freeTrialDays),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.freeTrialDay);
            }
        } else if (billingPeriod.contains("W")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.freeTrialWeeks),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.freeTrialWeek);
            }
        } else if (billingPeriod.contains("M")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.freeTrialMonths),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.freeTrialMonth);
            }
        } else if (billingPeriod.contains("Y")) {
            if (billingPeriodAmount > 1) {
                billingPeriod = String.format(context.getString(
                        BillingStrings.freeTrialYears),
                        billingPeriodAmount);
            } else {
                billingPeriod = context.getString(BillingStrings.freeTrialYear);
            }
        }

        // If no unit letter was found, the period string is inserted unchanged.
        return String.format(context.getString(BillingStrings.pricePeriodFormat), formattedPrice, billingPeriod);
    }

    /**
     * Same parsing and unit rules as formatFreeTrial, but with the introductory strings.
     */
    public static String formatIntroductoryPeriod(Context context, String formattedPrice, String billingPeriod) {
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

        return String.format(context.getString(BillingStrings.pricePeriodFormat), formattedPrice, billingPeriod);
    }

    /**
     * There is no singular case here: the amount is always formatted in, even when it is 1. With
     * no unit letter the input is returned as is.
     */
    public static String formatUnit(Context context, String billingPeriod) {
        if (context == null || billingPeriod == null) {
            return null;
        }

        int billingPeriodAmount = Integer.parseInt(billingPeriod.replaceAll(
                DynamicProduct.b_2.h.pattern(), ""));

        if (billingPeriod.contains("D")) {
            billingPeriod = String.format(context.getString(
                    BillingStrings.unitDays),
                    billingPeriodAmount);
        } else if (billingPeriod.contains("W")) {
            billingPeriod = String.format(context.getString(
                    BillingStrings.unitWeeks),
                    billingPeriodAmount);
        } else if (billingPeriod.contains("M")) {
            billingPeriod = String.format(context.getString(
                    BillingStrings.unitMonths),
                    billingPeriodAmount);
        } else if (billingPeriod.contains("Y")) {
            billingPeriod = String.format(context.getString(
                    BillingStrings.unitYears),
                    billingPeriodAmount);
        }

        return billingPeriod;
    }

    public static String formatPricingPhase(Context context, String formattedPrice,
                                            String billingPeriod, int recurrenceMode) {
        if (context == null || formattedPrice == null || billingPeriod == null) {
            return null;
        }

        // Only a price matching g gets the price-and-period text; for any other price the price is
        // dropped and only the period unit is returned.
        boolean matchesPattern = DynamicProduct.b_2.g
                .matcher(formattedPrice).matches();

        if (matchesPattern) {
            // Recurrence mode 1 selects the introductory wording and every other mode uses the
            // free-trial wording.
            if (recurrenceMode == 1) {
                return formatIntroductoryPeriod(context, formattedPrice, billingPeriod);
            } else {
                return formatFreeTrial(context, formattedPrice, billingPeriod);
            }
        } else {
            return formatUnit(context, billingPeriod);
        }
    }
}
