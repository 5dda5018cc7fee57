/*
 * Pairs a Key with the method-less Mac type; it only stores the key.
 */
package chunked;

import keys.Key;

public final class ChunkedMac implements crypto.Mac {

    public final Key key;

    public ChunkedMac(Key key) {
        this.key = key;
    }
}
