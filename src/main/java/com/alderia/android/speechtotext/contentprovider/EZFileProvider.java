/*
 * Subclasses the AndroidX FileProvider with no changes, so it behaves exactly as that provider
 * does.
 */
package com.alderia.android.speechtotext.contentprovider;

import androidx.core.content.FileProvider;

public class EZFileProvider extends FileProvider {

}
