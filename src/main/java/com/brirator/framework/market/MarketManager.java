package com.brirator.framework.market;

import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.base.BaseManager;

/**
 * Lazily created singleton that drives the market plugins found under its package path through
 * the lifecycle calls of BaseManager.
 */
public class MarketManager extends BaseManager {
    private static MarketManager mInstance;

    public static MarketManager getInstance() {
        if (mInstance == null) {
            mInstance = new MarketManager();
            mInstance.init();
        }
        return mInstance;
    }

    @Override
    public void init() {
        super.init();
        // Plugins only need to be BaseAgent, so market plugins get lifecycle calls and no
        // market-specific API here.
        initSetPluginsPackagePath("com.brirator.plugins.market", BaseAgent.class);
    }
}
