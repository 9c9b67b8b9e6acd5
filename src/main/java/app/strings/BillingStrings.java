/*
 * Resource ids of the billing texts, kept as constants for BillingPeriodFormatter.
 */
package app.strings;

import com.alderia.android.speechtotext.R;

/**
 * The strings BillingPeriodFormatter words pricing phases with. formatBaseCycle words a paid
 * base cycle (its price for each period), formatFirstCycle a paid first cycle and formatFreeTrial
 * a free phase (the length of the free trial).
 */
public class BillingStrings {

    /**
     * These are R ids, not texts; each must be resolved through a Context.
     */
    public static final int joinFormat = R.string.billing_join;
    public static final int pricePeriodFormat = R.string.billing_price_period;

    /**
     * Each unit has a per form and an every form, for day, week, month and year.
     */
    public static final int perDay = R.string.billing_per_day;
    public static final int everyDays = R.string.billing_every_days;
    public static final int perWeek = R.string.billing_per_week;
    public static final int everyWeeks = R.string.billing_every_weeks;
    public static final int perMonth = R.string.billing_per_month;
    public static final int everyMonths = R.string.billing_every_months;
    public static final int perYear = R.string.billing_per_year;
    public static final int everyYears = R.string.billing_every_years;

    /**
     * First-cycle texts, one singular and one plural for each unit.
     */
    public static final int introductoryDay = R.string.billing_first_day;
    public static final int introductoryDays = R.string.billing_first_days;
    public static final int introductoryWeek = R.string.billing_first_week;
    public static final int introductoryWeeks = R.string.billing_first_weeks;
    public static final int introductoryMonth = R.string.billing_first_month;
    public static final int introductoryMonths = R.string.billing_first_months;
    public static final int introductoryYear = R.string.billing_first_year;
    public static final int introductoryYears = R.string.billing_first_years;

    /**
     * The free-trial texts exist only in plural forms; there is no singular resource here.
     */
    public static final int freeTrialDays = R.string.billing_free_trial_days;
    public static final int freeTrialWeeks = R.string.billing_free_trial_weeks;
    public static final int freeTrialMonths = R.string.billing_free_trial_months;
    public static final int freeTrialYears = R.string.billing_free_trial_years;
}
