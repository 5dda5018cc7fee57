package registry;

import messaging.Messenger;

import proxy.ProxyRegistrar;

/**
 * The webview plug-in's registrar.
 */
public class ApiRegistrar extends ProxyRegistrar {

    public ApiRegistrar(Messenger messenger) {
        super(messenger);
    }
}
