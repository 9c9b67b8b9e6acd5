/*
 * Deprecated subclass of AdConfig that adds no members of its own.
 */
package app.legacy;

import config.AdConfig;

@Deprecated
public class LegacyAdConfig extends AdConfig {
}
