package proxy;

import interop.InstanceTable;

import messaging.Codec;
import messaging.Messenger;

/**
 * A plug-in's registrar: the messenger to Dart and the instances shared with it.
 */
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
