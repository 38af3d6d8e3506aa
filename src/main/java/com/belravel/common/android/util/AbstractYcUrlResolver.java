/*
 * Subclasses turn a YCUrl into an Intent to launch and can optionally override resolveFragment to
 * build a Fragment instead. parseYCUrl copies the url's first path segment and its query
 * parameters into the protected fields, which subclasses then read. getDeferToIntegrationIntent
 * returns an Intent whose action is the DeferExternalIntentAction string.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class AbstractYcUrlResolver {

	public static final String DeferExternalIntentAction = "Defer resolving to external integrations";

	protected static Intent getDeferToIntegrationIntent() {
		return new Intent(DeferExternalIntentAction);
	}

	public static final String INTENT_EXTRA_YC_STORED_PROFILE = "YC stored profile data";


	public abstract Intent resolve(@NonNull YCUrl ycUrl, @NonNull Context context);

	/**
	 * The default always throws, so only call this on subclasses that override it.
	 */
	public Fragment resolveFragment(@NonNull YCUrl ycUrl, @NonNull Context context) {
		throw new IllegalStateException("Resolver needs to configured to return a fragment");
	}


	//Values parsed from the YC url
	protected String feature, majorResource, minorResource, title, path, id, url;


	/**
	 * Call this before reading the fields. They keep the values from the last url parsed, so calls
	 * on one resolver instance share them. androidUrl wins over url, and each resource field falls
	 * back to the shorter names in turn: with only "?resMajor=a", majorResource ends as "a" after
	 * majorResource and resourceMajor come back empty.
	 */
	protected void parseYCUrl(YCUrl yc) {
		//Get first path segment
		feature = yc.getFirstPathSegment();
		DLog.v("YCUrlResolver", "feature found: "+feature);

		//get details
		majorResource = yc.getQueryParameter("majorResource");
		minorResource = yc.getQueryParameter("minorResource");
		title = yc.getQueryParameter("title");
		path = yc.getQueryParameter("path");
		id = yc.getQueryParameter("id");
		url = yc.getQueryParameter("androidUrl");
		if(TextUtils.isEmpty(url)) {
			url = yc.getQueryParameter("url");
		}

		//alternative parameter names
		if (TextUtils.isEmpty(majorResource)) {
			majorResource = yc.getQueryParameter("resourceMajor");
		}

		if (TextUtils.isEmpty(majorResource)) {
			majorResource = yc.getQueryParameter("resMajor");
		}

		if (TextUtils.isEmpty(minorResource)) {
			minorResource = yc.getQueryParameter("resourceMinor");
		}

		if (TextUtils.isEmpty(minorResource)) {
			minorResource = yc.getQueryParameter("resMinor");
		}
	}

	public abstract String[] getFeatures();
}
