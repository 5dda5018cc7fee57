/*
 * Holds the ApiRegistrar it was built with.
 */
package webview;

import registry.ApiRegistrar;

public class ScriptChannelApi {

    public final ApiRegistrar registrar;

    public ScriptChannelApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
