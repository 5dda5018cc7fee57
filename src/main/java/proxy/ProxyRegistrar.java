/*
 * Owns one InstanceTable and hands out Codecs over it, so every codec it creates resolves the same
 * instance identifiers.
 */
package proxy;

import interop.InstanceTable;

import messaging.Codec;
import messaging.Messenger;

public class ProxyRegistrar {

    public boolean ignoreCalls;
    public final Messenger messenger;
    public final InstanceTable instances = new InstanceTable();

    public ProxyRegistrar(Messenger messenger) {
        this.messenger = messenger;
    }

    public Codec codec() {
        return new Codec(instances);
    }
}
