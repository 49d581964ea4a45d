package unnamed;

import android.annotation.TargetApi;
import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.params.HttpParams;

/**
 * This {@link LayeredSocketFactory} for Apache Http Components creates
 * TLS/SSL based connections and verifies the hostname of the peer unless
 * verification is skipped; when a peer host was given, the certificate is
 * verified against that host.
 *
 * @see SSLCertificateSocketFactory
 */
public class VerifyingSocketFactory implements LayeredSocketFactory {
    private final static HostnameVerifier HOSTNAME_VERIFIER = new StrictHostnameVerifier();
    private final boolean skipVerify;
    private final String peerHost;

    /**
     * Default constructor.
     */
    public VerifyingSocketFactory() {
        skipVerify = false;
        peerHost = null;
    }

    /**
     * Constructor with a specific hostname.
     *
     * @param peerHost The peer host; when set, the certificate is verified against it.
     */
    public VerifyingSocketFactory(String peerHost) {
        skipVerify = false;
        this.peerHost = peerHost;
    }

    /**
     * Constructor.
     *
     * @param skipVerify Skip peer verification.
     */
    public VerifyingSocketFactory(boolean skipVerify) {
        this.skipVerify = skipVerify;
        this.peerHost = null;
    }

    /**
     * This factory cannot open plain connections. Both this method and createSocket() return null,
     * so only the layered overload is usable.
     */
    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
                                int localPort, HttpParams params) {
        // unsupported
        return null;
    }

    @Override
    public Socket createSocket() {
        // unsupported
        return null;
    }

    /**
     * setHostname on SSLCertificateSocketFactory needs API level 17.
     */
    @TargetApi(17)
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // The given socket is never used for the TLS connection; a new one is opened to host:port.
        // The old socket is closed only when autoClose is true.
        if (autoClose) {
            // close the plain socket
            socket.close();
        }

        // create the new socket
        SSLCertificateSocketFactory socketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory
                .getDefault(0);
        // getDefault(0) means no handshake timeout. Connecting by resolved address leaves the
        // socket without a host name, which is why SNI is set explicitly below.
        SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(
                InetAddress.getByName(host), port);

        // enable all TLS protocols
        sslSocket.setEnabledProtocols(tlsProtocols(sslSocket.getSupportedProtocols()));

        // set up SNI before the handshake
        socketFactory.setHostname(sslSocket, host);

        // verify that the cert hostname matches
        // otherwise throw an SSLPeerUnverified Exception.
        SSLSession session = sslSocket.getSession();
        // getSession() above runs the handshake and returns an invalid session if it fails, which
        // then fails the name check. peerHost replaces host only for this check; the connection
        // still goes to host.
        String verifyHost = peerHost != null ? peerHost : host;
        if (!skipVerify && !HOSTNAME_VERIFIER.verify(verifyHost, session)) {
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + verifyHost);
        }

        return sslSocket;
    }

    /**
     * Keeps every protocol whose name does not start with "SSL": SSLv3 is dropped and TLSv1.2 is
     * kept.
     */
    private static String[] tlsProtocols(String[] protocols) {
        List<String> result = new ArrayList<String>();
        for (String protocol : protocols) {
            if (!protocol.startsWith("SSL")) {
                result.add(protocol);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Only a connected SSLSocket counts as secure.
     */
    @Override
    public boolean isSecure(Socket socket) {
        if (socket instanceof SSLSocket) {
            return socket.isConnected();
        }
        return false;
    }
}
