/*
 * A ProxyRegistrar subclass that only passes the messenger up.
 */
package registry;

import messaging.Messenger;

import proxy.ProxyRegistrar;

public class ApiRegistrar extends ProxyRegistrar {

    public ApiRegistrar(Messenger messenger) {
        super(messenger);
    }
}
