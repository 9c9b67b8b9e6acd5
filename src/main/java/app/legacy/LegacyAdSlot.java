/*
 * Deprecated subclass of AdSlot that adds no members of its own.
 */
package app.legacy;

import slot.AdSlot;

@Deprecated
public class LegacyAdSlot extends AdSlot {
}
