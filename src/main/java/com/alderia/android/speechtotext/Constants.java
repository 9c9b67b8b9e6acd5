/*
 * Empty final class that declares no members and holds no values.
 */
package com.alderia.android.speechtotext;

public final class Constants {
}
