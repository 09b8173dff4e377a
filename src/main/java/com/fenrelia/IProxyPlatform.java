/*
 * Lets KYPlatform.init take the channel adapter and log its name, version and update time.
 */
package com.fenrelia;

/**
 * Hands out the channel adapter and describes it.
 */
public interface IProxyPlatform {
    IFenreliaSDK providerProxy();

    String providerProxyName();

    String providerProxyUpdateTime();

    String providerProxyVersion();
}
