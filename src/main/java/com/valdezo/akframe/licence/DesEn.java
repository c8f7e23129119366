package com.valdezo.akframe.licence;

/**
 * Stand-in for the licence file decoder. The licence text is hidden on purpose and no decoder is
 * shipped here: every call refuses, so LicenceCheck never passes on this build.
 */
public class DesEn {

	public static String decrypt(String content, String key) {
		// Always throws, whatever the content and key, so every caller must handle
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("licence decoding is not available in this build");
	}
}
