/*
 * Plugs a single SDK implementation into the proxy platform: providerProxy hands out a fresh SDK
 * object, while the other three methods return fixed strings naming this channel and its build.
 */
package com.fenrelia.channel.proxy;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.IProxyPlatform;
import com.fenrelia.miaolequick.FenreliaSDK;

/**
 * Binds IFenreliaSDK to FenreliaSDK; each providerProxy call returns a new instance.
 */
public class FenreliaProxyFactory implements IProxyPlatform {
    @Override
    public IFenreliaSDK providerProxy() {
        return new FenreliaSDK();
    }

    @Override
    public String providerProxyName() {
        return "miaole";
    }

    @Override
    public String providerProxyUpdateTime() {
        return "20240819";
    }

    @Override
    public String providerProxyVersion() {
        return "1.0.0";
    }
}
