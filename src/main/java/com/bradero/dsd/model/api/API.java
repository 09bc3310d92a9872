/*
 * Constants naming two backend path segments and a default domain.
 */
package com.bradero.dsd.model.api;

public interface API {
    public final static String DOMAIN_NAME_DSD = "bbapi", DOMAIN_NAME_PY = "dsdpy";
    /**
     * Cuts the last seven characters, the "/bbapi/" segment, leaving scheme and host.
     */
    public final static String APP_DEFAULT_DOMAIN = "https://app.backend-service.example/bbapi/".substring(0,
            "https://app.backend-service.example/bbapi/".length() - 7);
}
