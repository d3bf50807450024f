/*
 * An AdapterFactory whose create returns a new PlatformSocketAdapter for any socket. isSupported
 * returns false whether or not PlatformSupport.supported is set.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class SocketAdapterFactory implements AdapterFactory {
    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        if (!PlatformSupport.supported) {
            return false;
        }

        return false;
    }

    @Override
    public final TlsSocketAdapter create(SSLSocket sslSocket) {
        return new PlatformSocketAdapter();
    }
}
