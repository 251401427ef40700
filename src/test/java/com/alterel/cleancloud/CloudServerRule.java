/*
 * A JUnit rule that creates the query server when it is built. Before each test it sets the
 * application as AppContextHolder's context, starts the server and puts its URL in the
 * AbstractCacheHandler.SERVER_PROPERTY system property. After the test it clears the property
 * before stopping the server.
 */
package com.alterel.cleancloud;

import android.content.Context;

import com.alterel.cleancloud.core.AppContextHolder;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the cloud query server stand-in for a test, with the queries' server setting pointed at
 * it and the test's application as the cloud queries' context.
 */
public class CloudServerRule extends ExternalResource {
    /**
     * Created in the constructor, so a test class can read it in a field initializer declared
     * after the rule.
     */
    public final CloudQueryServer server;
    public Context context;

    public CloudServerRule(String requestKey, String responseKey) {
        server = new CloudQueryServer(requestKey, responseKey);
    }

    @Override
    protected void before() throws Throwable {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(context);
        server.start();
        System.setProperty(AbstractCacheHandler.SERVER_PROPERTY, server.getUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(AbstractCacheHandler.SERVER_PROPERTY);
        server.stop();
    }
}
