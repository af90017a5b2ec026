/*
 * Owns one socket.io client to the application's server URL and relays its connection lifecycle to
 * the app-wide event bus. The socket is built in the constructor, with the uid and GCM token
 * placed in its handshake query, but it does not connect until connect or resetConnection is
 * called. Connect, disconnect and reconnect-attempt events become bus posts on the main thread: a
 * SocketResponseEvent plus an alert string on connect, and alert strings otherwise. For https URLs
 * the transport uses an OkHttpClient that accepts only server chains leading to the certificate
 * from SocketConfiguration.
 */
package com.jalberio.sims.services.websocket;

import android.content.Context;

import com.jalberio.sims.AppConstants;
import com.jalberio.sims.SimsApplication;
import com.jalberio.sims.services.SessionManager;
import com.jalberio.sims.services.webservice.message.ResponseStatus;
import com.jalberio.sims.services.websocket.object.SocketResponseEvent;
import com.jalberio.sims.utilities.BusProvider;
import com.jalberio.sims.utilities.Helper;
import com.jalberio.sims.utilities.LogUtils;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Keeps the socket.io connection to the SIMS server, identified by the UID and the GCM token.
 */
public class SocketManager {

    private static final String TAG = "SocketManager";

    /**
     * Used for logging and for reading the uid and token each time a socket is created.
     */
    private Context mContext;
    /**
     * Replaced by resetConnection, so a caller that kept the result of getSocket keeps the old,
     * closed instance.
     */
    private Socket mSocket;

    public SocketManager(Context context) {
        this.mContext = context;
        mSocket = createSocket();
    }

    /**
     * The UID and token are read now, so a new token needs a new socket (resetConnection).
     */
    private Socket createSocket() {
        String url = SimsApplication.getInstance().getPathUrl();
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own Manager instead of reusing a cached one for the same
        // URL, so a reset opens a fresh connection carrying the new query.
        options.forceNew = true;
        options.path = AppConstants.Socket.SOCKET_PATH;
        // Example: uid 860000000000001 and token abc give the query uid=860000000000001&token=abc.
        options.query = "uid=" + Helper.getUID(mContext) + "&token=" + SessionManager.getInstance(mContext).getGCMToken();
        try {
            // Only an https URL gets the custom client; plain http keeps the library's default
            // transport.
            if (url.startsWith("https")) {
                OkHttpClient client = trustingServerCertificate();
                // The same client serves both the polling and the websocket transports, so both
                // apply the same certificate check.
                options.callFactory = client;
                options.webSocketFactory = client;
            }
            Socket socket = IO.socket(url, options);
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    LogUtils.i(mContext, TAG, "connected");
                    // Splash moves on to Welcome on this event, while the alert string below
                    // updates Welcome's status text.
                    post(new SocketResponseEvent(ResponseStatus.SUCCESS));
                    post(AppConstants.Alert.SOCKET_CONNECTED);
                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    LogUtils.i(mContext, TAG, "disconnected");
                    post(AppConstants.Alert.SOCKET_DISCONNECTED);
                }
            });
            // Reconnect attempts are emitted by the Manager rather than the Socket, which is why
            // this listener is registered on io().
            socket.io().on(Manager.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    post(AppConstants.Alert.SOCKET_RECONNECTING);
                }
            });
            return socket;
        } catch (URISyntaxException | GeneralSecurityException | IOException e) {
            // Checked failures become an unchecked exception, so the constructor and
            // resetConnection throw IllegalStateException instead of leaving mSocket without a
            // socket.
            throw new IllegalStateException("Unable to create the socket for " + url, e);
        }
    }

    /**
     * An https client that trusts the server certificate from SocketConfiguration.
     */
    private OkHttpClient trustingServerCertificate() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty keystore, so the server certificate becomes its only
        // entry.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(SocketConfiguration.getCertificate().getBytes("UTF-8"))));
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // The same trust manager goes to the SSLContext and to OkHttp, which needs the matching
        // pair to build its socket factory.
        X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new X509TrustManager[]{trustManager}, null);
        return new OkHttpClient.Builder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
    }

    private void post(Object event) {
        // The listeners run on socket.io's own threads, so every post is handed over to the main
        // thread.
        BusProvider.postOnMain(BusProvider.getInstance(), event);
    }

    public Socket getSocket() {
        return mSocket;
    }

    public boolean getConnect() {
        // Reports the state of the current socket only, which can be false while a connect is
        // still in progress.
        return mSocket.connected();
    }

    public void connect() {
        mSocket.connect();
    }

    public void disconnect() {
        mSocket.disconnect();
    }

    /**
     * Closes the socket and connects a new one, so the server sees the current UID and token.
     */
    public void resetConnection() {
        // Removing the listeners first stops the old socket's own disconnect, fired by close, from
        // being posted as a disconnected alert.
        mSocket.off();
        mSocket.close();
        // The new socket reads the uid and token at this point, which is what makes a new token
        // reach the server.
        mSocket = createSocket();
        mSocket.connect();
    }
}
