/*
 * Holds nothing: only a private constructor, so no instances or handlers.
 */
package com.dorvanex.protego.client;

public final class ClientForgeEvents {
    private ClientForgeEvents() {
    }
}
