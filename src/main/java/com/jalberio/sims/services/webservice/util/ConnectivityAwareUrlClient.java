/*
 * Extends OkHttpClient without adding or overriding any member, so instances behave as a default
 * OkHttpClient.
 */
package com.jalberio.sims.services.webservice.util;

import okhttp3.OkHttpClient;

public class ConnectivityAwareUrlClient extends OkHttpClient {
}
